package watch.face.informative.digital.app.complication.widget.base;

import android.content.Context;

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;

import watch.face.informative.digital.app.complication.icon.base.BaseComplication;
import watch.face.informative.digital.app.mode.DisplayMode;

/**
 * A complication drawn as an icon, one line of text and a ring filled to its progress.
 */
public abstract class BaseGraphComplication extends BaseComplication {

    public final CurvedGraphWidget.GraphType graphType;

    public BaseGraphComplication(Context context, DisplayMode displayMode, CurvedGraphWidget.GraphType graphType) {
        super(context, displayMode);
        this.graphType = graphType;
    }

    /**
     * The ring's fill, 0..100.
     */
    public abstract float getProgress();

    public abstract String getText();

    /**
     * The text shown in preview; the live text unless a complication says otherwise.
     */
    public String getPreviewText() {
        return getText();
    }

    /**
     * True when the complication cannot show its data; the base knows no such case.
     */
    public boolean isUnavailable() {
        return false;
    }
}
