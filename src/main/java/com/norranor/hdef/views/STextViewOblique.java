package com.norranor.hdef.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

public class STextViewOblique extends STextView {

    private int w, h;

    public STextViewOblique(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = canvas.getClipBounds();
        // Before Android 9 the clip is widened by 1000 px on each side, so the skewed background can
        // reach past the view's own horizontal bounds. Android 9 and later allow no replacing clip.
        rect.inset(-1000, 0);
        Matrix matrix = new Matrix();
        // A skew of -0.2 moves each row left by 0.2 times its y. With h=50, the bottom edge shifts
        // 10 px, which turns the background into a parallelogram.
        matrix.postSkew(-0.2f, 0);
        matrix.postTranslate(0, 0);
        //BG SHADER
        Shader shader = new LinearGradient(0f, 0f, (float)w,0.0F, Color.parseColor("#78A639"), Color.parseColor("#84B23F"),  Shader.TileMode.CLAMP);
        Paint p = new Paint();
        p.setShader(shader);
        // The save/restore pair keeps the skew and the clip off the text that super.onDraw draws
        // afterwards.
        canvas.save();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) canvas.clipRect(rect, Region.Op.REPLACE);
        canvas.concat(matrix);
        canvas.drawRect(new RectF(0, 0, (float)w, (float)h), p);
        canvas.restore();
        super.onDraw(canvas);
    }
}
