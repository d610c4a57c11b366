package app.offload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import app.resources.ids.util.Logger;
import facelayout.WatchFaceSender;
import facelayout.builder.LayoutBuilder;
import facelayout.digits.DigitSet;
import watch.face.informative.digital.app.mode.DisplayMode;

/**
 * The base of a layout handed to the always-on display's co-processor, which draws the ambient
 * clock while the face is not interactive. Offload runs in NORMAL mode only. While interactive the
 * face draws a background into captureBitmap's buffer once after start and once after each ambient
 * period, both once preview mode is off; the subclass lays its digits over it and sends the layout.
 */
public class BaseOffloadLayout {
    /**
     * What the face hands to its offload layout.
     */
    public interface OffloadParams {
        boolean isPreviewMode();
    }

    public Context context;
    public DisplayMode displayMode;
    public OffloadParams offloadParams;
    public int screenWidth;
    public int screenHeight;
    public WatchFaceSender sender;
    public boolean offloadEnabled = false;
    /**
     * A background is wanted for the next layout.
     */
    public boolean updateWanted = false;
    public Bitmap buffer;
    /**
     * The background of the layout last sent.
     */
    public Bitmap preview;

    public BaseOffloadLayout(Context context, DisplayMode displayMode, OffloadParams offloadParams) {
        this.context = context;
        this.displayMode = displayMode;
        this.offloadParams = offloadParams;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public boolean isOffloadSupported() {
        return displayMode == DisplayMode.NORMAL;
    }

    public void start() {
        offloadEnabled = isOffloadSupported();
        updateWanted = offloadEnabled;
    }

    public void release() {
        offloadEnabled = false;
        updateWanted = false;
        buffer = null;
        preview = null;
    }

    /**
     * The face is now ambient and not interactive: the co-processor shows the layout it holds, and
     * the next interactive frame renews it.
     */
    public void enterAmbient() {
        if (offloadEnabled) {
            Logger.debug("BaseOffloadLayout", "enterAmbient, layout sent:" + (preview != null));
            updateWanted = true;
        }
    }

    /**
     * A cleared screen-size buffer to draw the background into, or null when no layout is wanted
     * or the face still shows its preview.
     */
    public Bitmap captureBitmap() {
        if (!offloadEnabled || !updateWanted || offloadParams.isPreviewMode()) {
            return null;
        }
        if (buffer == null) {
            buffer = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        }
        buffer.eraseColor(Color.TRANSPARENT);
        return buffer;
    }

    public void updatePreview() {
        preview = buffer.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void markSent() {
        updateWanted = false;
    }

    public LayoutBuilder.AmPmHour buildAmPmHour(DigitSet digitSet, int x, int y) {
        return new LayoutBuilder.AmPmHour(digitSet, x, y);
    }
}
