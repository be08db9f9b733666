/*
 * SelfDialog with a title, on the self_dialog3 layout; setTitle stores the title and onCreate
 * writes it after the base class has filled the message and buttons.
 */
package com.raldelin.standard.utils.touxiang;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.utils.SelfDialog;

/**
 * 带标题和两个按钮的提示框，显示前设置文字和回调
 */

public class SelfDialog3 extends SelfDialog {
    private String titleStr;

    public SelfDialog3(Context context) {
        super(context, R.layout.self_dialog3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_self_title)).setText(titleStr);
    }

    /**
     * Like the other setters, this must be called before show; after that only the field changes.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public interface onYesOnclickListener extends SelfDialog.onYesOnclickListener {
    }

    public interface onNoOnclickListener extends SelfDialog.onNoOnclickListener {
    }
}
