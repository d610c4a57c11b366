/*
 * Snapshots hour, minute, second, packed date and the 24-hour flag into last on start. It then
 * re-reads them on any time broadcast, on a change of the 12/24 setting, and on a tick each
 * second. check compares the fresh snapshot slot by slot with last and notifies the matching
 * DataType only for slots that differ. stop undoes exactly what start registered.
 */
package watch.face.informative.digital.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * The live clock and the system's 24-hour setting. While started it follows the time broadcasts
 * (tick, time set, zone, date), the 24-hour setting and a once-a-second tick, and tells its
 * listeners of each of HOUR_0_23, MINUTE, SECOND, YEAR_MONTH_DAY and IS_24HOUR_MODE that changed.
 */
public class TimeSetting extends Setting {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Slot i holds the last value sent for types[i]; the order here must match the order in which
     * read fills the array.
     */
    private final int[] last = new int[5];
    private final DataType[] types = {
        DataType.HOUR_0_23, DataType.MINUTE, DataType.SECOND, DataType.YEAR_MONTH_DAY, DataType.IS_24HOUR_MODE
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    private final ContentObserver hourFormatObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            check();
        }
    };

    private final Runnable secondTick = new Runnable() {
        @Override
        public void run() {
            check();
            // Schedules the next run at the next wall-clock second: at 10:08:32.300 the remainder
            // is 300 ms, so the next run comes 700 ms later and SECOND changes land near the
            // boundary.
            handler.postAtTime(this, SystemClock.uptimeMillis() + DateUtils.SECOND_IN_MILLIS - getCurrentTimeMillis() % DateUtils.SECOND_IN_MILLIS);
        }
    };

    public TimeSetting(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // Seeding last before anything is registered makes the first check report only real
        // changes, not every slot.
        read(last);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(receiver, filter);
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.TIME_12_24), false, hourFormatObserver);
        // The first tick runs right away, and each tick reschedules itself until stop removes it.
        handler.post(secondTick);
    }

    @Override
    public void stop() {
        // Removing the callback ends the self-rescheduling loop; without it the ticks would go on
        // after stop.
        handler.removeCallbacks(secondTick);
        context.getContentResolver().unregisterContentObserver(hourFormatObserver);
        context.unregisterReceiver(receiver);
    }

    public int getHour() {
        return calendar().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The hour on a 12-hour dial: 0 and 12 give 12, 13 to 23 give 1 to 11.
     */
    public int getHour12() {
        int hour = getHour() % 12;
        return hour == 0 ? 12 : hour;
    }

    public int getMinute() {
        return calendar().get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar().get(Calendar.SECOND);
    }

    public boolean is24Hour() {
        return DateFormat.is24HourFormat(context);
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    private Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        return calendar;
    }

    private void read(int[] values) {
        Calendar calendar = calendar();
        values[0] = calendar.get(Calendar.HOUR_OF_DAY);
        values[1] = calendar.get(Calendar.MINUTE);
        values[2] = calendar.get(Calendar.SECOND);
        // Calendar months start at 0, so month index 5 becomes 6: year Y, month 6, day 14 packs to
        // Y*10000 + 614.
        values[3] = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
        values[4] = is24Hour() ? 1 : 0;
    }

    private void check() {
        int[] now = new int[5];
        read(now);
        for (int i = 0; i < now.length; i++) {
            if (now[i] != last[i]) {
                last[i] = now[i];
                notifyListeners(types[i], now[i]);
            }
        }
    }
}
