package d.c.a.a.a.gl;

public interface Renderer {
    void init();

    void setFrameCallback(FrameCallback frameCallback);

    void resize(int width, int height);

    void drawPass();

    /**
     * The combined renderer's calls: its GL context was created, its surface changed, a frame is due.
     */
    default void onContextCreated() {
        init();
    }

    default void onSurfaceChanged(int width, int height) {
        resize(width, height);
    }

    default void render() {
        drawPass();
    }

    interface FrameCallback {
        void onFrame();
    }

}
