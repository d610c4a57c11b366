/*
 * Plays a list of asset media items into a SurfaceTexture-backed external OES texture and exposes
 * each frame for GlesBackgroundVideoRenderer to draw. setup builds the texture, its Surface and
 * the player. While Y() reports 1 or 2, play, stop and changePlayList record a PendingCommand that
 * H carries out when state 3 arrives; otherwise they act at once. onFrameAvailable marks a frame
 * and forwards it, and drawPass then calls isReady, consumeFrame, bindTexture and
 * getTransformMatrix in that order. Z turns Y() and isPlaying into a PlaybackState and reports
 * changes to PlayerStateListener.
 */
package d.c.a.a.a.videorenderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.view.Surface;

import d.c.a.a.a.gl.ExternalTexture;
import app.resources.ids.util.Logger;
import d.b.a.b.f1;
import d.b.a.b.l0;
import d.b.a.b.n1;
import d.b.a.b.v0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * video player using SurfaceTexture and OpenglES2.0 to produce texture and display to the screen.
 * whole working flow:
 * {@link GlesBackgroundVideoRenderer#init()}->opengl initialized, call {@link NativeTextureVideoPlayer#setup(SurfaceTexture.OnFrameAvailableListener, int, int)}
 * ->{@link NativeTextureVideoPlayer#setup(SurfaceTexture.OnFrameAvailableListener, int, int)} create {@link #externalTexture} for {@link #exoPlayer}
 * ->{@link ExternalTexture#updateImage()} will produce texture
 * ->{@link GlesBackgroundVideoRenderer#drawPass()} will draw it to screen
 */
public class NativeTextureVideoPlayer implements SurfaceTexture.OnFrameAvailableListener, f1.a {
    public interface ReadyListener {
        void onReady(NativeTextureVideoPlayer player);
    }

    public interface PlayerStateListener {
        void onPlaying();
        void onStopped();
        void onPaused();
    }

    public enum CodecType {
        HARDWARE, SOFTWARE
    }

    public enum PendingCommand {
        IDLE, PLAY, STOP
    }

    public enum PlaybackState {
        UNKNOWN, PLAYING, PAUSED, STOPPED
    }

    /**
     * Column-major matrix that maps texture coordinate v to 1 - v and leaves u unchanged; for
     * example v = 0.25 becomes 0.75.
     */
    public static final float[] FLIP_Y_MATRIX = { 1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, };
    private static final String TAG = "NativeTextureVideoPlayer";

    public Context context;
    public SurfaceTexture.OnFrameAvailableListener frameListener;

    // allows to receive notifications where the player is ready to display frames
    public ReadyListener readyListener;
    public PlayerStateListener playerStateListener;

    public int scalingMode = 0;
    public float alpha = 1.f;
    public n1 exoPlayer = null;
    public List<v0> mediaItems = new ArrayList<v0>();
    public PendingCommand nextState = PendingCommand.IDLE;
    /**
     * Stays -1 unless set from outside. play passes it to n only when it differs from -1 and then
     * resets it, and stop and changePlayList reset it too.
     */
    public long resumePosition = -1;
    public PlaybackState playerState = PlaybackState.UNKNOWN;

    public ExternalTexture externalTexture;
    public Surface surface;
    public boolean frameUpdated = false;
    /**
     * Never reset in this class, so readyListener hears onReady at most once per object, even
     * across releasePlayer and a later setup.
     */
    public boolean readyNotified = false;

    public float[] transformMatrix = new float[16];
    public float[] textureMatrix = new float[16];

    public CodecType codecType;

    public NativeTextureVideoPlayer(Context context, CodecType codecType, String mediaUrl) {
        this(context, codecType, Arrays.asList(mediaUrl), 1);
    }

    public NativeTextureVideoPlayer(Context context, CodecType codecType, List<String> mediaUrls, int scalingMode) {
        this.context = context;
        this.codecType = codecType;
        this.scalingMode = scalingMode;

        for (String mediaUrl : mediaUrls) {
            if(!mediaUrl.startsWith("asset:///")) {
                mediaUrl = "asset:///" + mediaUrl;
            }
            mediaItems.add(v0.b(Uri.parse(mediaUrl)));
        }

        // Starting from identity means getTransformMatrix returns identity until an
        // ExternalTexture exists.
        Matrix.setIdentityM(transformMatrix, 0);
    }

    /**
     * GlesBackgroundVideoRenderer calls this only once its GL context is ready, from init or
     * addPlayer, passing itself as frameListener along with its view size.
     */
    public void setup(SurfaceTexture.OnFrameAvailableListener frameListener, int width, int height) {
        Logger.info(TAG, "setup, CodecType:" + codecType);
        this.frameListener = frameListener;

        externalTexture = new ExternalTexture(this, width, height, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surface = new Surface(externalTexture.getSurfaceTexture());
        l0 renderersFactory = new l0(context);
        // Only the SOFTWARE codec type installs HardwareCodecSelector; HARDWARE leaves the factory
        // as constructed.
        if (codecType == CodecType.SOFTWARE) {
            renderersFactory.i(new HardwareCodecSelector());
        }
        exoPlayer = new n1.b_2(context, renderersFactory).w();
        exoPlayer.j0(surface);
        exoPlayer.Q(this);
        exoPlayer.l0(0.0f);
        // The stored scalingMode is passed here, so a value given to setScalingMode before setup
        // still takes effect.
        exoPlayer.h0(scalingMode);
        exoPlayer.R(mediaItems);
        exoPlayer.c0();
        Logger.info(TAG, "surface:" + surface.toString() + " simpleExoPlayer:" + exoPlayer.toString());
    }

    /**
     * The new list is kept, so a setup that runs later (before the first one, or after
     * releasePlayer) plays it.
     */
    public void changePlayList(List<String> mediaUrls) {
        mediaItems = new ArrayList<v0>();
        for (String mediaUrl : mediaUrls) {
            if(!mediaUrl.startsWith("asset:///")) {
                mediaUrl = "asset:///" + mediaUrl;
            }
            mediaItems.add(v0.b(Uri.parse(mediaUrl)));
        }
        if (exoPlayer != null) {
            // Clearing resumePosition keeps a later play from passing a position from the previous
            // list to n.
            resumePosition = -1;
            exoPlayer.S();
            exoPlayer.R(mediaItems);
            int state = exoPlayer.Y();
            Logger.debug(TAG, "changePlayList:: state = " + state);
            // 1 = idle, 2 = buffering
            if (state == 1 || state == 2) {
                nextState = PendingCommand.STOP;
                Logger.info(TAG, "set NextState.STOP!!");
            }
            else {
                exoPlayer.n(0);
                nextState = PendingCommand.STOP;
                Logger.info(TAG, "seekTo(0) and set NextState.STOP!!");
            }
        }
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void play() {
        if (exoPlayer != null) {
            int state = exoPlayer.Y();
            // 1 = idle, 2 = buffering
            if (state == 1) {
                exoPlayer.c0();
            }
            else if (state != 2) {
                exoPlayer.m();
                Logger.info(TAG, "play now!!");
                return;
            }
            if (resumePosition != -1) {
                exoPlayer.n(resumePosition);
                resumePosition = -1;
                Logger.info(TAG, "seek to last position!!");
            }
            // On state 3, H runs play() again, which takes the immediate m() branch if Y() then
            // reports 3.
            nextState = PendingCommand.PLAY;
            Logger.info(TAG, "set NextState.PLAY!!");
        }
    }

    public void stop() {
        if (exoPlayer != null) {
            resumePosition = -1;
            int state = exoPlayer.Y();
            // 1 = idle, 2 = buffering
            if (state == 1 || state == 2) {
                nextState = PendingCommand.STOP;
                Logger.info(TAG, "set NextState.STOP!!");
            }
            else {
                // STOP is recorded even when n(0) runs at once, so H still calls o() when state 3
                // or 4 follows.
                nextState = PendingCommand.STOP;
                exoPlayer.n(0);
                Logger.info(TAG, "seekTo(0) and set NextState.STOP!!");
            }
        }
    }

    public void releasePlayer() {
        // Afterwards isReady() returns false, play() and stop() do nothing and changePlayList()
        // only keeps the list, until setup runs again.
        if (exoPlayer != null) {
            // The surface is released only after both calls on the player and only when a player
            // exists, so a second releasePlayer does nothing; externalTexture is kept.
            exoPlayer.o();
            exoPlayer.d0();
            exoPlayer = null;
            surface.release();
        }
    }

    /**
     * The alpha GlesBackgroundVideoRenderer draws this player's quad with.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public boolean isReady() {
        if (exoPlayer != null) {
            int state = exoPlayer.Y();
            // 3 = ready, 4 = ended
            if (state == 3 || state == 4) {
                return true;
            }
        }

        return false;
    }

    public void bindTexture() {
        externalTexture.bind();
    }

    /**
     * Several frames arriving between draws set the flag only once, so each drawPass makes at most
     * one updateImage call.
     */
    public void consumeFrame() {
        if (frameUpdated) {
            frameUpdated = false;
            externalTexture.updateImage();
        }
    }

    public float[] getTransformMatrix() {
        if (externalTexture != null) {
            // Example: an identity texture matrix gives transformMatrix = FLIP_Y_MATRIX, because
            // the product applies the flip to the coordinate before the texture's own transform.
            externalTexture.getSurfaceTexture().getTransformMatrix(textureMatrix);
            Matrix.multiplyMM(transformMatrix, 0, textureMatrix, 0, FLIP_Y_MATRIX, 0);
        }
        return transformMatrix;
    }

    @Override
    public void H(int state) {
        Logger.info(TAG, "state:" + state);
        // 3 = ready
        if (state == 3) {
            Logger.info(TAG, "nextState:" + nextState);
            // A pending command is consumed only on state 3; other states leave it in place,
            // except state 4 with STOP below.
            switch (nextState) {
                case PLAY:
                    play();
                    break;
                case STOP:
                    exoPlayer.o();
                    break;
                default:
                    break;
            }
            nextState = PendingCommand.IDLE;

            // onReady comes after the pending command has been run and cleared, and only on the
            // first state 3.
            if (!readyNotified) {
                readyNotified = true;
                if (readyListener != null) {
                    readyListener.onReady(this);
                }
            }
        }
        // 4 = ended
        else if (state == 4 && nextState == PendingCommand.STOP) {
            exoPlayer.o();
            nextState = PendingCommand.IDLE;
        }
    }

    @Override
    public void Z(boolean isPlaying) {
        Logger.info(TAG, "playerState:" + playerState + " isPlaying:" + isPlaying + " state:" + exoPlayer.Y());
        boolean playerStateChanged = false;
        PlaybackState newPlayerState = playerState;
        // State 3 gives PLAYING or PAUSED according to isPlaying. State 2 keeps the current state
        // unless STOP is pending, which gives STOPPED, and any other value gives STOPPED. For
        // example, state 4 with isPlaying false moves PLAYING to STOPPED and calls onStopped.
        int state = exoPlayer.Y();
        // 3 = ready
        if (state == 3) {
            if (isPlaying) {
                newPlayerState = PlaybackState.PLAYING;
                playerStateChanged = true;
            }
            else {
                newPlayerState = PlaybackState.PAUSED;
                playerStateChanged = true;
            }
        }
        // 2 = buffering
        else if (state != 2
                || (state == 2 && nextState == PendingCommand.STOP)) {
            newPlayerState = PlaybackState.STOPPED;
            playerStateChanged = true;
        }

        // Listeners hear only real transitions; a repeat of the same mapped state is dropped.
        if (playerStateChanged && newPlayerState != playerState) {
                Logger.info(TAG, "playerState changed: [" + playerState + "]->[" + newPlayerState + "]");
                playerState = newPlayerState;
                if (playerStateListener != null) {
                    if (newPlayerState == PlaybackState.PLAYING) {
                        playerStateListener.onPlaying();
                    } else if (newPlayerState == PlaybackState.PAUSED) {
                        playerStateListener.onPaused();
                    } else if (newPlayerState == PlaybackState.STOPPED) {
                        playerStateListener.onStopped();
                    }
                }
        }
    }

    public void setScalingMode(int scalingMode) {
        // Unchanged values are ignored, and without a player the value is only stored for setup.
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            if (exoPlayer != null) {
                exoPlayer.h0(scalingMode);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // consumeFrame clears this flag during the next drawPass. Forwarding lets
        // GlesBackgroundVideoRenderer call its FrameCallback, at most once until that drawPass.
        frameUpdated = true;

        frameListener.onFrameAvailable(surfaceTexture);
    }
}
