package com.wear.editor.common;

/**
 * One value delivered to a {@link ResultCallback}; the value may be null.
 */
public class AsyncResult<T> {
    private final T value;

    public AsyncResult(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
