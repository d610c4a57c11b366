/*
 * Creates a GL texture with clamp-to-edge wrapping and linear filtering, and wraps it in a
 * SurfaceTexture so a producer can stream frames into it. Each frame-available callback is passed
 * on to the caller's listener. The constructor issues GL calls, so it needs a current GL context.
 * On that context, bind attaches the texture, updateImage latches the newest frame, and release
 * frees both the SurfaceTexture and the texture name.
 */
package d.c.a.a.a.gl;

import android.graphics.SurfaceTexture;

import app.resources.ids.util.Logger;

import static android.opengl.GLES20.*;

public class ExternalTexture {
    public SurfaceTexture surfaceTexture;
    public int textureId;
    public int textureTarget;

    public ExternalTexture(SurfaceTexture.OnFrameAvailableListener listener, int frameWidth, int frameHeight, int textureTarget) {
        this.textureTarget = textureTarget;
        textureId = createTexture(textureTarget);
        // The false argument turns off single-buffer mode, so the SurfaceTexture queues frames
        // from its producer.
        surfaceTexture = new SurfaceTexture(textureId, false);

        Logger.verbose("GlesNativeTexture", "texture:" + textureId + " surfaceTexture:" + surfaceTexture.toString());
        // Producers that do not pick their own size get buffers of frameWidth by frameHeight.
        surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                listener.onFrameAvailable(surfaceTexture);
            }
        });
    }

    public void bind() {
        glBindTexture(textureTarget, textureId);
    }

    public final int createTexture(int type) {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        // The new texture stays bound on unit 0 once construction ends.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(type, textures[0]);
        glTexParameteri(type, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(type, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(type, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(type, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        return textures[0];
    }

    public void release() {
        surfaceTexture.release();
        // textureId is then reset to 0, so a later bind binds GL's default texture.
        glDeleteTextures(1, new int[] { textureId }, 0);
        textureId = 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void updateImage() {
        // Copies the latest queued frame into textureId.
        surfaceTexture.updateTexImage();
    }
}
