// Stands in for the watch's editor session, the host side of an on-watch watch-face editor: it
// opens the host's complication provider chooser for a slot and hands back the chooser's result,
// and it makes the complication data of each slot from the text its provider shows on the watch.
package c.a0.g.e0;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor session of one editor activity. The host's chooser is an activity started for a result
 * with {@link #ACTION_CHOOSE_PROVIDER} and the slot id under {@link #EXTRA_SLOT_ID}; it answers
 * RESULT_OK with the chosen provider in its extras (see {@link b_2}) and the provider's component
 * under {@link #EXTRA_PROVIDER_COMPONENT}, or cancels.
 */
public class EditorSession {
    public static final String ACTION_CHOOSE_PROVIDER = "c.a0.g.e0.action.CHOOSE_PROVIDER";
    public static final String EXTRA_SLOT_ID = "c.a0.g.e0.extra.SLOT_ID";
    public static final String EXTRA_PROVIDER_COMPONENT = "c.a0.g.e0.extra.PROVIDER_COMPONENT";

    /** The text each slot's provider shows on the watch now, by slot id; the host puts it here. */
    private static final Map<Integer, CharSequence> providerTexts = new HashMap<>();

    private final Activity activity;
    private final Map<Integer, Request> requests = new HashMap<>();
    private int nextRequestCode = 1;

    public EditorSession(Activity activity) {
        this.activity = activity;
    }

    /** The host: the provider of this slot now shows this text. */
    public static void setProviderText(int slotId, CharSequence text) {
        providerTexts.put(slotId, text);
    }

    /** Each slot's current complication data, by slot id. */
    public Map<Integer, c.a0.d.i.a> complicationData() {
        Map<Integer, c.a0.d.i.a> data = new HashMap<>();
        for (Map.Entry<Integer, CharSequence> entry : providerTexts.entrySet()) {
            data.put(entry.getKey(), new c.a0.d.i.a(entry.getValue()));
        }
        return data;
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
            request.future.set(new b_2(request.slotId,
                    data.getParcelableExtra(EXTRA_PROVIDER_COMPONENT, ComponentName.class), data.getExtras()));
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
