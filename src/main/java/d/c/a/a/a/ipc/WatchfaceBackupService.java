/*
 * Bound service that answers requests arriving through a Messenger. Message what 0 hands the
 * request bundle to onGetData and what 2 hands it to onSetData, which subclasses implement. Each
 * returned Message is sent back through the request's replyTo. readFile and writeFile store
 * strings under the app's private files directory, for subclasses to use when building those
 * replies.
 */
package d.c.a.a.a.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.resources.ids.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class WatchfaceBackupService extends Service {
    public static String TAG = "WatchfaceBackupAndRestoreService";
    /**
     * Created along with the service; onBind gives every client this one Messenger's binder, so
     * one handler serves all clients.
     */
    public final Messenger messenger = new Messenger(new BackupHandler());
    
    public static String getTag() {
        return TAG;
    }
    public abstract Message onGetData(Bundle bundle);
    public abstract Message onSetData(Bundle bundle);
    public class BackupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Get-data request: the subclass builds the reply; if sending it throws
                // RemoteException, the error is only printed.
                case 0: {
                    Logger.info(WatchfaceBackupService.getTag(), "IPCMessengerConstants.MSG_GET_DATA");
                    Message reply = WatchfaceBackupService.this.onGetData(msg.getData());
                    try {
                        msg.replyTo.send(reply);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Set-data request, handled the same way through onSetData.
                case 2: {
                    Message reply = WatchfaceBackupService.this.onSetData(msg.getData());
                    try {
                        msg.replyTo.send(reply);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Any other code goes to Handler's default handling, which does nothing.
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }
    public String readFile(String fileName) {
        String result;
        try {
            File file = new File(getFilesDir() + File.separator + fileName);
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    // The buffer is sized from available() and filled by one read, then decoded
                    // with the platform's default charset.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    result = new String(buffer);
                    inputStream.close();
                } catch (Throwable th) {
                    // Closes the stream on any failure and rethrows, so an IOException reaches the
                    // catch below.
                    inputStream.close();
                    throw th;
                }
            } else {
                // A missing file and a read error both give an empty string, so callers cannot
                // tell them apart.
                result = "";
            }
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void writeFile(String fileName, byte[] buffer) {
        FileOutputStream fos = null;
        try {
            File file = new File(getFilesDir() + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so each call replaces the whole
            // contents; errors are only printed and the caller is not told.
            fos = new FileOutputStream(file);
            fos.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind()");
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
    }
}
