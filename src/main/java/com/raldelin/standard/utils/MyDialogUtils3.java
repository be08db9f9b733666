/*
 * Builds a modal dialog that asks for a verification code. On creation it inflates my_dialog3 and
 * shows the prompt followed by content, with the part from the full-width colon onward recoloured
 * orange. It sizes the window to 80% of the screen width and routes both buttons to a
 * caller-supplied ClickListenerInterface. Get_text reads the typed code and works only after
 * onCreate has run, since the input field is looked up there.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 验证码
 */

public class MyDialogUtils3 extends Dialog {
    private Context context;
    private String content;
    private String cancelButtonText, confirmButtonText;
    private ClickListenerInterface clickListenerInterface;
    private EditText yz_ed;

    public MyDialogUtils3(Context context, String content, String cancelButtonText, String confirmButtonText) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.content = content;
        this.cancelButtonText = cancelButtonText;
        this.confirmButtonText = confirmButtonText;
    }
public  String Get_text(){
        return yz_ed.getText().toString();

}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    /**
     * Recolours the text from the first full-width colon to its end. With the prompt built in init
     * and content "1234", the text is 11 chars, the colon sits at index 6, and indices 6 to 11
     * ("：1234") turn orange. If the text has no full-width colon, indexOf returns -1 and setSpan
     * throws.
     */
    public static   void fixText_Shance( TextView textView)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(textView.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(252, 136, 23));
        builder.setSpan(colorSpan, textView.getText().toString().indexOf("："), textView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }
    public void init() {
        // Inflated with a null parent, so the root's XML layout size is not applied. The width
        // comes from the window attributes set below.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.my_dialog3, null);
        this.setContentView(dialogView);
        TextView tv_dialog_content = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        TextView tv_dialog_confirm = (TextView) dialogView.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_cancel = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
        yz_ed = (EditText) dialogView.findViewById(R.id.yz_ed);
        tv_dialog_content.setText("请输入验证码："+content);
        fixText_Shance(tv_dialog_content);
        tv_dialog_confirm.setText(confirmButtonText);
        tv_dialog_cancel.setText(cancelButtonText);
        tv_dialog_confirm.setOnClickListener(new clickListener());
        tv_dialog_cancel.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        // For a 1080-pixel-wide display this gives 864; the cast truncates any fraction.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Must be called before the user taps either button, because onClick calls the listener
     * directly.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**************************************回调接口********************************************/
    public interface ClickListenerInterface {
        public void doCancel();

        public void doConfirm();
    }

    /**
     * A separate instance is attached to each button, and both dispatch by view id. Neither path
     * dismisses the dialog, so the callbacks must do that.
     */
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
