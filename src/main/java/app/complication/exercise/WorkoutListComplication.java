/*
 * Describes the workout list complication with fixed title, localized description and icon path.
 * Its two-segment URI is tracker.exercise/type, not a specific workout under the nested workout
 * path.
 */
package app.complication.exercise;

import android.content.Context;
import android.net.Uri;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.uri.ComplicationUris;

/**
 * Complication showing Work out list as title
 * and work out list icon
 */
public class WorkoutListComplication extends ExerciseComplication {

    public WorkoutListComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
    }

    @Override
    public int getTitleResId() {
        return StringRes.compl_name_work_out;
    }

    @Override
    public String getContentDescription() {
        // Uses the inherited context field to load the localized description on every call.
        return context.getString(StringRes.health_work_out);
    }

    @Override
    public Uri getUri() {
        return ComplicationUris.buildUri("tracker.exercise", "type");
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_exercise_list.png";
    }
}
