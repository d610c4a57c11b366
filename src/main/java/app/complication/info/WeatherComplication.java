/*
 * Caches an icon number and current, high and low temperatures. refresh fills all four from the
 * live weather source or from preview data, and listener events then update them one at a time.
 * onStart must come first: it fetches the weather, preview-weather and time settings from
 * SettingManager, registers them for the display mode, subscribes this object and calls refresh;
 * onStop reverses this and nulls the fields. The text falls back from the current temperature to a
 * high/low range, then to a no-info string.
 */
package app.complication.info;

import android.content.Context;
import android.content.Intent;

import app.complication.ComplicationData;
import app.resources.ids.util.Logger;
import watch.face.informative.digital.app.mode.DisplayMode;
import watch.face.informative.digital.app.data.DataEvent;
import watch.face.informative.digital.app.data.DataRegistry;
import watch.face.informative.digital.app.data.DataType;
import watch.face.informative.digital.app.data.DataValues;
import watch.face.informative.digital.app.data.PreviewWeather;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.data.SettingType;
import watch.face.informative.digital.app.data.TimeSetting;
import watch.face.informative.digital.app.data.WeatherSource;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.icon.base.BaseComplication;

/**
 * Complication showing a weather icon representing the current weather and the current
 * temperature. When the current temperature is unavailable, the temperatures are shown
 * divided by "/" in format: highTemperature/lowTemperature
 */
public class WeatherComplication extends BaseComplication {

    /**
     * Live weather setting. It is null outside onStart..onStop, so getContentDescription,
     * getIconPath and DateComplication.formatDate work only while the complication is started.
     */
    public WeatherSource weatherSource;
    /**
     * Registered so that hour and minute events arrive. DateComplication also reads the current
     * time from it.
     */
    public TimeSetting timeSource;
    /**
     * Supplies every value refresh uses while isPreview() is true.
     */
    public PreviewWeather previewWeather;

    /**
     * Raw icon number, kept in 0..23 by setIconNumber. The weather source converts it only when
     * the icon path is built.
     */
    public int iconNumber;

    /**
     * Each temperature is cast to int and compared with WeatherSource.INVALID_VALUE to detect a
     * missing reading.
     */
    public float currentTemp;
    public float lowTemp;
    public float highTemp;

