/*
 * Tracks one face's action state from step, battery, audio and notification signals and tells its
 * listeners of each change. init registers the battery receiver, step listener and playback
 * callback only in NORMAL mode and joins the shared monitoring set; each of those callbacks, the
 * timed recheck and updateMonitoring all lead into update, which calls readState and re-arms the
 * recheck. release undoes what init registered and leaves the set. Times come from elapsed
 * realtime, so wall-clock changes do not shift the windows.
 */
package app.watch.face.engine.core.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The wearer's action state, which picks the backdrop's clips: the first that holds of unread
 * notifications (other apps' active ones, from UnreadNotificationService), low battery (the battery broadcast's low flag), walking
 * or running (steps of the step detector in the last 10 s), music playing (the audio manager),
 * inactive (no step for an hour); NORMAL otherwise, and always in preview. Only NORMAL mode
 * monitors. Listeners are told of each change.
 */
public class VideoPlayer {
    /**
     * Declared in the order readState tests them; the first that holds is the state.
     */
    public enum ActionState {
        UNREAD_NOTI, LOW_BATTERY, WALKING, RUNNING, PLAYING_MUSIC, INACTIVE, NORMAL
    }

    public interface PlayerListener {
        void onActionChanged(ActionState state);
    }

    /**
     * A step counts for 10 s after it; 8 to 23 steps in that window is WALKING and 24 or more is
     * RUNNING, so 10 steps in the last 10 s gives WALKING and 30 gives RUNNING.
     */
    public static final long STEP_WINDOW_MS = 10_000L;
    public static final int WALKING_STEPS = 8;
    public static final int RUNNING_STEPS = 24;
    public static final long INACTIVE_AFTER_MS = DateUtils.HOUR_IN_MILLIS;
    /**
     * Players that registered in init; copy-on-write so updateMonitoring can iterate while players
     * join or leave.
     */
    private static final Set<VideoPlayer> monitoringPlayers = new CopyOnWriteArraySet<>();

    public Context context;
    public DisplayMode displayMode;
    public boolean active;
    public boolean monitoring = false;
    public ActionState actionState = ActionState.NORMAL;
    public final ArrayList<PlayerListener> listeners = new ArrayList<>();

    public boolean batteryLow = false;
    /**
     * Elapsed-realtime step times, oldest first; readState trims the expired ones so its size is
     * the count inside the window.
     */
    public final ArrayDeque<Long> stepTimes = new ArrayDeque<>();
    /**
     * Seeded with the init time, so INACTIVE needs an hour from init when no step has come.
     */
    public long lastStepTime;

    /**
     * Runs the recheck and receives playback callbacks on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable recheck = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            batteryLow = intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
            update();
        }
    };

    public final SensorEventListener stepListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = now();
            stepTimes.addLast(now);
            lastStepTime = now;
            update();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public final AudioManager.AudioPlaybackCallback playbackCallback = new AudioManager.AudioPlaybackCallback() {
        @Override
        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            update();
        }
    };

    public VideoPlayer(Context context, DisplayMode displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    public void init(boolean active) {
        this.active = active;
        if (displayMode == DisplayMode.NORMAL) {
            monitoring = true;
            monitoringPlayers.add(this);
            lastStepTime = now();
            // The battery broadcast is sticky, so registering returns the latest one and the low
            // flag is known without waiting for the next broadcast.
            Intent battery = context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED);
            if (battery != null) {
                batteryLow = battery.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
            }
            SensorManager sensors = context.getSystemService(SensorManager.class);
            Sensor stepDetector = sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // Without a step detector no step ever arrives: WALKING and RUNNING never hold and
            // INACTIVE follows an hour after init.
            if (stepDetector != null) {
                sensors.registerListener(stepListener, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
            }
            context.getSystemService(AudioManager.class).registerAudioPlaybackCallback(playbackCallback, handler);
        }
        // Also runs outside NORMAL mode; readState then gives NORMAL, the starting state, so
        // listeners hear nothing.
        update();
    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unregisters only what init registered; a pending recheck is dropped either way.
     */
    public void release() {
        if (monitoring) {
            monitoring = false;
            monitoringPlayers.remove(this);
            context.unregisterReceiver(batteryReceiver);
            context.getSystemService(SensorManager.class).unregisterListener(stepListener);
            context.getSystemService(AudioManager.class).unregisterAudioPlaybackCallback(playbackCallback);
        }
        handler.removeCallbacks(recheck);
    }

    public void setActive(boolean active) {
        this.active = active;
        update();
    }

    public ActionState getActionState() {
        return actionState;
    }

    /**
     * Re-reads the state now, tells the listeners if it changed, and rechecks when the step window
     * or the inactivity time runs out.
     */
    public void update() {
        // A newer call replaces any pending recheck, so at most one is queued.
        handler.removeCallbacks(recheck);
        ActionState state = readState();
        if (monitoring) {
            long now = now();
            // Next moment the state can change: when inactivity would begin, if still ahead, or
            // the oldest step leaving the window. Oldest step 100000, last step 105000:
            // min(3705000, 110000) = 110000, posted 110000 - now ms ahead.
            long next = lastStepTime + INACTIVE_AFTER_MS > now ? lastStepTime + INACTIVE_AFTER_MS : Long.MAX_VALUE;
            if (!stepTimes.isEmpty()) {
                next = Math.min(next, stepTimes.peekFirst() + STEP_WINDOW_MS);
            }
            if (next != Long.MAX_VALUE) {
                handler.postDelayed(recheck, next - now);
            }
        }
        // Listeners hear only real changes; the copy lets a listener remove itself while being
        // told.
        if (state != actionState) {
            actionState = state;
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onActionChanged(state);
            }
        }
    }

    public final ActionState readState() {
        // An active face, or one that is not monitoring, always shows NORMAL.
        if (!monitoring || active) {
            return ActionState.NORMAL;
        }
        long now = now();
        // A step at t stays while t + 10000 > now: at 5000 it is dropped once now reaches 15000.
        while (!stepTimes.isEmpty() && stepTimes.peekFirst() + STEP_WINDOW_MS <= now) {
            stepTimes.removeFirst();
        }
        if (UnreadNotificationService.getCount() > 0) {
            return ActionState.UNREAD_NOTI;
        }
        if (batteryLow) {
            return ActionState.LOW_BATTERY;
        }
        if (stepTimes.size() >= WALKING_STEPS && stepTimes.size() < RUNNING_STEPS) {
            return ActionState.WALKING;
        }
        if (stepTimes.size() >= RUNNING_STEPS) {
            return ActionState.RUNNING;
        }
        if (context.getSystemService(AudioManager.class).isMusicActive()) {
            return ActionState.PLAYING_MUSIC;
        }
        // The hour counts from the last step, or from init if none came.
        if (now - lastStepTime >= INACTIVE_AFTER_MS) {
            return ActionState.INACTIVE;
        }
        return ActionState.NORMAL;
    }

    /**
     * Every monitoring player re-reads its state.
     */
    public static void updateMonitoring() {
        // Called when UnreadNotificationService's count changes, so every monitoring player can
        // switch to or from UNREAD_NOTI.
        for (VideoPlayer player : monitoringPlayers) {
            player.update();
        }
    }

    private static long now() {
        return android.os.SystemClock.elapsedRealtime();
    }
}
