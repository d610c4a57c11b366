package com.wear.editor.common.selection;

/**
 * One choice of a selection: the value stored for it and the label shown for it.
 */
public abstract class Candidate {
    private final String value;
    private final String label;

    protected Candidate(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
