package com.samsung.watchface.stylizer.stylize;

import android.graphics.Rect;

import com.wear.editor.common.selection.Candidate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One setting of the face in the editor: its key, candidates in order, the selected index,
 * and, for a slot, its bounds on the 360x360 face.
 */
public class PrivSelection {
    private final String key;
    private final List<Candidate> candidates;
    private final Rect bounds;
    private int selectedIndex;

    private PrivSelection(Builder b) {
        key = b.key;
        candidates = b.candidates;
        bounds = b.bounds;
    }

    public String getKey() {
        return key;
    }

    public List<Candidate> getCandidates() {
        return candidates;
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Builds a {@link PrivSelection}. */
    public static class Builder {
        private final String key;
        private final List<Candidate> candidates;
        private Rect bounds;

        /** The candidates are copied: the caller may reuse its list. The title is not shown. */
        public Builder(String key, String title, List<Candidate> candidates) {
            this.key = key;
            this.candidates = Collections.unmodifiableList(new ArrayList<>(candidates));
        }

        public Builder setBounds(Rect bounds) {
            this.bounds = bounds;
            return this;
        }

        public PrivSelection build() {
            return new PrivSelection(this);
        }
    }
}
