package watch.face.informative.digital.app.data;

/**
 * The new value carried by a DataEvent; read it with the getter of its DataType's kind.
 */
public final class DataValues {
    private final Object value;

    public DataValues(Object value) {
        this.value = value;
    }

    public int getInt() {
        return ((Number) value).intValue();
    }

    public float getFloat() {
        return ((Number) value).floatValue();
    }

    public long getLong() {
        return ((Number) value).longValue();
    }

    public String getString() {
        return (String) value;
    }
}
