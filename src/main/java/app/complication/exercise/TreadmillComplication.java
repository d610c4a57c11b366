/*
 * Describes the treadmill workout complication by overriding four ExerciseComplication hooks with
 * fixed values: a title string resource, a localized spoken description, a three-segment
 * tracker.exercise/workout/treadmill URI and a bundled icon asset path.
 */
package app.complication.exercise;

import android.content.Context;
import android.net.Uri;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.uri.ComplicationUris;

/**
 * Complication showing treadmill as title and treadmill icon
 */
public class TreadmillComplication extends ExerciseComplication {

    /**
     * Holds the constructor's context so getContentDescription can resolve the localized treadmill
     * string each time it is called.
     */
    public Context appContext;

    public TreadmillComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
        this.appContext = context;
    }

    @Override
    public int getTitleResId() {
        return StringRes.compl_name_treadmill;
    }

    @Override
    public String getContentDescription() {
        return appContext.getString(StringRes.health_treadmill);
    }

    @Override
    public Uri getUri() {
        return ComplicationUris.buildNestedUri("tracker.exercise", "workout", "treadmill");
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_exercise_treadmill.png";
    }
}
