package app.resources.ids;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Size;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import app.resources.ids.util.ReadyListener;
import app.settings.BackupUtil;
import c.a0.g.f_2;
import c.a0.g.h;
import c.a0.g.u;
import d.c.a.a.a.widget.WidgetController;
import kotlin.Pair;
import watch.face.informative.digital.app.data.SettingManager;
import watch.face.informative.digital.app.mode.DisplayMode;
import watchface.core.config.ResultXmlSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A watch face: a tree of widgets in a design-size canvas, drawn scaled to the surface, and the
 * controllers that fill it. It pushes the face's state (visible, ambient, preview, locked, locale,
 * offscreen) into every controller it holds, and tells its listeners when it is ready.
 */
public abstract class BaseWatchFace implements u.c_2 {
    private static BaseWatchFace instance;

    public Context context;
    public DisplayMode displayMode;
    /**
     * When set before the layers are made, names the result file settings are read from.
     */
    public String resultFileName = null;
    public f_2 touchHandler;

    public Size canvasSize;
    public Size size;
    public final FaceWidget widgets = new FaceWidget();
    public final ArrayList<WidgetController> controllers = new ArrayList<>();
    public final ArrayList<ReadyListener> readyListeners = new ArrayList<>();
    public final c.a0.g.f0.a userStyleRepository = new c.a0.g.f0.a();

    public Renderer updateListener;
    public ContentDescriptionListener contentDescriptionListener;
    public ArrayList<Pair> content = new ArrayList<>();

    public boolean ready = false;
    public boolean visible = false;
    public boolean ambient = false;
    public boolean locked = false;
    public boolean previewMode = true;
    public boolean localeWatched = false;
    public long currentTime = System.currentTimeMillis();

