package com.samsung.android.watch.watchface.bridarix;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.settings.BackupUtil;
import d.c.a.a.a.ipc.WatchfaceBackupService;

public class BackupAndRestoreService extends WatchfaceBackupService {
    public static String TAG2 = "BackupAndRestoreService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG2, "onCreate()");

    }

    @Override
    public Message onGetData(Bundle data) {
        Log.e(TAG2, "getData");
        Message reply = Message.obtain(null, 1);
        // The face's stored result file travels under the key "resultXml". onSetData writes the
        // same key back to the same file name, so the two must change together.
        data.putString("resultXml", readFile("com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml"));
        reply.setData(data);
        return reply;
    }

    @Override
    public Message onSetData(Bundle data) {
        Log.e(TAG2, "setData");
        Message reply = Message.obtain(null, 3);
        writeFile("com.samsung.android.watch.watchface.bridarix.BridarixWatchFaceService_result.xml", data.getString("resultXml").getBytes());
        // Restore is announced only after the file has been written.
        BackupUtil.notifyRestored(getApplicationContext());
        return reply;
    }
}
