package watch.face.informative.digital.app.data;

import java.util.IdentityHashMap;
import java.util.Map;

import watch.face.informative.digital.app.mode.DisplayMode;

/**
 * Counts the registrations of each source, whatever the registering face's mode: the first starts
 * the source's system monitoring, the last unregistration stops it.
 */
public final class DataRegistry {
    private static final Map<Setting, Integer> counts = new IdentityHashMap<>();

    private DataRegistry() {
    }

    public static void register(Setting source, DisplayMode mode) {
        Integer count = counts.get(source);
        int next = count == null ? 1 : count + 1;
        counts.put(source, next);
        if (next == 1) {
            source.start();
        }
    }

    public static void unregister(Setting source, DisplayMode mode) {
        Integer count = counts.get(source);
        if (count == null) {
            return;
        }
        if (count == 1) {
            counts.remove(source);
            source.stop();
        } else {
            counts.put(source, count - 1);
        }
    }
}
