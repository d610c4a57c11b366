package app.complication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Text nodes for a TextWidget: the lines to draw, in order, and the one style they are drawn in.
 * Made by {@link TextNodeBuilder}; it does not change once built.
 */
public final class ComplicationData {

    /** The lines, in the order they were added. */
    public final List<String> texts;
    /** The font's name, looked up as an asset font; null for the default typeface. */
    public final String fontName;
    public final float textSize;
    public final int textColor;
    /** A shadow radius of 0 draws no shadow. */
    public final float shadowRadius, shadowDx, shadowDy;
    public final int shadowColor;
    public final boolean centerHorizontally, centerVertically;
    /** All lines joined on one line, cut with an ellipsis at the box's width. */
    public final boolean singleLine;

    private ComplicationData(TextNodeBuilder b) {
        List<String> lines = new ArrayList<>();
        for (String text : b.texts) {
            if (text != null) {
                lines.add(text);
            }
        }
        texts = Collections.unmodifiableList(lines);
        fontName = b.fontName;
        textSize = b.textSize;
        textColor = b.textColor;
        shadowRadius = b.shadowRadius;
        shadowDx = b.shadowDx;
        shadowDy = b.shadowDy;
        shadowColor = b.shadowColor;
        centerHorizontally = b.centerHorizontally;
        centerVertically = b.centerVertically;
        singleLine = b.singleLine;
    }

    /**
     * Collects text lines and a style (by default: default typeface, 20 px, white, no shadow,
     * top left, one line per text). The style applies to every line, whenever it is set.
     */
    public static class TextNodeBuilder {
        private final List<String> texts = new ArrayList<>();
        private String fontName;
        private float textSize = 20f;
        private int textColor = 0xFFFFFFFF;
        private float shadowRadius, shadowDx, shadowDy;
        private int shadowColor;
        private boolean centerHorizontally, centerVertically, singleLine;

        public TextNodeBuilder() {
        }

        public TextNodeBuilder setFont(String fontName, int size) {
            this.fontName = fontName;
            this.textSize = size;
            return this;
        }

        public TextNodeBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public TextNodeBuilder setShadow(float radius, float dx, float dy, int color) {
            this.shadowRadius = radius;
            this.shadowDx = dx;
            this.shadowDy = dy;
            this.shadowColor = color;
            return this;
        }

        /** Makes {@code text} the only line. */
        public TextNodeBuilder setText(String text) {
            texts.clear();
            texts.add(text);
            return this;
        }

        /** Appends a line. */
        public TextNodeBuilder addText(String text) {
            texts.add(text);
            return this;
        }

        /** Appends the title line. */
        public TextNodeBuilder setTitle(String title) {
            texts.add(title);
            return this;
        }

        public TextNodeBuilder centerHorizontally() {
            centerHorizontally = true;
            return this;
        }

        public TextNodeBuilder centerVertically() {
            centerVertically = true;
            return this;
        }

        public TextNodeBuilder singleLine() {
            singleLine = true;
            return this;
        }

        public ComplicationData build() {
            return new ComplicationData(this);
        }
    }
}
