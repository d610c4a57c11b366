/*
 * Service that answers companion configuration requests carried as Bundles and keyed by a msgId
 * string. ConfigHandler takes what 10 messages: it stores the sender's replyTo in
 * companionMessenger, runs processMessage, and replies with what 11 carrying the response bundle.
 * What 20 clears companionMessenger. processMessage answers an editable query, returns the setting
 * and result XML with a resource version, applies result XML to the running BaseWatchFace for a
 * screenshot or a save, and acknowledges a cancel. Every response reads the package and class name
 * from watchfaceInfo, so setWatchfaceInfo must be called before requests arrive. Bundles from
 * start intents pass through processMessage too, but their responses are dropped.
 */
package d.c.a.a.a.ipc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.resources.ids.BaseWatchFace;
import app.resources.ids.CompanionConfig;
import app.resources.ids.util.Logger;
import app.settings.BackupUtil;
import watchface.core.config.ResultXmlSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;

public  class WatchfaceConfigService extends Service {
    public static String TAG = "WatchfaceConfigListenerService";
    public Messenger companionMessenger;
    public final Messenger messenger = new Messenger(new ConfigHandler());
    
    public CompanionConfig watchfaceInfo;
    public static String getTag() {
        return TAG;
    }
    
    /**
     * Compresses the UTF-8 bytes with Deflate; closing zos finishes the stream so that toByteArray
     * holds the complete data. Returns null if an exception is caught.
     */
    public static byte[] compress(String str) {
        byte[] compressedData = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream zos = new DeflaterOutputStream(out);
            zos.write(str.getBytes("UTF-8"));
            zos.close();
            compressedData = out.toByteArray();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedData;
    }
    public Bundle processMessage(Bundle bundle) {
        // msgId picks the branch below; every response echoes a matching "_response" msgId.
        String msgId = bundle.getString("msgId");
        Bundle rootBundle;
        Logger.info(TAG, "msgId:" + msgId);

        if (msgId.equals("watchface_editable_request")) {

            rootBundle = new Bundle();
            rootBundle.putString("msgId", "watchface_editable_response");
            rootBundle.putString("packageName", watchfaceInfo.getPackageName());
            rootBundle.putString("className", watchfaceInfo.getClassName());
            // A result of 1 marks success in every response.
            rootBundle.putInt("result", 1);
            rootBundle.putBoolean("isEditable", true);
            return rootBundle;

        } else if (msgId.equals("watchface_resource_edit_request")) {

            try {
                rootBundle = new Bundle();
                rootBundle.putString("msgId", "watchface_resource_edit_response");
                rootBundle.putString("packageName", watchfaceInfo.getPackageName());
                rootBundle.putString("className", watchfaceInfo.getClassName());
                rootBundle.putInt("result", 1);

                // getInt returns 0 when the key is absent, so any stored version above 0 wins
                // then.
                int companionVersion = bundle.getInt("resourceVersion");
                int wearVersion = Integer.parseInt(readFile("resource_version.txt"));

                Logger.debug(TAG, "companionVersion[" + companionVersion + "] wearVersion[" + wearVersion + "]");
                // Example: companion 3 and watch 5 give resourceZip "<className>.zip" and version
                // 5; companion 5 and watch 5 give no zip and version 5.
                if (wearVersion > companionVersion) {
                    rootBundle.putString("resourceZip", watchfaceInfo.getClassName() + ".zip");
                    rootBundle.putInt("resourceVersion", wearVersion);
                } else {
                    rootBundle.putInt("resourceVersion", companionVersion);
                }

                // The setting XML is sent deflated as bytes; the result XML is sent as a plain
                // string.
                rootBundle.putByteArray("settingXml", compress(readFile(watchfaceInfo.getSettingXmlFileName())));

                rootBundle.putString("resultXml", readFile(watchfaceInfo.getResultXmlFileName()));

                return rootBundle;
            } catch (IOException e) {
                // After the IOException is printed, control reaches the final return null, so no
                // reply is sent.
                e.printStackTrace();
            }
        } else if (msgId.equals("watchface_screenshot_request")) {

            String resultXml =  bundle.getString("resultXml");
            Logger.debug(TAG, "resultXmlBuffer[" + resultXml + "]");

            // When no face instance exists, the response carries result 0 and reason 1 instead of
            // result 1.
            BaseWatchFace androidXHeadlessWatchface = BaseWatchFace.getInstance();
            if (androidXHeadlessWatchface != null) {
                androidXHeadlessWatchface.applyScreenshotConfig(new ResultXmlSource(resultXml), true);

                rootBundle = new Bundle();
                rootBundle.putString("msgId", "watchface_screenshot_response");
                rootBundle.putString("packageName", watchfaceInfo.getPackageName());
                rootBundle.putString("className", watchfaceInfo.getClassName());
                rootBundle.putInt("result", 1);
                return rootBundle;
            } else {
                Logger.info(TAG, "androidXHeadlessWatchface is null!!");

                rootBundle = new Bundle();
                rootBundle.putString("msgId", "watchface_screenshot_response");
                rootBundle.putString("packageName", watchfaceInfo.getPackageName());
                rootBundle.putString("className", watchfaceInfo.getClassName());
                rootBundle.putInt("result", 0);
                rootBundle.putInt("reason", 1);
                return rootBundle;
            }
        } else if (msgId.equals("watchface_modify_saved_request")) {

            String resultXml =  bundle.getString("resultXml");
            Logger.debug(TAG, "resultXmlBuffer[" + resultXml + "]");

            BaseWatchFace androidXHeadlessWatchface = BaseWatchFace.getInstance();
            // The live face is updated only if an instance exists, but the XML is written and a
            // backup requested in both cases.
            if (androidXHeadlessWatchface != null) {
                androidXHeadlessWatchface.applyConfig(new ResultXmlSource(resultXml));
            } else {
                Logger.info(TAG, "androidXHeadlessWatchface is null!!");
            }

            // Overwrites the stored result XML, encoded with the platform's default charset;
            // readFile then returns this copy instead of the asset.
            writeFile(watchfaceInfo.getResultXmlFileName(), resultXml.getBytes());
            BackupUtil.requestBackup(this);
            rootBundle = new Bundle();
            rootBundle.putString("msgId", "watchface_modify_saved_response");
            rootBundle.putString("packageName", watchfaceInfo.getPackageName());
            rootBundle.putString("className", watchfaceInfo.getClassName());
            rootBundle.putInt("result", 1);

            return rootBundle;
        } else if (msgId.equals("watchface_modify_canceled_request")) {

            rootBundle = new Bundle();
            rootBundle.putString("msgId", "watchface_modify_canceled_response");
            rootBundle.putString("packageName", watchfaceInfo.getPackageName());
            rootBundle.putString("className", watchfaceInfo.getClassName());
            rootBundle.putInt("result", 1);

            return rootBundle;
        } else {
            // An unknown msgId yields null, so the handler sends no reply.
            Logger.info(TAG, "unhandled message: " + msgId);
            return null;
        }
        return null;
    }
    
