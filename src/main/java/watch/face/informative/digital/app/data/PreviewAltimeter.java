package watch.face.informative.digital.app.data;

import android.content.Context;

/**
 * The fixed pressure unit shown in previews.
 */
public class PreviewAltimeter extends Setting {
    public PreviewAltimeter(Context context) {
        super(context);
    }

    public String getUnit() {
        return "hPa";
    }
}