    public WeatherComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
    }

    @Override
    public ComplicationData buildTextNodes() {
        ComplicationData.TextNodeBuilder builder = new ComplicationData.TextNodeBuilder();
        builder.setTitle(title);
        // Shows the current temperature, or the high/low range when the current reading is
        // invalid.
        builder.addText(getCurrentTempText());
        return builder.build();
    }

    @Override
    public void onStart() {
        // Both registrations must come before refresh, which reads weatherSource and
        // previewWeather.
        registerWeather();
        registerTime();
        refresh();
    }

    @Override
    public void onStop() {
        unregisterWeather();
        unregisterTime();
    }

    @Override
    public void onEvent(DataEvent event, DataValues values) {
        // Without a launcher there is nothing to redraw, so the event is dropped.
        if (launcher == null) {
            return;
        }

        // In preview the values come from previewWeather through refresh, so live events must not
        // overwrite them.
        if (isPreview()) {
            return;
        }

        // Each weather event changes only its own cached value before redrawing; the other values
        // keep whatever refresh or earlier events set.
        if (event.isType(DataType.WEATHER_ICON_NUMBER)) {
            setIconNumber(values.getInt());
            updateView();
        } else if (event.isType(DataType.WEATHER_CURRENT_TEMPERATURE)) {
            setCurrentTemp(values.getFloat());
            updateView();
        } else if (event.isType(DataType.WEATHER_HIGH_TEMPERATURE)) {
            setHighTemp(values.getFloat());
            updateView();
        } else if (event.isType(DataType.WEATHER_LOW_TEMPERATURE)) {
            setLowTemp(values.getFloat());
            updateView();
        } else if (event.isType(DataType.HOUR_0_23) ||
                event.isType(DataType.MINUTE)) {
            // Time ticks change no cached value. The redraw lets time-dependent text, such as
            // DateComplication's date, be rebuilt.
            updateView();
        }
    }

    @Override
    public String getContentDescription() {
        return weatherSource.getWeatherDescription();
    }

    @Override
    public String getIconPath() {
        Logger.debug("Weather", "getIconPath from convertedIconNum: " + iconNumber);
        // The stored number is passed through the weather source's convertIconNumber before it
        // becomes part of the asset file name.
        return "Edge/Weather_ic/weather_ic_" + weatherSource.convertIconNumber(iconNumber) + ".png";
    }

    @Override
    public void onTap() {
        if (launcher == null) {
            return;
        }
        // Opens the weather detail screen as a new task; the clear-task flags drop any existing
        // stack first.
        launcher.startActivity(new Intent()
                .setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra("externalFrom", 272)
                .putExtra("type", "weather"));
    }

    @Override
    public void refresh() {
        // Reads all four values at once, replacing any values delivered by events.
        if (isPreview()) {
            setIconNumber(previewWeather.getIconNumber());
            setCurrentTemp(previewWeather.getCurrentTemperature());
            setHighTemp(previewWeather.getHighTemperature());
            setLowTemp(previewWeather.getLowTemperature());
        } else {
            setIconNumber(weatherSource.getIconNumber());
            setCurrentTemp(weatherSource.getCurrentTemperature());
            setHighTemp(weatherSource.getHighTemperature());
            setLowTemp(weatherSource.getLowTemperature());
        }
    }

    /**
     * E.g. high 25.6 and low 14.4 give "26°/14°". If either value, cast to int, equals
     * INVALID_VALUE, the localized no-info string is returned instead.
     */
    public String getTemperatureText() {
        if ((int) highTemp == WeatherSource.INVALID_VALUE || (int) lowTemp == WeatherSource.INVALID_VALUE) {
            return context.getString(StringRes.compl_data_no_info);
        }

        return Math.round(highTemp) + "°/" + Math.round(lowTemp) + "°";
    }

    /**
     * E.g. a current reading of 21.5 gives "22°" via Math.round. An invalid reading falls through
     * to the high/low text, which may itself be the no-info string.
     */
    public final String getCurrentTempText() {
        if ((int) currentTemp != WeatherSource.INVALID_VALUE) {
            return Math.round(currentTemp) + "°";
        }

        return getTemperatureText();
    }

    /**
     * Fetches the shared time setting, registers it for this display mode and subscribes to hour
     * and minute changes; unregisterTime undoes each step.
     */
    public final void registerTime() {
        timeSource = (TimeSetting) SettingManager.getInstance().getSetting(SettingType.TIME);
        DataRegistry.register(timeSource, displayMode);
        timeSource.addListener(DataType.HOUR_0_23, this);
        timeSource.addListener(DataType.MINUTE, this);
    }

    /**
     * Subscribes to all four weather data types and starts the preview source so refresh has
     * preview values; unregisterWeather stops it.
     */
    public final void registerWeather() {
        weatherSource = (WeatherSource) SettingManager.getInstance().getSetting(SettingType.WEATHER);
        DataRegistry.register(weatherSource, displayMode);
        weatherSource.addListener(DataType.WEATHER_ICON_NUMBER, this);
        weatherSource.addListener(DataType.WEATHER_CURRENT_TEMPERATURE, this);
        weatherSource.addListener(DataType.WEATHER_HIGH_TEMPERATURE, this);
        weatherSource.addListener(DataType.WEATHER_LOW_TEMPERATURE, this);

        previewWeather = (PreviewWeather) SettingManager.getInstance().getSetting(SettingType.PREVIEW_WEATHER);
        previewWeather.start();
    }

    /**
     * Mirrors registerTime with the same setting, display mode and data types, then nulls the
     * field.
     */
    public final void unregisterTime() {
        DataRegistry.unregister(timeSource, displayMode);
        timeSource.removeListener(DataType.HOUR_0_23, this);
        timeSource.removeListener(DataType.MINUTE, this);
        timeSource = null;
    }

    public final void unregisterWeather() {
        DataRegistry.unregister(weatherSource, displayMode);
        weatherSource.removeListener(DataType.WEATHER_ICON_NUMBER, this);
        weatherSource.removeListener(DataType.WEATHER_CURRENT_TEMPERATURE, this);
        weatherSource.removeListener(DataType.WEATHER_HIGH_TEMPERATURE, this);
        weatherSource.removeListener(DataType.WEATHER_LOW_TEMPERATURE, this);
        weatherSource = null;

        previewWeather.stop();
        previewWeather = null;
    }

    public final void setCurrentTemp(float currentTemp) {
        this.currentTemp = currentTemp;
    }

    public final void setHighTemp(float highTemp) {
        this.highTemp = highTemp;
    }

    public final void setIconNumber(int iconNumber) {
        // Values outside 0..23 fall back to 0, e.g. 30 or -1 both store 0, so this setter only
        // ever hands getIconPath an in-range number.
        if (iconNumber >= 0 && iconNumber < 24) {
            this.iconNumber = iconNumber;
        } else {
            this.iconNumber = 0;
        }
    }

    public final void setLowTemp(float lowTemp) {
        this.lowTemp = lowTemp;
    }
}
