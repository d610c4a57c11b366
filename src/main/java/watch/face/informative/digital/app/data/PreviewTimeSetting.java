/*
 * Pins the clock to one fixed instant for previews. Its start and stop register nothing, and the
 * inherited hour, minute and second getters all read this instant.
 */
package watch.face.informative.digital.app.data;

import android.content.Context;

import java.util.Calendar;

/**
 * The fixed time shown in previews: 10:08:32 on 14 June 2024, local time. It starts nothing.
 */
public class PreviewTimeSetting extends TimeSetting {
    private final long time;

    public PreviewTimeSetting(Context context) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field first, milliseconds included, so the instant is the same on
        // each construction.
        calendar.clear();
        calendar.set(2024, Calendar.JUNE, 14, 10, 8, 32);
        time = calendar.getTimeInMillis();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public long getCurrentTimeMillis() {
        return time;
    }
}
