// Stands in for the always-on display offload library's layout builder (the offload co-processor is a device).
package facelayout.builder;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import facelayout.WatchFaceLayout;
import facelayout.digits.DigitSet;

/**
 * Stand-in for the always-on display offload library's layout builder (the offload co-processor is
 * a device, not available here): collects a background and time fields, in the order added, into a
 * WatchFaceLayout.
 */
public class LayoutBuilder {
    private Bitmap background;
    private final List<WatchFaceLayout.Field> fields = new ArrayList<>();

    /** The 12-hour hour field (1-12, with AM/PM), built apart and added with {@link #addAmPmHour}. */
    public static class AmPmHour {
        final DigitSet digits;
        final int x;
        final int y;

        public AmPmHour(DigitSet digits, int x, int y) {
            this.digits = digits;
            this.x = x;
            this.y = y;
        }
    }

    public LayoutBuilder setBackground(Bitmap background) {
        this.background = background;
        return this;
    }

    /** The 24-hour hour (0-23) at (x, y); {@code color} tints its digits, null leaves them as drawn. */
    public LayoutBuilder addHour(boolean leadingZero, DigitSet digits, int x, int y, Integer color) {
        fields.add(new WatchFaceLayout.Field("hour", leadingZero, digits, x, y, color));
        return this;
    }

    public LayoutBuilder addAmPmHour(AmPmHour hour) {
        fields.add(new WatchFaceLayout.Field("12-hour hour", false, hour.digits, hour.x, hour.y, null));
        return this;
    }

    /** The minute at (x, y); {@code color} tints its digits, null leaves them as drawn. */
    public LayoutBuilder addMinute(boolean leadingZero, DigitSet digits, int x, int y, Integer color) {
        fields.add(new WatchFaceLayout.Field("minute", leadingZero, digits, x, y, color));
        return this;
    }

    public WatchFaceLayout build() {
        return new WatchFaceLayout(background, fields);
    }
}
