package watch.face.informative.digital.app.data;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * The fixed alarm shown in previews: six hours after the preview time.
 */
public class PreviewAlarm extends Setting {
    private final long time;

    public PreviewAlarm(Context context) {
        super(context);
        time = new PreviewTimeSetting(context).getCurrentTimeMillis() + 6 * DateUtils.HOUR_IN_MILLIS;
    }

    public long getNextAlarmTime() {
        return time;
    }
}
