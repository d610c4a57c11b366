/*
 * Drives the face's two message-based services in one Robolectric run and prints every request and
 * reply, so their behaviour can be read off the console. Requests go through a Messenger wrapped
 * around each service's onBind result. Replies come back to a main-looper handler that copies them
 * into a list, and send idles that looper so each request's replies are printed before the next
 * request goes out. The headless face and the face on the screen are made after the first two
 * companion requests, so those two run with no headless face. After each later step the code
 * prints both faces' settings and, where a step may rewrite it, the result file.
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.bridarix.watchface.BridarixWatchFace;
import app.digitalclock.DigitalClockItem;
import app.resources.ids.BaseWatchFace;
import app.resources.ids.CanvasWatchFaceRenderer;
import app.resources.ids.CompanionConfig;
import app.resources.ids.GlesCombinedWatchFaceRenderer;
import c.a0.g.b0;
import c.a0.g.s;

/**
 * Plays the phone companion and the backup agent: binds CompanionConfigListenerService and
 * BackupAndRestoreService, sends each message kind through a Messenger and prints the replies, with
 * the live (headless) face's values after each step. Run:
 * mvn -B test -Dtest=CompanionExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CompanionExample {
    /**
     * File name under the app's files dir. readResult prints this file, and the last backup step
     * deletes it.
     */
    static final String RESULT = "com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml";
    /**
     * Differs from XML_PLAIN only in clocktype. Only the backup restore uses it, so after the
     * restore the printed clocktype can be compared with the value the companion saved.
     */
    static final String XML_DATE = "<result><item key=\"character\" value=\"character_2\"/><item key=\"clocktype\" value=\"bottom_clock_date\"/>"
            + "<item key=\"complication-tl-edge\" value=\"battery\"/></result>";
    static final String XML_PLAIN = "<result><item key=\"character\" value=\"character_2\"/><item key=\"clocktype\" value=\"bottom_clock\"/>"
            + "<item key=\"complication-tl-edge\" value=\"battery\"/></result>";

    /**
     * Holds only the current request's replies, because send clears it before each message.
     */
    final List<Message> replies = new ArrayList<>();
    /**
     * The handler runs on the main looper, so replies reach the list only when send idles that
     * looper.
     */
    final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The reply is copied because the Looper recycles the delivered Message once
            // handleMessage returns; keeping msg itself would leave reused objects in the list.
            replies.add(Message.obtain(msg));
        }
    });

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The service is created but never bound through the framework: onBind is called directly
        // and its IBinder is wrapped, so messages go straight to the service's handler.
        CompanionConfigListenerService companion = Robolectric.buildService(CompanionConfigListenerService.class).create().get();
        Messenger toCompanion = new Messenger(companion.onBind(new Intent()));

        System.out.println("== companion service, no headless face yet");
        // Every companion request in this run uses what 10 and differs only in the Bundle's msgId
        // and extras.
        send(toCompanion, 10, companionMsg("watchface_editable_request"));
        send(toCompanion, 10, companionMsg("watchface_screenshot_request", "resultXml", XML_PLAIN));

        // The watch asks the face service for its headless face and for the face on the screen.
        BridarixWatchFaceService faceService = Robolectric.setupService(BridarixWatchFaceService.class);
        // The argument true is followed by a cast of the renderer to CanvasWatchFaceRenderer, and
        // false by a cast to GlesCombinedWatchFaceRenderer; each cast throws ClassCastException if
        // the other kind comes back.
        s headlessRenderer = faceService.m(new FaceExample.Holder(), new b0(true)).get().getRenderer();
        BridarixWatchFace headless = (BridarixWatchFace) ((CanvasWatchFaceRenderer) headlessRenderer).watchFace;
        // Prints whether the static BaseWatchFace.getInstance() now returns this headless face.
        System.out.println("== headless face made: getInstance() is it: " + (BaseWatchFace.getInstance() == headless));
        s liveRenderer = faceService.m(new FaceExample.Holder(), new b0(false)).get().getRenderer();
        BridarixWatchFace live = (BridarixWatchFace) ((GlesCombinedWatchFaceRenderer) liveRenderer).watchFace;
        System.out.println("== and the face on the screen (NORMAL)");
        printFace(headless);
        printFace(live);

        // One Bundle is sent twice, first with resourceVersion 0 and then with 5, so the two
        // replies can be compared side by side.
        Bundle edit = companionMsg("watchface_resource_edit_request");
        edit.putInt("resourceVersion", 0);
        send(toCompanion, 10, edit);
        edit.putInt("resourceVersion", 5);
        send(toCompanion, 10, edit);
        send(toCompanion, 10, companionMsg("watchface_screenshot_request", "resultXml", XML_PLAIN));
        printFace(headless);
        printFace(live);
        System.out.println("result file after the screenshot: " + readResult(app));
        // A cancel and then a save with XML_PLAIN. The faces and the result file printed after
        // them show what the pair left behind.
        send(toCompanion, 10, companionMsg("watchface_modify_canceled_request"));
        send(toCompanion, 10, companionMsg("watchface_modify_saved_request", "resultXml", XML_PLAIN));
        printFace(headless);
        printFace(live);
        System.out.println("result file after modify-saved: " + readResult(app));

        System.out.println("== faulty inputs");
        // A msgId outside the set used above, to print how the service answers an id it does not
        // handle.
        send(toCompanion, 10, companionMsg("watchface_no_such_request"));
        // Built with the service's settings file, package and service name, but with a result file
        // that does not exist. The edit request below therefore runs against a missing result
        // file.
        CompanionConfig.CompanionConfigBuilder missing = new CompanionConfig.CompanionConfigBuilder(headless, null);
        missing.setSettingsFile("com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_settings.xml");
        missing.setResultFile("no_such_result.xml");
        missing.setPackageName(app.getPackageName());
        missing.setServiceName(app.getPackageName() + ".BridarixWatchFaceService");
        // The service's own config is saved and put back right after the single request, so every
        // later step uses the real result file again.
        CompanionConfig kept = companion.watchfaceInfo;
        companion.setWatchfaceInfo(missing.build());
        send(toCompanion, 10, companionMsg("watchface_resource_edit_request"));
        companion.setWatchfaceInfo(kept);
        // what 20 with an empty Bundle. The service's companionMessenger field is printed
        // afterwards to show its state after this message.
        send(toCompanion, 20, new Bundle());
        System.out.println("companionMessenger after what=20: " + companion.companionMessenger);

        System.out.println("== backup service");
        BackupAndRestoreService backup = Robolectric.buildService(BackupAndRestoreService.class).create().get();
        Messenger toBackup = new Messenger(backup.onBind(new Intent()));
        // The backup service is driven with what 0 and what 2; describe prints any byte-array
        // extra in a reply only as its length.
        send(toBackup, 0, new Bundle());
        Bundle restore = new Bundle();
        restore.putString("resultXml", XML_DATE);
        // Restore with XML_DATE. The faces and the result file printed next show whether the new
        // clocktype reached them.
        send(toBackup, 2, restore);
        printFace(headless);
        printFace(live);
        System.out.println("result file after the restore: " + readResult(app));

        System.out.println("== backup service, faulty input: a restore with values the settings do not allow");
        // The same Bundle is reused with values that, by the printed heading, the settings do not
        // allow; the faces printed next show what the restore kept.
        restore.putString("resultXml", "<result><item key=\"character\" value=\"character_3\"/>"
                + "<item key=\"clocktype\" value=\"top_clock\"/></result>");
        send(toBackup, 2, restore);
        printFace(headless);
        printFace(live);

        System.out.println("== backup service, faulty input: no result file to back up");
        // With the result file deleted, sending what 0 again prints the backup service's reply
        // when there is nothing to back up.
        new File(app.getFilesDir(), RESULT).delete();
        send(toBackup, 0, new Bundle());
        headlessRenderer.o();
        liveRenderer.o();
    }

    /**
     * Reads pairs as key then value, two at a time. For example, companionMsg("x", "resultXml",
     * XML_PLAIN) gives {msgId=x, resultXml=...}. An odd number of strings makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    static Bundle companionMsg(String msgId, String... pairs) {
        Bundle b = new Bundle();
        b.putString("msgId", msgId);
        for (int i = 0; i < pairs.length; i += 2) {
            b.putString(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    void send(Messenger to, int what, Bundle data) throws RemoteException {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        // Without replyTo the service would have no Messenger to answer on, and every request
        // would print "no reply".
        msg.replyTo = replyTo;
        // Cleared before sending, so replies that arrive late from an earlier request can't be
        // printed under this one.
        replies.clear();
        System.out.println("sent what=" + what + " " + describe(data));
        to.send(msg);
        // Runs the main looper until nothing is left to run. This delivers any reply posted to
        // replyTo's handler before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (replies.isEmpty()) {
            System.out.println("  no reply");
        }
        for (Message reply : replies) {
            System.out.println("  reply what=" + reply.what + " " + describe(reply.getData()));
        }
    }

    static String describe(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        // A TreeSet sorts the keys, because Bundle gives no fixed key order; this keeps the
        // printout stable from run to run.
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            // A byte array's toString shows only its type and identity hash, so its length is
            // printed instead.
            text.append(key).append('=').append(value instanceof byte[] ? "<" + ((byte[]) value).length + " bytes>" : value).append(", ");
        }
        return text.append('}').toString();
    }

    static void printFace(BridarixWatchFace face) {
        // The cast to DigitalClockItem throws ClassCastException if the face's clockLayer is
        // another kind of item.
        System.out.println("  " + face.getDisplayMode() + " face: character=" + face.getSettingValue("character")
                + " clocktype=" + face.getSettingValue("clocktype")
                + " clock layer=" + ((DigitalClockItem) face.clockLayer).getPosition()
                + " tl=" + face.getSettingValue("complication-tl-edge"));
    }

    static String readResult(Context app) throws Exception {
        File f = new File(app.getFilesDir(), RESULT);
        // Collapses each run of whitespace to one space, so a multi-line XML file prints on one
        // line. Prints "(none)" when the file is absent. Bytes are decoded with the platform's
        // default charset.
        return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath())).replaceAll("\\s+", " ") : "(none)";
    }
}
