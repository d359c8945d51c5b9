/*
 * Draws five evenly spaced dots along the view's vertical middle, filling the dot whose 1-based
 * index was passed to setSelected green and the others white. The size cached in onSizeChanged
 * sets both the spacing and the radius.
 */
package com.norranor.hdef.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Class used to display images progress indicator
 */
public class ProgressImages extends View {

    private static Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int w, h, selected = 0;


    public ProgressImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Valid indexes are 1 to 5; the start value 0, or any other value, leaves every dot white.
     */
    public void setSelected(int sel) {
        selected = sel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = ((float) w) * 0.06f;
        // Dot i is centred at i/6 of the width: with w = 600 and h = 40 the centres are at x =
        // 100, 200, 300, 400 and 500, y = 20, each with radius 36.
        for(int i = 1; i < 6; i++) {
            PAINT.setColor((selected == i) ? Color.parseColor("#84B23F") : Color.parseColor("#FFFFFF"));
            canvas.drawCircle(((float)w) * i / 6f, ((float)h) * .5f, radius, PAINT);
        }
    }
}
