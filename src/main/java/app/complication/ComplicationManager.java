package app.complication;

import android.content.Context;
import android.graphics.Rect;

import app.complication.exercise.TreadmillComplication;
import app.complication.exercise.WalkingComplication;
import app.complication.exercise.WaterComplication;
import app.complication.exercise.WeightMachineComplication;
import app.complication.exercise.WomensHealthComplication;
import app.complication.exercise.WorkoutListComplication;
import app.complication.info.DateComplication;
import app.complication.info.WeatherComplication;
import app.complication.widget.AlarmComplication;
import app.complication.widget.AltimeterComplication;
import app.complication.widget.BatteryComplication;
import app.content.ContentUpdater;
import app.shortcut.Corner;
import app.shortcut.ShortcutApp;
import c.a0.d.i.a;
import c.a0.g.f_2;
import d.c.a.a.a.widget.WidgetController;
import watch.face.informative.digital.app.complication.icon.base.BaseComplication;
import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The face's four corner slots. A slot's setting value names its complication; the manager makes
 * it, hands the item that draws it to the listener, starts and stops it with the face, forwards
 * the face's state to it and routes taps on slot ids 101-104 to it.
 */
public class ComplicationManager {

    /**
     * Told when a slot's item is made or taken away.
     */
    public interface ComplicationListener {
        void onAdded(Corner slot, WidgetController item);

        void onRemoved(Corner slot, WidgetController item);
    }

    /**
     * The id of the top-left slot; a slot's id is its corner index plus this.
     */
    public static final int FIRST_SLOT_ID = 101;

    /**
     * Each corner's slot bounds on the 360x360 design, as the editor has them.
     */
    static final Rect[] SLOT_BOUNDS = {
            new Rect(0, 0, 160, 160),
            new Rect(200, 0, 360, 160),
            new Rect(0, 200, 160, 360),
            new Rect(200, 200, 360, 360),
    };
    static final int DESIGN_SIZE = 360;

    private final Context context;
    private final DisplayMode displayMode;
    private final ComplicationListener listener;
    private final ComplicationItem[] slots = new ComplicationItem[Corner.MAX.getIndex()];
    /**
     * The host's data per slot, kept for the slot's next item.
     */
    private final a[] values = new a[Corner.MAX.getIndex()];
    private ContentUpdater.ContentListener contentListener;
    private boolean started;
    private boolean paused;
    private boolean ambient;
    private boolean burnInProtection;

    public ComplicationManager(Context context, DisplayMode displayMode, ComplicationListener listener) {
        this.context = context;
        this.displayMode = displayMode;
        this.listener = listener;
    }

    /**
     * @param value a slot value: "none", or the lower-case name of a ShortcutApp constant
     * @return that constant; NONE_OR_PUBLIC for "none" and for anything else
     */
    public static ShortcutApp parseComplication(String value) {
        for (ShortcutApp app : ShortcutApp.values()) {
            if (app.name().toLowerCase(Locale.ROOT).equals(value)) {
                return app;
            }
        }
        return ShortcutApp.NONE_OR_PUBLIC;
    }

    /**
     * Replaces the corner's slot: the old complication is stopped and its item reported removed,
     * the new item is reported added and, while the manager runs, started.
     */
    public void setComplication(Corner corner, ShortcutApp app) {
        int index = corner.getIndex();
        ComplicationItem old = slots[index];
        if (old != null) {
            old.detach();
            slots[index] = null;
            listener.onRemoved(corner, old);
        }
        ComplicationItem item = new ComplicationItem(context, displayMode, corner, app, create(app), this);
        item.setData(values[index]);
        item.setPaused(paused);
        item.setAmbient(ambient);
        item.setBurnInProtection(burnInProtection);
        slots[index] = item;
        listener.onAdded(corner, item);
        if (started) {
            item.start();
        }
        onContentChanged();
    }

    public void setContentListener(ContentUpdater.ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * Starts every slot's complication; each is started once until stop.
     */
    public void start() {
        started = true;
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.start();
            }
        }
        onContentChanged();
    }

    public void stop() {
        started = false;
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.stop();
            }
        }
    }

    /**
     * The items stop redrawing until resume; the complications keep their sources.
     */
    public void pause() {
        paused = true;
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.setPaused(true);
            }
        }
    }

    public void resume() {
        paused = false;
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.setPaused(false);
            }
        }
    }

    public void setAmbient(boolean ambient) {
        this.ambient = ambient;
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.setAmbient(ambient);
            }
        }
    }

    public void setVisibility(boolean visible) {
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.setVisible(visible);
            }
        }
    }

    public void setBurnInProtection(boolean burnInProtection) {
        this.burnInProtection = burnInProtection;
        for (ComplicationItem item : slots) {
            if (item != null) {
                item.setBurnInProtection(burnInProtection);
            }
        }
    }

    /**
     * @param surfaceArea the face's surface; the design's slot bounds are scaled to it
     * @return the host's touch handler with the four slots, whose taps reach the slots' onTap
     */
    public f_2 createTouchHandler(Rect surfaceArea) {
        Map<Integer, Rect> bounds = new HashMap<>();
        for (int i = 0; i < SLOT_BOUNDS.length; i++) {
            Rect r = SLOT_BOUNDS[i];
            bounds.put(FIRST_SLOT_ID + i, new Rect(
                    surfaceArea.left + r.left * surfaceArea.width() / DESIGN_SIZE,
                    surfaceArea.top + r.top * surfaceArea.height() / DESIGN_SIZE,
                    surfaceArea.left + r.right * surfaceArea.width() / DESIGN_SIZE,
                    surfaceArea.top + r.bottom * surfaceArea.height() / DESIGN_SIZE));
        }
        f_2 handler = new f_2(bounds);
        handler.b(new f_2.c_2() {
            @Override
            public void B(int id) {
                ComplicationItem item = slots[id - FIRST_SLOT_ID];
                if (item != null) {
                    item.onTap();
                }
            }
        });
        return handler;
    }

    /**
     * @return the slots by corner index; null where no complication was set
     */
    public ComplicationItem[] getSlots() {
        return slots;
    }

    /**
     * The host's data for slot id 101-104; a NONE_OR_PUBLIC slot shows it.
     */
    public void setValue(int slotId, a data) {
        int index = slotId - FIRST_SLOT_ID;
        values[index] = data;
        if (slots[index] != null) {
            slots[index].setData(data);
        }
        onContentChanged();
    }

    /**
     * Tells the content listener that a slot's content changed.
     */
    void onContentChanged() {
        if (contentListener != null) {
            contentListener.onContentUpdated();
        }
    }

    private BaseComplication create(ShortcutApp app) {
        switch (app) {
            case ALARMS:
                return new AlarmComplication(context, displayMode);
            case BATTERY:
                return new BatteryComplication(context, displayMode);
            case ALTIMETER:
            case BAROMETER:
                return new AltimeterComplication(context, displayMode);
            case WEATHER:
                return new WeatherComplication(context, displayMode);
            case DATE_AND_WEATHER:
                return new DateComplication(context, displayMode);
            case TREADMILL:
                return new TreadmillComplication(context, displayMode);
            case WALKING:
                return new WalkingComplication(context, displayMode);
            case WATER:
                return new WaterComplication(context, displayMode);
            case WEIGHT_MACHINES:
                return new WeightMachineComplication(context, displayMode);
            case WOMENS_HEALTH:
                return new WomensHealthComplication(context, displayMode);
            case WORK_OUT:
                return new WorkoutListComplication(context, displayMode);
            default:
                return null;
        }
    }
}
