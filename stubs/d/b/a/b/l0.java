// Stands in for the video player library's renderers factory.
package d.b.a.b;

import android.content.Context;

import d.b.a.b.y1.u;

/**
 * Stand-in for the video player library's renderers factory (outside code, not available here). The
 * stand-in player decodes nothing (a decoder is a device), so the decoder selector it is handed is
 * never asked and not kept.
 */
public class l0 {

    public l0(Context context) {
    }

    /** Takes the decoder selector a decoding player would use. */
    public void i(u selector) {
    }
}
