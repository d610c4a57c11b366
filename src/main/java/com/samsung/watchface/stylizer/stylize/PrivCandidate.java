package com.samsung.watchface.stylizer.stylize;

import com.wear.editor.common.selection.Candidate;

/**
 * A candidate of this face's editor; a complication candidate names the slot it stands for.
 */
public class PrivCandidate extends Candidate {
    private final String complicationName;
    private final int focusResource;

    private PrivCandidate(Builder b) {
        super(b.value, b.label);
        complicationName = b.complicationName;
        focusResource = b.focusResource;
    }

    public String getComplicationName() {
        return complicationName;
    }

    public int getFocusResource() {
        return focusResource;
    }

    /** Builds a {@link PrivCandidate}. */
    public static class Builder {
        private final String value;
        private final String label;
        private String complicationName;
        private int focusResource;

        public Builder(String value, String label) {
            this.value = value;
            this.label = label;
        }

        /** Whether it is a complication candidate: not kept, its complication name tells. */
        public Builder setComplication(boolean complication) {
            return this;
        }

        public Builder setComplicationName(String name) {
            complicationName = name;
            return this;
        }

        public Builder setFocusResource(int drawableId) {
            focusResource = drawableId;
            return this;
        }

        public PrivCandidate build() {
            return new PrivCandidate(this);
        }
    }
}
