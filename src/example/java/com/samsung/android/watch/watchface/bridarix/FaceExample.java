/*
 * Runs the face service as the watch would, in two tests that share the same setup. prepare posts
 * a sticky battery broadcast and writes a result file that fills four complication slots. canvas()
 * asks for the face with true and writes each new renderer frame as a PNG. gles() asks with false
 * under LEGACY graphics, which gives no pixels, so only state, notifications and logs are printed.
 * Both tests advance the main looper with idle between steps, tap twice and end with report.
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.bridarix.watchface.BackgroundVideoItem;
import app.resources.ids.GlesCombinedWatchFaceRenderer;
import app.watch.face.engine.core.status.UnreadNotificationService;
import c.a0.g.b0;
import c.a0.g.s;
import c.a0.g.u;
import facelayout.WatchFaceSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the watch for BridarixWatchFaceService and prints what it received; an example, not a test.
 * canvas(): the face made headless (canvas renderer), each frame written to target/face-example/.
 * gles(): the face made interactive (GLES renderer, legacy graphics: no pixels), with ticks,
 * preview off, ambient and offload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h360dp-round-watch-mdpi")
public class FaceExample {
    /**
     * A path relative to the working directory, created when the first frame is written.
     */
    private static final File OUT = new File("target/face-example");

    /** The watch's surface: a fixed 360x360 frame. */
    static class Holder implements SurfaceHolder {
        /**
         * Callbacks are only stored and removed; Holder itself never calls them.
         */
        final List<Callback> callbacks = new ArrayList<>();

        public void addCallback(Callback callback) { callbacks.add(callback); }
        public void removeCallback(Callback callback) { callbacks.remove(callback); }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        /**
         * Holder hands out no canvas and no Surface. Its only data is the frame from
         * getSurfaceFrame.
         */
        public Canvas lockCanvas() { return null; }
        public Canvas lockCanvas(Rect dirty) { return null; }
        public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * A new Rect on each call, so a caller that changes the returned frame can't alter later
         * ones.
         */
        public Rect getSurfaceFrame() { return new Rect(0, 0, 360, 360); }
        public Surface getSurface() { return null; }
    }

    /** The watch's battery, and the choices the editor would have saved: four slots filled. */
    static void prepare() throws Exception {
        // Being sticky, the broadcast also reaches receivers registered after it: level 80 of
        // scale 100, which is 80%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // As a restore or the companion would have left it: the result file in the files dir.
        String result = "<result><item key=\"complication-tl-edge\" value=\"battery\"/>"
                + "<item key=\"complication-tr-edge\" value=\"date_and_weather\"/>"
                + "<item key=\"complication-bl-edge\" value=\"alarms\"/>"
                + "<item key=\"complication-br-edge\" value=\"walking\"/></result>";
        // Each test calls prepare, so each starts from this exact file, whatever the other test
        // left behind.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml").toPath(),
                result.getBytes(StandardCharsets.UTF_8));
    }

    /** A notification of another app, as Android hands it to a notification listener. */
    static StatusBarNotification notification(String packageName) {
        // The package serves as both package and opPkg, with id 1, a null tag, uid 10_001, an
        // empty Notification and the current time as post time.
        return new StatusBarNotification(packageName, packageName, 1, null, 10_001, 0, 0,
                new Notification(), Process.myUserHandle(), System.currentTimeMillis());
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task scheduled within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Static, so numbering carries on across tests run in the same class loader; only canvas()
     * writes frames.
     */
    static int frameNumber = 0;
    /**
     * Frames are compared by reference. A renderer that handed back the same Bitmap object for
     * every frame would have only its first frame written.
     */
    static Bitmap lastWritten;

    /** Writes the renderer's last frame when it is a new one. */
    static void writeFrame(s.b_2 renderer, String what) throws Exception {
        Bitmap frame = renderer.getLastFrame();
        if (frame == null || frame == lastWritten) {
            return;
        }
        lastWritten = frame;
        OUT.mkdirs();
        // Zero-padded sequence number, then the step name. For example, the third frame written,
        // after "visible" and "after-3s", is frame-03-ambient.png.
        File file = new File(OUT, String.format("frame-%02d-%s.png", ++frameNumber, what));
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("frame: " + file);
    }

    static void report(String title, s renderer) {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + title);
        System.out.println("labels: " + renderer.getLabels());
        System.out.println("offload layout: " + WatchFaceSender.getInstance().getLastLayout()
                + " (" + WatchFaceSender.getInstance().getSentCount() + " sent)");
        // Empties the application's started-activity queue, printing each Intent until the queue
        // returns null.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            System.out.println("started: " + intent);
        }
        // Prints the lines logged under the Analytics tag, which Analytics.logScreen, logEvent and
        // logValue use. The log is then cleared so the next report starts empty.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            System.out.println("analytics: " + item.msg);
        }
        ShadowLog.clear();
        System.out.println("analytics status (seeded by the Application): "
                + new java.util.TreeMap<>(app.getSharedPreferences("analytics", Context.MODE_PRIVATE).getAll()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void canvas() throws Exception {
        prepare();
        BridarixWatchFaceService service = Robolectric.setupService(BridarixWatchFaceService.class);
        b0 state = new b0(true);
        u face = service.m(new Holder(), state).get();
        s.b_2 renderer = (s.b_2) face.getRenderer();

        // Each frame written after a state change is named for that step, so the PNG files show
        // the face before and after each change.
        state.h().set(true);
        idle(100);
        writeFrame(renderer, "visible");
        idle(3000);
        writeFrame(renderer, "after-3s");
        state.e().set(true);
        idle(1000);
        writeFrame(renderer, "ambient");
        state.e().set(false);
        idle(1000);
        writeFrame(renderer, "interactive");
        // Two TAP_UP taps on the 360x360 frame: one near the top-left corner and one at the
        // centre.
        face.tap(u.TAP_UP, 60, 60);
        face.tap(u.TAP_UP, 180, 180);
        idle(1000);
        writeFrame(renderer, "tapped");
        report("headless face (canvas renderer)", renderer);
        renderer.o();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void gles() throws Exception {
        prepare();
        BridarixWatchFaceService service = Robolectric.setupService(BridarixWatchFaceService.class);
        b0 state = new b0(false);
        u face = service.m(new Holder(), state).get();
        s renderer = face.getRenderer();

        state.h().set(true);
        idle(4000); // past the opening clip
        // Android tells the app's notification listener of a message of another app, then of its removal.
        UnreadNotificationService listener = Robolectric.setupService(UnreadNotificationService.class);
        // The face's first controller is cast to BackgroundVideoItem; the cast throws if another
        // controller comes first.
        BackgroundVideoItem backdrop = (BackgroundVideoItem) ((GlesCombinedWatchFaceRenderer) renderer).watchFace.controllers.get(0);
        StatusBarNotification message = notification("com.example.messages");
        // The listener's callbacks are called directly. The player's action state and clip are
        // printed after posting, then again after removal and 100 ms of looper time.
        listener.onNotificationPosted(message);
        System.out.println("notification posted: " + backdrop.player.getActionState() + ", clip " + backdrop.currentVideo);
        listener.onNotificationRemoved(message);
        idle(100);
        System.out.println("notification removed: " + backdrop.player.getActionState() + ", clip " + backdrop.currentVideo);
        state.e().set(true);
        idle(1000);
        state.e().set(false);
        idle(1000);
        face.tap(u.TAP_UP, 60, 60);
        face.tap(u.TAP_UP, 180, 180);
        idle(1000);
        report("interactive face (GLES renderer)", renderer);
        renderer.o();
    }
}
