package com.wear.face.base.core.complication;

import android.content.Context;

import app.complication.ComplicationManager;
import app.shortcut.ShortcutApp;

import java.util.Locale;

/**
 * Turns a slot value into the words the editor shows for it.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * @return "None" for an empty slot ("none" or an unknown value), else the ShortcutApp's name
     *         in words, e.g. "Date and weather" for "date_and_weather"
     */
    public static String format(Context context, String value) {
        ShortcutApp app = ComplicationManager.parseComplication(value);
        if (app == ShortcutApp.NONE_OR_PUBLIC) {
            return "None";
        }
        String words = app.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
