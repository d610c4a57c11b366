/*
 * Returns constant weather values for previews; nothing here starts monitoring or notifies
 * listeners.
 */
package watch.face.informative.digital.app.data;

import android.content.Context;

/**
 * The fixed weather shown in previews.
 */
public class PreviewWeather extends Setting {
    public PreviewWeather(Context context) {
        super(context);
    }

    public int getIconNumber() {
        return 1;
    }

    public float getCurrentTemperature() {
        return 22f;
    }

    public float getHighTemperature() {
        return 25f;
    }

    public float getLowTemperature() {
        return 14f;
    }
}
