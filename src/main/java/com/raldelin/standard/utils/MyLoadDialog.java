/*
 * A loading dialog that cannot be cancelled. The message is stored at construction and written
 * when onCreate inflates the layout on first show; showLoad and dismissLoad only show and dismiss
 * it.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 加载中对话框，不能取消
 */

public class MyLoadDialog extends Dialog {
    private String message;

    public MyLoadDialog(Context context, String message) {
        super(context, R.style.MyDialog2);
        this.message = message;
        // Back presses and outside touches do not close it; only a dismiss call does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_load_dialog);
        TextView tv_load_message = (TextView) findViewById(R.id.tv_load_message);
        tv_load_message.setText(message);
    }

    public void showLoad() {
        show();
    }

    public void dismissLoad() {
        dismiss();
    }
}
