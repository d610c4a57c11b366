package com.samsung.android.watch.watchface.bridarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wear.face.base.core.complication.TextFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import c.a0.g.e0.EditorSession;
import c.a0.g.e0.b_2;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final List<ActivityController<BridarixWatchfaceConfigActivity>> opened = new ArrayList<>();

    private BridarixWatchfaceConfigActivity open() {
        opened.add(Robolectric.buildActivity(BridarixWatchfaceConfigActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void close() {
        for (ActivityController<BridarixWatchfaceConfigActivity> editor : opened) {
            editor.destroy();
        }
    }

    /** Touches a slot and returns the slot id of the chooser it started, or 0 when none started. */
    private static int touch(Activity editor, int x, int y) {
        ((BridarixWatchfaceConfigActivity) editor).touch(x, y);
        ShadowActivity.IntentForResult chooser = shadowOf(editor).peekNextStartedActivityForResult();
        return chooser == null ? 0 : chooser.intent.getIntExtra(EditorSession.EXTRA_SLOT_ID, 0);
    }

    /** The chooser answers: a provider, no provider (null) or, with cancel, nothing at all. */
    private static void answer(Activity editor, String provider, boolean cancel) {
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (provider != null) {
            result.putExtra(b_2.EXTRA_PROVIDER, provider);
        }
        shadowOf(editor).receiveResult(chooser.intent, cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                cancel ? null : result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(BridarixWatchfaceConfigActivity editor, int slot, String value) {
        return BridarixWatchfaceConfigActivity.COMPLICATION_SLOT_LABELS.get(slot) + ", "
                + TextFormatter.format(editor, value);
    }

    private static String line(String text, int index) {
        return text.split("\n")[index];
    }

    @Test
    public void scrollingAppliesAndTouchingChoosesAProvider() {
        BridarixWatchfaceConfigActivity editor = open();
        String items = editor.selectionListView.getText().toString();
        assertEquals(editor.getString(R.string.character) + ": "
                + editor.getString(R.string.character_boy_sam_and_bear_galahad), line(items, 0));
        assertEquals(editor.getString(R.string.complication), line(items, 2));
        assertEquals(label(editor, 101, "none"), line(editor.complicationListView.getText().toString(), 0));

        editor.scrollTo("character", 1);
        editor.scrollTo("clocktype", 0);
        assertEquals("character_2", editor.watchface.getSettingValue("character"));
        assertEquals("bottom_clock", editor.watchface.getSettingValue("clocktype"));
        assertEquals(editor.getString(R.string.clock_type) + ": "
                + editor.getString(R.string.digital_clock_at_bottom),
                line(editor.selectionListView.getText().toString(), 1));

        assertEquals(102, touch(editor, 280, 80));
        answer(editor, "battery", false);
        assertEquals("battery", editor.watchface.getSettingValue("complication-tr-edge"));
        assertEquals(label(editor, 102, "battery"), line(editor.complicationListView.getText().toString(), 1));
    }

    @Test
    public void aSecondTouchWithinFiveSecondsIsIgnored() {
        BridarixWatchfaceConfigActivity editor = open();
        assertEquals(101, touch(editor, 80, 80));
        answer(editor, "battery", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, touch(editor, 80, 80));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(103, touch(editor, 80, 280));
    }

    @Test
    public void aCancelledChooserChangesNothingAndNoProviderIsNone() {
        BridarixWatchfaceConfigActivity editor = open();
        touch(editor, 80, 80);
        answer(editor, "battery", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(editor, 80, 80);
        answer(editor, null, true);
        assertEquals("battery", editor.watchface.getSettingValue("complication-tl-edge"));
        assertEquals(label(editor, 101, "battery"), line(editor.complicationListView.getText().toString(), 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(editor, 80, 80);
        answer(editor, null, false);
        assertEquals("none", editor.watchface.getSettingValue("complication-tl-edge"));
        assertEquals(label(editor, 101, "none"), line(editor.complicationListView.getText().toString(), 0));
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void theSelectionsShowTheStoredValues() {
        BridarixWatchfaceConfigActivity first = open();
        first.scrollTo("character", 1);
        first.scrollTo("clocktype", 0);
        touch(first, 280, 280);
        answer(first, "battery", false);
        opened.remove(0).destroy();

        BridarixWatchfaceConfigActivity editor = open();
        assertEquals(1, editor.selections.get(0).getSelections().get(0).getSelectedIndex());
        assertEquals(0, editor.selections.get(1).getSelections().get(0).getSelectedIndex());
        assertEquals(editor.getString(R.string.character) + ": "
                + editor.getString(R.string.character_girl_watts_and_bear_galahad),
                line(editor.selectionListView.getText().toString(), 0));
        assertEquals(label(editor, 104, "battery"), line(editor.complicationListView.getText().toString(), 3));
    }
}
