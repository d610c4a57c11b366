// Stands in for the watch's editor session, the host side of an on-watch watch-face editor: it
// opens the host's complication provider chooser for a slot and hands back the chooser's result,
// and it holds the complication data the watch shows in each slot.
package c.a0.g.e0;

import android.app.Activity;
import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor session of one editor activity. The host's chooser is an activity started for a result
 * with {@link #ACTION_CHOOSE_PROVIDER} and the slot id under {@link #EXTRA_SLOT_ID}; it answers
 * RESULT_OK with the chosen provider in its extras (see {@link b_2}), or cancels.
 */
public class EditorSession {
    public static final String ACTION_CHOOSE_PROVIDER = "c.a0.g.e0.action.CHOOSE_PROVIDER";
    public static final String EXTRA_SLOT_ID = "c.a0.g.e0.extra.SLOT_ID";

    /** What the watch shows in each slot now, by slot id; the host puts it here. */
    private static final Map<Integer, c.a0.d.i.a> slotData = new HashMap<>();

    private final Activity activity;
    private final Map<Integer, Request> requests = new HashMap<>();
    private int nextRequestCode = 1;

    public EditorSession(Activity activity) {
        this.activity = activity;
    }

    /** The host: the watch now shows this data in this slot. */
    public static void setSlotData(int slotId, c.a0.d.i.a data) {
        slotData.put(slotId, data);
    }

    /** The data the watch shows in each slot, by slot id. */
    public Map<Integer, c.a0.d.i.a> complicationData() {
        return new HashMap<>(slotData);
    }

    /**
     * Opens the provider chooser for a slot. The future completes with the chooser's result, or with
     * null when the chooser was cancelled.
     */
    public ListenableFuture<b_2> x(int slotId) {
        SettableFuture<b_2> future = SettableFuture.create();
        int requestCode = nextRequestCode++;
        requests.put(requestCode, new Request(slotId, future));
        activity.startActivityForResult(new Intent(ACTION_CHOOSE_PROVIDER).putExtra(EXTRA_SLOT_ID, slotId), requestCode);
        return future;
    }

    /** The editor activity hands on every activity result; the chooser's complete their future. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Request request = requests.remove(requestCode);
        if (request == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            request.future.set(new b_2(request.slotId, data.getComponent(), data.getExtras()));
        } else {
            request.future.set(null);
        }
    }

    private static final class Request {
        final int slotId;
        final SettableFuture<b_2> future;

        Request(int slotId, SettableFuture<b_2> future) {
            this.slotId = slotId;
            this.future = future;
        }
    }
}
