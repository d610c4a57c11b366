package app.util;

/**
 * Parses colour strings into ARGB ints and composites one colour over another.
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * Parses "#RRGGBB" followed by an opacity percentage and "%": "#00000050%" is black at 50%
     * (alpha 128).
     */
    public static int parse(String color) {
        int rgb = Integer.parseInt(color.substring(1, 7), 16);
        float percent = Float.parseFloat(color.substring(7, color.length() - 1));
        return (Math.round(255 * percent / 100f) << 24) | rgb;
    }

    /**
     * The colour seen when {@code top} is drawn over {@code base} (source over).
     */
    public static int blend(int top, int base) {
        float topAlpha = (top >>> 24) / 255f;
        float baseAlpha = (base >>> 24) / 255f;
        float outAlpha = topAlpha + baseAlpha * (1 - topAlpha);
        int result = Math.round(outAlpha * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float c = (((top >> shift) & 0xFF) * topAlpha
                    + ((base >> shift) & 0xFF) * baseAlpha * (1 - topAlpha)) / outAlpha;
            result |= Math.round(c) << shift;
        }
        return result;
    }
}
