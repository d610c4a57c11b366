package com.wear.editor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.android.watch.watchface.bridarix.R;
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
 * The editor screen: the preview face, a line per editor item with its current candidate, and the
 * complication slot labels. The subclass makes the face, builds the items and listens to the
 * selection events; {@link #scrollTo} and {@link #touch} are the user's two gestures.
 */
public abstract class ConfigActivityBase extends Activity implements ConfigHost {
    public BaseWatchFace watchface;
    public WatchfaceView watchfaceView;
    public TextView selectionListView;
    public ComplicationListView complicationListView;
    public final List<SelectionItem> selections = new ArrayList<>();
    public final SelectionStore selectionStore = new SelectionStore();
    /** The watch's editor session; {@code x(slotId)} opens the provider chooser of a slot. */
    public EditorSession complicationRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.editor_config);
        watchfaceView = findViewById(R.id.watchface_view);
        selectionListView = findViewById(R.id.selection_list);
        complicationListView = findViewById(R.id.complication_list);
        complicationRepo = new EditorSession(this);
        onLayoutReady();
        createWatchface();
        buildSelections();
        showSelections();
        observeSelections();
        updateComplicationLabels();
        applyComplicationValues(complicationRepo.complicationData());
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

    /** The preview face is released with the screen. */
    @Override
    protected void onDestroy() {
        watchface.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        complicationRepo.onActivityResult(requestCode, resultCode, data);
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
