/*
 * Names only which kind of value changed; the new value travels beside it in a DataValues.
 */
package watch.face.informative.digital.app.data;

/**
 * Which value changed.
 */
public final class DataEvent {
    private final DataType type;

    public DataEvent(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }

    public boolean isType(DataType type) {
        return this.type == type;
    }
}
