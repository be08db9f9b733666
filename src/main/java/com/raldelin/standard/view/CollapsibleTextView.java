/*
 * A vertical layout holding a text view with a toggle view below it. setDesc shows the full text,
 * hides the toggle and flags a line check. The next measure that has laid-out text counts the
 * lines and, above MAX_LINES, limits the text to three lines and shows the toggle. Tapping the
 * toggle switches between three lines and no limit.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 可折叠的文字：超过几行时折叠，下面显示 展开/收起
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 3;
    private TextView descView;
    private TextView opView;
    // 文字设置后还没量过行数
    private boolean needCheck;
    /**
     * Only meaningful once the toggle is visible.
     */
    private boolean collapsed;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        descView = new TextView(context);
        descView.setTextColor(getResources().getColor(R.color.text_main));
        opView = new TextView(context);
        opView.setTextColor(getResources().getColor(R.color.title_bar));
        opView.setVisibility(GONE);
        opView.setOnClickListener(this);
        addView(descView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(opView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDesc(CharSequence text, TextView.BufferType type) {
        descView.setText(text, type);
        // The limit is removed first so that the line count reflects the full text.
        descView.setMaxLines(Integer.MAX_VALUE);
        opView.setVisibility(GONE);
        needCheck = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Waits until the text has a layout and a nonzero width; otherwise the flag stays set for
        // a later pass.
        if (needCheck && descView.getLayout() != null && descView.getMeasuredWidth() > 0) {
            needCheck = false;
            if (descView.getLineCount() > MAX_LINES) {
                collapsed = true;
                descView.setMaxLines(MAX_LINES);
                opView.setText("展开");
                opView.setVisibility(VISIBLE);
                // Measures again because the line limit changed the text height after the first
                // pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        descView.setMaxLines(collapsed ? MAX_LINES : Integer.MAX_VALUE);
        opView.setText(collapsed ? "展开" : "收起");
    }
}
