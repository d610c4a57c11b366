// Stands in for the video player library's player: a state machine that decodes nothing (a decoder is a device).
package d.b.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video player library's player (outside code, not available here). A decoder is a
 * device, so this player decodes nothing and draws nothing on its Surface; it keeps the player's
 * state machine: 1 idle, 2 buffering, 3 ready, 4 ended.
 * <ul>
 * <li>{@link #c0()} (prepare) goes from idle to buffering at once, then to ready in a message posted
 * to the main Looper, so listeners hear both (with no items it goes to ended instead of ready).</li>
 * <li>{@link #R(List)} sets the items; {@link #n(long)} seeks. Outside idle, both buffer again
 * (buffering now, ready posted), so a seek is always followed by a report of state 3.</li>
 * <li>{@link #S()} stops: idle, items cleared. {@link #d0()} releases: listeners dropped, posted
 * messages removed.</li>
 * <li>{@link #m()} plays and {@link #o()} pauses; the player is playing while ready and asked to play.</li>
 * <li>With no decoder, each clip lasts {@link #CLIP_MS} of playing time, counted on the main Looper's
 * clock (SystemClock.uptimeMillis, which Robolectric's clock advances). At a clip's end, with repeat
 * mode ({@link #h0(int)}) 0 the player moves to the next item or, after the last, to ended; with any
 * other repeat mode the clip starts over.</li>
 * </ul>
 * Listeners ({@link #Q(f1.a)}) hear {@code H(state)} on each state change and {@code Z(isPlaying)} on
 * each change of playing. Like the library's player it is meant to be used from one thread.
 */
public class n1 implements f1 {
    /** Playing time of every clip, in ms. */
    public static final long CLIP_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<f1.a> listeners = new CopyOnWriteArrayList<>();
    private final Runnable ready = this::onReady;
    private final Runnable clipEnd = this::onClipEnd;

    private List<v0> items = new ArrayList<>();
    private int index;
    private int state = 1;
    private boolean playWhenReady;
    private int repeatMode;
    private long positionMs;
    private long playingSince;
    private Surface surface;
    private float volume = 1f;

    private int reportedState = 1;
    private boolean reportedPlaying;

    n1() {
    }

    /** Builder of a player. */
    public static final class b_2 {
        public b_2(Context context, l0 renderersFactory) {
        }

        public n1 w() {
            return new n1();
        }
    }

    /** Sets the Surface the video would be drawn on. */
    public void j0(Surface surface) {
        this.surface = surface;
    }

    public void Q(f1.a listener) {
        listeners.add(listener);
    }

    public void l0(float volume) {
        this.volume = volume;
    }

    /** Repeat mode: 0 off (a played clip reaches its end), otherwise the clip loops. */
    public void h0(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void R(List<v0> mediaItems) {
        pauseClock();
        items = new ArrayList<>(mediaItems);
        index = 0;
        positionMs = 0;
        if (state != 1) {
            buffer();
        }
        report();
    }

    /** Prepare: from idle, buffering then ready. */
    public void c0() {
        if (state == 1) {
            buffer();
            report();
        }
    }

    /** Stop: back to idle, the items cleared. */
    public void S() {
        pauseClock();
        handler.removeCallbacks(ready);
        items = new ArrayList<>();
        index = 0;
        positionMs = 0;
        state = 1;
        report();
    }

    public int Y() {
        return state;
    }

    /** Seeks to {@code positionMs} in the current clip. */
    public void n(long positionMs) {
        pauseClock();
        this.positionMs = Math.max(0, Math.min(positionMs, CLIP_MS));
        if (state != 1) {
            buffer();
        }
        report();
    }

    /** Play. */
    public void m() {
        pauseClock();
        playWhenReady = true;
        startClock();
        report();
    }

    /** Pause. */
    public void o() {
        pauseClock();
        playWhenReady = false;
        report();
    }

    /** Release: nothing is heard from this player afterwards. */
    public void d0() {
        pauseClock();
        handler.removeCallbacks(ready);
        listeners.clear();
        state = 1;
    }

    private boolean isPlaying() {
        return state == 3 && playWhenReady;
    }

    private void buffer() {
        handler.removeCallbacks(ready);
        state = 2;
        handler.post(ready);
    }

    private void onReady() {
        state = items.isEmpty() ? 4 : 3;
        startClock();
        report();
    }

    /** Starts counting playing time when playing, with the clip's end posted. */
    private void startClock() {
        if (isPlaying()) {
            handler.removeCallbacks(clipEnd);
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(clipEnd, CLIP_MS - positionMs);
        }
    }

    /** Adds the time played so far to the position and stops counting. */
    private void pauseClock() {
        if (isPlaying()) {
            positionMs = Math.min(CLIP_MS, positionMs + SystemClock.uptimeMillis() - playingSince);
        }
        handler.removeCallbacks(clipEnd);
    }

    private void onClipEnd() {
        positionMs = 0;
        if (repeatMode == 0) {
            if (index + 1 < items.size()) {
                index++;
            } else {
                positionMs = CLIP_MS;
                state = 4;
            }
        }
        startClock();
        report();
    }

    /** Tells the listeners what changed since they last heard. */
    private void report() {
        if (state != reportedState) {
            int newState = state;
            reportedState = newState;
            for (f1.a listener : listeners) {
                listener.H(newState);
            }
        }
        boolean playing = isPlaying();
        if (playing != reportedPlaying) {
            reportedPlaying = playing;
            for (f1.a listener : listeners) {
                listener.Z(playing);
            }
        }
    }

    @Override
    public String toString() {
        return "n1{state=" + state + ", playWhenReady=" + playWhenReady + ", item=" + index + " of " + items
                + ", positionMs=" + positionMs + ", repeatMode=" + repeatMode + ", volume=" + volume
                + ", surface=" + surface + "}";
    }
}
