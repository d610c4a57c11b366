/*
 * Launches the store install prompt through its static launch helper, then builds the activity
 * from the Intent that helper started, so the extras arrive as in a real launch. When a dialog is
 * shown, it prints the message and whether each button has a top icon, clicks the given button and
 * prints what the popup started. When no dialog appears, it prints only whether the popup is
 * finishing. The last three cases pass -1 as the name resource, a null package or an empty
 * package.
 */
package com.samsung.android.watch.watchface.dialog;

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
import org.robolectric.shadows.ShadowDialog;

import app.resources.StringRes;

/**
 * Launches the store install prompt, presses OK, then cancel, and prints the Intents started;
 * then launches it without a name and without a package. Run:
 * mvn -B test -Dtest=PromptExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PromptExample {

    @Test
    public void run() {
        press("OK", StringRes.compl_name_walking, "com.example.walk", DialogInterface.BUTTON_POSITIVE);
        press("cancel", StringRes.compl_name_walking, "com.example.walk", DialogInterface.BUTTON_NEGATIVE);
        press("no name", -1, "com.example.walk", 0);
        press("no package", StringRes.compl_name_walking, null, 0);
        press("empty package", StringRes.compl_name_walking, "", 0);
    }

    static void press(String title, int nameRes, String packageName, int button) {
        System.out.println("== " + title);
        Application app = RuntimeEnvironment.getApplication();
        GalaxyStoreAppInstallPopup.launch(app, nameRes, packageName);
        // Takes the Intent that launch() started on the application and reuses it to build the
        // activity. If launch started nothing, the next line throws NullPointerException.
        Intent launch = shadowOf(app).getNextStartedActivity();
        System.out.println("launch: " + launch + " extras " + launch.getExtras());
        // Resets so that getLatestDialog returns only a dialog shown in this case, not one left
        // from an earlier press.
        ShadowDialog.reset();
        GalaxyStoreAppInstallPopup popup = Robolectric.buildActivity(GalaxyStoreAppInstallPopup.class, launch).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null) {
            System.out.println("no dialog; finishing: " + popup.isFinishing());
            return;
        }
        System.out.println("dialog: \"" + ((TextView) dialog.findViewById(android.R.id.message)).getText() + "\" showing: " + dialog.isShowing());
        // getCompoundDrawablesRelative returns start, top, end and bottom, so index 1 is the top
        // drawable.
        System.out.println("button icons (top drawable) present: OK " + (dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCompoundDrawablesRelative()[1] != null)
                + ", cancel " + (dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCompoundDrawablesRelative()[1] != null));
        System.out.println("pressing button " + button);
        dialog.getButton(button).performClick();
        // Runs the work the click posted before the popup's started activity and finishing state
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(popup).getNextStartedActivity();
        // The flags are printed in hex, so each launch flag shows up as a set bit.
        System.out.println("started: " + (started == null ? "nothing" : started.getAction() + " " + started.getDataString()
                + " flags 0x" + Integer.toHexString(started.getFlags())));
        System.out.println("dialog showing: " + dialog.isShowing() + "; finishing: " + popup.isFinishing());
    }
}
