// Stands in for the watch-face framework's watch state, which the host hands to the face's service.
// The host makes it with new b0(headless) and sets visibility and ambient with h().set(..), e().set(..).
package c.a0.g;

/** The watch's state: headless or not, visible, ambient. */
public class b0 {
    private final boolean headless;
    private final o<Boolean> visible = new o<>();
    private final o<Boolean> ambient = new o<>();

    public b0(boolean headless) {
        this.headless = headless;
    }

    /** True when the face is made headless (no surface on screen, e.g. for a screenshot). */
    public boolean g() {
        return headless;
    }

    /** Whether the face is visible. */
    public o<Boolean> h() {
        return visible;
    }

    /** Whether the watch is in ambient mode. */
    public o<Boolean> e() {
        return ambient;
    }
}
