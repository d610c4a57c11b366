package app.resources.ids.util;

/**
 * Told once, when a watch face has built its layers and loaded their images.
 */
public interface ReadyListener {

    void onReady();
}
