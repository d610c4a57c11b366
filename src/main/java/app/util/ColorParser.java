package app.util;

/**
 * Parses colour strings into ARGB ints and composites one colour over another.
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * Parses "#RRGGBB" (opaque), "#AARRGGBB", or "#RRGGBB" followed by an opacity percentage and
     * "%": "#00000050%" is black at 50% (alpha 128).
     *
     * @throws IllegalArgumentException when the string is none of these
     */
    public static int parse(String color) {
        try {
            if (color.startsWith("#") && color.endsWith("%") && color.length() > 8) {
                int rgb = (int) Long.parseLong(color.substring(1, 7), 16);
                float percent = Float.parseFloat(color.substring(7, color.length() - 1));
                return (Math.round(255 * percent / 100f) << 24) | rgb;
            }
            if (color.startsWith("#") && color.length() == 7) {
                return 0xFF000000 | (int) Long.parseLong(color.substring(1), 16);
            }
            if (color.startsWith("#") && color.length() == 9) {
                return (int) Long.parseLong(color.substring(1), 16);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad colour " + color, e);
        }
        throw new IllegalArgumentException("bad colour " + color);
    }

    /**
     * The colour seen when {@code top} is drawn over {@code base} (source over).
     */
    public static int blend(int top, int base) {
        float topAlpha = (top >>> 24) / 255f;
        float baseAlpha = (base >>> 24) / 255f;
        float outAlpha = topAlpha + baseAlpha * (1 - topAlpha);
        if (outAlpha == 0f) {
            return 0;
        }
        int result = Math.round(outAlpha * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float c = (((top >> shift) & 0xFF) * topAlpha
                    + ((base >> shift) & 0xFF) * baseAlpha * (1 - topAlpha)) / outAlpha;
            result |= Math.round(c) << shift;
        }
        return result;
    }
}
