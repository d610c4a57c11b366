/*
 * Describes the weight machine workout complication by overriding four ExerciseComplication hooks
 * with fixed values: title resource, localized description, nested
 * tracker.exercise/workout/weight_machine URI and icon asset path.
 */
package app.complication.exercise;

import android.content.Context;
import android.net.Uri;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.uri.ComplicationUris;

/**
 * Complication showing Weight machine as title and weight machine icon
 */
public class WeightMachineComplication extends ExerciseComplication {

    public WeightMachineComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
    }

    @Override
    public int getTitleResId() {
        return StringRes.compl_name_weight_machine;
    }

    @Override
    public String getContentDescription() {
        // Resolves the string through the inherited context field, so this class keeps no context
        // of its own.
        return context.getString(StringRes.health_weight_machine);
    }

    @Override
    public Uri getUri() {
        return ComplicationUris.buildNestedUri("tracker.exercise", "workout", "weight_machine");
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_weight_machines.png";
    }
}
