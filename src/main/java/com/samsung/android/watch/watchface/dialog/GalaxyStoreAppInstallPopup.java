/*
 * Shows a dialog asking the user to install an app, and on confirmation opens the store's product
 * page for that package. launch packs the app-name string resource id and package name into the
 * intent; onCreate reads them back, finishes at once if either is missing, and otherwise builds
 * the dialog. Closing the dialog by any path finishes the activity.
 */
package com.samsung.android.watch.watchface.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.resources.ids.DrawableIds;
import app.resources.StringRes;
import app.resources.ids.StyleRes;
import app.resources.ids.util.Logger;

public class GalaxyStoreAppInstallPopup extends Activity {

    public static void launch(Context context, int appNameResId, String packageName) {
        final Intent intent = new Intent(context, GalaxyStoreAppInstallPopup.class);
        // NEW_TASK is required because launch may be called with a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("extra_app_name_resource_id", appNameResId);
        intent.putExtra("extra_package_name", packageName);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the default that marks an absent extra, checked just below.
        final int appNameResId = intent.getIntExtra("extra_app_name_resource_id", -1);
        final String packageName = intent.getStringExtra("extra_package_name");
        if (appNameResId == -1 || packageName == null || packageName.isEmpty()) {
            Logger.warn("GalaxyStoreAppInstallPopup", "wrong appNameResId[" + appNameResId + "] or packageName[" + packageName + "]");
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.Theme_AppCompat_Dialog_Alert);
            // The install-message string is used as a format pattern with the resolved app name as
            // its one argument.
            builder.setMessage(String.format(getString(StringRes.popup_meesage_install_app), getString(appNameResId)))
                   .setPositiveButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Logger.info("GalaxyStoreAppInstallPopup","ok");

                            // Opens the store's product-detail URI for packageName, using the same
                            // flags as launch.
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName));
                            startActivity(storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                       }
                   })
                   .setNegativeButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel does nothing itself; the dismiss listener below finishes the
                            // activity.
                            Logger.info("GalaxyStoreAppInstallPopup","cancel");
                        }
                   })
                   .setPositiveButtonIcon(getResources().getDrawable(DrawableIds.basic_bottom_button_ic_done_40x40))
                   .setNegativeButtonIcon(getResources().getDrawable(DrawableIds.basic_bottom_button_ic_cancel_40x40))
                   .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Logger.info("GalaxyStoreAppInstallPopup","dismissed");
                            // Finishing here ends the activity whenever the dialog closes, by
                            // either button or by dismissal, so it does not stay behind the
                            // dialog.
                            finish();
                        }
                   })
                   .create()
                   .show();
        }
    }
}
