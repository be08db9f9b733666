/*
 * A one-button dialog that shows itself from its constructor; callers set the message and the
 * button listener afterwards, on a dialog that is already visible.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 只有一个按钮的提示框，创建时即显示
 */

public class MyDetermineDialogUtil extends Dialog {
    private TextView tv_determine_message;
    private TextView tv_determine_ok;

    public MyDetermineDialogUtil(Context context) {
        super(context, R.style.MyDialog2);
        // Content is set in the constructor rather than in onCreate, so the views can be looked up
        // before show.
        setContentView(R.layout.determine_dialog);
        tv_determine_message = (TextView) findViewById(R.id.tv_determine_message);
        tv_determine_ok = (TextView) findViewById(R.id.tv_determine_ok);
        // 只能点按钮关闭
        setCancelable(false);
        show();
    }

    public void setMessage(String message) {
        tv_determine_message.setText(message);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        // Only this listener runs on a tap; closing the dialog is left to it, since the dialog
        // cannot be cancelled.
        tv_determine_ok.setOnClickListener(listener);
    }
}
