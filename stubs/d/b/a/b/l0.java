// Stands in for the video player library's renderers factory.
package d.b.a.b;

import android.content.Context;

import d.b.a.b.y1.u;
import d.b.a.b.y1.v;

/**
 * Stand-in for the video player library's renderers factory (outside code, not available here). It
 * holds the decoder selector a player built from it would use. The stand-in player decodes nothing
 * (a decoder is a device), so the selector is held and never asked.
 */
public class l0 {
    u selector = v::n;

    public l0(Context context) {
    }

    /** Sets the decoder selector (by default every decoder {@link v#n} lists). */
    public void i(u selector) {
        this.selector = selector;
    }
}
