package watch.face.informative.digital.app.data;

/**
 * Hears a data source's changes: one call per changed DataType it listens to.
 */
public interface SettingListener {
    void onEvent(DataEvent event, DataValues values);
}
