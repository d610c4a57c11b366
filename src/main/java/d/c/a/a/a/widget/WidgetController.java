package d.c.a.a.a.widget;

import android.animation.Animator;
import android.app.KeyguardManager;
import android.content.Context;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.ArrayList;

/**
 * Base class for managers of groups of widgets.
 */
public abstract class WidgetController {

    public Context context;
    public DisplayMode displayMode;

    public FaceWidget widget;
    public boolean locked;
    public boolean dimmed = false;
    public boolean active = true;
    public boolean visible = false;


    public WidgetController(Context context, String name, DisplayMode displayMode) {
        this.context = context;
        this.displayMode =displayMode;
        this.widget = new FaceWidget();

        if (displayMode == DisplayMode.NORMAL) {
            KeyguardManager keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
            this.locked = keyguardManager.isDeviceLocked();
        } else {
            this.locked = false;
        }
    }

    public abstract void createWidgets();

    public void onVisibleChanged(boolean visible) {}

    public void onActiveChanged(final boolean active) {}

    public void onLockedChanged(final boolean locked) {}

    /**
     * Apply the correct alpha value for this control, based on visibility and dimmed state.
     */
    public void applyAlpha() {}

    /**
     * Animate the alpha value to fade in or out of the controls layers
     *
     * @param animate    If true the change should be animated.
     * @param animations If not null the animations required should be added to this list and played later.
     */
    public void animateAlpha(final boolean dimmed, final boolean animate, final ArrayList<Animator> animations) {}

    /**
     * Override to release what the controller holds; the face calls it when it drops the controller.
     */
    public void onRelease() {
    }

    /**
     * Override to handle reset
     */
    public void onReset() {
    }
    
    public void onAmbientChanged(boolean ambient) {}

    public void onLocaleChanged() {}

    public void onHiddenChanged(boolean hidden) {}
    
    public void setAmbient(boolean ambient) {
        onAmbientChanged(ambient);
    }

    final public void setState(boolean visible, boolean dimmed, boolean active) {
        this.visible = visible;
        this.dimmed = dimmed;
        this.active = active;

        refresh();
    }

    final public void setDimmed(boolean dimmed, boolean animate, ArrayList<Animator> animations) {
        this.dimmed = dimmed;
        animateAlpha(dimmed, animate, animations);
    }

    final public void setLocked(boolean locked) {
        this.locked = locked;
        onLockedChanged(locked);
    }

    final public void setActive(boolean active) {
        this.active = active;
        onActiveChanged(active);
    }

    final public void setVisible(boolean visible) {
        this.visible = visible;
        onVisibleChanged(visible);
    }

    final public void release() {
        onRelease();
    }

    final public FaceWidget getWidget() {
        return widget;
    }

    final public void refresh() {
        createWidgets();
    }

    final public boolean isLocked() {
        return locked;
    }

    final public boolean isDimmed() {
        return dimmed;
    }

    final public boolean isActive() {
        return active;
    }

    final public boolean isVisible() {
        return visible;
    }

    public boolean isFullyVisible() {
        return visible && !dimmed && !active;
    }

}
