package com.wear.editor.common.selection;

import com.wear.editor.common.LiveResult;

/**
 * Publishes the key of each selection the user changes or touches.
 */
public class SelectionStore {
    private final LiveResult<String> liveData = new LiveResult<>();

    public LiveResult<String> liveData() {
        return liveData;
    }
}
