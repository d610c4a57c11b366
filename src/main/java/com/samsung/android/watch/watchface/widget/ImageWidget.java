package com.samsung.android.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a bitmap scaled to its box.
 */
public class ImageWidget extends FaceWidget {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;

    public ImageWidget() {
    }

    /**
     * @param image the bitmap to draw, or null to draw nothing
     */
    public void setImage(Bitmap image) {
        this.image = image;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas, float alpha) {
        if (image == null) {
            return;
        }
        paint.setAlpha(Math.round(255 * alpha));
        canvas.drawBitmap(image, null, new Rect(0, 0, width, height), paint);
    }
}
