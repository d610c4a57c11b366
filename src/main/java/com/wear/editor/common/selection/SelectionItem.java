package com.wear.editor.common.selection;

import com.samsung.watchface.stylizer.stylize.EffectItem;
import com.samsung.watchface.stylizer.stylize.PrivSelection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One editor item: one or more selections, changed by scrolling through the candidates or by
 * touching a selection's bounds on the face. Its effects are the overlays of its focused, normal and
 * pressed states.
 */
public class SelectionItem {

    /** How the user changes the item's candidate. */
    public enum ChangeType {
        CHANGE_CANDIDATE_BY_SCROLL,
        CHANGE_CANDIDATE_BY_TOUCH
    }

    private final String key;
    private final String title;
    private final List<PrivSelection> selections;
    private final EffectItem focusEffect;
    private final EffectItem baseEffect;
    private final EffectItem pressedEffect;
    private final ChangeType changeType;

    private SelectionItem(Builder b) {
        // An item without a key of its own goes by its first selection's key.
        key = b.key != null ? b.key : b.selections.get(0).getKey();
        title = b.title;
        selections = b.selections;
        focusEffect = b.focusEffect;
        baseEffect = b.baseEffect;
        pressedEffect = b.pressedEffect;
        changeType = b.changeType;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public List<PrivSelection> getSelections() {
        return selections;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public EffectItem getFocusEffect() {
        return focusEffect;
    }

    public EffectItem getBaseEffect() {
        return baseEffect;
    }

    public EffectItem getPressedEffect() {
        return pressedEffect;
    }

    /** Builds a {@link SelectionItem}. */
    public static class Builder {
        private final List<PrivSelection> selections;
        private String key;
        private String title;
        private EffectItem focusEffect;
        private EffectItem baseEffect;
        private EffectItem pressedEffect;
        private ChangeType changeType;

        public Builder(PrivSelection... selections) {
            this.selections = Collections.unmodifiableList(Arrays.asList(selections));
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFocusEffect(EffectItem effect) {
            focusEffect = effect;
            return this;
        }

        public Builder setBaseEffect(EffectItem effect) {
            baseEffect = effect;
            return this;
        }

        public Builder setPressedEffect(EffectItem effect) {
            pressedEffect = effect;
            return this;
        }

        public Builder setChangeType(ChangeType changeType) {
            this.changeType = changeType;
            return this;
        }

        public SelectionItem build() {
            return new SelectionItem(this);
        }
    }
}
