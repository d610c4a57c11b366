package watch.face.informative.digital.app.data;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import java.util.Locale;

/**
 * The next alarm clock set on the device (AlarmManager.getNextAlarmClock), epoch ms, 0 for none.
 * While started it follows the next-alarm-changed broadcast and tells ALARM_TARGET listeners.
 */
public class AlarmSource extends Setting {
    private long last;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long next = getNextAlarmTime();
            if (next != last) {
                last = next;
                notifyListeners(DataType.ALARM_TARGET, next);
            }
        }
    };

    public AlarmSource(Context context) {
        super(context);
    }

    @Override
    public void start() {
        last = getNextAlarmTime();
        context.registerReceiver(receiver, new IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
    }

    @Override
    public void stop() {
        context.unregisterReceiver(receiver);
    }

    public long getNextAlarmTime() {
        AlarmManager.AlarmClockInfo info = context.getSystemService(AlarmManager.class).getNextAlarmClock();
        return info == null ? 0 : info.getTriggerTime();
    }

    /**
     * An alarm is upcoming when one is set (not 0) and it has not gone off yet at currentTime.
     */
    public boolean hasUpcomingAlarm(long currentTime, long alarmTime) {
        return alarmTime != 0 && alarmTime > currentTime;
    }

    /**
     * Whole hours and minutes, rounded down: "5h 30m", or "45m" under an hour.
     */
    public String formatRemainingTime(long remainingMillis) {
        long minutes = remainingMillis / DateUtils.MINUTE_IN_MILLIS;
        if (minutes < 60) {
            return minutes + "m";
        }
        return String.format(Locale.getDefault(), "%dh %dm", minutes / 60, minutes % 60);
    }

    public String getAlarmDescription() {
        long alarm = getNextAlarmTime();
        long now = System.currentTimeMillis();
        if (!hasUpcomingAlarm(now, alarm)) {
            return "No alarms";
        }
        return "Next alarm in " + formatRemainingTime(alarm - now);
    }
}
