package watch.face.informative.digital.app.data;

import android.content.Context;

/**
 * The fixed pressure shown in previews, in hPa.
 */
public class PreviewSensor extends Setting {
    public PreviewSensor(Context context) {
        super(context);
    }

    public float getBarometerPressure() {
        return 1013.25f;
    }
}
