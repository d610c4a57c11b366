/*
 * A base for complications that only show a fixed title and open a screen. The subclass supplies
 * the title's string resource and the URI; the title is read once in the constructor, start, stop,
 * refresh and data events do nothing, and a tap sends a view intent for getUri().
 */
package app.complication.exercise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import watch.face.informative.digital.app.complication.icon.base.BaseComplication;
import watch.face.informative.digital.app.data.DataEvent;
import watch.face.informative.digital.app.data.DataValues;
import watch.face.informative.digital.app.mode.DisplayMode;

/**
 * A shortcut to a tracker screen: its title and icon, no data; a tap opens getUri().
 */
public abstract class ExerciseComplication extends BaseComplication {

    public ExerciseComplication(Context context, DisplayMode displayMode) {
        super(context, displayMode);
        // getTitleResId runs inside this constructor, before any subclass field is set, so it has
        // to return a value that needs no such field.
        title = context.getString(getTitleResId());
    }

    public abstract int getTitleResId();

    public abstract Uri getUri();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onEvent(DataEvent event, DataValues values) {
    }

    @Override
    public void onTap() {
        // With no launcher the tap is dropped.
        if (launcher == null) {
            return;
        }
        // The new-task flag lets the screen open outside any task the caller may be in.
        launcher.startActivity(new Intent(Intent.ACTION_VIEW, getUri())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
