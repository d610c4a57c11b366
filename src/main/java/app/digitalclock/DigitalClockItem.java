/*
 * Renders a digital hour-and-minute clock from digit bitmaps at one of five fixed layouts chosen
 * by Position, with an optional localized weekday-and-day line. createWidgets must run first: it
 * looks up the time, language and preview settings, registers this object as their listener,
 * builds the date format and then the widgets, and onRelease undoes all of it. Time values reach
 * the screen through setHourDigits and setMinuteDigits, which split a number into tens and ones
 * and swap the matching shadow and front bitmaps. Setting events change the digits directly only
 * in NORMAL mode while inactive and while timeTicker is idle; otherwise the tickers or the preview
 * time drive them, and secondTicker's callback shows or hides the colon.
 */
package app.digitalclock;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.icu.text.DateTimePatternGenerator;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;
import android.util.Size;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import app.resources.ids.ui.HandAnimator;
import app.resources.ids.ui.InactivityTimer;
import app.complication.ComplicationData;
import watch.face.informative.digital.app.mode.DisplayMode;
import watch.face.informative.digital.app.data.DataEvent;
import watch.face.informative.digital.app.data.DataRegistry;
import watch.face.informative.digital.app.data.DataType;
import watch.face.informative.digital.app.data.DataValues;
import watch.face.informative.digital.app.data.LanguageSetting;
import watch.face.informative.digital.app.data.PreviewTimeSetting;
import watch.face.informative.digital.app.data.SettingListener;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.data.SettingType;
import watch.face.informative.digital.app.data.TimeSetting;
import app.util.ColorParser;
import app.util.Geometry;
import app.util.ImageLoader;
import d.c.a.a.a.widget.WidgetController;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DigitalClockItem extends WidgetController implements
    SettingListener,
    HandAnimator.HandAnimatorListener,
    InactivityTimer.ControlsListener {
  /**
   * Size applied to every digit widget, front and shadow alike; the two colon widgets use
   * colonSize instead.
   */
  public static final Size digitSize = new Size(42, 81);
  /**
   * X coordinates in slot order: hour tens, hour ones, colon, minute tens, minute ones, so
   * buildWidgets relies on indices 0 to 4 meaning exactly these slots.
   */
  public static final int[] digitXPositions = { 90, 130, 172, 188, 228, };
  /**
   * One shared Y per layout, indexed by Position.type, so there must be one entry per Position;
   * for example TOP has type 2 and puts every digit and the colon at y 48.
   */
  public static final int[] digitYPositions = { 231, 210, 48, 67, 231, };
  public static final Size colonSize = new Size(16, 81);
  /**
   * Date text boxes, each 180 by 28; buildWidgets uses bottomDateGeometry for BOTTOM_WITH_DATE,
   * the variant box for BOTTOM_WITH_DATE_VARIANT and topDateGeometry for TOP_WITH_DATE.
   */
  public static final Geometry bottomDateGeometry = new Geometry(90, 286, 180, 28);
  public static final Geometry bottomVariantDateGeometry = new Geometry(90, 307, 180, 28);
  public static final Geometry topDateGeometry = new Geometry(90, 44, 180, 28);

  /**
   * The type value is used as an array index into digitYPositions here and into layoutOffsets in
   * the offload layout, so the types must stay 0 to 4 in this order.
   */
  public enum Position {
    BOTTOM(0),
    BOTTOM_WITH_DATE(1),
    TOP(2),
    TOP_WITH_DATE(3),
    BOTTOM_WITH_DATE_VARIANT(4);

    public int type;

    Position(int type) {
      this.type = type;
    }

    public int getType() {
      return type;
    }
  }

  public Position position = Position.BOTTOM;
  public Position getPosition() { return position; }

  public FaceWidget faceWidget = null;
  public ImageWidget hourTensFront;
  public ImageWidget hourTensShadow;
  public ImageWidget hourOnesFront;
  public ImageWidget hourOnesShadow;
  public ImageWidget colonFront;
  public ImageWidget colonShadow;
  public ImageWidget minuteTensFront;
  public ImageWidget minuteTensShadow;
  public ImageWidget minuteOnesFront;
  public ImageWidget minuteOnesShadow;

  public TextWidget dateText;

  /**
   * Assigned in createWidgets and set to null in onRelease; digit and date updates read these
   * settings, so none of them may run after release.
   */
  public TimeSetting timeSetting;
  public LanguageSetting languageSetting;
  public PreviewTimeSetting previewTime = null;
  /**
   * Built by initDateFormat; updateDateText formats with it, so it must exist before dateText is
   * created.
   */
  public SimpleDateFormat dateFormat = null;
  /**
   * Digits last shown; updateHourImages and updateMinuteImages read these fields, so they are
   * always stored before the images are reloaded.
   */
  public int hourTens, hourOnes;
  public int minuteTens, minuteOnes;

  /**
   * Both tickers get this object as listener in createWidgets and lose it in onRelease;
   * secondTicker is fed seconds by updateSecond.
   */
  public HandAnimator timeTicker = new HandAnimator();
  public InactivityTimer secondTicker = new InactivityTimer();

  public ImageLoader imageLoader;

  public DigitalClockItem(Context context, DisplayMode displayMode, Position position) {
    super(context, "FreshWiseTimeDigitalItem", displayMode);
    this.position = position;
    imageLoader = new ImageLoader(this.context);
  }

  /**
   * Builds an asset path from the digit and the shadow flag; digit 7 with shadow gives
   * Clock_type/Num/digital_time_num_7_shadow_small.png, and without shadow
   * digital_time_num_7_small.png.
   */
  public static final String digitImagePath(int digit, Position position, boolean shadow) {
    return String.format(
        Locale.ENGLISH,
        "Clock_type/Num/digital_time_num_%d%s%s.png",
        digit,
        shadow ? "_shadow" : "",
        "_small");
  }

  /**
   * Same naming as digitImagePath for the colon, so the shadow variant ends in
   * digital_time_colon_shadow_small.png.
   */
  public static final String colonImagePath(Position position, boolean shadow) {
    return String.format(
        "Clock_type/Num/digital_time_colon%s%s.png",
        shadow ? "_shadow" : "",
        "_small");
  }

  /**
   * Order matters: the settings must be fetched before initDateFormat reads the locale and before
   * buildWidgets reads the time, and initDateFormat must precede buildWidgets because buildWidgets
   * may call updateDateText. Ticker listeners are attached last, once every widget they touch
   * exists.
   */
  @Override
  public void createWidgets() {
    timeSetting = (TimeSetting) SettingManager.getInstance().getSetting(SettingType.TIME);
    DataRegistry.register(timeSetting, displayMode);
    timeSetting.addListener(DataType.IS_24HOUR_MODE, this);
    timeSetting.addListener(DataType.HOUR_0_23, this);
    timeSetting.addListener(DataType.MINUTE, this);
    timeSetting.addListener(DataType.SECOND, this);
    timeSetting.addListener(DataType.YEAR_MONTH_DAY, this);

    languageSetting = (LanguageSetting) SettingManager.getInstance().getSetting(SettingType.LANGUAGE);
    DataRegistry.register(languageSetting, displayMode);
    languageSetting.addListener(DataType.LANGUAGE_COUNTRY_CODE, this);

    previewTime = (PreviewTimeSetting) SettingManager.getInstance().getSetting(SettingType.PREVIEW_TIME);
    previewTime.start();
    initDateFormat();

    buildWidgets();

    timeTicker.setListener(this);
    secondTicker.setListener(this);
  }

  /**
   * Only the dimmed flag is used: leaving dim re-enables secondTicker, while dimming asks it to
   * show the colon at once through showColonSteady.
   */
  @Override
  public void animateAlpha(boolean dimmed, boolean animate, ArrayList<Animator> animators) {
    if (!dimmed) {
      secondTicker.enable();
    } else {
      showColonSteady();
    }
  }

  /**
   * Ticker listeners are detached and pending timer work cancelled first, then each setting loses
   * this listener and is set to null; any later call that reads timeSetting, languageSetting or
   * previewTime would throw a NullPointerException.
   */
  @Override
  public void onRelease() {
    super.onRelease();
    timeTicker.setListener(null);
    secondTicker.setListener(null);
    secondTicker.cancelPending();
    DataRegistry.unregister(timeSetting, displayMode);
    timeSetting.removeListener(DataType.IS_24HOUR_MODE, this);
    timeSetting.removeListener(DataType.HOUR_0_23, this);
    timeSetting.removeListener(DataType.MINUTE, this);
    timeSetting.removeListener(DataType.SECOND, this);
    timeSetting.removeListener(DataType.YEAR_MONTH_DAY, this);
    timeSetting = null;
    DataRegistry.unregister(languageSetting, displayMode);
    languageSetting.removeListener(DataType.LANGUAGE_COUNTRY_CODE, this);
    languageSetting = null;
    previewTime.stop();
    previewTime = null;
  }

  /**
   * Only the date layouts have a dateText, so the other layouts skip rebuilding the format
   * entirely.
   */
  @Override
  public void onLocaleChanged() {
    super.onLocaleChanged();
    // Rebuild the date format for the new locale
    if (dateText != null) {
      initDateFormat();
      updateDateText();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    faceWidget.setVisible(!hidden);
  }

  /**
   * Chooses the time source: NORMAL and visible starts the animated ticker; NORMAL, hidden and
   * inactive stops it and shows the live time at once; every other case, including any other
   * display mode, stops it and shows the preview time. The date is refreshed in all three cases.
   */
  @Override
  public void onActiveChanged(boolean active) {
    if (displayMode == DisplayMode.NORMAL && isVisible()) {
      startTimeTicker();
    } else if (displayMode == DisplayMode.NORMAL && !isActive()) {
      stopTimeTicker();
      setHourDigits(timeSetting.getHour());
      setMinuteDigits(timeSetting.getMinute());
    } else {
      stopTimeTicker();
      setHourDigits(previewTime.getHour());
      setMinuteDigits(previewTime.getMinute());
    }
    updateDateText();
  }

  /**
   * Mirrors animateAlpha: becoming visible re-enables secondTicker, becoming invisible shows the
   * colon steadily.
   */
  @Override
  public void onVisibleChanged(boolean visible) {
    if (visible) {
      secondTicker.enable();
    } else {
      showColonSteady();
    }
  }

  /**
   * Treats "EEE, d" as a skeleton and lets ICU pick the locale's best pattern for abbreviated
   * weekday plus day of month with no year, so order and punctuation follow the locale.
   * languageSetting must already be assigned.
   */
  public final void initDateFormat() {
    ULocale uLocale = new ULocale(languageSetting.getLocaleCode());
    DateTimePatternGenerator generator = DateTimePatternGenerator.getInstance(uLocale);
    String yearlessDatePattern = "EEE, d";
    dateFormat = new SimpleDateFormat(generator.getBestPattern(yearlessDatePattern), uLocale);
  }

  /**
   * Creates the eight digit widgets with the zero bitmap as a placeholder, then overwrites them
   * with the real time before returning. Each shadow and its front share position and size, and
   * the shadow is added first. The digits go into faceWidget while the colon pair is added
   * directly to getWidget().
   */
  public final void buildWidgets() {
    imageLoader = new ImageLoader(context);
    Bitmap digitZeroShadowImage = imageLoader.loadBitmap(digitImagePath(0, position, true));
    Bitmap digitZeroFrontImage = imageLoader.loadBitmap(digitImagePath(0, position, false));
    // Every slot of the chosen layout shares this Y; for BOTTOM, type 0, it is 231.
    final int digitY = digitYPositions[position.getType()];
    faceWidget = new FaceWidget();
    faceWidget.setPosition(0, 0);
    getWidget().add(faceWidget);

    //Hour tens
    hourTensShadow = new ImageWidget();
    hourTensShadow.setPosition(digitXPositions[0], digitY);
    hourTensShadow.setSize(digitSize.getWidth(), digitSize.getHeight());
    hourTensShadow.setImage(digitZeroShadowImage);
    faceWidget.add(hourTensShadow);

    hourTensFront = new ImageWidget();
    hourTensFront.setPosition(digitXPositions[0], digitY);
    hourTensFront.setSize(digitSize.getWidth(), digitSize.getHeight());
    hourTensFront.setImage(digitZeroFrontImage);
    faceWidget.add(hourTensFront);

    //Hour ones
    hourOnesShadow = new ImageWidget();
    hourOnesShadow.setPosition(digitXPositions[1], digitY);
    hourOnesShadow.setSize(digitSize.getWidth(), digitSize.getHeight());
    hourOnesShadow.setImage(digitZeroShadowImage);
    faceWidget.add(hourOnesShadow);

    hourOnesFront = new ImageWidget();
    hourOnesFront.setPosition(digitXPositions[1], digitY);
    hourOnesFront.setSize(digitSize.getWidth(), digitSize.getHeight());
    hourOnesFront.setImage(digitZeroFrontImage);
    faceWidget.add(hourOnesFront);

    //colon
    Bitmap colonShadowImage = imageLoader.loadBitmap(colonImagePath(position, true));
    Bitmap colonFrontImage = imageLoader.loadBitmap(colonImagePath(position, false));
    colonShadow = new ImageWidget();
    colonShadow.setPosition(digitXPositions[2], digitY);
    colonShadow.setSize(colonSize.getWidth(), colonSize.getHeight());
    colonShadow.setImage(colonShadowImage);
    getWidget().add(colonShadow);

    colonFront = new ImageWidget();
    colonFront.setPosition(digitXPositions[2], digitY);
    colonFront.setSize(colonSize.getWidth(), colonSize.getHeight());
    colonFront.setImage(colonFrontImage);
    getWidget().add(colonFront);

    //Minutes tens
    minuteTensShadow = new ImageWidget();
    minuteTensShadow.setPosition(digitXPositions[3], digitY);
    minuteTensShadow.setSize(digitSize.getWidth(), digitSize.getHeight());
    minuteTensShadow.setImage(digitZeroShadowImage);
    faceWidget.add(minuteTensShadow);

    minuteTensFront = new ImageWidget();
    minuteTensFront.setPosition(digitXPositions[3], digitY);
    minuteTensFront.setSize(digitSize.getWidth(), digitSize.getHeight());
    minuteTensFront.setImage(digitZeroFrontImage);
    faceWidget.add(minuteTensFront);

    //Minute ones
    minuteOnesShadow = new ImageWidget();
    minuteOnesShadow.setPosition(digitXPositions[4], digitY);
    minuteOnesShadow.setSize(digitSize.getWidth(), digitSize.getHeight());
    minuteOnesShadow.setImage(digitZeroShadowImage);
    faceWidget.add(minuteOnesShadow);

    minuteOnesFront = new ImageWidget();
    minuteOnesFront.setPosition(digitXPositions[4], digitY);
    minuteOnesFront.setSize(digitSize.getWidth(), digitSize.getHeight());
    minuteOnesFront.setImage(digitZeroFrontImage);
    faceWidget.add(minuteOnesFront);

    // Same source rule as onActiveChanged: live time only in NORMAL inactive mode, preview time
    // otherwise.
    if (displayMode == DisplayMode.NORMAL && !isActive()) {
      setHourDigits(timeSetting.getHour());
      setMinuteDigits(timeSetting.getMinute());
    } else {
      setHourDigits(previewTime.getHour());
      setMinuteDigits(previewTime.getMinute());
    }

    // Add Date Text Widgets
    if (position == Position.BOTTOM_WITH_DATE || position == Position.TOP_WITH_DATE
        || position == Position.BOTTOM_WITH_DATE_VARIANT) {
      // Only the three date layouts create dateText; for BOTTOM and TOP it stays null, which makes
      // updateDateText and onLocaleChanged do nothing.
      dateText = new TextWidget();
      if (position == Position.BOTTOM_WITH_DATE) {
        dateText.setGeometry(bottomDateGeometry.x, bottomDateGeometry.y,
            bottomDateGeometry.width, bottomDateGeometry.height);
      } else if (position == Position.BOTTOM_WITH_DATE_VARIANT) {
        dateText.setGeometry(bottomVariantDateGeometry.x, bottomVariantDateGeometry.y,
            bottomVariantDateGeometry.width, bottomVariantDateGeometry.height);
      } else {
        dateText.setGeometry(topDateGeometry.x, topDateGeometry.y,
            topDateGeometry.width, topDateGeometry.height);
      }
      getWidget().add(dateText);
      updateDateText();
    }
  }

  /**
   * Three outcomes: outside NORMAL or while active, the empty first branch does nothing; while
   * timeTicker runs the event is dropped and onAnimationDone later reloads the stored time;
   * otherwise digits or date are updated directly from the event.
   */
  @Override public void onEvent(DataEvent event, DataValues values) {
    if (displayMode != DisplayMode.NORMAL || isActive()) {
      // Only normal, inactive mode reacts to data changes
    } else if (timeTicker.isRunning()) {
      // Must ignore here, the ticker is responsible
      // until it fires onAnimationDone()
      return;
    } else {
      // Not active, handle normal changes, no animation
      switch (event.getType()) {
        case HOUR_0_23:
          setHourDigits(values.getInt());
          break;
        case MINUTE:
          setMinuteDigits(values.getInt());
          break;
        case SECOND:
          updateSecond();
          break;
        case YEAR_MONTH_DAY:
          updateDateText();
          break;
        case IS_24HOUR_MODE:
        // A 12/24-hour switch or a country change alters what setHourDigits produces, so the
        // stored hour is split again instead of waiting for the next hour event.
        case LANGUAGE_COUNTRY_CODE:
          setHourDigits(timeSetting.getHour());
          break;
        default:break;
      }
    }
  }

  /**
   * Seconds never change the digits; they only reach secondTicker, and only in NORMAL mode while
   * fully visible.
   */
  public final void updateSecond() {
    if (displayMode != DisplayMode.NORMAL) {
      return;
    }
    if (isFullyVisible()) {
      secondTicker.onProgress(timeSetting.getSecond());
    }
  }

  @Override public void onAnimationDone() {
    // When done, match what's in storage (last event may have been suppressed)
    if (!isActive()) {
      setHourDigits(timeSetting.getHour());
      setMinuteDigits(timeSetting.getMinute());
    }
  }

  public final void startTimeTicker() {
    timeTicker.animateTo(timeSetting, previewTime, isActive());
  }

  public final void showColonSteady() {
    secondTicker.showNow();
  }

  public final void stopTimeTicker() {
    timeTicker.cancelAnimation();
  }

  public final void updateDateText() {
    if (dateText == null) {
      return;
    }
    // Same source rule as the digits: live time in NORMAL inactive mode, preview time otherwise.
    // The formatted text is then upper-cased, so a weekday such as Tue appears as TUE.
    long calDate = displayMode == DisplayMode.NORMAL && !isActive()
        ? timeSetting.getCurrentTimeMillis() : previewTime.getCurrentTimeMillis();
    String date = dateFormat.format(new Date(calDate));
    if (date != null) {
      date = date.toUpperCase();
    }

    ComplicationData.TextNodeBuilder builder = new ComplicationData.TextNodeBuilder();
    builder.setFont("sec-medium", 24);
    builder.setTextColor(Color.WHITE);
    builder.setShadow(3, 0, 1, ColorParser.parse("#00000060%"));
    builder.setText(date);
    builder.centerHorizontally();
    builder.centerVertically();
    builder.singleLine();
    dateText.setTextNodes(builder.build());
  }

  /**
   * Loads four bitmaps per call, shadow and front for each hour digit, from the hourTens and
   * hourOnes already stored by setHourDigits.
   */
  public final void updateHourImages() {
    Bitmap digitHourTensShadowImage = imageLoader.loadBitmap(digitImagePath(hourTens, position, true));
    Bitmap digitHourTensFrontImage = imageLoader.loadBitmap(digitImagePath(hourTens, position, false));
    Bitmap digitHourOnesShadowImage = imageLoader.loadBitmap(digitImagePath(hourOnes, position, true));
    Bitmap digitHourOnesFrontImage = imageLoader.loadBitmap(digitImagePath(hourOnes, position, false));

    hourTensShadow.setImage(digitHourTensShadowImage);
    hourTensFront.setImage(digitHourTensFrontImage);
    hourOnesShadow.setImage(digitHourOnesShadowImage);
    hourOnesFront.setImage(digitHourOnesFrontImage);
  }

  /**
   * In 12-hour mode 13 to 23 lose 12 and 0 becomes 12, then for country code JP a 12 becomes 0, so
   * JP shows 0 to 11. Examples: 15 gives 0 and 3; 0 gives 1 and 2, or 0 and 0 for JP; in 24-hour
   * mode 23 gives 2 and 3.
   */
  public final void setHourDigits(int hour) {
    if (!timeSetting.is24Hour()) {
      if (hour > 12) {
        hour -= 12;
      } else if (hour == 0) {
        hour = 12;
      }
      if (hour == 12 && languageSetting.getCountryCode().equals("JP")) {
        hour = 0;
      }
    }
    hourTens = hour / 10;
    hourOnes = hour % 10;
    updateHourImages();
  }

  public final void updateMinuteImages() {
    Bitmap digitMinuteTensShadowImage = imageLoader.loadBitmap(digitImagePath(minuteTens, position, true));
    Bitmap digitMinuteTensFrontImage = imageLoader.loadBitmap(digitImagePath(minuteTens, position, false));
    Bitmap digitMinuteOnesShadowImage = imageLoader.loadBitmap(digitImagePath(minuteOnes, position, true));
    Bitmap digitMinuteOnesFrontImage = imageLoader.loadBitmap(digitImagePath(minuteOnes, position, false));

    minuteTensShadow.setImage(digitMinuteTensShadowImage);
    minuteTensFront.setImage(digitMinuteTensFrontImage);
    minuteOnesShadow.setImage(digitMinuteOnesShadowImage);
    minuteOnesFront.setImage(digitMinuteOnesFrontImage);
  }

  /**
   * Splits the minute into tens and ones, for example 47 into 4 and 7, then reloads all four
   * minute bitmaps.
   */
  public final void setMinuteDigits(int minute) {
    minuteTens = minute / 10;
    minuteOnes = minute % 10;
    updateMinuteImages();
  }

  @Override public void onHourChanged(int hour) {
    setHourDigits(hour);
  }

  @Override public void onMinuteChanged(int minute) {
    setMinuteDigits(minute);
  }

  @Override public void onSecondChanged(int second) {}

  /**
   * Front and shadow are switched together, so the colon and its shadow always share one
   * visibility.
   */
  @Override public void onVisibilityChanged(boolean visible) {
    colonFront.setVisible(visible);
    colonShadow.setVisible(visible);
  }
}
