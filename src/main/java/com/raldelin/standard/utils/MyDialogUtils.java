/*
 * A two-button confirm dialog whose texts are stored by the constructor and applied in onCreate,
 * through init, when the dialog is first shown. init inflates the layout, fills the content and
 * both button labels, wires the click handler, and sets the window width to 80% of the screen.
 * Clicks go to the ClickListenerInterface set by setClicklistener, which must be set before the
 * user taps a button. Subclasses pass another layout with the same three view ids and may override
 * init to fill extra views.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 确认对话框
 */

public class MyDialogUtils extends Dialog {
    private Context context;
    private String content;
    private String cancelButtonText, confirmButtonText;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Defaults to my_dialog; the protected constructor replaces it before onCreate reads it.
     */
    private int layoutId = R.layout.my_dialog;

    public MyDialogUtils(Context context, String content, String cancelButtonText, String confirmButtonText) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.content = content;
        this.cancelButtonText = cancelButtonText;
        this.confirmButtonText = confirmButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 子类用自己的布局（含 tv_dialog_content 与两个按钮）
    protected MyDialogUtils(Context context, String content, String cancelButtonText, String confirmButtonText, int layoutId) {
        // Chains to the public constructor and then replaces the default layout; this happens
        // before onCreate, so init inflates the given layout.
        this(context, content, cancelButtonText, confirmButtonText);
        this.layoutId = layoutId;
    }

    public void init() {
        // Inflated with no parent, because setContentView gives it the dialog window as parent.
        View dialogView = LayoutInflater.from(context).inflate(layoutId, null);
        this.setContentView(dialogView);
        TextView tv_dialog_content = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        TextView tv_dialog_confirm = (TextView) dialogView.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_cancel = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_content.setText(content);
        tv_dialog_confirm.setText(confirmButtonText);
        tv_dialog_cancel.setText(cancelButtonText);
        // Each button gets its own listener instance; onClick tells them apart by view id.
        tv_dialog_confirm.setOnClickListener(new clickListener());
        tv_dialog_cancel.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // 宽度为屏幕的80%
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Only stored; clicks read it at tap time, so it can be set before or after show.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**************************************回调接口********************************************/
    public interface ClickListenerInterface {
        public void doCancel();

        public void doConfirm();
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_dialog_cancel:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.tv_dialog_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                default:
                    break;
            }
        }
    }
}
