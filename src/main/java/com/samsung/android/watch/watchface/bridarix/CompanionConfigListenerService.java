/*
 * Sets up the companion configuration channel: on creation it builds a CompanionConfig around a
 * new BridarixWatchFace in companion-customization mode at 360x360, naming the settings and result
 * files and the service that renders the face, then registers it with setWatchfaceInfo. Incoming
 * messages are logged and handed unchanged to the base class.
 */
package com.samsung.android.watch.watchface.bridarix;

import android.os.Bundle;
import android.util.Log;
import android.util.Size;

import app.resources.ids.CompanionConfig;
import app.bridarix.watchface.BridarixWatchFace;
import d.c.a.a.a.ipc.WatchfaceConfigService;
import watch.face.informative.digital.app.mode.DisplayMode;

public class CompanionConfigListenerService extends WatchfaceConfigService {
    public static String TAG3 = "CompanionConfigListenerService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG3, "onCreate()");


        CompanionConfig.CompanionConfigBuilder conBuilder = new CompanionConfig.CompanionConfigBuilder(new BridarixWatchFace(getApplicationContext(), DisplayMode.COMPANION_CUSTOMIZATION, null), new Size(360, 360));
        conBuilder.setName("Superfication");
        conBuilder.setSettingsFile("com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_settings.xml");
        // Same result file name that BackupAndRestoreService reads and writes, so backups and
        // companion edits share one file.
        conBuilder.setResultFile("com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml");
        conBuilder.setPackageName(getPackageName());
        // Must name the real service class. Moving or renaming BridarixWatchFaceService
        // requires changing this string.
        conBuilder.setServiceName(getPackageName() + ".BridarixWatchFaceService");
        setWatchfaceInfo(conBuilder.build());
    }

    @Override
    public Bundle processMessage(Bundle data) {
        Log.e(TAG3, "CompanionConfigListenerService::onCompanionMessageRecevied()");
        return super.processMessage(data);
    }
}
