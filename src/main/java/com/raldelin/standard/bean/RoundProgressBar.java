/*
 * Draws a grey full ring and a blue arc over it, starting at the top, whose sweep is progress
 * percent of 360 degrees; setProgress triggers a redraw.
 */
package com.raldelin.standard.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，进度 0-100
 */
public class RoundProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is one eighth of the shorter side thick, and the radius is reduced by half the
        // stroke so the ring stays inside the view; an 80 px view gives stroke 10 and radius 35.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(stroke);
        // 底环
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, r, paint);
        // 进度弧，从顶部顺时针
        paint.setColor(Color.parseColor("#1E6FD9"));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Progress 25 sweeps 90 degrees clockwise from -90, which is the top.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
