// Stands in for the watch-face framework's content-description label: the text the watch's screen
// reader speaks for one part of the face (here, a complication slot).
package c.a0.g;

/** A content-description label. */
public class h {
    private final CharSequence text;

    public h(CharSequence text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
