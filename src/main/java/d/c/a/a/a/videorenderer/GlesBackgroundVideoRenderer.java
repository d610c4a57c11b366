package d.c.a.a.a.videorenderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import d.c.a.a.a.gl.QuadRenderer;
import d.c.a.a.a.gl.Renderer;
import app.resources.ids.util.Logger;

import java.util.ArrayList;

/**
 * Manages a OpenGLES2.0 renderer for a video playback background
 */
public class GlesBackgroundVideoRenderer implements Renderer, SurfaceTexture.OnFrameAvailableListener {

    public QuadRenderer quad;
    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    public boolean contextReady = false;
    public Renderer.FrameCallback listener;
    public QuadRenderer.ShaderProgram glProgram;
    /**
     * Set once a frame has been reported to listener and cleared at the start of each drawPass(),
     * so several frames arriving between draws produce a single onFrame call.
     */
    public boolean frameNotified = false;

    public ArrayList<NativeTextureVideoPlayer> players = new ArrayList<>();

    public int viewWidth, viewHeight;

    public GlesBackgroundVideoRenderer(Context context, Renderer.FrameCallback listener, int viewWidth, int viewHeight) {
        this.listener = listener;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void setFrameCallback(Renderer.FrameCallback listener) {
        this.listener = listener;
        // The new listener is asked for a frame only if none is already outstanding. Null detaches:
        // no frame is reported until a listener is set again.
        onFrameAvailable(null);
    }

    @Override
    public void init() {
        contextReady = true;
        glProgram = new QuadRenderer.OesShaderProgram();

        // create a quad to sample from the external texture. this will sample from the surface texture
        quad = createQuad(glProgram, -1.f, -1.f, 2f, 2f);

        // create a view and model matrices for our scene that never change. anchor the camera away from the plane.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, -2f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

        // Players added before init() were only stored by addPlayer; they are set up here, once
        // the GL context exists.
        for (NativeTextureVideoPlayer player : players) {
            player.setup(this, viewWidth, viewHeight);
        }
    }

    public void addPlayer(NativeTextureVideoPlayer player) {
        // A player already in the list (by equals) is ignored and not set up again.
        if (players.indexOf(player) < 0) {
            players.add(player);
            if (contextReady) {
                player.setup(this, viewWidth, viewHeight);
            } else {
                Logger.info("GlesBackgroundVideoRenderer", "NativeTextureVideoPlayer added and will be setup after glContextCreated!!");
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        float ratio = (float) width / height;
        // The eye sits 2 units from the quad at z = 0, exactly on the near plane, so the quad
        // fills the view height and ratio sets the visible width: 1080x1920 gives ratio 0.5625,
        // showing the middle ±0.5625 of the quad's ±1 span.
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 2, 7);
        // viewMatrix must already be set by init(); until this runs mvpMatrix stays all zeros.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    @Override
    public void drawPass() {
        // Cleared before drawing so a frame arriving during this pass triggers a new onFrame.
        frameNotified = false;
        glProgram.use();

        //draw NativeTextureVideoPlayer
        for (NativeTextureVideoPlayer player : players) {
            // Only players in state 3 or 4 are drawn, so an ended player is still drawn.
            if (player.isReady()) {
                // Latch the newest image before binding, so the transform matrix read for the draw
                // matches it.
                player.consumeFrame();
                // bind the player's texture for the draw.
                player.bindTexture();
                quad.drawWithMatrices(mvpMatrix, player.getTransformMatrix(), player.getAlpha());
            }
        }
        glProgram.disableAttributes();
    }

    public final QuadRenderer createQuad(QuadRenderer.ShaderProgram shader, float x, float y, float w, float h) {
        // Each vertex lists the y-derived value first and the x-derived one second; with the
        // symmetric square from init() (-1, -1, 2, 2) the swap changes nothing. The two triangles
        // share the diagonal edge.
        float[] vertices = {
                y + 0.0f, x + 0.0f, 0.0f,
                y + 0.0f, x + w, 0.0f,
                y + h, x + 0.0f, 0.0f,

                y + 0.0f, x + w, 0.0f,
                y + h, x + 0.0f, 0.0f,
                y + h, x + w, 0.0f,
        };

        float[] uvs = {
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f, 0.0f
        };

        return new QuadRenderer(shader, vertices, uvs);
    }

    public void onDetach() {
    }

    public void release() {
        glProgram.release();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (!frameNotified && listener != null) {
            frameNotified = true;
            listener.onFrame();
        }
    }
}
