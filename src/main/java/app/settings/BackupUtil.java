package app.settings;

import android.app.backup.BackupManager;
import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.resources.ids.util.Logger;
import watchface.core.config.ResultXmlSource;

/**
 * The face's settings store. The settings file (an asset) lists the keys in order, each with its
 * default and, where it has any, its allowed values:
 * {@code <settings><setting key="character" default="character_1"><option value="character_1"/>...}.
 * The result file (files dir, else the asset of that name) holds the chosen values in the form
 * ResultXmlSource reads. A store with listeners is live: a value it saves reaches the other live
 * stores of the same result file, and a restore reloads them all; their listeners re-apply the keys.
 */
public class BackupUtil {
    /**
     * Re-applies the stored values of the given keys.
     */
    public interface SettingsListener {
        void applySelections(List<String> keys);
    }

    private static final String TAG = "BackupUtil";
    private static final Set<BackupUtil> liveStores = new CopyOnWriteArraySet<>();

    private final Context context;
    private final String settingsFile;
    private final String resultFile;
    private final List<String> keys = new ArrayList<>();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, List<String>> options = new HashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<SettingsListener> listeners = new ArrayList<>();
    private boolean saving;

    public BackupUtil(Context context, String settingsFile, String resultFile) {
        this.context = context;
        this.settingsFile = settingsFile;
        this.resultFile = resultFile;
    }

    /**
     * Reads the settings file, then the result file if there is one; a stored value that trySet
     * would refuse is dropped, so its key falls back to the default.
     */
    public void load() throws Exception {
        keys.clear();
        defaults.clear();
        options.clear();
        try (InputStream in = context.getAssets().open(settingsFile)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("setting")) {
                    key = parser.getAttributeValue(null, "key");
                    keys.add(key);
                    defaults.put(key, parser.getAttributeValue(null, "default"));
                } else if (parser.getName().equals("option")) {
                    List<String> allowed = options.get(key);
                    if (allowed == null) {
                        allowed = new ArrayList<>();
                        options.put(key, allowed);
                    }
                    allowed.add(parser.getAttributeValue(null, "value"));
                }
            }
        }
        values.clear();
        for (Map.Entry<String, String> stored : new ResultXmlSource(readResult()).getValues().entrySet()) {
            if (allows(stored.getKey(), stored.getValue())) {
                values.put(stored.getKey(), stored.getValue());
            }
        }
    }

    /**
     * Writes every key's value (stored, else default) to the result file in the files dir; a failed
     * write is logged.
     */
    public void save() {
        try (OutputStream out = context.openFileOutput(resultFile, Context.MODE_PRIVATE)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "result");
            for (String key : keys) {
                serializer.startTag(null, "item");
                serializer.attribute(null, "key", key);
                serializer.attribute(null, "value", getString(key));
                serializer.endTag(null, "item");
            }
            serializer.endTag(null, "result");
            serializer.endDocument();
        } catch (IOException e) {
            Logger.warn(TAG, "cannot write " + resultFile + ": " + e);
        }
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public boolean isSaving() {
        return saving;
    }

    /**
     * The stored value, else the default; "" for a key the settings file lacks.
     */
    public String getString(String key) {
        String value = values.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /**
     * The key's position in the settings file (-1 when absent).
     */
    public int indexOfKey(String key) {
        return keys.indexOf(key);
    }

    /**
     * The index of the stored value of the key at position among that key's allowed values.
     */
    public int resolveOption(int position) {
        String key = keys.get(position);
        List<String> allowed = options.get(key);
        return allowed == null ? -1 : allowed.indexOf(getString(key));
    }

    /**
     * Stores value when the key allows it (one of its options, or any string for a key without
     * options) and returns whether it did. With saving on, writes the result file and, when the
     * value changed, hands it to the other live stores of that file, whose listeners re-apply the key.
     */
    public boolean trySet(String key, String value) {
        if (!allows(key, value)) {
            return false;
        }
        boolean changed = !value.equals(getString(key));
        values.put(key, value);
        if (saving) {
            save();
            if (changed) {
                for (BackupUtil store : liveStores) {
                    if (store != this && store.resultFile.equals(resultFile)) {
                        store.values.put(key, value);
                        store.tellListeners(Arrays.asList(key));
                    }
                }
            }
        }
        return true;
    }

    public void addListener(SettingsListener listener) {
        listeners.add(listener);
        liveStores.add(this);
    }

    public void removeListener(SettingsListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            liveStores.remove(this);
        }
    }

    /**
     * A restored result file was written: every live store reloads and its listeners re-apply
     * all keys.
     */
    public static void notifyRestored(Context context) {
        for (BackupUtil store : liveStores) {
            try {
                store.load();
            } catch (Exception e) {
                Logger.warn(TAG, "reload failed: " + e);
            }
            store.tellListeners(new ArrayList<>(store.keys));
        }
    }

    /**
     * Asks Android's backup manager to back up the app's data.
     */
    public static void requestBackup(Context context) {
        new BackupManager(context).dataChanged();
    }

    private boolean allows(String key, String value) {
        List<String> allowed = options.get(key);
        return keys.contains(key) && value != null && (allowed == null || allowed.contains(value));
    }

    private void tellListeners(List<String> changed) {
        for (SettingsListener listener : new ArrayList<>(listeners)) {
            listener.applySelections(changed);
        }
    }

    private String readResult() throws IOException {
        File file = new File(context.getFilesDir(), resultFile);
        InputStream in;
        if (file.exists()) {
            in = new FileInputStream(file);
        } else {
            try {
                in = context.getAssets().open(resultFile);
            } catch (IOException e) {
                return null;
            }
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
