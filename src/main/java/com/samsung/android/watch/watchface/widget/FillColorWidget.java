/*
 * Fills the widget's box with one colour; setColor stores it and invalidates, and onDraw paints it
 * with its alpha combined with the draw alpha.
 */
package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fills its box with one ARGB colour.
 */
public class FillColorWidget extends FaceWidget {

    private final Paint paint = new Paint();
    private int color;

    public FillColorWidget() {
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas, float alpha) {
        paint.setColor(color);
        // setColor above also set the colour's own alpha, so this replaces it with scaledAlpha's
        // result for the colour and the draw alpha.
        paint.setAlpha(scaledAlpha(color, alpha));
        canvas.drawRect(0, 0, width, height, paint);
    }
}
