/*
 * A two-button dialog whose message, button texts and listeners are stored by setters and applied
 * in onCreate, which runs on first show. The setters must therefore be called before show; calling
 * them later changes only the fields. Each button forwards to its own listener. Subclasses pass
 * their own layout with the same three view ids and add views in their own onCreate.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 带两个按钮的提示框，显示前设置文字和回调
 */

public class SelfDialog extends Dialog {
    private String messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    /**
     * Set once by the constructor; the public constructor uses self_dialog.
     */
    private int layoutId;

    public SelfDialog(Context context) {
        this(context, R.layout.self_dialog);
    }

    // 子类用自己的布局（含 tv_self_message 与两个按钮）
    protected SelfDialog(Context context, int layoutId) {
        super(context, R.style.MyDialog2);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        TextView message = (TextView) findViewById(R.id.tv_self_message);
        TextView yes = (TextView) findViewById(R.id.tv_dialog_confirm);
        TextView no = (TextView) findViewById(R.id.tv_dialog_cancel);
        // A field that was never set gives empty text, so an unset button shows no label.
        message.setText(messageStr);
        yes.setText(yesStr);
        no.setText(noStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a setter called after show still
                // changes which callback runs, though not the label.
                yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOnclickListener.onNoClick();
            }
        });
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noOnclickListener = onNoOnclickListener;
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
