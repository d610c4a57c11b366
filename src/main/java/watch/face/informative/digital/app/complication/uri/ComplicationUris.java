package watch.face.informative.digital.app.complication.uri;

import android.net.Uri;

/**
 * Builds the deep-link Uris of the tracker screens the exercise complications open:
 * {@code health://<tracker>/<path>} and {@code health://<tracker>/<group>/<item>}.
 */
public final class ComplicationUris {

    private static final String SCHEME = "health";

    private ComplicationUris() {
    }

    public static Uri buildUri(String tracker, String path) {
        return new Uri.Builder().scheme(SCHEME).authority(tracker).appendPath(path).build();
    }

    public static Uri buildNestedUri(String tracker, String group, String item) {
        return new Uri.Builder().scheme(SCHEME).authority(tracker).appendPath(group).appendPath(item).build();
    }
}
