// Stands in for the always-on display offload library's layout (the offload co-processor is a device).
package facelayout;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import facelayout.digits.DigitSet;

/**
 * Stand-in for the always-on display offload library's layout (the offload co-processor is a device,
 * not available here): a background bitmap and the time fields the co-processor draws over it.
 * Built by facelayout.builder.LayoutBuilder.
 */
public class WatchFaceLayout {
    private final Bitmap background;
    private final List<Field> fields;

    public WatchFaceLayout(Bitmap background, List<Field> fields) {
        this.background = background;
        this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
    }

    public Bitmap getBackground() {
        return background;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("WatchFaceLayout{background=");
        text.append(background == null ? "none" : background.getWidth() + "x" + background.getHeight());
        for (Field field : fields) {
            text.append(", ").append(field);
        }
        return text.append('}').toString();
    }

    /** One time field: what it shows, with which digits, where (top left) and in what tint. */
    public static class Field {
        public final String kind;
        public final boolean leadingZero;
        public final DigitSet digits;
        public final int x;
        public final int y;
        /** ARGB colour the digits are tinted with, or null to draw them as they are. */
        public final Integer color;

        /** {@code kind}: "hour" (0-23), "12-hour hour" (1-12, with AM/PM) or "minute". */
        public Field(String kind, boolean leadingZero, DigitSet digits, int x, int y, Integer color) {
            this.kind = kind;
            this.leadingZero = leadingZero;
            this.digits = digits;
            this.x = x;
            this.y = y;
            this.color = color;
        }

        @Override
        public String toString() {
            return kind + " at (" + x + "," + y + ")" + (leadingZero ? " with leading zero" : "")
                    + (color != null ? " tinted #" + Integer.toHexString(color) : "") + " from " + digits;
        }
    }
}
