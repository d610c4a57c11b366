package watch.face.informative.digital.app.data;

import android.content.Context;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What every data source and preview setting shares: listeners per DataType, and start/stop of the
 * source's system monitoring, which DataRegistry calls on the first and last registration (a
 * preview's pair of calls does nothing: its values are fixed).
 */
public abstract class Setting {
    protected final Context context;
    private final Map<DataType, List<SettingListener>> listeners = new EnumMap<>(DataType.class);

    protected Setting(Context context) {
        this.context = context;
    }

    public void addListener(DataType type, SettingListener listener) {
        List<SettingListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public void removeListener(DataType type, SettingListener listener) {
        List<SettingListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * Tells the listeners of type that its value is now value.
     */
    protected void notifyListeners(DataType type, Object value) {
        List<SettingListener> list = listeners.get(type);
        if (list == null) {
            return;
        }
        DataEvent event = new DataEvent(type);
        DataValues values = new DataValues(value);
        for (SettingListener listener : list) {
            listener.onEvent(event, values);
        }
    }
}
