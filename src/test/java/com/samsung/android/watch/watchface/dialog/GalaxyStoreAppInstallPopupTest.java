/*
 * Checks the store install prompt under Robolectric by calling launch(..) on the application,
 * taking the intent it starts to build and set up the activity, and then clicking buttons on the
 * dialog that activity shows. The positive button is expected to start a view intent for the store
 * page with FLAG_ACTIVITY_NEW_TASK and then finish. The negative button is expected to close the
 * dialog and finish without starting anything. A name resource of -1, or a package that is null or
 * empty, is expected to make the activity finish straight after setup.
 */
package com.samsung.android.watch.watchface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.resources.StringRes;

/** The store install prompt. */
@RunWith(RobolectricTestRunner.class)
public class GalaxyStoreAppInstallPopupTest {

    /**
     * Goes through launch(..) rather than building the intent by hand, so the extras it writes are
     * covered too. getNextStartedActivity pops that intent from the application's shadow. setup()
     * takes the activity through create, start and resume, so its dialog is already showing when
     * this returns.
     */
    private static ActivityController<GalaxyStoreAppInstallPopup> start(int nameRes, String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        GalaxyStoreAppInstallPopup.launch(app, nameRes, packageName);
        Intent launched = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(GalaxyStoreAppInstallPopup.class, launched).setup();
    }

    /**
     * Clicks the given button on the latest dialog, then idles the main looper so that posted work
     * such as dismissal, finishing or the next start has run before the caller checks. Returns
     * that dialog so the caller can assert its state after the click.
     */
    private static AlertDialog press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void okOpensTheStorePageAndCancelCloses() {
        GalaxyStoreAppInstallPopup ok = start(StringRes.compl_name_walking, "com.example.walk").get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Install Walking to use this feature.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(ok).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("samsungapps://ProductDetail/com.example.walk", store.getDataString());
        // The flag is tested by mask, since other flags may be set as well.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ok.isFinishing());

        // Uses a second, fresh activity because the first is already finishing. The latest dialog
        // is now the one this activity shows.
        GalaxyStoreAppInstallPopup cancel = start(StringRes.compl_name_walking, "com.example.walk").get();
        assertFalse(press(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertNull(shadowOf(cancel).getNextStartedActivity());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void missingNameOrPackageFinishesAtOnce() {
        // Each case builds its own activity: first no name resource (-1), then a null package,
        // then an empty package.
        assertTrue(start(-1, "com.example.walk").get().isFinishing());
        assertTrue(start(StringRes.compl_name_walking, null).get().isFinishing());
        assertTrue(start(StringRes.compl_name_walking, "").get().isFinishing());
    }
}
