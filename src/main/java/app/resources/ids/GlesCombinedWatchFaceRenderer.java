/*
 * Draws a BaseWatchFace in two GLES layers for the framework base s.c_2. One layer is the face's
 * own GL renderer, obtained by casting the face to RendererSource. The other is a TextureRenderer
 * that paints the face's Canvas output into a texture drawn over the first layer. Clock,
 * visibility, ambient, display and preview-mode handling follow the same pattern as the Canvas
 * renderer: listeners update the face and restart an interval-aligned tick on a Handler. This
 * object is the frame callback of both GL sources, and onFrame calls n() at most once between
 * draws. H() and I() set up both layers, and J() composites them each frame.
 */
package app.resources.ids;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.icu.util.Calendar;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceHolder;

import c.a0.g.b0;
import c.a0.g.h;
import c.a0.g.p;
import c.a0.g.s;

import d.c.a.a.a.gl.RendererSource;
import d.c.a.a.a.gl.Renderer;
import kotlin.Pair;
import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.ids.util.Logger;
import app.resources.ids.util.ReadyListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Class used to render a watch face using the GLES API. */
public class GlesCombinedWatchFaceRenderer extends s.c_2 implements Renderer.FrameCallback {
    public BaseWatchFace watchFace;

    // set of flags
    public boolean updateQueued = false;
    /**
     * Set by J() on each draw; until the first draw, onFrame ignores callbacks. updateQueued is
     * set by onFrame and cleared by J(), so several frame callbacks before one draw produce a
     * single n() call.
     */
    public boolean hasRendered = false;
    /**
     * firstVisible and resourceReady must both be true before sendPreviewOff posts the preview-off
     * message.
     */
    public boolean firstVisible = false;
    public boolean resourceReady = false;
    /**
     * Set by visibility, leaving-ambient and display-on events and cleared by J(); it only decides
     * whether frame and render steps are logged.
     */
    public boolean changed = false;

    /**
     * Tick period in ms; tick() takes the current time modulo this value, so it must be positive.
     */
    public long intervalMs = 0;

    public SurfaceHolder surfaceHolder;
    /**
     * Handler() without a Looper binds to the constructing thread's Looper, so the renderer must
     * be built on a thread that has one.
     */
    public final Handler handler = new GlesRendererHandler(this);

    public b0 state;
    public DisplayManager displayManager;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(
                SurfaceHolder holder, int format, int width, int height) {
            if (watchFace != null) {
                watchFace.setSize(new Size(width, height));
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    private static final int MSG_TICK = 0;
    private static final int MSG_PREVIEW_MODE_OFF = 1;

    public ReadyListener readyListener = new ReadyListener() {
        @Override
        public void onReady() {
            // One-shot: the first ready callback records readiness and unregisters itself.
            if (!resourceReady) {
                resourceReady = true;
                watchFace.removeReadyListener(readyListener);
                sendPreviewOff();
            }
        }
    };

    public p<Boolean> visibilityListener = new p<Boolean>() {
        @Override
        public void a(Boolean visible) {
            Logger.info("GlesCombinedWatchFaceRenderer", "BEGIN onVisibilityChanged [" + visible + "]");

            // Becoming visible refreshes the time and calls n(). The very first visibility also
            // lets sendPreviewOff check both preview conditions.
            if (visible) {
                changed = true;
                watchFace.updateTime(System.currentTimeMillis(), true);
                n();

                if (!firstVisible) {
                    firstVisible = true;
                    sendPreviewOff();
                }
            }
            // Runs for hiding too: hiding makes shouldTick false, so the pending tick is removed
            // and not re-posted.
            rescheduleTimer();
            watchFace.setVisible(visible);
            Logger.info("GlesCombinedWatchFaceRenderer", "END onVisibilityChanged");
        }
    };

    public p<Boolean> ambientListener = new p<Boolean>() {
        @Override
        public void a(Boolean inAmbient) {
            Logger.info("GlesCombinedWatchFaceRenderer", "BEGIN onAmbientModeChanged [" + inAmbient + "]");
            // Entering ambient stops the tick through rescheduleTimer; ambient frames then take
            // their time from the calendar in J().
            if (!inAmbient) {
                changed = true;
            }

            // update current time and reschedule timer
            watchFace.setCurrentTime(System.currentTimeMillis());
            rescheduleTimer();

            watchFace.setAmbient(inAmbient);
            Logger.info("GlesCombinedWatchFaceRenderer", "END onAmbientModeChanged");
        }
    };

    public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) { }

        @Override
        public void onDisplayRemoved(int displayId) { }

        @Override
        public void onDisplayChanged(int displayId) {
            // Any other state, or STATE_ON while visible and not ambient, is ignored because the
            // running tick already keeps the time current then.
            int newState = displayManager.getDisplay(displayId).getState();

            // display turned on while ambient or not visible
            if (newState == Display.STATE_ON && (isAmbient() || !isVisible())) {
                Logger.info("GlesCombinedWatchFaceRenderer", "update current time!! display state:" + newState);
                changed = true;
                watchFace.setCurrentTime(System.currentTimeMillis());
                // no need reset timer for ticking here, reset timer is called when visibility changes
            }
        }
    };

