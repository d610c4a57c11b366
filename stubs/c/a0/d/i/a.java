// Stands in for the watch-face framework's complication data: what a complication provider sends for
// one slot. The host (the editor's complication repository) makes it from the provider's text.
package c.a0.d.i;

/** One complication's data: its text. */
public class a {
    private final CharSequence text;

    public a(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public String toString() {
        return "text=" + text;
    }
}
