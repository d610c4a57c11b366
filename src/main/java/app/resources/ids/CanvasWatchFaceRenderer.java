/*
 * Draws a BaseWatchFace onto a Canvas for the framework renderer base s.b_2, keeping the face's
 * clock, size, visibility and ambient state in step with the framework state b0. Listeners
 * registered in the constructor react to visibility, ambient and display changes. They update the
 * face's time and restart a self-rescheduling tick on a Handler that fires on interval boundaries
 * while the face is visible and not ambient. The face asks for redraws through onNeedToUpdate,
 * which calls n() at most once between draws, and w() draws the face. Preview mode is switched off
 * 500 ms after the face is both first visible and ready. o() cancels pending messages, removes the
 * visibility, ambient, surface and display listeners and destroys the face.
 */
package app.resources.ids;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.icu.util.Calendar;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceHolder;

import c.a0.g.b0;
import c.a0.g.h;
import c.a0.g.p;
import c.a0.g.s;

import kotlin.Pair;
import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.ids.util.Logger;
import app.resources.ids.util.ReadyListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Renderer for watch faces using Canvas API. */
public class CanvasWatchFaceRenderer extends s.b_2 implements Renderer {
    public BaseWatchFace watchFace;

    // set of flags
    public boolean updateQueued = false;
    /**
     * Set by w() on each draw; until the first draw, onNeedToUpdate ignores requests. updateQueued
     * is set by onNeedToUpdate and cleared by w(), so several requests before one draw produce a
     * single n() call.
     */
    public boolean hasRendered = false;
    /**
     * firstVisible and resourceReady must both be true before sendPreviewOff posts the preview-off
     * message; whichever becomes true last triggers it.
     */
    public boolean firstVisible = false;
    public boolean resourceReady = false;
    /**
     * Set by visibility, leaving-ambient and display-on events and cleared by w(); it only decides
     * whether the update and render steps are logged.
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
    public final Handler handler = new CanvasRendererHandler(this);

    public b0 state;
    public DisplayManager displayManager;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(
                SurfaceHolder holder, int format, int width, int height) {
            // Keeps the face's size equal to the surface after every resize, not just the initial
            // frame.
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
            // One-shot: the first ready callback records readiness and unregisters itself, and
            // later calls do nothing.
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
            Logger.info("CanvasWatchFaceRenderer", "BEGIN onVisibilityChanged [" + visible + "]");

            // Becoming visible refreshes the time and calls n(). On the very first visibility it
            // also lets sendPreviewOff check both preview conditions.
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
            Logger.info("CanvasWatchFaceRenderer", "END onVisibilityChanged");
        }
    };

    public p<Boolean> ambientListener = new p<Boolean>() {
        @Override
        public void a(Boolean inAmbient) {
            Logger.info("CanvasWatchFaceRenderer", "BEGIN onAmbientModeChanged [" + inAmbient + "]");
            // Entering ambient stops the tick through rescheduleTimer, and ambient frames then
            // take their time from the calendar in w().
            if (!inAmbient) {
                changed = true;
            }

            // update current time and reschedule timer
            watchFace.setCurrentTime(System.currentTimeMillis());
            rescheduleTimer();

            watchFace.setAmbient(inAmbient);
            Logger.info("CanvasWatchFaceRenderer", "END onAmbientModeChanged");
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
            // running tick already keeps the time current in that case.
            int newState = displayManager.getDisplay(displayId).getState();

            // display turned on while ambient or not visible
            if (newState == Display.STATE_ON && (isAmbient() || !isVisible())) {
                Logger.info("CanvasWatchFaceRenderer", "update current time!! display state:" + newState);
                changed = true;
                watchFace.setCurrentTime(System.currentTimeMillis());
                // no need reset timer for ticking here, reset timer is called when visibility changes
            }
        }
    };

    public CanvasWatchFaceRenderer(BaseWatchFace watchFace,
                                   Context context,
                                   SurfaceHolder surfaceHolder,
                                   b0 state,
                                   long intervalMs) {
        super(surfaceHolder,
                watchFace.getUserStyleRepository(),
                state,
                1,
                60000L);
        this.surfaceHolder = surfaceHolder;
        this.watchFace = watchFace;
        this.state = state;
        this.intervalMs = intervalMs;

        // From here the face's update requests arrive at onNeedToUpdate.
        watchFace.setUpdateListener(this);
        watchFace.setContentDescriptionListener(new BaseWatchFace.ContentDescriptionListener() {
            @Override
            public void onContentDescriptionUpdated(ArrayList<Pair<Integer, h>> labels) {
                Logger.debug("CanvasWatchFaceRenderer", "onContentDescriptionUpdated: labels = [" + labels.toString() + "]");
                try {
                    // A failure in r() is printed and not propagated back to the face.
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

        // set to true until initial visibility state is set
        firstVisible = true;
        // hook listener to ask for update rendering changes
        state.h().a(visibilityListener);
        // hook listener to ask for rendering changes between normal & ambient mode with dimming/low
        state.e().a(ambientListener);

        // handling resource loading
        if (this.watchFace.getDisplayMode() == DisplayMode.NORMAL) {
            // Normal mode: preview mode is left as it is until both the first visibility event and
            // resource readiness arrive; if the face is already ready, only visibility is awaited.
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

            // In this branch sendPreviewOff is never reached, because firstVisible is already true
            // and readyListener is not registered, so preview mode stays on.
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
            // Aligns the next tick to the next multiple of intervalMs. With intervalMs 1000 and
            // currentTime 12345678, the remainder is 678 and the delay is 322, so the tick lands
            // at 12346000.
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
        Logger.info("CanvasWatchFaceRenderer", "firstVisibleReceived:" + firstVisible + " firstResourceReadyReceived:" + resourceReady);
        // After the 500 ms delay the handler calls setPreviewMode(false) on the face.
        if (firstVisible && resourceReady) {
            Logger.info("CanvasWatchFaceRenderer", "send MSG_PREVIEW_MODE_OFF");
            handler.sendEmptyMessageDelayed(MSG_PREVIEW_MODE_OFF, 500);
        }
    }

    public final boolean shouldTick() {
        return isVisible() && !isAmbient() && !isHeadless();
    }

    public final void rescheduleTimer() {
        // Removing first keeps a single tick chain. The immediate message runs tick(), which
        // refreshes the time and re-posts itself aligned to intervalMs.
        handler.removeMessages(MSG_TICK);
        if (shouldTick()) {
            handler.sendEmptyMessage(MSG_TICK);
        }
    }

    @Override
    public void onNeedToUpdate() {
        if (hasRendered && !updateQueued) {
            if (changed) {
                Logger.info("CanvasWatchFaceRenderer", "onNeedToUpdate!!");
            }
            updateQueued = true;
            n();
        }
    }

    @Override
    public void o() {
        Logger.info("CanvasWatchFaceRenderer", "onDestroy");

        // Pending messages are dropped first, so no tick or preview-off runs against the face
        // after destroy().
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PREVIEW_MODE_OFF);

        // remove listeners
        state.h().f(visibilityListener);
        state.e().f(ambientListener);

        watchFace.destroy();
        surfaceHolder.removeCallback(surfaceCallback);

        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }

        super.o();
    }

    @Override
    public void y(Canvas canvas, Rect bounds, Calendar calendar) {
        // no-op
    }


    @Override
    public void w(Canvas canvas, Rect bounds, Calendar calendar) {
        if (changed) {
            Logger.info("CanvasWatchFaceRenderer", "BEGIN render");
        }

        if (isAmbient()) {
            Logger.info("CanvasWatchFaceRenderer", "render in ambient mode!!");
            // in ambient mode take the time from the supplied calendar
            updateQueued = true;
            // In ambient, the time comes from the calendar passed in, not from the system clock.
            watchFace.setCurrentTime(calendar.getTimeInMillis());
        }
        // Clearing updateQueued here reopens onNeedToUpdate, so the face's next request triggers a
        // new n().
        updateQueued = false;
        hasRendered = true;
        watchFace.draw(canvas);
        if (changed) {
            changed = false;
            Logger.info("CanvasWatchFaceRenderer", "END render");
        }
    }

    // Holds the renderer weakly so that pending messages do not keep it alive.
    public static class CanvasRendererHandler extends Handler {
        public final WeakReference<CanvasWatchFaceRenderer> renderer;

        public CanvasRendererHandler(CanvasWatchFaceRenderer r) {
            renderer = new WeakReference<>(r);
        }

        @Override
        public void handleMessage(Message message) {
            // Once the renderer has been collected, queued messages become no-ops.
            CanvasWatchFaceRenderer r = renderer.get();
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
