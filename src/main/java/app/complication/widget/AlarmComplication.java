/*
 * Tracks the next alarm time and turns it into countdown text and a fill that shrinks as the alarm
 * nears within a 24-hour window. onStart fetches the alarm and time settings and their preview
 * counterparts, registers the live ones, subscribes to alarm-target and minute events and calls
 * refresh. onStop undoes this and nulls every field. getText and getProgress read the current time
 * from the preview or the live time setting, so they need onStart to have run.
 */
package app.complication.widget;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import watch.face.informative.digital.app.mode.DisplayMode;
import watch.face.informative.digital.app.data.AlarmSource;
import watch.face.informative.digital.app.data.DataEvent;
import watch.face.informative.digital.app.data.DataRegistry;
import watch.face.informative.digital.app.data.DataType;
import watch.face.informative.digital.app.data.DataValues;
import watch.face.informative.digital.app.data.PreviewAlarm;
import watch.face.informative.digital.app.data.PreviewTimeSetting;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.data.SettingType;
import watch.face.informative.digital.app.data.TimeSetting;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.widget.base.BaseGraphComplication;

/**
 * Complication showing icon of alarm, the time left until the upcoming alarm as text and
 * a circular progress representing the next 24 hours.
 */
public class AlarmComplication extends BaseGraphComplication {
    public AlarmSource alarmSource;
    public TimeSetting timeSource;

    /**
     * Next alarm time in the same millisecond clock as the time settings. A value of 0 means no
     * alarm to onEvent and getProgress, and the constructor starts from it.
     */
    public long alarmTime;

    public PreviewAlarm previewAlarm;
    public PreviewTimeSetting previewTime;

    public AlarmComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode, CurvedGraphWidget.GraphType.NORMAL_FILL);
        alarmTime = 0;
    }

    @Override
    public void onStart() {
        alarmSource = (AlarmSource) SettingManager.getInstance().getSetting(SettingType.ALARM);
        DataRegistry.register(alarmSource, displayMode);
        alarmSource.addListener(DataType.ALARM_TARGET, this);

        previewAlarm = (PreviewAlarm) SettingManager.getInstance().getSetting(SettingType.PREVIEW_ALARM);
        previewAlarm.start();

        timeSource = (TimeSetting) SettingManager.getInstance().getSetting(SettingType.TIME);
        DataRegistry.register(timeSource, displayMode);
        timeSource.addListener(DataType.MINUTE, this);

        previewTime = (PreviewTimeSetting) SettingManager.getInstance().getSetting(SettingType.PREVIEW_TIME);
        previewTime.start();

        // Runs last because it reads alarmSource or previewAlarm, both assigned above.
        refresh();

    }

    @Override
    public void onStop() {
        DataRegistry.unregister(alarmSource, displayMode);
        DataRegistry.unregister(timeSource, displayMode);
        alarmSource.removeListener(DataType.ALARM_TARGET, this);
        alarmSource = null;
        previewAlarm.stop();
        previewAlarm = null;
        timeSource.removeListener(DataType.MINUTE, this);
        timeSource = null;
        previewTime.stop();
        previewTime = null;
    }

    @Override
    public void onEvent(DataEvent event, DataValues values) {
        if (launcher == null) {
            return;
        }
        if (isPreview()) {
            return;
        }
        // The new target is stored before redrawing so getText and getProgress see it.
        if (event.isType(DataType.ALARM_TARGET)) {
            setAlarmTime(values.getLong());
            updateView();
        } else if (event.isType(DataType.MINUTE)) {
            // With no alarm the fill stays at 100 whatever the time, so minute ticks skip the
            // redraw.
            if (alarmTime != 0) {
                updateView();
            }
        }
    }

    @Override
    public String getContentDescription() {
        return alarmSource.getAlarmDescription();
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_edge_alarm.png";
    }

    @Override
    public float getProgress() {
        long currentTime;
        if (isPreview()) {
            currentTime = previewTime.getCurrentTimeMillis();
        } else {
            currentTime = timeSource.getCurrentTimeMillis();
        }

        // An unavailable state gives an empty fill regardless of the alarm.
        if (isUnavailable()) {
            return 0;
        }

        // Only an alarm less than a day away scales the fill; later or absent alarms show a full
        // 100. E.g. 6 hours left: 21,600,000 * 100 / 86,400,000 = 25. The long division truncates,
        // so 30 minutes left gives 2, not 2.08.
        if (alarmTime > 0 && alarmTime - currentTime < DateUtils.DAY_IN_MILLIS) {
            long remaining = alarmTime - currentTime;
            // An alarm already in the past clamps to 0, giving an empty fill instead of a negative
            // value.
            remaining = remaining >= 0 ? remaining : 0;
            return (int) (remaining * 100 / DateUtils.DAY_IN_MILLIS);
        }
        return 100;
    }

    @Override
    public String getText() {
        long currentTime;
        if (isPreview()) {
            currentTime = previewTime.getCurrentTimeMillis();
        } else {
            currentTime = timeSource.getCurrentTimeMillis();
        }

        if (isUnavailable()) {
            // An unavailable state shows the generic alarms label instead of a countdown.
            return context.getResources().getString(StringRes.compl_name_alarms);
        }

        // The alarm source decides whether alarmTime still counts as upcoming, and it also formats
        // the clamped remaining milliseconds.
        if (alarmSource.hasUpcomingAlarm(currentTime, alarmTime)) {
            long remaining = alarmTime - currentTime;
            remaining = remaining >= 0 ? remaining : 0;
            return alarmSource.formatRemainingTime(remaining);
        }

        return context.getString(StringRes.compl_data_no_alarms);
    }

    @Override
    public void refresh() {
        // Preview uses the preview alarm's next time so the live alarm is not shown in preview.
        if (isPreview()) {
            setAlarmTime(previewAlarm.getNextAlarmTime());
        } else {
            setAlarmTime(alarmSource.getNextAlarmTime());
        }
    }

    @Override
    public void onTap() {
        if (launcher == null) {
            return;
        }
        // Opens the system alarm list in a new task.
        launcher.startActivity(new Intent()
                .setAction("com.samsung.android.watch.alarm.SHOW_ALARMS")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }
}
