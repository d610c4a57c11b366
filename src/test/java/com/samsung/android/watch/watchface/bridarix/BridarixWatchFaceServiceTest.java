/*
 * Starts BridarixWatchFace through the service's m(..) with a b0 state whose flag picks headless
 * or interactive. It then reaches into the renderer for the face and checks the clock, the
 * backdrop clips, the covers, the complication slots and the settings file. Tests make the face
 * visible with state.h(), switch ambient with state.e(), pass time by idling the main looper, and
 * tap through face.tap. Most of them first wait out the preview period, which ends 500 ms after
 * the face becomes visible. stop ends the renderer after each test, and settingsPersist does the
 * same between its two starts.
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import app.bridarix.watchface.BackgroundVideoItem;
import app.bridarix.watchface.BridarixWatchFace;
import app.digitalclock.DigitalClockItem;
import app.resources.ids.BaseWatchFace;
import app.resources.ids.CanvasWatchFaceRenderer;
import app.resources.ids.GlesCombinedWatchFaceRenderer;
import app.util.ImageLoader;
import app.watch.face.engine.core.status.UnreadNotificationService;
import app.watch.face.engine.core.status.VideoPlayer;
import app.watch.face.engine.core.status.VideoPlayer.ActionState;
import c.a0.g.b0;
import c.a0.g.u;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import d.b.a.b.n1;
import d.c.a.a.a.widget.AmbientCoverController;
import d.c.a.a.a.widget.WidgetController;
import facelayout.WatchFaceLayout;
import facelayout.WatchFaceSender;
import kotlin.Pair;
import watch.face.informative.digital.app.mode.DisplayMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;

/**
 * The face as the watch starts it: the service's m(..), headless (canvas renderer, pixels under
 * NATIVE graphics) or interactive (GLES renderer, legacy graphics), then visibility, time, ambient
 * and taps as the watch delivers them.
 */
