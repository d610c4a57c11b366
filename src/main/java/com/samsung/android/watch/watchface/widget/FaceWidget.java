package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;

import app.watch.face.engine.core.touch.TapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the face's drawing tree: a box placed relative to its parent, with an alpha that
 * multiplies down the tree, a visibility, tap listeners and children drawn in order (later ones
 * on top). Any change asks the owner of the tree for a redraw.
 */
public class FaceWidget {

    private final List<FaceWidget> children = new ArrayList<>();
    private final List<TapListener> tapListeners = new ArrayList<>();
    private FaceWidget parent;
    private Runnable invalidateListener;
    protected int x, y, width, height;
    private float alpha = 1.0f;
    private boolean visible = true;

    public FaceWidget() {
    }

    /**
     * Appends a child on top of the others, taking it from its former parent.
     */
    public void add(FaceWidget child) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        children.add(child);
        invalidate();
    }

    /**
     * Moves this widget within its parent so that it is drawn just below {@code sibling}.
     */
    public void moveBelow(FaceWidget sibling) {
        List<FaceWidget> siblings = parent.children;
        siblings.remove(this);
        siblings.add(siblings.indexOf(sibling), this);
        invalidate();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    public void setGeometry(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        invalidate();
    }

    /**
     * The widget's own alpha, 0..1; it multiplies the alphas of the widgets above it in the tree.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * A hidden widget draws nothing, nor do its children, and takes no taps.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    /**
     * The colour of widgets that draw one (FillColorWidget); a plain widget draws none.
     */
    public void setColor(int color) {
    }

    public void addTapListener(TapListener listener) {
        tapListeners.add(listener);
    }

    /**
     * The listener is run whenever this widget or anything below it changes.
     */
    public void setInvalidateListener(Runnable listener) {
        this.invalidateListener = listener;
    }

    /**
     * Draws this widget, then its children, if visible.
     */
    public void draw(Canvas canvas) {
        draw(canvas, 1.0f);
    }

    private void draw(Canvas canvas, float parentAlpha) {
        float drawAlpha = parentAlpha * alpha;
        if (!visible || drawAlpha <= 0f) {
            return;
        }
        canvas.save();
        canvas.translate(x, y);
        onDraw(canvas, drawAlpha);
        for (FaceWidget child : new ArrayList<>(children)) {
            child.draw(canvas, drawAlpha);
        }
        canvas.restore();
    }

    /**
     * Draws the widget's own content in its box, whose top left is the canvas origin.
     *
     * @param alpha the alpha to draw with, this widget's times its ancestors'
     */
    protected void onDraw(Canvas canvas, float alpha) {
    }

    /**
     * Offers a tap to the top-most visible widget of this tree whose box holds it and that has a
     * tap listener; a widget whose listeners do not consume it passes it on to those below.
     *
     * @param x x in the coordinates this widget is positioned in (those of {@link #draw})
     * @return whether a listener consumed the tap
     */
    public boolean dispatchTap(int tapType, int x, int y) {
        return dispatchTap(tapType, x, y, x, y, System.currentTimeMillis());
    }

    private boolean dispatchTap(int tapType, int px, int py, int rootX, int rootY, long time) {
        if (!visible) {
            return false;
        }
        int localX = px - x;
        int localY = py - y;
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).dispatchTap(tapType, localX, localY, rootX, rootY, time)) {
                return true;
            }
        }
        if (localX < 0 || localY < 0 || localX >= width || localY >= height) {
            return false;
        }
        for (TapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onTapEvent(tapType, rootX, rootY, time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for a redraw: runs this widget's listener and passes the request to the parent.
     */
    protected void invalidate() {
        if (invalidateListener != null) {
            invalidateListener.run();
        }
        if (parent != null) {
            parent.invalidate();
        }
    }

    /**
     * The paint alpha 0..255 of a colour's own alpha times a draw alpha.
     */
    static int scaledAlpha(int color, float alpha) {
        return Math.round((color >>> 24) * alpha);
    }
}
