// Stand-in for the library DragTopLayout (github.chenupt.dragtoplayout), which no registry serves:
// it replaces the layout whose top view can be dragged open and shut above the content. Here the
// two children are simply laid out one above the other; the drag flags are only stored.
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DragTopLayout extends LinearLayout {
    private boolean overDrag = true;
    private boolean touchMode = true;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }
}
