package app.complication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import com.samsung.android.watch.watchface.widget.CurvedGraphWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import app.shortcut.Corner;
import app.shortcut.ShortcutApp;
import app.util.ImageLoader;
import c.a0.d.i.a;
import d.c.a.a.a.widget.WidgetController;
import watch.face.informative.digital.app.complication.icon.base.BaseComplication;
import watch.face.informative.digital.app.complication.widget.base.BaseGraphComplication;
import watch.face.informative.digital.app.mode.DisplayMode;

/**
 * One slot: draws its complication in its corner (the icon, the text lines and, for a graph
 * complication, the ring) and is the complication's launcher while attached. A slot without a
 * complication shows the host's data when it is NONE_OR_PUBLIC, else nothing. Its value is its
 * content description.
 */
public class ComplicationItem extends WidgetController {

    /**
     * Side of the square drawn in, MARGIN from the face's edge in its slot box, on the box's side
     * nearest the face's middle line: inside the round face, and clear of the clock's digits and
     * date line (x 90-270 from y 210) in the bottom slots.
     */
    static final int SIZE = 72;
    static final int MARGIN = 14;
    static final String FONT = "sec-medium";
    static final int TEXT_SIZE = 13;

    public final Corner corner;
    public final ShortcutApp app;
    /**
     * Null when the slot's ShortcutApp has no complication class.
     */
    public final BaseComplication complication;
    private final ComplicationManager manager;
    private final ImageLoader imageLoader;
    private final ImageWidget icon = new ImageWidget();
    private final TextWidget text = new TextWidget();
    private CurvedGraphWidget ring;
    private String iconPath;
    private a data;
    private boolean built;
    private boolean started;
    private boolean paused;
    private boolean ambient;
    private boolean burnInProtection;

    ComplicationItem(Context context, DisplayMode displayMode, Corner corner, ShortcutApp app,
                     BaseComplication complication, ComplicationManager manager) {
        super(context, corner.name(), displayMode);
        this.corner = corner;
        this.app = app;
        this.complication = complication;
        this.manager = manager;
        this.imageLoader = new ImageLoader(context);
        if (complication != null) {
            complication.launcher = this;
        }
        refresh();
    }

    /**
     * Builds the slot's widgets once, then shows the current state.
     */
    @Override
    public void createWidgets() {
        if (!built) {
            Rect box = ComplicationManager.SLOT_BOUNDS[corner.getIndex()];
            int half = ComplicationManager.DESIGN_SIZE / 2;
            int x = box.centerX() < half ? box.left + MARGIN : box.right - MARGIN - SIZE;
            int y = box.centerY() < half ? box.bottom - SIZE : box.top;
            widget.setGeometry(x, y, SIZE, SIZE);
            if (complication instanceof BaseGraphComplication) {
                ring = new CurvedGraphWidget(((BaseGraphComplication) complication).graphType);
                ring.setGeometry(0, 0, SIZE, SIZE);
                widget.add(ring);
            }
            icon.setGeometry(20, 6, 32, 32);
            widget.add(icon);
            text.setGeometry(5, 40, SIZE - 10, 30);
            widget.add(text);
            built = true;
        }
        show();
    }

    /**
     * The complication's content description while it runs, or the host data's for a
     * NONE_OR_PUBLIC slot; null when the slot shows nothing.
     */
    public String getValue() {
        if (complication != null) {
            return started ? complication.getContentDescription() : null;
        }
        return hostText();
    }

    public void onTap() {
        if (complication != null) {
            complication.onTap();
        }
    }

    /**
     * Starts an app for the complication.
     */
    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Redraws from the complication's current values and tells the face its content changed.
     */
    public void updateView() {
        if (!paused) {
            show();
        }
        manager.onContentChanged();
    }

    void start() {
        if (complication != null && !started) {
            complication.onStart();
            started = true;
        }
        show();
    }

    void stop() {
        if (complication != null && started) {
            started = false;
            complication.onStop();
        }
        show();
    }

    /**
     * Stops the complication and ends this item's launcher role.
     */
    void detach() {
        stop();
        if (complication != null) {
            complication.launcher = null;
        }
    }

    void setData(a data) {
        this.data = data;
        show();
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            show();
        }
    }

    void setBurnInProtection(boolean burnInProtection) {
        this.burnInProtection = burnInProtection;
        show();
    }

    /**
     * Preview mode switched: the complication reloads from the preview or the live sources.
     */
    @Override
    public void onActiveChanged(boolean active) {
        if (started) {
            complication.refresh();
        }
        updateView();
    }

    @Override
    public void onAmbientChanged(boolean ambient) {
        this.ambient = ambient;
        show();
    }

    /**
     * The face's teardown of this item (removeController, destroy).
     */
    @Override
    public void onRelease() {
        detach();
    }

    /**
     * The host data's text in a NONE_OR_PUBLIC slot, else null.
     */
    private String hostText() {
        if (complication != null || app != ShortcutApp.NONE_OR_PUBLIC || data == null || data.getText() == null) {
            return null;
        }
        return data.getText().toString();
    }

    /**
     * Puts the current state into the widgets. In ambient the ring is hidden, and with burn-in
     * protection the icon too.
     */
    private void show() {
        if (!built) {
            return;
        }
        ComplicationData.TextNodeBuilder lines = new ComplicationData.TextNodeBuilder()
                .setFont(FONT, TEXT_SIZE)
                .centerHorizontally();
        String path = null;
        String hostText = hostText();
        if (complication != null && started) {
            path = complication.getIconPath();
            if (complication instanceof BaseGraphComplication) {
                BaseGraphComplication graph = (BaseGraphComplication) complication;
                ring.setProgress(Math.round(graph.getProgress()));
                lines.addText(graph.isPreview() ? graph.getPreviewText() : graph.getText());
            } else {
                for (String line : complication.buildTextNodes().texts) {
                    lines.addText(line);
                }
            }
        } else if (hostText != null) {
            lines.addText(hostText);
        }
        if (path == null || !path.equals(iconPath)) {
            icon.setImage(path == null ? null : imageLoader.loadBitmap(path));
            iconPath = path;
        }
        icon.setVisible(!(ambient && burnInProtection));
        if (ring != null) {
            ring.setVisible(started && !ambient);
        }
        text.setTextNodes(lines.build());
    }
}
