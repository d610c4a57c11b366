/*
 * Drives the watch face editor activity under Robolectric with taps, swipes and bezel turns sent
 * through Wearer, and checks the settings, the list texts and the pixels the face draws. open
 * keeps every activity controller so the after-hook destroys them all. Tapping a complication slot
 * starts a chooser activity for result; touch reads the chooser's slot id, and answer returns a
 * provider, no provider or a cancel, then idles the main looper so the editor applies the result.
 * Time-based behaviour, such as the five-second touch lock and the pressed-effect fade, is tested
 * by advancing the main looper's clock with idleFor.
 */
package com.samsung.android.watch.watchface.bridarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wear.face.base.core.complication.TextFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import c.a0.g.e0.EditorSession;
import c.a0.g.e0.b_2;

/**
 * The qualifiers set the screen size the tests run at, and NATIVE graphics mode makes drawing
 * produce real pixels, which shows reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h520dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Each controller is destroyed in close; a test that destroys one early removes it first so it
     * is not destroyed twice.
     */
    private final List<ActivityController<BridarixWatchfaceConfigActivity>> opened = new ArrayList<>();

    private BridarixWatchfaceConfigActivity open() {
        // setup takes the activity through create, start, resume and visible, so the editor is
        // drawn and ready for input when open returns.
        opened.add(Robolectric.buildActivity(BridarixWatchfaceConfigActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void close() {
        for (ActivityController<BridarixWatchfaceConfigActivity> editor : opened) {
            editor.destroy();
        }
    }

    /** Opens the editor and swipes the focus to the complications item. */
    private BridarixWatchfaceConfigActivity openAtSlots() {
        BridarixWatchfaceConfigActivity editor = open();
        // From the first item, character, one leftward swipe reaches clock type and the second
        // reaches the complications item, the third line of the selection list.
        Wearer.swipe(editor, -150, 0);
        Wearer.swipe(editor, -150, 0);
        return editor;
    }

    /** Taps the face and returns the slot id of the chooser it started, or 0 when none started. */
    private static int touch(Activity editor, int x, int y) {
        Wearer.tap(editor, x, y);
        // Peeking leaves the chooser queued so answer can take it; if no chooser was started, the
        // result is null and the slot id comes back as 0.
        ShadowActivity.IntentForResult chooser = shadowOf(editor).peekNextStartedActivityForResult();
        return chooser == null ? 0 : chooser.intent.getIntExtra(EditorSession.EXTRA_SLOT_ID, 0);
    }

    /** The chooser answers: a provider, no provider (null) or, with cancel, nothing at all. */
    private static void answer(Activity editor, String provider, boolean cancel) {
        // Taking the chooser off the queue pairs each answer with exactly one started chooser, so
        // a later peek in touch sees only new ones.
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (provider != null) {
            result.putExtra(b_2.EXTRA_PROVIDER, provider);
        }
        // A cancel returns RESULT_CANCELED with no data; otherwise RESULT_OK is returned with an
        // intent that lacks the provider extra when provider is null.
        shadowOf(editor).receiveResult(chooser.intent, cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                cancel ? null : result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(BridarixWatchfaceConfigActivity editor, int slot, String value) {
        // Builds the expected list line, for example slot 101 with "none" gives slot 101's label,
        // a comma and the formatted "none".
        return BridarixWatchfaceConfigActivity.COMPLICATION_SLOT_LABELS.get(slot) + ", "
                + TextFormatter.format(editor, value);
    }

    private static String line(String text, int index) {
        return text.split("\n")[index];
    }

    /** Whether the face shows this drawable's colour at (x, y). */
    private static boolean shows(Activity editor, int drawable, int x, int y) {
        // The view is drawn into a 360 by 360 bitmap, and one pixel is compared with the
        // drawable's top-left pixel only.
        Bitmap face = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        editor.findViewById(R.id.watchface_view).draw(new Canvas(face));
        return face.getPixel(x, y) == BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void theWearerScrollsMovesTheFocusAndTouchesASlot() {
        BridarixWatchfaceConfigActivity editor = open();
        String items = editor.selectionListView.getText().toString();
        assertEquals(editor.getString(R.string.character) + ": "
                + editor.getString(R.string.character_boy_sam_and_bear_galahad), line(items, 0));
        assertEquals(editor.getString(R.string.complication), line(items, 2));
        assertEquals(label(editor, 101, "none"), line(editor.complicationListView.getText().toString(), 0));
        assertTrue(shows(editor, R.drawable.focus_dial_01, 180, 180));
        assertTrue(shows(editor, R.drawable.dummy, 140, 180));
        assertFalse(shows(editor, R.drawable.focus_general_dummy, 80, 80));

        // The bezel turn changes the focused character to character_2, the leftward swipe moves
        // the focus to clock type, and the downward swipe changes the clock type to bottom_clock.
        Wearer.bezel(editor, true);
        Wearer.swipe(editor, -150, 0);
        Wearer.swipe(editor, 0, 150);
        assertEquals("character_2", editor.watchface.getSettingValue("character"));
        assertEquals("bottom_clock", editor.watchface.getSettingValue("clocktype"));
        assertEquals(editor.getString(R.string.clock_type) + ": "
                + editor.getString(R.string.digital_clock_at_bottom),
                line(editor.selectionListView.getText().toString(), 1));

        Wearer.swipe(editor, -150, 0);
        assertTrue(shows(editor, R.drawable.focus_color_modular_digital_all, 180, 180));
        assertTrue(shows(editor, R.drawable.watch_customize_modular_digital_all, 140, 180));
        assertTrue(shows(editor, R.drawable.focus_general_dummy, 280, 280));
        // With the focus on the complications item, a tap at the top right starts slot 102's
        // chooser, and the answer is stored under complication-tr-edge and shown on the list's
        // second line.
        assertEquals(102, touch(editor, 280, 80));
        answer(editor, "battery", false);
        assertEquals("battery", editor.watchface.getSettingValue("complication-tr-edge"));
        assertEquals(label(editor, 102, "battery"), line(editor.complicationListView.getText().toString(), 1));
    }

    @Test
    public void aSecondTouchWithinFiveSecondsIsIgnored() {
        BridarixWatchfaceConfigActivity editor = openAtSlots();
        // The face's fades move the clock on too: the second touch comes 4.9 s after the first.
        long tapped = SystemClock.uptimeMillis();
        assertEquals(101, touch(editor, 80, 80));
        answer(editor, "battery", false);
        // Idles for whatever is left of 4.9 s after the tap; for example, if the fades already
        // used 300 ms, it idles 4600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tapped + 4900 - SystemClock.uptimeMillis()));
        // Still within five seconds of the first touch, so no chooser starts.
        assertEquals(0, touch(editor, 80, 80));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The extra 100 ms makes exactly 5.0 s, and the touch at the bottom left is accepted as
        // slot 103.
        assertEquals(103, touch(editor, 80, 280));
    }

    @Test
    public void aCancelledChooserChangesNothingAndNoProviderIsNone() {
        BridarixWatchfaceConfigActivity editor = openAtSlots();
        touch(editor, 80, 80);
        answer(editor, "battery", false);
        // Waits out the five-second lock so the next touch starts a chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(editor, 80, 80);
        // A cancel leaves slot 101 on battery in both the setting and the list text.
        answer(editor, null, true);
        assertEquals("battery", editor.watchface.getSettingValue("complication-tl-edge"));
        assertEquals(label(editor, 101, "battery"), line(editor.complicationListView.getText().toString(), 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(editor, 80, 80);
        // A RESULT_OK without a provider sets the slot to "none".
        answer(editor, null, false);
        assertEquals("none", editor.watchface.getSettingValue("complication-tl-edge"));
        assertEquals(label(editor, 101, "none"), line(editor.complicationListView.getText().toString(), 0));
        // Each answered chooser was consumed, and no touch started another.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void theSelectionsShowTheStoredValues() {
        BridarixWatchfaceConfigActivity first = open();
        // The bezel picks character_2, bezel false on clock type keeps its first candidate, and
        // the tap at the bottom right stores battery for slot 104.
        Wearer.bezel(first, true);
        Wearer.swipe(first, -150, 0);
        Wearer.bezel(first, false);
        Wearer.swipe(first, -150, 0);
        touch(first, 280, 280);
        answer(first, "battery", false);
        // The first editor is destroyed before the second opens, so the second editor can only
        // show what was stored.
        opened.remove(0).destroy();

        BridarixWatchfaceConfigActivity editor = open();
        // Index 1 is the second character, character_2; index 0 is the first clock type.
        assertEquals(1, editor.selections.get(0).getSelections().get(0).getSelectedIndex());
        assertEquals(0, editor.selections.get(1).getSelections().get(0).getSelectedIndex());
        assertEquals(editor.getString(R.string.character) + ": "
                + editor.getString(R.string.character_girl_watts_and_bear_galahad),
                line(editor.selectionListView.getText().toString(), 0));
        assertEquals(label(editor, 104, "battery"), line(editor.complicationListView.getText().toString(), 3));
    }

    @Test
    public void theFocusAndTheCandidatesStopAtTheEndsAndOnlyASlotItemTakesTaps() {
        BridarixWatchfaceConfigActivity editor = open();
        // Only the complications item takes taps, so a tap while the character item has the focus
        // starts no chooser.
        assertEquals(0, touch(editor, 280, 80));
        // A rightward swipe at the first item leaves the focus there, and bezel false at the first
        // candidate keeps character_1.
        Wearer.swipe(editor, 150, 0);
        Wearer.bezel(editor, false);
        assertEquals("character_1", editor.watchface.getSettingValue("character"));
        Wearer.bezel(editor, true);
        // The second turn past character_2 changes nothing, so the candidates stop at the last
        // one.
        Wearer.bezel(editor, true);
        assertEquals("character_2", editor.watchface.getSettingValue("character"));
        // Three swipes, one more than reach the complications item, leave the focus on it, so the
        // tap still starts slot 102's chooser.
        for (int i = 0; i < 3; i++) {
            Wearer.swipe(editor, -150, 0);
        }
        Wearer.bezel(editor, true);
        assertEquals(102, touch(editor, 280, 80));
    }

    @Test
    public void thePressedEffectFadesInWhileTheFingerIsDown() {
        BridarixWatchfaceConfigActivity editor = openAtSlots();
        Wearer.finger(editor, MotionEvent.ACTION_DOWN, 180, 180);
        // The pressed effect is not drawn at the moment the finger goes down; it fades in, and
        // after one second it shows.
        assertFalse(shows(editor, R.drawable.customize_edit_ic_settings_all, 180, 180));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(editor, R.drawable.customize_edit_ic_settings_all, 180, 180));
        Wearer.finger(editor, MotionEvent.ACTION_UP, 180, 180);
        // Lifting the finger brings back the focus drawable and starts no chooser, even though the
        // press was held on the face.
        assertTrue(shows(editor, R.drawable.focus_color_modular_digital_all, 180, 180));
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }
}
