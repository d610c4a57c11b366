package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a progress 0..100 as a white ring inside its box, clockwise from twelve o'clock: one
 * continuous arc for {@link GraphType#NORMAL_FILL}, a run of dashes for {@link GraphType#DASH_FILL}.
 */
public class CurvedGraphWidget extends FaceWidget {

    /** How the ring is drawn. */
    public enum GraphType {
        NORMAL_FILL,
        DASH_FILL
    }

    /** Dashes of DASH_FILL: this many around the ring, each this share of its step. */
    private static final int DASH_COUNT = 20;
    private static final float DASH_SHARE = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GraphType type;
    private int progress;

    public CurvedGraphWidget(GraphType type) {
        this.type = type;
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * @param progress 0..100; values outside are drawn as the nearest end
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas, float alpha) {
        float sweep = 360f * Math.max(0, Math.min(100, progress)) / 100f;
        if (sweep <= 0f) {
            return;
        }
        float stroke = Math.max(2f, Math.min(width, height) / 12f);
        RectF oval = new RectF(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        paint.setStrokeWidth(stroke);
        paint.setAlpha(Math.round(255 * alpha));
        if (type == GraphType.NORMAL_FILL) {
            canvas.drawArc(oval, -90f, sweep, false, paint);
            return;
        }
        float step = 360f / DASH_COUNT;
        for (float start = 0f; start < sweep; start += step) {
            float dash = Math.min(step * DASH_SHARE, sweep - start);
            canvas.drawArc(oval, start - 90f, dash, false, paint);
        }
    }
}
