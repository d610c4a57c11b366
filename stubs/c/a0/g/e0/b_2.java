// Stands in for the watch-face framework's complication chooser result: the slot it was opened for,
// the chosen provider, and extras. The chosen provider travels in the extras as a string under the key
// EXTRA_PROVIDER ("provider"), in the slot value format (none, or a lower-case ShortcutApp name).
package c.a0.g.e0;

import android.content.ComponentName;
import android.os.Bundle;

/** The chooser's result. */
public class b_2 {
    /** The extras key of the chosen provider. */
    public static final String EXTRA_PROVIDER = "provider";

    private final int complicationId;
    private final ComponentName provider;
    private final Bundle extras;

    public b_2(int complicationId, ComponentName provider, Bundle extras) {
        this.complicationId = complicationId;
        this.provider = provider;
        this.extras = extras;
    }

    /** The slot id the chooser was opened for. */
    public int a() {
        return complicationId;
    }

    /** The chosen provider, or null. */
    public ComponentName b() {
        return provider;
    }

    /** The extras, with the chosen provider under EXTRA_PROVIDER. */
    public Bundle c() {
        return extras;
    }
}