    public final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            for (WidgetController controller : new ArrayList<>(controllers)) {
                controller.onLocaleChanged();
            }
        }
    };

    public interface ContentDescriptionListener {
        void onContentDescriptionUpdated(ArrayList<Pair<Integer, h>> labels);
    }

    public BaseWatchFace(Context context, Size canvasSize, DisplayMode displayMode, Renderer redrawCallback) {
        this.context = context;
        this.canvasSize = canvasSize;
        this.displayMode = displayMode;
        this.updateListener = redrawCallback;
        this.size = canvasSize;
        SettingManager.init(context);
        TextWidget.setAssets(context.getAssets());
        widgets.setInvalidateListener(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onNeedToUpdate();
                }
            }
        });
        locked = readLocked();
        if (displayMode == DisplayMode.ANDROIDX_HEADLESS) {
            instance = this;
        }
    }

    /**
     * The face made in ANDROIDX_HEADLESS mode, until it is destroyed; else null.
     */
    public static BaseWatchFace getInstance() {
        return instance;
    }

    /**
     * Builds the layers (their images load as they are built), then tells the ready listeners.
     */
    public void initialize() {
        context.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
        localeWatched = true;
        createLayers();
        ready = true;
        for (ReadyListener listener : new ArrayList<>(readyListeners)) {
            listener.onReady();
        }
    }

    public abstract void createLayers();

    public boolean isReady() {
        return ready;
    }

    public void addReadyListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    public void removeReadyListener(ReadyListener listener) {
        readyListeners.remove(listener);
    }

    public c.a0.g.f0.a getUserStyleRepository() {
        return userStyleRepository;
    }

    public f_2 getComplicationsManager() {
        return touchHandler;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public FaceWidget getWidgets() {
        return widgets;
    }

    /**
     * The surface, in pixels.
     */
    public Rect getTouchArea() {
        return new Rect(0, 0, size.getWidth(), size.getHeight());
    }

    public void setSize(Size size) {
        this.size = size;
        requestRedraw();
    }

    public void setUpdateListener(Renderer listener) {
        updateListener = listener;
    }

    public void setContentDescriptionListener(ContentDescriptionListener listener) {
        contentDescriptionListener = listener;
    }

    public boolean isInteractive() {
        return !ambient;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCurrentTime(long millis) {
        currentTime = millis;
    }

    public void updateTime(long millis, boolean force) {
        currentTime = millis;
        if (force) {
            requestRedraw();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        boolean nowLocked = readLocked();
        if (nowLocked != locked) {
            locked = nowLocked;
            for (WidgetController controller : new ArrayList<>(controllers)) {
                controller.setLocked(locked);
            }
        }
        onVisibilityChanged(visible);
        for (WidgetController controller : new ArrayList<>(controllers)) {
            controller.setVisible(visible);
        }
    }

    /**
     * The controllers dim (animated while the face is visible), and the animators they hand back
     * run together.
     */
    public void setAmbient(boolean ambient) {
        this.ambient = ambient;
        onAmbientModeChanged(ambient);
        ArrayList<Animator> animators = new ArrayList<>();
        for (WidgetController controller : new ArrayList<>(controllers)) {
            controller.setAmbient(ambient);
            controller.setDimmed(ambient, visible, animators);
        }
        if (!animators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.start();
        }
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        for (WidgetController controller : new ArrayList<>(controllers)) {
            controller.setActive(previewMode);
        }
    }

    public void setOffscreen(boolean offscreen) {
        for (WidgetController controller : new ArrayList<>(controllers)) {
            controller.onHiddenChanged(offscreen);
        }
    }

    /**
     * Puts the controller's widget on top and brings the controller to the face's state.
     */
    public void addController(WidgetController controller) {
        controllers.add(controller);
        widgets.add(controller.getWidget());
        controller.setLocked(locked);
        controller.setVisible(visible);
        controller.setDimmed(ambient, false, null);
        controller.setActive(previewMode);
    }

    public void removeController(WidgetController controller) {
        controllers.remove(controller);
        // add() takes a widget from its former parent: this one leaves the face's tree.
        new FaceWidget().add(controller.getWidget());
        requestRedraw();
        controller.release();
    }

    public void destroy() {
        onDestroy();
        for (WidgetController controller : new ArrayList<>(controllers)) {
            removeController(controller);
        }
        if (localeWatched) {
            localeWatched = false;
            context.unregisterReceiver(localeReceiver);
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Draws the widget tree scaled from the design size to the surface size, then runs onDraw.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.scale((float) size.getWidth() / canvasSize.getWidth(), (float) size.getHeight() / canvasSize.getHeight());
        widgets.draw(canvas);
        canvas.restore();
        onDraw();
    }

    /**
     * Draws the widget tree scaled to the given canvas, without the onDraw hook.
     */
    public void drawTo(Canvas canvas) {
        canvas.save();
        canvas.scale((float) canvas.getWidth() / canvasSize.getWidth(), (float) canvas.getHeight() / canvasSize.getHeight());
        widgets.draw(canvas);
        canvas.restore();
    }

    /**
     * A tap from the host, in surface pixels, goes to the widget tree in design coordinates.
     */
    @Override
    public void a(int tapType, int x, int y) {
        widgets.dispatchTap(tapType,
                x * canvasSize.getWidth() / size.getWidth(),
                y * canvasSize.getHeight() / size.getHeight());
    }

    /**
     * Takes (index, slot description) pairs; refreshContent hands them on as labels.
     */
    public void setContent(ArrayList<Pair> content) {
        this.content = content;
        refreshContent();
    }

    public void refreshContent() {
        ArrayList<Pair<Integer, h>> labels = new ArrayList<>();
        for (Pair pair : content) {
            labels.add(new Pair<Integer, h>((Integer) pair.getFirst(), new h(String.valueOf(pair.getSecond()))));
        }
        if (contentDescriptionListener != null) {
            contentDescriptionListener.onContentDescriptionUpdated(labels);
        }
    }

    public void requestRedraw() {
        if (updateListener != null) {
            updateListener.onNeedToUpdate();
        }
    }

    public final boolean readLocked() {
        if (displayMode != DisplayMode.NORMAL) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceLocked();
    }

    public void onAmbientModeChanged(boolean ambient) { }

    public void onVisibilityChanged(boolean visible) { }

    public void onDraw() { }

    public void onDestroy() { }

    public void onPause() { }

    public void onResume() { }

    public void onBurnInChanged(boolean burnInProtection) { }

    public void onSurfaceChanged(int previous, int current, int state) { }

    public void refresh() {
        refreshContent();
    }

    public abstract void saveSettings();

    public abstract BackupUtil getSettings();

    /**
     * The stored option index of a selection: 0 is the character, 1 the clock type.
     */
    public abstract int resolveOption(int position);

    public abstract String getSettingValue(String key);

    public abstract void applySelection(String key, String value);

    public abstract void applySelections(List<String> keys);

    /**
     * Applies the companion's saved values, key by key, through applySelection. The stored values
     * are reloaded first, so a screenshot's unsaved values are dropped and each changed key is saved
     * and reaches the other live faces.
     */
    public void applyConfig(ResultXmlSource source) {
        try {
            getSettings().load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Map.Entry<String, String> entry : source.getValues().entrySet()) {
            applySelection(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Applies the companion's values for a screenshot without saving them; asks for a redraw when
     * redraw is true.
     */
    public void applyScreenshotConfig(ResultXmlSource source, boolean redraw) {
        BackupUtil settings = getSettings();
        boolean saving = settings.isSaving();
        settings.setSaving(false);
        try {
            for (Map.Entry<String, String> entry : source.getValues().entrySet()) {
                applySelection(entry.getKey(), entry.getValue());
            }
        } finally {
            settings.setSaving(saving);
        }
        if (redraw) {
            requestRedraw();
        }
    }

    public abstract void setComplicationData(int slot, c.a0.d.i.a data);
}
