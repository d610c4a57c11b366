/*
 * Extends the weather complication to show today's date, formatted in the weather location's time
 * zone, followed by the high/low temperature range. It depends on WeatherComplication's onStart
 * having set both the weather and time sources.
 */
package app.complication.info;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import app.complication.ComplicationData;
import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.Date;

/**
 * Complication displays date
 */
public class DateComplication extends WeatherComplication {

    public DateComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
    }

    @Override
    public String getContentDescription() {
        // The spoken text spells out the month and weekday in full, then appends the weather
        // description.
        return formatDate("MMMM dd, EEEE") + ". " + super.getContentDescription();
    }

    @Override
    public ComplicationData buildTextNodes() {
        ComplicationData.TextNodeBuilder builder = new ComplicationData.TextNodeBuilder();
        // The short date is added first, then the high/low range, so the date comes before the
        // temperatures.
        builder.addText(formatDate("MMM dd, EEE"));
        builder.setTitle(title);
        builder.addText(getTemperatureText());
        return builder.build();
    }

    public String formatDate(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, ULocale.getDefault());
        // Formats in the weather source's time zone, not the device default, so the date follows
        // the weather location.
        formatter.setTimeZone(TimeZone.getTimeZone(weatherSource.getTimeZoneId()));
        return formatter.format(new Date(timeSource.getCurrentTimeMillis()));
    }
}
