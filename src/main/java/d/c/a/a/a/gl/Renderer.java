package d.c.a.a.a.gl;

public interface Renderer {
    void init();

    void setFrameCallback(FrameCallback frameCallback);

    void resize(int width, int height);

    void destroy();

    interface FrameCallback {
        void onFrame();
    }

}
