// Stands in for the watch-face framework's face object, which the face's service hands to the host.
// The host delivers a tap with tap(type, x, y) (type 0 down, 1 cancel, 2 up = a completed tap): a tap
// inside a complication slot goes to the complications manager, any other to the face's tap listener.
package c.a0.g;

/** The face as the host holds it: its type, renderer, complications and tap listener. */
public class u {
    /** A completed tap. */
    public static final int TAP_UP = 2;

    private final s renderer;
    private final f_2 complicationsManager;
    private c_2 tapListener;

    public u(int watchFaceType, c.a0.g.f0.a userStyleRepository, s renderer, f_2 complicationsManager) {
        this.renderer = renderer;
        this.complicationsManager = complicationsManager;
    }

    /** Sets the face's tap listener. */
    public void n(c_2 listener) {
        tapListener = listener;
    }

    /** Host side: the renderer. */
    public s getRenderer() {
        return renderer;
    }

    /** Host side: delivers a tap at surface pixel (x, y). */
    public void tap(int tapType, int x, int y) {
        if (!complicationsManager.tap(tapType, x, y) && tapListener != null) {
            tapListener.a(tapType, x, y);
        }
    }

    /** Told of taps outside the complication slots. */
    public interface c_2 {
        void a(int tapType, int x, int y);
    }
}