    public Renderer glRenderer;
    public TextureRenderer textureRenderer;

    public GlesCombinedWatchFaceRenderer(BaseWatchFace watchFace,
                                         Context context,
                                         SurfaceHolder surfaceHolder,
                                         b0 state,
                                         long intervalMs)
            throws s.c_2.b_2 {
        super(surfaceHolder,
                watchFace.getUserStyleRepository(),
                state,
                60000L);
        // Unlike the Canvas renderer, this constructor does not call setUpdateListener.
        // TextureRenderer.onContextCreated registers itself instead, so face updates reach the
        // texture layer and come back here as onFrame.
        this.surfaceHolder = surfaceHolder;
        this.watchFace = watchFace;
        this.state = state;
        this.intervalMs = intervalMs;
        watchFace.setContentDescriptionListener(new BaseWatchFace.ContentDescriptionListener() {
            @Override
            public void onContentDescriptionUpdated(ArrayList<Pair<Integer, h>> labels) {
                Logger.debug("GlesCombinedWatchFaceRenderer", "onContentDescriptionUpdated: labels = [" + labels.toString() + "]");
                try {
                    r(labels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        surfaceHolder.addCallback(surfaceCallback);

        // set the initial watch face size from the surface frame
        Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
        this.watchFace.setSize(new Size(surfaceFrame.width(), surfaceFrame.height()));

        // combined gl & canvas rendering
        glRenderer = ((RendererSource) this.watchFace).getRenderer();
        // The face must implement RendererSource, or the cast above throws ClassCastException.
        glRenderer.setFrameCallback(this);
        // Sized from the initial surface frame; its GL objects are only created later, when H()
        // calls onContextCreated.
        textureRenderer = new TextureRenderer(watchFace, this, surfaceFrame.width(), surfaceFrame.height());
        textureRenderer.onStart();

        // set to true until initial visibility state is set
        firstVisible = true;
        // hook listener to ask for update rendering changes
        state.h().a(visibilityListener);
        // hook listener to ask for rendering changes between normal & ambient mode with dimming/low
        state.e().a(ambientListener);

        // handling resource loading
        if (this.watchFace.getDisplayMode() == DisplayMode.NORMAL) {
            // Normal mode: preview mode is left on until both the first visibility event and
            // resource readiness arrive.
            firstVisible = false;
            resourceReady = this.watchFace.isReady();
            if (!resourceReady) {
                this.watchFace.addReadyListener(readyListener);
            }

            // Assigned only in normal mode, so o() must tolerate a null displayManager.
            displayManager = context.getSystemService(DisplayManager.class);
            displayManager.registerDisplayListener(displayListener, null);
        } else {
            // in head-less case all resources are initially ready
            firstVisible = true;
            resourceReady = true;

            // sendPreviewOff is never reached in this branch, since firstVisible is already true
            // and readyListener is not registered.
            this.watchFace.setPreviewMode(true);
        }
    }

    /**
     * Updates the time of the {@link #watchFace} and schedules the next tick
     * on the {@link #handler} at the next interval boundary.
     */
    public final void tick() {
        long currentTime = System.currentTimeMillis();
        watchFace.setCurrentTime(currentTime);
        if (shouldTick()) {
            // Aligns the next tick to the next multiple of intervalMs. With intervalMs 60000 and
            // currentTime 125000, the remainder is 5000, so the delay is 55000 and the tick lands
            // at 180000.
            long delayMs = intervalMs - (currentTime % intervalMs);
            handler.sendEmptyMessageDelayed(MSG_TICK, delayMs);
        }
    }

    public final boolean isHeadless() {
        return state.g();
    }

    public final boolean isAmbient() {
        return state.e().c(false);
    }

    public final boolean isVisible() {
        return state.h().c(false);
    }

    public final void sendPreviewOff() {
        Logger.info("GlesCombinedWatchFaceRenderer", "firstVisibleReceived:" + firstVisible + " firstResourceReadyReceived:" + resourceReady);
        // After the 500 ms delay the handler calls setPreviewMode(false) on the face.
        if (firstVisible && resourceReady) {
            Logger.info("GlesCombinedWatchFaceRenderer", "send MSG_PREVIEW_MODE_OFF");
            handler.sendEmptyMessageDelayed(MSG_PREVIEW_MODE_OFF, 500);
        }
    }

    @Override
    public void onFrame() {
        // Called when either GL source has a new frame. The guard ensures that only the first
        // callback after a draw calls n().
        if (hasRendered && !updateQueued) {
            if (changed) {
                Logger.info("GlesCombinedWatchFaceRenderer", "onNeedToUpdate!!");
            }
            updateQueued = true;
            n();
        }
    }

    public final boolean shouldTick() {
        return isVisible() && !isAmbient() && !isHeadless();
    }

    public final void rescheduleTimer() {
        // Removing first keeps a single tick chain, and the immediate message restarts it from the
        // current time.
        handler.removeMessages(MSG_TICK);
        if (shouldTick()) {
            handler.sendEmptyMessage(MSG_TICK);
        }
    }

    @Override
    public void o() {
        Logger.info("GlesCombinedWatchFaceRenderer", "onDestroy");

        // Pending messages are dropped first, so no tick or preview-off runs against the face
        // after destroy().
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PREVIEW_MODE_OFF);

        // remove listeners
        state.h().f(visibilityListener);
        state.e().f(ambientListener);

        // The texture layer is released before the face it draws is destroyed.
        textureRenderer.release();

        watchFace.destroy();
        surfaceHolder.removeCallback(surfaceCallback);

        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }

        super.o();
    }

    @Override
    public void L(Calendar calendar) {
        // no-op
    }

    @Override
    public void H() {
        super.H();

        // Premultiplied-alpha blending, so the Canvas texture layer composites over the GL layer.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Both layers create their GL objects only after super.H(), once a context exists.
        glRenderer.onContextCreated();
        textureRenderer.onContextCreated();
    }

    @Override
    public void I(int width, int height) {
        super.I(width, height);

        // Both layers get the same viewport size the base class received.
        glRenderer.onSurfaceChanged(width, height);
        textureRenderer.onSurfaceChanged(width, height);
    }

    @Override
    public void J(Calendar calendar) {
        if (changed) {
            Logger.info("GlesCombinedWatchFaceRenderer", "BEGIN render");
        }

        // The blend function is set again each frame, so compositing uses it regardless of state
        // left by earlier drawing.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Each frame starts from opaque black before either layer draws.
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (isAmbient()) {
            Logger.info("GlesCombinedWatchFaceRenderer", "render in ambient mode!!");
            // in ambient mode take the time from the supplied calendar and redraw the canvas layer
            updateQueued = true;
            watchFace.setCurrentTime(calendar.getTimeInMillis());
            // Ambient frames repaint the Canvas layer with the calendar time.
            // textureRenderer.draw() only paints when a redraw is pending.
            textureRenderer.draw();
        }
        updateQueued = false;
        hasRendered = true;
        // GL layer first, texture second, so the Canvas output ends up on top.
        glRenderer.render();
        textureRenderer.render();
        if (changed) {
            changed = false;
            Logger.info("GlesCombinedWatchFaceRenderer", "END render");
        }
    }

    // Holds the renderer weakly so that pending messages do not keep it alive.
    public static class GlesRendererHandler extends Handler {
        public final WeakReference<GlesCombinedWatchFaceRenderer> renderer;

        public GlesRendererHandler(GlesCombinedWatchFaceRenderer r) {
            renderer = new WeakReference<>(r);
        }

        @Override
        public void handleMessage(Message message) {
            // Once the renderer has been collected, queued messages become no-ops.
            GlesCombinedWatchFaceRenderer r = renderer.get();
            if (r == null) {
                return;
            }

            switch (message.what) {
                case MSG_TICK:
                    r.tick();
                    break;
                case MSG_PREVIEW_MODE_OFF:
                    r.watchFace.setPreviewMode(false);
                    break;
            }
        }
    }
}
