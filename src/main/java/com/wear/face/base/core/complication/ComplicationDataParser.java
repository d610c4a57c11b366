package com.wear.face.base.core.complication;

import android.os.Bundle;

import app.complication.ComplicationManager;
import app.shortcut.ShortcutApp;
import c.a0.g.e0.b_2;

/**
 * Reads the provider chosen in the host's chooser as a slot value.
 */
public final class ComplicationDataParser {

    private ComplicationDataParser() {
    }

    /**
     * @param extras the chooser result's extras, or null
     * @return "none" or the lower-case name of a ShortcutApp constant; null when the extras name
     *         no provider or one that is no slot value
     */
    public static String parse(Bundle extras) {
        String value = extras == null ? null : extras.getString(b_2.EXTRA_PROVIDER);
        if (value == null) {
            return null;
        }
        if (value.equals("none") || ComplicationManager.parseComplication(value) != ShortcutApp.NONE_OR_PUBLIC) {
            return value;
        }
        return null;
    }
}
