package com.wear.editor.common;

import com.samsung.android.watch.watchface.WatchfaceView;

import java.util.Map;

import app.resources.ids.BaseWatchFace;

/**
 * What an editor screen gives its base: the preview face and view, the slots' complication data,
 * and its subscription to the selection events.
 */
public interface ConfigHost {

    WatchfaceView getWatchfaceView();

    BaseWatchFace getWatchface();

    void applyComplicationValues(Map<Integer, c.a0.d.i.a> values);

    void observeSelections();
}
