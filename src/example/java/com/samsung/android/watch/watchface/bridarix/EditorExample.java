/*
 * Opens the face's editor activity and works it only through input from Wearer: swipes, bezel
 * steps, taps and a held finger. After each step it prints the focused item, the text of both list
 * views and six face settings. Taps on slots may start a chooser for result. answer and cancel
 * take the next queued start from the shadow activity and feed a result back, then idle the main
 * looper so the editor handles it before the next step. Two screenshots are drawn from the decor
 * view into PNG files under target/.
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import c.a0.g.e0.EditorSession;
import c.a0.g.e0.b_2;

/**
 * The editor: the watch opens the editor and the wearer works it through real input only (a
 * bezel step and swipes scroll the character and the clock type and move the focus; taps on slots start
 * the choosers, one more lands outside every slot), and the watch's chooser answers (a provider, a
 * cancel, no provider). Prints what changed after each step, and writes the screen to target/editor.png
 * with the complications item focused and to target/editor-pressed.png while a finger is down on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h520dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorExample {

    @Test
    public void edit() throws Exception {
        // What the provider of the top-left slot shows on the watch now.
        EditorSession.setProviderText(101, "7500 steps");
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views are laid out at the class's w360dp-h520dp size before the first show.
        BridarixWatchfaceConfigActivity editor = Robolectric.buildActivity(BridarixWatchfaceConfigActivity.class).setup().get();
        show(editor, "opened");

        // Swiping right at the first item and, later, left twice ending at the last item tries
        // both ends of the list; show prints where the focus ended up.
        Wearer.swipe(editor, 150, 0);
        show(editor, "swiped right at the first item");
        Wearer.bezel(editor, true);
        show(editor, "turned the bezel a step clockwise");
        Wearer.bezel(editor, true);
        show(editor, "turned the bezel a step clockwise again");
        Wearer.swipe(editor, -150, 0);
        show(editor, "swiped left");
        Wearer.swipe(editor, 0, 150);
        show(editor, "swiped down");
        // (280, 80) is used as the top-right slot throughout, (80, 280) and (280, 280) as the
        // bottom slots and (180, 180) as the centre, as the printed labels name them.
        Wearer.tap(editor, 280, 80);
        // started only peeks, so a chooser started by this tap stays queued for the next answer or
        // cancel to take.
        show(editor, "tapped the top-right slot with the clock type focused: chooser started = " + started(editor));
        Wearer.swipe(editor, -150, 0);
        Wearer.swipe(editor, -150, 0);
        show(editor, "swiped left twice (the second at the last item)");
        write(editor, "target/editor.png");

        // A down with no up, followed by one second of looper time, so the screenshot is taken
        // while the press is held; the up comes only after the picture is written.
        Wearer.finger(editor, MotionEvent.ACTION_DOWN, 280, 80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(editor, "a finger down on the top-right slot");
        write(editor, "target/editor-pressed.png");
        Wearer.finger(editor, MotionEvent.ACTION_UP, 280, 80);
        answer(editor, "battery");
        Wearer.tap(editor, 280, 80);
        // Tapped straight after the answer, with no looper time passed in between; a second tap is
        // made only after five seconds of looper time.
        System.out.println("tapped the top-right slot again at once: chooser started = " + started(editor));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Wearer.tap(editor, 180, 180);
        System.out.println("tapped the face's centre, outside every slot: chooser started = " + started(editor));
        Wearer.tap(editor, 80, 280);
        // With a null provider the result is RESULT_OK with an Intent that has no extras.
        answer(editor, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Wearer.tap(editor, 280, 280);
        cancel(editor);
        show(editor, "after the choosers");
    }

    private static boolean started(Activity editor) {
        // peekNextStartedActivityForResult reads the queue without removing the entry, unlike
        // getNext... in answer and cancel.
        return shadowOf(editor).peekNextStartedActivityForResult() != null;
    }

    private static void write(Activity editor, String name) throws Exception {
        // The decor view covers the whole window. Real pixels come only because the class runs in
        // NATIVE graphics mode.
        View screen = editor.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if the width or height
        // is 0.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        File file = new File(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getAbsolutePath());
    }

    /** The watch's chooser answers with a provider, or with none when provider is null. */
    private static void answer(Activity editor, String provider) {
        // Removes the next queued chooser. If no chooser was started it returns null, and
        // chooser.intent throws NullPointerException.
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        // Read only for the printout; 0 when the chooser intent carries no slot extra.
        int slot = chooser.intent.getIntExtra(EditorSession.EXTRA_SLOT_ID, 0);
        Intent result = new Intent();
        if (provider != null) {
            result.putExtra(b_2.EXTRA_PROVIDER, provider);
            result.putExtra(EditorSession.EXTRA_PROVIDER_COMPONENT, new ComponentName("provider.app", provider));
        }
        System.out.println("chooser for slot " + slot + " answers " + (provider == null ? "no provider" : provider));
        // receiveResult hands the activity the result under the request code the chooser intent
        // was started with.
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void cancel(Activity editor) {
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        System.out.println("chooser for slot " + chooser.intent.getIntExtra(EditorSession.EXTRA_SLOT_ID, 0) + " cancelled");
        // A cancel carries no result Intent.
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(BridarixWatchfaceConfigActivity editor, String when) {
        System.out.println("-- " + when);
        // focused is an index into selections. ", pressed" is appended while the editor's pressed
        // flag is set.
        System.out.println("focus: " + editor.selections.get(editor.focused).getTitle() + (editor.pressed ? ", pressed" : ""));
        System.out.println(editor.selectionListView.getText());
        System.out.println(editor.complicationListView.getText());
        for (String key : new String[] {"character", "clocktype", "complication-tl-edge",
                "complication-tr-edge", "complication-bl-edge", "complication-br-edge"}) {
            System.out.println("  face " + key + " = " + editor.watchface.getSettingValue(key));
        }
    }
}
