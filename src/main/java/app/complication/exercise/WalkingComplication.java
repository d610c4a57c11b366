/*
 * Describes the walking workout complication by overriding four ExerciseComplication hooks with
 * fixed values: a title string resource, a localized spoken description, a three-segment
 * tracker.exercise/workout/walking URI and a bundled icon asset path.
 */
package app.complication.exercise;

import android.content.Context;
import android.net.Uri;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.uri.ComplicationUris;

/**
 * Complication showing Walking as title and walking icon
 */

public class WalkingComplication extends ExerciseComplication {

    /**
     * Holds the constructor's context so getContentDescription can resolve the localized walking
     * string on each call.
     */
    public Context appContext;

    public WalkingComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
        this.appContext = context;
    }

    @Override
    public int getTitleResId() {
        return StringRes.compl_name_walking;
    }

    @Override
    public String getContentDescription() {
        return appContext.getString(StringRes.health_walking);
    }

    @Override
    public Uri getUri() {
        return ComplicationUris.buildNestedUri("tracker.exercise", "workout", "walking");
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_exercise_walking.png";
    }
}
