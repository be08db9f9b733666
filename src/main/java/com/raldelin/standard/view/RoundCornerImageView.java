/*
 * Clips background and image together to a rounded rectangle the size of the view. The path is
 * rebuilt on each draw, so it follows size changes.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，背景和图片一起裁成圆角
 */
public class RoundCornerImageView extends ImageView {
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, e.g. 18 at density 3.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // save and restore limit the clip to this view's own drawing.
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
