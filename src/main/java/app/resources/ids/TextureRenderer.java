/*
 * Paints a BaseWatchFace's Canvas output into an external OES texture and draws that texture as a
 * quad in GLES. The face reports changes to onNeedToUpdate, which posts one main-thread drawFrame.
 * drawFrame draws the face onto a Surface backed by the SurfaceTexture, and the frame-available
 * callback then notifies listener.onFrame. On the GL side, render() latches the newest image and
 * draws the quad with mvpMatrix. surface, shader and quad exist only after onContextCreated, so
 * render() and drawFrame need it to have run first.
 */
package app.resources.ids;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import d.c.a.a.a.gl.ExternalTexture;
import d.c.a.a.a.gl.QuadRenderer;

public class TextureRenderer implements d.c.a.a.a.gl.Renderer, Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    public BaseWatchFace watchFace;

    public d.c.a.a.a.gl.Renderer.FrameCallback listener;

    public QuadRenderer.ShaderProgram shader;
    public QuadRenderer quad;

    public ExternalTexture surfaceTexture;
    public Surface surface;
    public int width;
    public int height;
    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] mvpMatrix = new float[16];

    /**
     * Both flags coalesce bursts. Only the first frame-available event before render() calls
     * onFrame, and only the first update request before drawFrame posts a message.
     */
    public boolean frameAvailable = false;
    public boolean redrawPending = false;

    /**
     * Message 1 means draw, and it runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                drawFrame();
            }
        }
    };

    public TextureRenderer(BaseWatchFace watchFace, d.c.a.a.a.gl.Renderer.FrameCallback listener, int width, int height) {
        this.watchFace = watchFace;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void setFrameCallback(d.c.a.a.a.gl.Renderer.FrameCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onContextCreated() {
        shader = new QuadRenderer.OesShaderProgram();
        // The quad spans -1 to 1 on both axes at z=0. The view matrix puts the eye at z=-2 looking
        // at the origin with y up.
        quad = createQuad(shader, -1.f, -1.f, 2.f, 2.f);
        Matrix.setLookAtM(viewMatrix, 0, 0.f, 0.f, -2.f, 0.f, 0.f, 0.f, 0.f, 1.f, 0.f);

        surfaceTexture = new ExternalTexture(this, width, height, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surface = new Surface(surfaceTexture.getSurfaceTexture());

        // From here the face's update requests arrive at onNeedToUpdate.
        watchFace.setUpdateListener(this);
    }

    @Override
    public void onNeedToUpdate() {
        if (!redrawPending) {
            redrawPending = true;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSurfaceChanged(int viewportWidth, int viewportHeight) {
        // At z=0 the quad is 2 units from the eye, the near distance, where the frustum spans
        // ±aspect by ±1. For a 400x300 viewport, aspect is 1.333, so the quad covers the full 300
        // px height and 0.75 of the width, a 300x300 square.
        float aspect = (float) viewportWidth / viewportHeight;
        Matrix.frustumM(projectionMatrix, 0, -aspect, aspect, -1.f, 1.f, 2.f, 7.f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    @Override
    public void render() {
        if (frameAvailable) {
            frameAvailable = false;
            // Latches a new image only when one has been posted since the last render.
            surfaceTexture.updateImage();
        }
        shader.use();
        surfaceTexture.bind();
        quad.draw(mvpMatrix);
        shader.disableAttributes();
    }

    /**
     * Builds two triangles sharing the diagonal from (-1,1,0) to (1,-1,0) for the onContextCreated
     * call. The first vertex (-1,-1,0) gets uv (1,1), and the last (1,1,0) gets uv (0,0).
     */
    public final QuadRenderer createQuad(QuadRenderer.ShaderProgram shader,
                                         float x, float y, float width, float height) {
        // two triangles; each vertex is written as (y, x, 0)
        float[] coords = new float[] {
                y + 0.f, x + 0.f, 0.f,
                y + 0.f, x + width, 0.f,
                y + height, x + 0.f, 0.f,
                y + 0.f, x + width, 0.f,
                y + height, x + 0.f, 0.f,
                y + height, x + width, 0.f
        };
        float[] uv = new float[] {
                1.f, 1.f,
                1.f, 0.f,
                0.f, 1.f,
                1.f, 0.f,
                0.f, 1.f,
                0.f, 0.f
        };
        return new QuadRenderer(shader, coords, uv);
    }

    public void onStart() { }

    @Override
    public void init() {
        onContextCreated();
    }

    @Override
    public void resize(int width, int height) {
        onSurfaceChanged(width, height);
    }

    @Override
    public void drawPass() {
        render();
    }

    public void release() {
        // Setting redrawPending before clearing messages keeps onNeedToUpdate from posting new
        // draws after release.
        redrawPending = true;
        handler.removeMessages(1);

        if (shader != null) {
            shader.release();
            shader = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }


    public final void drawFrame() {
        // Draws only when an update is pending, so calls from draw() without a request do nothing.
        if (redrawPending) {
            redrawPending = false;
            Canvas canvas = surface.lockHardwareCanvas();
            watchFace.draw(canvas);
            surface.unlockCanvasAndPost(canvas);
        }
    }

    public void draw() {
        drawFrame();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Later callbacks before render() clears the flag are absorbed, so listener sees one
        // onFrame per latched image.
        if (!frameAvailable) {
            frameAvailable = true;
            if (listener != null) {
                listener.onFrame();
            }
        }
    }
}
