// Stands in for the always-on display offload library's digit set (the offload co-processor is a device).
package facelayout.digits;

import android.graphics.Bitmap;

import facelayout.BitmapSource;

/**
 * Stand-in for the always-on display offload library's digit set (the offload co-processor is a
 * device, not available here): the characters of a bitmap source's cells, the i-th
 * character in cell i.
 */
public class DigitSet {
    private final BitmapSource source;
    private final char[] characters;
    private final Bitmap separator;

    /** {@code separator}: the image drawn between two fields of this set, or null for none. */
    public DigitSet(BitmapSource source, char[] characters, Bitmap separator) {
        this.source = source;
        this.characters = characters.clone();
        this.separator = separator;
    }

    @Override
    public String toString() {
        return "DigitSet{" + new String(characters) + " from " + source
                + (separator != null ? ", with separator}" : "}");
    }
}
