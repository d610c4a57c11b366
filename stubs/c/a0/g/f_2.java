// Stands in for the watch-face framework's complications manager, the face's touch handler: it knows
// each complication slot's bounds and tells its tap callbacks which slot a completed tap hit.
package c.a0.g;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The complication slots' bounds and tap callbacks. */
public class f_2 {
    private final Map<Integer, Rect> slotBounds;
    private final List<c_2> callbacks = new ArrayList<>();

    /** @param slotBounds slot id to its bounds in surface pixels */
    public f_2(Map<Integer, Rect> slotBounds) {
        this.slotBounds = slotBounds;
    }

    /** Adds a tap callback. */
    public void b(c_2 callback) {
        callbacks.add(callback);
    }

    /**
     * Host side (called by u): true when a slot's bounds hold the point; a completed tap (type 2) on
     * it is told to every callback.
     */
    boolean tap(int tapType, int x, int y) {
        for (Map.Entry<Integer, Rect> slot : slotBounds.entrySet()) {
            if (slot.getValue().contains(x, y)) {
                if (tapType == u.TAP_UP) {
                    for (c_2 callback : new ArrayList<>(callbacks)) {
                        callback.B(slot.getKey());
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Told of taps on complication slots. */
    public abstract static class c_2 {
        /** A complication slot was tapped. */
        public abstract void B(int complicationId);
    }
}
