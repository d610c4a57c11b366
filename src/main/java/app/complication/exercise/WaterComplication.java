/*
 * Describes the water intake complication with fixed values for title, localized description and
 * icon path. Unlike the workout complications, its URI has two segments under tracker.water
 * instead of the nested workout path.
 */
package app.complication.exercise;

import android.content.Context;
import android.net.Uri;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.uri.ComplicationUris;

/**
 * Complication showing water as title and water icon
 */
public class WaterComplication extends ExerciseComplication {

    /**
     * Keeps the constructor's context for resolving the localized water string in
     * getContentDescription.
     */
    public Context appContext;

    public WaterComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
        this.appContext = context;
    }

    @Override
    public int getTitleResId() {
        return StringRes.compl_name_water;
    }

    @Override
    public String getContentDescription() {
        return appContext.getString(StringRes.health_water);
    }

    @Override
    public Uri getUri() {
        return ComplicationUris.buildUri("tracker.water", "main");
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_water.png";
    }
}
