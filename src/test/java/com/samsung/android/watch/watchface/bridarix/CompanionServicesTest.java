/*
 * Drives the companion listener service and the backup service through Messengers bound under
 * Robolectric, and checks their replies and what they change on faces built from the face service.
 * Each request goes through send, which clears replies, posts the message, idles the main looper
 * and returns the first reply's data, or null when no reply came. Every renderer that face creates
 * is kept in renderers so the after-hook reaches each one. clock and resultFile read back what a
 * request changed on a face and in the app's files directory.
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.bridarix.watchface.BridarixWatchFace;
import app.digitalclock.DigitalClockItem;
import app.digitalclock.DigitalClockItem.Position;
import app.resources.ids.CanvasWatchFaceRenderer;
import app.resources.ids.CompanionConfig;
import app.resources.ids.GlesCombinedWatchFaceRenderer;
import c.a0.g.b0;
import c.a0.g.s;

/** The companion's and the backup agent's messages, to the faces the watch holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CompanionServicesTest {
    /**
     * Name of the file in the app's files directory that resultFile reads; the tests expect it to
     * hold the XML of the last save or restore.
     */
    private static final String RESULT = "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml";
    /**
     * Chooses character_2 and bottom_clock; the tests expect a face that applies it to show
     * character_2 and a clock at Position.BOTTOM.
     */
    private static final String XML = "<result><item key=\"character\" value=\"character_2\"/><item key=\"clocktype\" value=\"bottom_clock\"/></result>";

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<s> renderers = new ArrayList<>();
    /**
     * Filled on the main looper by the handler below, so it is read only after send has idled that
     * looper.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the looper recycles the delivered Message once
            // handleMessage returns, which would empty the stored one.
            replies.add(Message.obtain(msg));
        }
    });

    @After
    public void destroyFaces() {
        // Covers both the headless and the on-screen renderers that face created during the test.
        for (s renderer : renderers) {
            renderer.o();
        }
    }

    /** The watch asks the face service for its headless face, or for the face on the screen. */
    private BridarixWatchFace face(boolean headless) throws Exception {
        // The same headless flag picks the cast below: a headless request must yield a
        // CanvasWatchFaceRenderer and a screen request a GlesCombinedWatchFaceRenderer, or the
        // cast throws ClassCastException.
        s renderer = Robolectric.setupService(BridarixWatchFaceService.class).m(new FaceExample.Holder(), new b0(headless)).get().getRenderer();
        renderers.add(renderer);
        return (BridarixWatchFace) (headless ? ((CanvasWatchFaceRenderer) renderer).watchFace
                : ((GlesCombinedWatchFaceRenderer) renderer).watchFace);
    }

    private Bundle send(Messenger to, int what, String msgId, String resultXml) throws Exception {
        // Resource version defaults to 1, which is the version the resource test expects the watch
        // to report.
        return send(to, what, msgId, resultXml, 1);
    }

    private Bundle send(Messenger to, int what, String msgId, String resultXml, int version) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.getData().putString("msgId", msgId);
        msg.getData().putString("resultXml", resultXml);
        // The version is put on every message, including requests that have no use for it.
        msg.getData().putInt("resourceVersion", version);
        msg.replyTo = replyTo;
        // Clearing first makes replies.get(0) the reply to this message and not to an earlier one.
        replies.clear();
        to.send(msg);
        // The reply handler runs on the main looper, so idling it before the read delivers any
        // reply the service sent.
        shadowOf(Looper.getMainLooper()).idle();
        return replies.isEmpty() ? null : replies.get(0).getData();
    }

    private static Messenger bind(Class<? extends android.app.Service> type) {
        // The Messenger wraps the binder returned by onBind, so each send lands in the service's
        // own handler.
        return new Messenger(Robolectric.buildService(type).create().get().onBind(new Intent()));
    }

    private static Position clock(BridarixWatchFace face) {
        // Assumes the face's clockLayer is a DigitalClockItem; any other layer type throws
        // ClassCastException.
        return ((DigitalClockItem) face.clockLayer).getPosition();
    }

    private String resultFile() throws Exception {
        File file = new File(app.getFilesDir(), RESULT);
        // Null when the file does not exist, which lets the screenshot step show that a preview
        // writes nothing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
    }

    @Test
    public void companionRequestsReachTheFaces() throws Exception {
        BridarixWatchFace headless = face(true);
        BridarixWatchFace live = face(false);
        Messenger companion = bind(CompanionConfigListenerService.class);

        Bundle reply = send(companion, 10, "watchface_editable_request", null);
        assertEquals(11, replies.get(0).what);
        assertEquals("watchface_editable_response", reply.getString("msgId"));
        assertEquals(app.getPackageName() + ".BridarixWatchFaceService", reply.getString("className"));
        assertTrue(reply.getBoolean("isEditable"));

        // A screenshot request moves only the headless face's clock to BOTTOM; the live face keeps
        // BOTTOM_WITH_DATE and no result file is written.
        reply = send(companion, 10, "watchface_screenshot_request", XML);
        assertEquals(1, reply.getInt("result"));
        assertEquals(Position.BOTTOM, clock(headless));
        assertEquals(Position.BOTTOM_WITH_DATE, clock(live));
        assertNull(resultFile());

        assertEquals(1, send(companion, 10, "watchface_modify_canceled_request", null).getInt("result"));
        // Unlike the screenshot, a save reaches the live face, writes the XML to the result file
        // and marks backup data as changed.
        assertEquals(1, send(companion, 10, "watchface_modify_saved_request", XML).getInt("result"));
        assertEquals("character_2", live.getSettingValue("character"));
        assertEquals(Position.BOTTOM, clock(live));
        assertEquals(XML, resultFile());
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

        // A message whose what is 20 gets no reply, so send returns null.
        assertNull(send(companion, 20, null, null));
    }

    @Test
    public void resourceZipOnlyWhenTheWatchIsNewer() throws Exception {
        Messenger companion = bind(CompanionConfigListenerService.class);
        // The watch reports version 1 both times, and the zip is attached only when the companion
        // sends 0, an older version; with nothing saved the XML still holds the default
        // character_1.
        for (int version : new int[] {0, 1}) {
            Bundle reply = send(companion, 10, "watchface_resource_edit_request", null, version);
            assertEquals(1, reply.getInt("resourceVersion"));
            assertEquals(version == 0, reply.containsKey("resourceZip"));
            assertTrue(reply.getString("resultXml").contains("character_1"));
        }
    }

    @Test
    public void faultsOfTheCompanion() throws Exception {
        // Built directly rather than through bind so the test keeps the service to swap its
        // watchface info below.
        CompanionConfigListenerService service = Robolectric.buildService(CompanionConfigListenerService.class).create().get();
        Messenger companion = new Messenger(service.onBind(new Intent()));
        // No face exists in this test, so the screenshot request fails with result 0 and reason 1.
        Bundle reply = send(companion, 10, "watchface_screenshot_request", XML);
        assertEquals(0, reply.getInt("result"));
        assertEquals(1, reply.getInt("reason"));
        assertNull(send(companion, 10, "watchface_no_such_request", null));

        // Keeps the service's settings file but points the result file at a name that was never
        // written; the resource edit request then gets no reply.
        CompanionConfig.CompanionConfigBuilder missing = new CompanionConfig.CompanionConfigBuilder(null, null);
        missing.setSettingsFile(service.watchfaceInfo.getSettingXmlFileName());
        missing.setResultFile("missing_result.xml");
        service.setWatchfaceInfo(missing.build());
        assertNull(send(companion, 10, "watchface_resource_edit_request", null));
    }

    @Test
    public void backupAndRestoreReachTheLiveFace() throws Exception {
        Messenger backup = bind(BackupAndRestoreService.class);
        // Before any save, a what-0 request gets a what-1 reply carrying an empty resultXml.
        assertEquals("", send(backup, 0, null, null).getString("resultXml"));
        assertEquals(1, replies.get(0).what);

        BridarixWatchFace live = face(false);
        // A what-2 restore applies the XML to the live face, writes the result file and is
        // answered with what 3.
        send(backup, 2, null, XML);
        assertEquals(3, replies.get(0).what);
        assertEquals("character_2", live.getSettingValue("character"));
        assertEquals(Position.BOTTOM, clock(live));
        assertFalse(resultFile().contains("character_1"));
        // A later what-0 request returns the restored XML, so the restore and the backup read
        // share the stored result.
        assertTrue(send(backup, 0, null, null).getString("resultXml").contains("\"bottom_clock\""));

        // Values the settings do not allow fall back to the defaults; the reply is still sent.
        send(backup, 2, null, "<result><item key=\"character\" value=\"character_3\"/><item key=\"clocktype\" value=\"top_clock\"/></result>");
        assertEquals(3, replies.get(0).what);
        assertEquals("character_1", live.getSettingValue("character"));
        assertEquals(Position.BOTTOM_WITH_DATE, clock(live));
    }
}