@RunWith(RobolectricTestRunner.class)
// The data package is instrumented so that its clock is Robolectric's, which idleFor advances.
@Config(qualifiers = "w360dp-h360dp-round-watch-mdpi", instrumentedPackages = "watch.face.informative.digital.app.data")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BridarixWatchFaceServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with the headless flag; tests set its h() and e() values to make the face visible or
     * ambient.
     */
    private b0 state;
    private u face;
    private BridarixWatchFace watchFace;

    /**
     * m(..) must return a future that is already done; the renderer is a canvas renderer when
     * headless and a GLES one otherwise, and the cast follows that split.
     */
    private void start(boolean headless) throws Exception {
        BridarixWatchFaceService service = Robolectric.setupService(BridarixWatchFaceService.class);
        state = new b0(headless);
        ListenableFuture<u> future = service.m(new FaceExample.Holder(), state);
        assertTrue(future.isDone());
        face = future.get();
        watchFace = (BridarixWatchFace) (headless ? ((CanvasWatchFaceRenderer) face.getRenderer()).watchFace
                : ((GlesCombinedWatchFaceRenderer) face.getRenderer()).watchFace);
    }

    @After
    public void stop() {
        if (face != null) {
            face.getRenderer().o();
        }
    }

    /**
     * Advances Robolectric's clock by ms and runs every main-looper task that falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * getDeclaredField searches only the given class, so c must be the class that declares the
     * field, not a subclass.
     */
    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private DigitalClockItem clock() {
        // Read fresh each time, because a clocktype change replaces the clock item.
        return (DigitalClockItem) watchFace.clockLayer;
    }

    private BackgroundVideoItem backdrop() {
        // The backdrop is the first controller, as interactiveFaceIsBuiltAndTicks checks.
        return (BackgroundVideoItem) watchFace.controllers.get(0);
    }

    /**
     * Writes slot values through a saving store on the face's files before start, in TL, TR, BL,
     * BR order; passing fewer values leaves the later slots as they were.
     */
    private void saveSlots(String... values) throws Exception {
        String[] keys = {"complication-tl-edge", "complication-tr-edge", "complication-bl-edge", "complication-br-edge"};
        app.settings.BackupUtil settings = new app.settings.BackupUtil(app,
                "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_settings.xml",
                "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml");
        settings.load();
        settings.setSaving(true);
        for (int i = 0; i < values.length; i++) {
            settings.trySet(keys[i], values[i]);
        }
    }

    /** Built in order, ready at once, preview off 500 ms after visible, ticking while visible. */
    @Test
    public void interactiveFaceIsBuiltAndTicks() throws Exception {
        start(false);
        List<WidgetController> controllers = watchFace.controllers;
        assertTrue(watchFace.isReady());
        assertTrue(controllers.get(0) instanceof BackgroundVideoItem);
        assertTrue(controllers.get(1) instanceof AmbientCoverController);
        assertTrue(controllers.get(controllers.size() - 2) instanceof DigitalClockItem);
        assertTrue(controllers.get(controllers.size() - 1) instanceof AmbientCoverController);
        // The interactive face starts with clock offload enabled.
        assertTrue(watchFace.clockRenderer.offloadEnabled);
        GlesCombinedWatchFaceRenderer renderer = (GlesCombinedWatchFaceRenderer) face.getRenderer();

        // A second while not visible does not end the preview.
        idle(1000);
        assertTrue(watchFace.previewMode);
        state.h().set(true);
        // 499 ms after becoming visible the preview is still on; 2 ms more puts it at 501, past
        // the 500 ms mark.
        idle(499);
        assertTrue(watchFace.previewMode);
        idle(2);
        assertFalse(watchFace.previewMode);
        assertTrue(renderer.hasRendered);
        // While visible, message 0 stays queued on the renderer's handler for the next tick.
        assertTrue(renderer.handler.hasMessages(0));
        state.h().set(false);
        // Becoming invisible removes the queued tick at once, without any idle.
        assertFalse(renderer.handler.hasMessages(0));
    }

    /** The headless frame shows the preview still, the digits, the date and the slots; covers dim in ambient. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headlessFrameShowsTheFace() throws Exception {
        // Four slots are set, so the headless frame draws four labels (checked below).
        saveSlots("battery", "date_and_weather", "alarms", "walking");
        start(true);
        state.h().set(true);
        idle(1000);
        Bitmap frame = ((CanvasWatchFaceRenderer) face.getRenderer()).getLastFrame();
        ImageLoader images = new ImageLoader(app);
        // The frame and the preview still share coordinates, so the same pixel must match.
        assertEquals(images.loadBitmap("Bridarix/Preview_Sam2.png").getPixel(180, 20), frame.getPixel(180, 20));
        // Preview time 10:08: the hour's tens is a 1, the minute's ones an 8.
        assertEquals(images.loadBitmap(DigitalClockItem.digitImagePath(1, null, false)).getPixel(21, 40), frame.getPixel(111, 250));
        assertEquals(images.loadBitmap(DigitalClockItem.digitImagePath(8, null, false)).getPixel(21, 40), frame.getPixel(249, 250));
        // More than 20 exactly white pixels in the 180x28 band below the digits shows that text
        // was drawn there.
        assertTrue(countWhite(frame, 90, 286, 180, 28) > 20);
        // Offscreen, the digits are left out and the colon stays.
        Bitmap offscreen = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        // Offscreen is reset right after drawing so later frames are unaffected.
        watchFace.setOffscreen(true);
        watchFace.drawTo(new Canvas(offscreen));
        watchFace.setOffscreen(false);
        assertNotEquals(frame.getPixel(111, 250), offscreen.getPixel(111, 250));
        // The colon's pixel at (180,250) is the same offscreen and on screen, while the digit's is
        // not.
        assertEquals(frame.getPixel(180, 250), offscreen.getPixel(180, 250));
        assertEquals(4, face.getRenderer().getLabels().size());
        // The headless face keeps preview on even after a second visible, unlike the interactive
        // face.
        assertTrue(watchFace.previewMode);

        state.e().set(true);
        idle(1000);
        Bitmap ambient = ((CanvasWatchFaceRenderer) face.getRenderer()).getLastFrame();
        // Ambient makes the top of the face darker, compared by summed RGB.
        assertTrue(brightness(ambient.getPixel(180, 20)) < brightness(frame.getPixel(180, 20)));
    }

    /** Live digits after preview (12/24-hour, JP), the date line per clock type, the colon's blink. */
    @Test
    public void clockDigitsAndDateLine() throws Exception {
        // The clock is set to 13:05:10; the data package is instrumented so its time follows this
        // clock and the idling below.
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.set(2024, java.util.Calendar.JUNE, 20, 13, 5, 10);
        android.os.SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        start(false);
        state.h().set(true);
        idle(2000);
        DigitalClockItem clock = clock();
        // 13:05 shows as 1:05, so the default is a 12-hour dial.
        assertEquals(1, clock.hourTens * 10 + clock.hourOnes);
        assertEquals(5, clock.minuteTens * 10 + clock.minuteOnes);

        // Each pair is an hour and what the 12-hour dial shows: 0 and 12 both show 12, 13 shows 1,
        // 23 shows 11.
        int[][] cases = {{0, 12}, {12, 12}, {13, 1}, {23, 11}};
        for (int[] c : cases) {
            clock.setHourDigits(c[0]);
            assertEquals(c[1], clock.hourTens * 10 + clock.hourOnes);
        }
        RuntimeEnvironment.setQualifiers("+ja-rJP");
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // In the Japanese locale the 12-hour dial shows noon as 0; the 24-hour dial shows 0 and 23
        // as they are.
        clock.setHourDigits(12);
        assertEquals(0, clock.hourTens * 10 + clock.hourOnes);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        clock.setHourDigits(0);
        assertEquals(0, clock.hourTens * 10 + clock.hourOnes);
        clock.setHourDigits(23);
        assertEquals(23, clock.hourTens * 10 + clock.hourOnes);

        // The colon shows at each second and hides 450 ms later.
        long second = 1000 - clock.timeSetting.getCurrentTimeMillis() % 1000;
        idle(second + 100);
        assertTrue((Boolean) field(clock.colonFront, com.samsung.android.watch.watchface.widget.FaceWidget.class, "visible"));
        idle(500);
        assertFalse((Boolean) field(clock.colonFront, com.samsung.android.watch.watchface.widget.FaceWidget.class, "visible"));
        // A progress event 400 ms before the next second: that second's show moves the hide on.
        clock.secondTicker.onProgress(0);
        idle(500);
        assertTrue((Boolean) field(clock.colonFront, com.samsung.android.watch.watchface.widget.FaceWidget.class, "visible"));

        assertNotNull(clock.dateText);
        // Changing the clock type builds a new clock item and removes the old one from the
        // controllers; bottom_clock has no date line and sits at the bottom.
        watchFace.applySelection("clocktype", "bottom_clock");
        assertNotEquals(clock, clock());
        assertFalse(watchFace.controllers.contains(clock));
        assertNull(clock().dateText);
        assertEquals(DigitalClockItem.Position.BOTTOM, clock().getPosition());
    }

    /** The character picks the girl's stills and clips. */
    @Test
    public void characterSetting() throws Exception {
        start(false);
        // character_2 is character index 1 and starts the girl's greeting clip.
        watchFace.applySelection("character", "character_2");
        assertEquals(1, backdrop().character);
        assertEquals("mp4/Bridarix/Girl/Normal/SF_G_Hi.mp4", backdrop().currentVideo);
        // The watch makes its GL context anew: the player is set up again with the girl's clip.
        ((GlesCombinedWatchFaceRenderer) face.getRenderer()).H();
        assertTrue(backdrop().layer.exoPlayer.toString().contains("SF_G_Hi.mp4"));
        // character_3 is refused, so the character stays at index 1.
        watchFace.applySelection("character", "character_3");
        assertEquals(1, backdrop().character);
    }

    /** Clips per action state, never the one just played; the skateboard's last still; the AOD image in ambient. */
    @Test
    public void backdropClips() throws Exception {
        start(false);
        state.h().set(true);
        // 600 ms clears the 500 ms preview, and one clip length more lets the first clip stop.
        idle(600 + n1.CLIP_MS);
        BackgroundVideoItem backdrop = backdrop();
        assertTrue(backdrop.hasStopped);
        List<String> normal = BackgroundVideoItem.boyVideos.get(ActionState.NORMAL);
        // Twelve taps: each picks a clip from the normal list that differs from the one just
        // shown.
        for (int i = 0; i < 12; i++) {
            String before = backdrop.currentVideo;
            face.tap(u.TAP_UP, 180, 180);
            assertNotEquals(before, backdrop.currentVideo);
            assertTrue(normal.contains(backdrop.currentVideo));
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_BATTERY_LOW, true));
        // 10 ms lets the battery receiver run; the low flag switches to the low-battery clip and
        // clearing it returns to normal.
        idle(10);
        assertEquals(ActionState.LOW_BATTERY, backdrop.player.getActionState());
        assertEquals("mp4/Bridarix/Boy/TPO/SF_B_LowBattery.mp4", backdrop.currentVideo);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_BATTERY_LOW, false));
        idle(10);
        assertEquals(ActionState.NORMAL, backdrop.player.getActionState());

        // With nextInt fixed at 1 and the current clip at index 0, the tap picks the skateboard
        // clip, as skateboardPlaying shows; a fresh Random is restored straight after.
        backdrop.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        backdrop.currentVideo = normal.get(0);
        face.tap(u.TAP_UP, 180, 180);
        backdrop.random = new Random();
        assertTrue(backdrop.skateboardPlaying);
        // After one clip length plus 100 ms the skateboard is done, and its last still is shown at
        // full alpha.
        idle(n1.CLIP_MS + 100);
        assertFalse(backdrop.skateboardPlaying);
        Bitmap last = new ImageLoader(app).loadBitmap("Bridarix/SF_B_SkateBoard_Last.jpg");
        Bitmap shown = (Bitmap) field(backdrop.mainImage, com.samsung.android.watch.watchface.widget.ImageWidget.class, "image");
        assertTrue(last.sameAs(shown));
        assertEquals(1f, backdrop.mainImage.getAlpha(), 0f);

        // The ambient image fades in within 600 ms of entering ambient and out again within 600 ms
        // of leaving it.
        state.e().set(true);
        idle(600);
        assertEquals(1f, backdrop.aodImage.getAlpha(), 0f);
        state.e().set(false);
        idle(600);
        assertEquals(0f, backdrop.aodImage.getAlpha(), 0f);
    }

    /** Another app's notification picks its clip until removed; an hour without steps leaves no recheck spinning. */
    @Test
    public void notificationsAndInactivity() throws Exception {
        start(false);
        state.h().set(true);
        idle(600 + n1.CLIP_MS);
        BackgroundVideoItem backdrop = backdrop();
        // Created as its own service; posting a notification from another app's package switches
        // the backdrop to the notification clip until it is removed.
        UnreadNotificationService listener = Robolectric.setupService(UnreadNotificationService.class);
        StatusBarNotification message = FaceExample.notification("com.example.messages");
        listener.onNotificationPosted(message);
        assertEquals(ActionState.UNREAD_NOTI, backdrop.player.getActionState());
        assertEquals("mp4/Bridarix/Boy/TPO/SF_B_Noti.mp4", backdrop.currentVideo);
        listener.onNotificationRemoved(message);
        assertEquals(ActionState.NORMAL, backdrop.player.getActionState());

        // Moves the last step back by the inactivity period, so update sees an hour without steps
        // without having to wait for it.
        backdrop.player.lastStepTime -= VideoPlayer.INACTIVE_AFTER_MS;
        backdrop.player.update();
        assertEquals(ActionState.INACTIVE, backdrop.player.getActionState());
        // Once inactive, no recheck callback is left queued.
        assertFalse(backdrop.player.handler.hasCallbacks(backdrop.player.recheck));
    }

    /** The slots' descriptions reach the watch; a slot tap opens its app and is logged. */
    @Test
    public void slotLabelsAndTap() throws Exception {
        saveSlots("battery", "none", "none", "walking");
        start(false);
        state.h().set(true);
        idle(1000);
        List<Pair<Integer, c.a0.g.h>> labels = face.getRenderer().getLabels();
        // Only the battery and walking slots get labels; "none" slots get none.
        assertEquals(2, labels.size());
        assertEquals(1, (int) labels.get(1).getFirst());
        // The log is cleared so the first Analytics entry comes from this tap.
        ShadowLog.clear();
        // (60,60) on the 360 surface is in the top-left slot, which opens battery settings.
        face.tap(u.TAP_UP, 60, 60);
        assertEquals("com.samsung.android.watch.ACTION_BATTERY", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("event WF5081 on WF508", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        // (280,60) is the top-right slot, set to "none", so nothing is started.
        face.tap(u.TAP_UP, 280, 60);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The covers dim; the offload layout is built from interactive frames and renewed after ambient. */
    @Test
    public void ambientCoversAndOffload() throws Exception {
        // The sender is a single shared instance, so its count is read first and compared as a
        // difference.
        WatchFaceSender sender = WatchFaceSender.getInstance();
        int sent = sender.getSentCount();
        start(false);
        state.h().set(true);
        // 400 ms after becoming visible the preview is still on, and no layout is sent from
        // preview frames.
        idle(400);
        // The first layout is the live face's, not the preview's.
        assertEquals(sent, sender.getSentCount());
        // At 1000 ms the live face has drawn and one layout has been sent.
        idle(600);
        assertEquals(sent + 1, sender.getSentCount());
        WatchFaceLayout layout = sender.getLastLayout();
        assertEquals(360, layout.getBackground().getWidth());
        // The first field's origin (90,210) is where the hour's tens digit is drawn.
        assertEquals(90, layout.getFields().get(0).x);
        assertEquals(210, layout.getFields().get(0).y);
        assertEquals("minute", layout.getFields().get(1).kind);

        AmbientCoverController cover = (AmbientCoverController) watchFace.controllers.get(1);
        assertEquals(0f, cover.fillWidget.getAlpha(), 0f);
        // In ambient the cover is fully opaque and an offload update is marked as wanted, but
        // nothing new is sent.
        state.e().set(true);
        idle(1000);
        assertEquals(1f, cover.fillWidget.getAlpha(), 0f);
        assertTrue(watchFace.clockRenderer.updateWanted);
        assertEquals(sent + 1, sender.getSentCount());
        // Leaving ambient clears the cover and sends a second layout.
        state.e().set(false);
        idle(1000);
        assertEquals(0f, cover.fillWidget.getAlpha(), 0f);
        assertEquals(sent + 2, sender.getSentCount());
    }

    /** A choice is written to the result file and the next start uses it; a refused value changes nothing. */
    @Test
    public void settingsPersist() throws Exception {
        start(false);
        // weather is accepted for a slot; "nope" is refused, so clocktype keeps bottom_clock_date.
        watchFace.applySelection("complication-tr-edge", "weather");
        watchFace.applySelection("clocktype", "nope");
        File result = new File(app.getFilesDir(), "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml");
        String xml = new String(Files.readAllBytes(result.toPath()), "UTF-8");
        assertTrue(xml.contains("\"complication-tr-edge\" value=\"weather\""));
        assertTrue(xml.contains("\"clocktype\" value=\"bottom_clock_date\""));
        // The first face is ended before the second start, which reads the saved result file.
        face.getRenderer().o();
        start(false);
        assertEquals("weather", watchFace.getSettingValue("complication-tr-edge"));
        state.h().set(true);
        idle(1000);
        // Only the top-right slot is set, so one label is drawn.
        assertEquals(1, face.getRenderer().getLabels().size());
    }

    /** The watch's future: completed when the face reports ready, else when the load timeout passes. */
    @Test
    public void futureOnReadyOrTimeout() throws Exception {
        BridarixWatchFaceService service = Robolectric.setupService(BridarixWatchFaceService.class);
        // The host object is what the future must complete with on timeout.
        u host = new u(1, null, null, null);
        BaseWatchFace ready = new BridarixWatchFace(service, DisplayMode.ANDROIDX_HEADLESS, null);
        SettableFuture<u> onReady = SettableFuture.create();
        // LoadingTimeout completes the future either when the face reports ready or when
        // LOAD_TIMEOUT passes, whichever comes first.
        service.new LoadingTimeout(onReady, host, ready).start();
        // initialize reports ready synchronously, so the future is done without idling.
        ready.initialize();
        assertTrue(onReady.isDone());
        ready.destroy();

        BaseWatchFace late = new BridarixWatchFace(service, DisplayMode.ANDROIDX_HEADLESS, null);
        SettableFuture<u> onTimeout = SettableFuture.create();
        service.new LoadingTimeout(onTimeout, host, late).start();
        // One millisecond before the timeout the future is still open; the last millisecond
        // completes it with the very same host.
        idle(BridarixWatchFaceService.LOAD_TIMEOUT - 1);
        assertFalse(onTimeout.isDone());
        idle(1);
        assertTrue(onTimeout.get() == host);
        // The late face is initialized and destroyed so it releases what it set up.
        late.initialize();
        late.destroy();
    }

    /**
     * Counts only fully opaque pure-white pixels in the rectangle starting at (x,y); anti-aliased
     * edges do not count.
     */
    private static int countWhite(Bitmap bitmap, int x, int y, int width, int height) {
        int count = 0;
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                count += bitmap.getPixel(i, j) == Color.WHITE ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Sums the blue, green and red bytes and ignores alpha; the result ranges from 0 to 765.
     */
    private static int brightness(int color) {
        return (color & 0xFF) + (color >> 8 & 0xFF) + (color >> 16 & 0xFF);
    }
}
