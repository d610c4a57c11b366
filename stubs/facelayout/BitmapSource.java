// Stands in for the always-on display offload library's bitmap source (the offload co-processor is a device).
package facelayout;

import android.graphics.Bitmap;

/**
 * Stand-in for the always-on display offload library's bitmap source (the offload co-processor is a
 * device, not available here): one bitmap cut into equal cells, side by side when horizontal, else
 * stacked.
 */
public class BitmapSource {
    private final Bitmap bitmap;
    private final int cellCount;
    private final boolean horizontal;

    public BitmapSource(Bitmap bitmap, int cellCount, boolean horizontal) {
        this.bitmap = bitmap;
        this.cellCount = cellCount;
        this.horizontal = horizontal;
    }

    @Override
    public String toString() {
        return "BitmapSource{" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + cellCount
                + (horizontal ? " cells side by side}" : " cells stacked}");
    }
}