    /**
     * Reads from the private files directory first and falls back to a bundled asset of the same
     * name, so a saved file takes precedence over the packaged one. The buffer is sized from
     * available() and decoded with the default charset.
     */
    public final String readFile(String fileName) throws IOException {
        InputStream is;

        try {
            is = new FileInputStream(new File(getFilesDir(), fileName));
            Logger.debug(TAG, "files dir: " + fileName);
        } catch (FileNotFoundException e) {
            is = getAssets().open(fileName);
            Logger.debug(TAG, "assets dir: " + fileName);
        }

        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();

        return new String(buffer);
    }

    public final void writeFile(String fileName, byte[] buffer) {
        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE creates or truncates the file in the directory that readFile checks
            // first.
            fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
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
    public void setWatchfaceInfo(CompanionConfig info) {
        watchfaceInfo = info;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind()");
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    public class ConfigHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle rootBundle;
            switch (msg.what) {
                case 10: {
                    Logger.info(WatchfaceConfigService.getTag(), "IPCMessengerConstants.COMPANION_MESSAGE");
                    // Records the latest sender as the companion; replaced on each new message.
                    companionMessenger = msg.replyTo;
                    rootBundle = processMessage(msg.getData());
                    if (rootBundle != null) {
                        // Replies go back on the same replyTo with code 11; a null result means no
                        // message is sent.
                        Message resultMessage = Message.obtain(null, 11);
                        resultMessage.setData(rootBundle);
                        try {
                            msg.replyTo.send(resultMessage);
                        } catch (RemoteException resultMessageException) {
                            resultMessageException.printStackTrace();
                        }
                    }
                    break;
                }
                case 20: {
                    Logger.info(WatchfaceConfigService.getTag(), "IPCMessengerConstants.COMPANION_MESSAGE_DISCONNECTED");
                    // Disconnect only drops the stored Messenger; no reply is sent.
                    companionMessenger = null;
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Logger.info(TAG, "onStartCommand()");

        // The response bundle from processMessage is discarded on this path.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            processMessage(bundle);
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it unless start
        // intents are pending.
        return START_NOT_STICKY;
    }
}
