/*
 * Prepares an offloaded clock layout: a background bitmap plus hour and minute digit fields that
 * the renderer fills from a strip of the digits 0 to 9. Coordinates and digit bitmaps are laid out
 * for a 450 by 450 face and scaled by scaleX and scaleY to the real screen. applyBackground is the
 * entry point: it calls drawLayout, which builds the strip, places the fields for the given
 * Position and sends the layout through WatchFaceSender, then updates the preview and marks the
 * layout sent.
 */
package app.digitalclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.format.DateFormat;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.offload.BaseOffloadLayout;
import app.util.ColorParser;
import app.util.ImageLoader;
import app.resources.ids.util.Logger;
import facelayout.BitmapSource;
import facelayout.WatchFaceSender;
import facelayout.builder.LayoutBuilder;
import facelayout.digits.DigitSet;

public class OffloadDigitalClockLayout extends BaseOffloadLayout {
  private static final String TAG = "FreshWiseTimeOffloadLayout";

  /**
   * Row offsets for each clock position
   */
  public static final int[] layoutOffsets = {289, 263, 60, 84, 289};
  /**
   * Ratio of the screen to the 450-pixel design, e.g. 0.8 on a 360-pixel-wide screen; both stay 1
   * when the constructor returns early.
   */
  public float scaleX = 1f;
  public float scaleY = 1f;
  /**
   * Tint multiplied into every digit of the strip; the constructor replaces white with a blend of
   * the parsed colour over white.
   */
  public int colorFilterColor = Color.WHITE;

  public OffloadDigitalClockLayout(Context context, DisplayMode displayMode,
      BaseOffloadLayout.OffloadParams offloadParams) {
    super(context, displayMode, offloadParams);

    if (!isOffloadSupported()) {
      return;
    }

    scaleX = this.screenWidth / 450f;
    scaleY = this.screenHeight / 450f;
    Logger.debug(TAG, "scaleX:" + scaleX + " scaleY:" + scaleY);

    // Initialize the sender
    sender = WatchFaceSender.getInstance();

    // Initialize the color filter
    colorFilterColor = ColorParser.blend(ColorParser.parse("#00000017%"), Color.WHITE);
  }

  /**
   * Sends a layout of this background with the digits at position's row, and keeps the background
   * as the preview.
   *
   * @param position : position of the clock face
   */
  public void applyBackground(Bitmap background, DigitalClockItem.Position position) {
    // Does nothing when offload is off; otherwise the layout is sent before the preview is updated
    // and the send is marked.
    if (!offloadEnabled) {
      return;
    }

    drawLayout(background, position);
    updatePreview();
    markSent();
  }

  /*
   * Build a single bitmap containing digits zero to nine
   * so the renderer can overlay them on the
   * offloaded bitmap
   */
  public final Bitmap buildDigitStrip() {
    ImageLoader imageLoader = new ImageLoader(context);

    Bitmap[] digitsBitmaps = new Bitmap[] {
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_0_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_1_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_2_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_3_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_4_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_5_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_6_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_7_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_8_small.png"),
        imageLoader.loadBitmap("Clock_type/Num/digital_time_num_9_small.png")
    };
    // Each cell is narrowed by 2.5 source pixels before scaling while digits are drawn at full
    // width, so neighbours overlap slightly. With a 42-pixel digit and scaleX 0.8, (42 - 2.5) *
    // 0.8 = 31.6 truncates to 31, giving a 310-pixel strip; the size of digit zero is used for all
    // cells.
    float digitWidthCorrection = -2.5f;
    int scaledDigitWidth = (int) ((digitsBitmaps[0].getWidth() + digitWidthCorrection) * scaleX);
    int scaledDigitHeight = (int) (digitsBitmaps[0].getHeight() * scaleY);
    Bitmap digitsStripBitmap =
        Bitmap.createBitmap(scaledDigitWidth * 10, scaledDigitHeight, Bitmap.Config.ARGB_8888);

    Logger.debug(TAG, "scaled size:" + (int) (digitsBitmaps[0].getWidth() * scaleX)
        + "x" + scaledDigitHeight + " scaledWidthWithDigitOffset:" + scaledDigitWidth);

    Matrix current = new Matrix();
    current.setScale(scaleX, scaleY);

    Canvas composerCanvas = new Canvas(digitsStripBitmap);
    Paint paint = new Paint();

    paint.setColor(Color.TRANSPARENT);
    composerCanvas.drawPaint(paint);

    paint.setColor(Color.WHITE);
    // MULTIPLY multiplies each digit pixel's colour channels by colorFilterColor, so white digits
    // take on that tint.
    paint.setColorFilter(new PorterDuffColorFilter(colorFilterColor, PorterDuff.Mode.MULTIPLY));
    for (int i = 0; i < digitsBitmaps.length; i++) {
      composerCanvas.drawBitmap(digitsBitmaps[i], current, paint);
      // Post-translating keeps the scale and shifts the next draw one cell right, so digit i
      // starts at i times scaledDigitWidth.
      current.postTranslate(scaledDigitWidth, 0);
    }
    return digitsStripBitmap;
  }

  /**
   * used only for the offload layout
   * <p>
   * Build the DigitSet for the given position and send the layout.
   * The digits are overlaid over the offloaded background image
   *
   * @param position : position of the clock face
   */
  public final void drawLayout(Bitmap background, DigitalClockItem.Position position) {
    // Character order must match the strip built by buildDigitStrip, with cell i holding digit i;
    // BitmapSource is told the strip has 10 cells.
    char[] characters = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    DigitSet digitSet = new DigitSet(new BitmapSource(buildDigitStrip(), 10,
        true), characters, null);

    // Hour and minute fields sit at design x 113 and 235 and share the row from layoutOffsets;
    // TOP, for example, gives y = 60 * scaleY.
    int scaledHourX = (int) (113 * scaleX);
    int scaledHourY = (int) (layoutOffsets[position.getType()] * scaleY);
    int scaledMinuteX = (int) (235 * scaleX);
    int scaledMinuteY = (int) (layoutOffsets[position.getType()] * scaleY);

    Logger.debug(TAG, "hour at (" + scaledHourX + "," + scaledHourY + ") minute at(" + scaledMinuteX + ","
        + scaledMinuteY + ")");

    LayoutBuilder layoutBuilder = new LayoutBuilder();
    layoutBuilder.setBackground(background);

    // The 12/24-hour choice follows the system setting read through DateFormat, not the
    // TimeSetting used by DigitalClockItem.
    if (DateFormat.is24HourFormat(context)) {
      layoutBuilder.addHour(true, digitSet, scaledHourX, scaledHourY, null);
    } else {
      layoutBuilder.addAmPmHour(buildAmPmHour(digitSet, scaledHourX, scaledHourY));
    }
    layoutBuilder.addMinute(true, digitSet, scaledMinuteX, scaledMinuteY, null);
    sender.sendLayout(context, layoutBuilder.build());
    Logger.debug(TAG, "sendWatchFaceLayout!!");
  }
}
