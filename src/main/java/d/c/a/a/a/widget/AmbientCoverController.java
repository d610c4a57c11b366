/*
 * Covers the face with a full-size overlay in one color that is opaque while dimmed and
 * transparent otherwise. The change happens at once, or as a 500 ms linear alpha animation added
 * to the caller's list. createWidgets builds the overlay once and adds it to the controller's root
 * widget; the alpha methods use fillWidget, so createWidgets must run before them.
 */
package d.c.a.a.a.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.FillColorWidget;

import watch.face.informative.digital.app.mode.DisplayMode;

import java.util.ArrayList;

public class AmbientCoverController extends WidgetController {

    public FaceWidget fillWidget = null;
    public int width, height, color;

    public AmbientCoverController(Context context, DisplayMode displayMode, int width, int height, int color) {
        super(context, "AmbientCover", displayMode);
        this.width = width;
        this.height = height;
        this.color = color;
    }

    @Override
    public void animateAlpha(boolean dimmed, boolean animate, ArrayList<Animator> animations) {

        if (animate && animations != null) {
            // Reads the stored dimmed state instead of the parameter; setDimmed stores that state
            // just before calling here, so the two match.
            float end = isDimmed() ? 1.0f : 0;
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(fillWidget, "alpha", end);

            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(500L);
            animations.add(alphaAnim);
        } else {
            // With no animation wanted, or no list to collect it, the alpha is set at once.
            applyAlpha();
        }
    }

    @Override
    public void applyAlpha() {
        super.applyAlpha();

        // Dimmed gives alpha 1 (fully covered); otherwise 0.
        fillWidget.setAlpha(isDimmed() ? 1.0f : 0f);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onVisibleChanged(final boolean visible) {
        // Hiding snaps the alpha to the dimmed state; becoming visible leaves the alpha as it is.
        if (!visible) {
            applyAlpha();
        }
    }

    @Override
    public void createWidgets() {
        // The null check lets refresh call this again without adding a second overlay.
        if (fillWidget == null) {
            fillWidget = new FillColorWidget();
            fillWidget.setPosition(0, 0);
            fillWidget.setSize(width, height);
            fillWidget.setColor(color);
            // Starts transparent until the first alpha update.
            fillWidget.setAlpha(0.0f);
            getWidget().add(fillWidget);
        }
    }
}
