// Stands in for the always-on display offload library's sender (the offload co-processor is a device).
package facelayout;

import android.content.Context;

/**
 * Stand-in for the always-on display offload library's sender (the offload co-processor is a device,
 * not available here). It plays the co-processor's side: it keeps the last layout sent, which is
 * what the co-processor would draw while the watch sleeps.
 */
public class WatchFaceSender {
    private static final WatchFaceSender INSTANCE = new WatchFaceSender();

    private WatchFaceLayout lastLayout;
    private int sentCount;

    private WatchFaceSender() {
    }

    public static WatchFaceSender getInstance() {
        return INSTANCE;
    }

    /** Hands {@code layout} to the co-processor, replacing the one it had. */
    public synchronized void sendLayout(Context context, WatchFaceLayout layout) {
        lastLayout = layout;
        sentCount++;
    }

    /** The layout the co-processor holds: the last one sent, or null before any. */
    public synchronized WatchFaceLayout getLastLayout() {
        return lastLayout;
    }

    /** How many layouts have been sent. */
    public synchronized int getSentCount() {
        return sentCount;
    }
}
