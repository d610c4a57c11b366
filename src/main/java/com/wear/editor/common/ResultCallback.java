package com.wear.editor.common;

/**
 * Receives each value an observed editor stream publishes.
 */
public interface ResultCallback<T> {

    void onResult(AsyncResult<T> result);
}
