// Stand-in for AttachUtil of the library DragTopLayout (github.chenupt.dragtoplayout), which no
// registry serves: it replaces the check whether a list is scrolled to its very top.
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {

    // 列表的第一项在顶端时为true，空列表也为true
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
