/*
 * Holds a rectangle as four public final ints, set once by the constructor.
 */
package app.util;

/**
 * A rectangle: position and size.
 */
public class Geometry {

    public final int x, y, width, height;

    public Geometry(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
