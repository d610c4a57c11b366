package facelayout.digits;

import android.graphics.Bitmap;

import facelayout.BitmapSource;

/**
 * Stand-in for the always-on display offload library's digit set (the offload co-processor is a
 * device, not available here): maps each character to a cell of a bitmap source, the i-th
 * character to cell i.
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

    /** The cell image of {@code c}, or null when the set lacks it. */
    public Bitmap get(char c) {
        for (int i = 0; i < characters.length; i++) {
            if (characters[i] == c) {
                return source.getCell(i);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "DigitSet{" + new String(characters) + " from " + source
                + (separator != null ? ", with separator}" : "}");
    }
}
