package app.watch.face.engine.core.touch;

/**
 * Receives the taps that land on a widget.
 */
public interface TapListener {

    /**
     * @param type the tap type the face reports (2 is a completed tap)
     * @param x    x of the tap, in the coordinates given to FaceWidget.dispatchTap
     * @param y    y of the tap, likewise
     * @param time wall-clock time of the tap, in milliseconds
     * @return true when the tap is consumed
     */
    boolean onTapEvent(int type, int x, int y, long time);
}
