/*
 * Confirm dialog on the my_dialog2 layout that adds an extra line of text under the content,
 * filled after the base init has inflated the view.
 */
package com.raldelin.standard.utils;

import android.content.Context;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 确认对话框，内容下面多一行提示
 */

public class MyDialogUtils2 extends MyDialogUtils {
    private String extraText;

    public MyDialogUtils2(Context context, String content, String cancelButtonText, String confirmButtonText, String extraText) {
        super(context, content, cancelButtonText, confirmButtonText, R.layout.my_dialog2);
        // Assigned after super returns, which is still before onCreate runs init, so init sees the
        // value.
        this.extraText = extraText;
    }

    @Override
    public void init() {
        // The base init sets the content view first, so the extra view can then be found.
        super.init();
        ((TextView) findViewById(R.id.tv_dialog_extra)).setText(extraText);
    }

    /**************************************回调接口********************************************/
    public interface ClickListenerInterface extends MyDialogUtils.ClickListenerInterface {
    }
}
