/*
 * Draws a full-width rounded track and, when progress is above 0, a rounded fill whose width
 * scales with progress out of 100. setProgress stores the value and invalidates the view, so the
 * bar redraws with it.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 两端圆角的横向进度条，进度 0-100
 */
public class RoundCornerProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float progress;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height gives fully round ends.
        float r = getHeight() / 2f;
        // 底条
        paint.setColor(Color.parseColor("#DDDDDD"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, paint);
        // 进度条
        if (progress > 0) {
            paint.setColor(Color.parseColor("#1E6FD9"));
            // The fill is at least as wide as the height, so its ends stay round: e.g. width 200,
            // height 10 and progress 3 give 6, raised to 10, while progress 50 gives 100.
            rect.set(0, 0, Math.max(getWidth() * progress / 100, getHeight()), getHeight());
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
