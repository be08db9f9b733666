/*
 * A ScrollView that passes its vertical scroll offset to an optional listener on every scroll
 * change.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滑动距离的ScrollView
 */
public class MyScrollView extends ScrollView {
    /**
     * Null until set; it can be replaced at any time, and the next scroll uses the new one.
     */
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling is left to the base class alone.
        if (onScrollListener != null) {
            onScrollListener.onScroll(getScrollY());
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        void onInited(String rtParam);
    }
}
