package watch.face.informative.digital.app.complication.icon.base;

import android.content.Context;

import app.complication.ComplicationData;
import app.complication.ComplicationItem;
import watch.face.informative.digital.app.data.SettingListener;
import watch.face.informative.digital.app.mode.DisplayMode;

/**
 * A complication: its data, read from the sources while it is started, an icon, text nodes and a
 * tap. The slot item that draws it is its launcher while attached, null otherwise.
 */
public abstract class BaseComplication implements SettingListener {

    public Context context;
    /**
     * The face's display mode, under which the sources are registered.
     */
    public DisplayMode displayMode;
    /**
     * First text node of the complication; null when it has none.
     */
    public String title;
    public ComplicationItem launcher;

    public BaseComplication(Context context, DisplayMode displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Registers the sources and reads them; followed by exactly one onStop.
     */
    public abstract void onStart();

    public abstract void onStop();

    /**
     * Reloads the values from the preview or the live sources.
     */
    public abstract void refresh();

    public abstract void onTap();

    public abstract String getContentDescription();

    public abstract String getIconPath();

    /**
     * The text nodes drawn under the icon.
     */
    public ComplicationData buildTextNodes() {
        ComplicationData.TextNodeBuilder builder = new ComplicationData.TextNodeBuilder();
        builder.setTitle(title);
        return builder.build();
    }

    /**
     * True outside NORMAL mode and while the face is in preview mode.
     */
    public boolean isPreview() {
        return displayMode != DisplayMode.NORMAL || (launcher != null && launcher.isActive());
    }

    /**
     * Asks the launcher to redraw from the current values.
     */
    public void updateView() {
        if (launcher != null) {
            launcher.updateView();
        }
    }
}
