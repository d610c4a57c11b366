/*
 * Draws the text lines of a ComplicationData in the widget's box, using the typeface, size, colour
 * and optional shadow that the data gives. Typefaces are cached per font name in a static map that
 * every instance shares, under the class lock. A lookup made before setAssets caches the default,
 * and setAssets clears the map so later lookups try the fonts again.
 */
package com.samsung.android.watch.watchface.widget;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import app.complication.ComplicationData;
import app.resources.ids.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the text nodes of a {@link ComplicationData} in its box. A font named "x" is read from
 * the asset {@code fonts/x.ttf} of the assets given to {@link #setAssets}; the default typeface
 * stands in when there are none or the file is missing.
 */
public class TextWidget extends FaceWidget {

    private static final String TAG = "TextWidget";
    private static AssetManager assets;
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private ComplicationData nodes;

    public TextWidget() {
    }

    /**
     * The assets that fonts are read from; the face sets them once.
     */
    public static synchronized void setAssets(AssetManager assetManager) {
        assets = assetManager;
        typefaces.clear();
    }

    private static synchronized Typeface typeface(String name) {
        if (name == null) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(name);
        // A miss is cached too, even when the result is the default, so each name is opened and
        // warned about once until setAssets clears the map.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            String path = "fonts/" + name + ".ttf";
            if (assets != null) {
                // Opening the stream first checks that the file exists, so a missing font raises
                // IOException and the default stays.
                try (InputStream in = assets.open(path)) {
                    typeface = Typeface.createFromAsset(assets, path);
                } catch (IOException e) {
                    Logger.warn(TAG, "no font " + path + ", using the default");
                }
            }
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    public void setTextNodes(ComplicationData nodes) {
        this.nodes = nodes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas, float alpha) {
        if (nodes == null || nodes.texts.isEmpty()) {
            return;
        }
        paint.setTypeface(typeface(nodes.fontName));
        paint.setTextSize(nodes.textSize);
        paint.setColor(nodes.textColor);
        paint.setAlpha(scaledAlpha(nodes.textColor, alpha));
        if (nodes.shadowRadius > 0) {
            // Keeps the shadow colour's low 24 RGB bits and puts scaledAlpha's result in the top
            // byte, so the shadow fades along with the text.
            int shadow = (nodes.shadowColor & 0xFFFFFF) | (scaledAlpha(nodes.shadowColor, alpha) << 24);
            paint.setShadowLayer(nodes.shadowRadius, nodes.shadowDx, nodes.shadowDy, shadow);
        } else {
            paint.clearShadowLayer();
        }

        List<String> lines = nodes.texts;
        if (nodes.singleLine) {
            // Single-line mode joins all lines with spaces and ends the result with an ellipsis
            // when it is wider than the box.
            lines = List.of(TextUtils.ellipsize(TextUtils.join(" ", lines), paint, width,
                    TextUtils.TruncateAt.END).toString());
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // Centring splits the spare height evenly: with box height 100, lineHeight 30 and two
        // lines, top is 20; a block taller than the box gives a negative top.
        float top = nodes.centerVertically ? (height - lineHeight * lines.size()) / 2 : 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float left = nodes.centerHorizontally ? (width - paint.measureText(line)) / 2 : 0;
            // Ascent is negative, so subtracting it moves each baseline down from the line's top,
            // keeping the glyphs inside the line.
            canvas.drawText(line, left, top + i * lineHeight - metrics.ascent, paint);
        }
    }
}
