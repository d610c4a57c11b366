package com.wear.editor.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream of values: each posted value reaches the callbacks of the owners that are not destroyed.
 * Posted and delivered on the main thread.
 */
public class LiveResult<T> {
    private final List<Activity> owners = new ArrayList<>();
    private final List<ResultCallback<T>> callbacks = new ArrayList<>();

    public void observe(Activity owner, ResultCallback<T> callback) {
        owners.add(owner);
        callbacks.add(callback);
    }

    public void post(T value) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (!owners.get(i).isDestroyed()) {
                callbacks.get(i).onResult(new AsyncResult<>(value));
            }
        }
    }
}
