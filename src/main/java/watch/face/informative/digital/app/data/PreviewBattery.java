package watch.face.informative.digital.app.data;

import android.content.Context;

/**
 * The fixed battery level shown in previews.
 */
public class PreviewBattery extends Setting {
    public PreviewBattery(Context context) {
        super(context);
    }

    public int getBatteryPercent() {
        return 75;
    }
}
