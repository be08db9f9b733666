package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 选择数量的提示框（− 数量 +），数量从1开始，最小为0
 */

public class SelfDialo2g extends Dialog {
    private String messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private int count = 1;

    public SelfDialo2g(Context context) {
        super(context, R.style.MyDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog2);
        TextView message = (TextView) findViewById(R.id.tv_self_message);
        TextView yes = (TextView) findViewById(R.id.tv_dialog_confirm);
        TextView no = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView jian = (TextView) findViewById(R.id.tv_count_jian);
        TextView jia = (TextView) findViewById(R.id.tv_count_jia);
        final TextView tv_count = (TextView) findViewById(R.id.tv_count);
        message.setText(messageStr);
        yes.setText(yesStr);
        no.setText(noStr);
        tv_count.setText(count + "");
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 0) {
                    count--;
                }
                tv_count.setText(count + "");
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                tv_count.setText(count + "");
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public int getcount() {
        return count;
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
