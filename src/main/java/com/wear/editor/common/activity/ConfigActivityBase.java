package com.wear.editor.common.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.android.watch.watchface.bridarix.R;
import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivCandidate;
import com.samsung.watchface.stylizer.stylize.PrivSelection;
import com.wear.editor.common.ConfigHost;
import com.wear.editor.common.selection.SelectionItem;
import com.wear.editor.common.selection.SelectionStore;

import java.util.ArrayList;
import java.util.List;

import app.resources.ids.BaseWatchFace;
import c.a0.g.e0.EditorSession;

/**
 * The editor screen: the preview face with the focused item's effects over it, a line per editor item
 * with its current candidate, and the complication slot labels. The subclass makes the face, builds the
 * items and listens to the selection events. The wearer's horizontal swipe moves the focus; the bezel or
 * a vertical swipe reaches {@link #scrollTo}, a tap on the face {@link #touch}.
 */
public abstract class ConfigActivityBase extends Activity implements ConfigHost {
    public BaseWatchFace watchface;
    public WatchfaceView watchfaceView;
    public TextView selectionListView;
    public ComplicationListView complicationListView;
    public final List<SelectionItem> selections = new ArrayList<>();
    public final SelectionStore selectionStore = new SelectionStore();
    /** The watch's editor session; {@code x(slotId)} opens the provider chooser of a slot. */
    public EditorSession editorSession;
    /** The index in {@link #selections} of the item that has the focus. */
    public int focused;
    /** True while a finger is down on the preview face. */
    public boolean pressed;
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.editor_config);
        watchfaceView = findViewById(R.id.watchface_view);
        selectionListView = findViewById(R.id.selection_list);
        complicationListView = findViewById(R.id.complication_list);
        editorSession = new EditorSession(this);
        onLayoutReady();
        createWatchface();
        buildSelections();
        showSelections();
        watchfaceView.post(this::showEffects);
        observeSelections();
        updateComplicationLabels();
        applyComplicationValues(editorSession.complicationData());
    }

    /** Called once the views are laid out from the layout resource. */
    public void onLayoutReady() {
    }

    /** The subclass makes the preview face here and hands it to {@link #watchfaceView}. */
    public void createWatchface() {
    }

    /** Starts the item list afresh; the subclass then adds its items in order. */
    public void buildSelections() {
        selections.clear();
    }

    /** The subclass sets each slot's label on {@link #complicationListView} here. */
    public void updateComplicationLabels() {
    }

    /** Builds the items again from the face's current values and shows them. */
    public void reloadSelections() {
        buildSelections();
        showSelections();
    }

    /**
     * The user scrolls the item with this key to the candidate at this index: another candidate is
     * applied to the face and the item's key is published.
     */
    public void scrollTo(String itemKey, int candidateIndex) {
        for (SelectionItem item : selections) {
            if (item.getChangeType() != SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_SCROLL
                    || !item.getKey().equals(itemKey)) {
                continue;
            }
            PrivSelection selection = item.getSelections().get(0);
            if (selection.getSelectedIndex() == candidateIndex) {
                return;
            }
            selection.setSelectedIndex(candidateIndex);
            getWatchface().applySelection(selection.getKey(),
                    selection.getCandidates().get(candidateIndex).getValue());
            showSelections();
            selectionStore.liveData().post(item.getKey());
            return;
        }
    }

    /**
     * The user touches the face at (x, y) in 360x360 face coordinates: a slot of a touch item whose
     * bounds hold the point publishes its slot name.
     */
    public void touch(int x, int y) {
        for (SelectionItem item : selections) {
            if (item.getChangeType() != SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_TOUCH) {
                continue;
            }
            for (PrivSelection selection : item.getSelections()) {
                Rect bounds = selection.getBounds();
                if (bounds != null && bounds.contains(x, y)) {
                    PrivCandidate slot = (PrivCandidate) selection.getCandidates().get(selection.getSelectedIndex());
                    selectionStore.liveData().post(slot.getComplicationName());
                    return;
                }
            }
        }
    }

    /**
     * The wearer's finger: a horizontal swipe moves the focus (to the left: the next item), a vertical
     * one scrolls the focused item (upwards: the next candidate), and a tap on the face is
     * {@link #touch} in face coordinates while the focused item changes by touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int[] face = new int[2];
        watchfaceView.getLocationInWindow(face);
        float x = (event.getX() - face[0]) * 360 / watchfaceView.getWidth();
        float y = (event.getY() - face[1]) * 360 / watchfaceView.getHeight();
        boolean onFace = x >= 0 && y >= 0 && x < 360 && y < 360;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            press(onFace);
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            press(false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            press(false);
            if (Math.abs(dx) > slop && Math.abs(dx) >= Math.abs(dy)) {
                focused = Math.max(0, Math.min(selections.size() - 1, focused + (dx < 0 ? 1 : -1)));
                showEffects();
            } else if (Math.abs(dy) > slop) {
                step(dy < 0 ? 1 : -1);
            } else if (onFace && selections.get(focused).getChangeType() == SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_TOUCH) {
                touch((int) x, (int) y);
            }
        }
        return true;
    }

    /** The bezel: a step clockwise scrolls the focused item to its next candidate, anticlockwise to its previous. */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_SCROLL || !event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            return super.onGenericMotionEvent(event);
        }
        step(event.getAxisValue(MotionEvent.AXIS_SCROLL) < 0 ? 1 : -1);
        return true;
    }

    /** Scrolls the focused item one candidate on or back, stopping at the ends ({@link #scrollTo} leaves a touch item). */
    private void step(int by) {
        SelectionItem item = selections.get(focused);
        PrivSelection selection = item.getSelections().get(0);
        scrollTo(item.getKey(), Math.max(0, Math.min(selection.getCandidates().size() - 1, selection.getSelectedIndex() + by)));
    }

    private void press(boolean down) {
        pressed = down;
        showEffects();
    }

    /**
     * Over the preview: the focused item's base effect, over it its focus effect, or its pressed effect
     * while pressed; for a touch item each slot candidate's focus resource over its slot.
     */
    private void showEffects() {
        watchfaceView.getOverlay().clear();
        SelectionItem item = selections.get(focused);
        Rect face = new Rect(0, 0, 360, 360);
        for (EffectItem effect : new EffectItem[] {item.getBaseEffect(), pressed ? item.getPressedEffect() : item.getFocusEffect()}) {
            showDrawable(effect.getDrawable(), face, effect.getType() == EffectItem.EffectType.EFFECT_GETTING_DARKER);
        }
        if (item.getChangeType() == SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_TOUCH) {
            for (PrivSelection selection : item.getSelections()) {
                PrivCandidate slot = (PrivCandidate) selection.getCandidates().get(selection.getSelectedIndex());
                showDrawable(slot.getFocusResource(), selection.getBounds(), false);
            }
        }
    }

    /** Shows a drawable at its own size, centred on these face bounds; a fading one comes in from clear. */
    private void showDrawable(int resource, Rect bounds, boolean fadeIn) {
        Drawable drawable = getDrawable(resource).mutate();
        int x = Math.round(bounds.exactCenterX() * watchfaceView.getWidth() / 360) - drawable.getIntrinsicWidth() / 2;
        int y = Math.round(bounds.exactCenterY() * watchfaceView.getHeight() / 360) - drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
        watchfaceView.getOverlay().add(drawable);
        if (fadeIn) {
            ObjectAnimator.ofInt(drawable, "alpha", 0, 255).start();
        }
    }

    /** The preview face is released with the screen. */
    @Override
    protected void onDestroy() {
        watchface.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editorSession.onActivityResult(requestCode, resultCode, data);
    }

    /** One line per item: its title, and for a scrolled item the label of its current candidate. */
    private void showSelections() {
        StringBuilder text = new StringBuilder();
        for (SelectionItem item : selections) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(item.getTitle());
            if (item.getChangeType() == SelectionItem.ChangeType.CHANGE_CANDIDATE_BY_SCROLL) {
                PrivSelection selection = item.getSelections().get(0);
                text.append(": ").append(selection.getCandidates().get(selection.getSelectedIndex()).getLabel());
            }
        }
        selectionListView.setText(text);
    }
}
