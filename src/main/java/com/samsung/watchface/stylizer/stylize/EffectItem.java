package com.samsung.watchface.stylizer.stylize;

/**
 * An overlay of an editor item's state: how it is applied, and its drawable (the id it is given is not
 * kept).
 */
public class EffectItem {

    /** How the overlay is applied. */
    public enum EffectType {
        EFFECT_NONE,
        EFFECT_GETTING_DARKER
    }

    private final EffectType type;
    private final int drawable;

    public EffectItem(int id, EffectType type, int drawable) {
        this.type = type;
        this.drawable = drawable;
    }

    public EffectType getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }
}
