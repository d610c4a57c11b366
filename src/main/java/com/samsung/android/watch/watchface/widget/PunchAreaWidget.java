package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Clears its box to transparent, so that the layer under the canvas (the GL video) shows there.
 */
public class PunchAreaWidget extends FaceWidget {

    private final Paint paint = new Paint();

    public PunchAreaWidget() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas, float alpha) {
        canvas.drawRect(0, 0, width, height, paint);
    }
}
