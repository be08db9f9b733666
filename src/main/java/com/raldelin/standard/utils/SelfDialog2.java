/*
 * Quantity picker on SelfDialog's two-button frame. The base onCreate fills the message and
 * buttons, then this adds minus and plus handlers that change count and redraw it. The count is
 * kept across dismiss, and getcount returns the current value.
 */
package com.raldelin.standard.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 选择数量的提示框（− 数量 +），数量从1开始，最小为0
 */

public class SelfDialog2 extends SelfDialog {
    /**
     * Starts at 1; minus stops at 0 and plus has no upper limit.
     */
    private int count = 1;

    public SelfDialog2(Context context) {
        super(context, R.layout.self_dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setText(count + "");
        findViewById(R.id.tv_count_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the tap leaves the count unchanged but still redraws it.
                if (count > 0) {
                    count--;
                }
                tv_count.setText(count + "");
            }
        });
        findViewById(R.id.tv_count_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                tv_count.setText(count + "");
            }
        });
    }

    public int getcount() {
        return count;
    }

    public interface onYesOnclickListener extends SelfDialog.onYesOnclickListener {
    }

    public interface onNoOnclickListener extends SelfDialog.onNoOnclickListener {
    }
}
