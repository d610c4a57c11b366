package com.wear.editor.common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one label per complication slot, a line each, in the order the slots were first labelled.
 */
public class ComplicationListView extends TextView {
    private final Map<String, String> labels = new LinkedHashMap<>();

    public ComplicationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlotLabel(String slotName, String label) {
        labels.put(slotName, label);
        setText(String.join("\n", labels.values()));
    }
}
