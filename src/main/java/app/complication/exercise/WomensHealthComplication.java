/*
 * Describes the women's health complication with fixed title, localized description and icon path.
 * Its two-segment URI points at tracker.cycle rather than the exercise tracker.
 */
package app.complication.exercise;

import android.content.Context;
import android.net.Uri;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.StringRes;
import watch.face.informative.digital.app.complication.uri.ComplicationUris;

/**
 * Complication showing Women's health as title and Women's health icon
 */
public class WomensHealthComplication extends ExerciseComplication {

    public WomensHealthComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
    }

    @Override
    public int getTitleResId() {
        return StringRes.compl_name_womens_health;
    }

    @Override
    public String getContentDescription() {
        // Uses the inherited context field to load the localized description on every call.
        return context.getString(StringRes.health_women_health);
    }

    @Override
    public Uri getUri() {
        return ComplicationUris.buildUri("tracker.cycle", "main");
    }

    @Override
    public String getIconPath() {
        return "Edge/informative_digital_typo_w_health.png";
    }
}
