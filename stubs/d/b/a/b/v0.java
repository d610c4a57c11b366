// Stands in for the video player library's media item.
package d.b.a.b;

import android.net.Uri;

/**
 * Stand-in for the video player library's media item (outside code, not available here): one clip,
 * named by its Uri.
 */
public final class v0 {
    private final Uri uri;

    private v0(Uri uri) {
        this.uri = uri;
    }

    /** The item that plays {@code uri}. */
    public static v0 b(Uri uri) {
        return new v0(uri);
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
