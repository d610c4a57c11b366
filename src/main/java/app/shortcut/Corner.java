/*
 * Lists the four screen corners; getIndex returns each ordinal, and MAX's index 4 equals their
 * count.
 */
package app.shortcut;

public enum Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    MAX;

    public int getIndex() {
        return this.ordinal();
    }
}
