/*
 * At process start, before any activity or service is created, seeds Analytics with five initial
 * values: the first key set to "0" and the other four to "none".
 */
package com.samsung.android.watch.watchface.bridarix;

import android.app.Application;
import android.util.Log;

import app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class BridarixWatchFaceApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BridarixWatchFaceApplication", "onCreate: start");
        Map<String, String> values = new HashMap<String, String>();
        values.put("WFS5080", "0");
        values.put("WFS5081", "none");
        values.put("WFS5082", "none");
        values.put("WFS5083", "none");
        values.put("WFS5084", "none");
        Analytics.initialize(this, values);

    }
}
