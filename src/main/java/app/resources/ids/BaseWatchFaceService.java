/*
 * Builds the watch face object for base class l and returns it as a future that completes once the
 * face's resources are loaded or a four-second timeout passes. m() gets a BaseWatchFace and a
 * renderer from the subclass hooks and wraps them with getFaceType() into a u. It then either
 * returns that u at once or hands the pending future to a LoadingTimeout, which races the face's
 * ready callback against a delayed main-thread callback.
 */
package app.resources.ids;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import c.a0.g.b0;
import c.a0.g.l;
import c.a0.g.s;
import c.a0.g.u;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import watch.face.informative.digital.app.mode.DisplayMode;
import app.resources.ids.util.Logger;
import app.resources.ids.util.ReadyListener;

import java.util.concurrent.TimeUnit;

public abstract class BaseWatchFaceService extends l {
    public static final long LOAD_TIMEOUT = TimeUnit.SECONDS.toMillis(4);

    /**
     * Bound to the main looper, so the timeout in LoadingTimeout runs on the main thread whichever
     * thread calls m().
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private long getLoadTimeout() {
        return LOAD_TIMEOUT;
    }

    private Handler getMainHandler() {
        return mainHandler;
    }

    public static DisplayMode displayModeFor(b0 state) {
        if (state.g()) {
            return DisplayMode.ANDROIDX_HEADLESS;
        }
        return DisplayMode.NORMAL;
    }

    /**
     * Exceptions from initialize() are only printed, so a face that fails there is still wrapped
     * and returned. A failed future comes back only when createRenderer or F() throws s.c_2.b_2.
     */
    @Override
    public ListenableFuture<u> m(SurfaceHolder surfaceHolder, b0 state) {
        Logger.info("BaseWatchFaceService", "BEGIN createWatchFaceFuture");
        BaseWatchFace watchFace = createWatchFace(state);

        try {
            watchFace.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        s renderer = null;
        try {
            renderer = createRenderer(watchFace, surfaceHolder, state);

            // F() runs only for renderers of type s.c_2, the base of
            // GlesCombinedWatchFaceRenderer.
            if (renderer instanceof s.c_2) {
                ((s.c_2) renderer).F();
            }
        } catch (s.c_2.b_2 e) {
            e.printStackTrace();
            SettableFuture<u> failed = SettableFuture.create();
            failed.setException(e);
            return failed;
        }

        u face = new u(getFaceType(), watchFace.getUserStyleRepository(), renderer, watchFace.getComplicationsManager());

        // Skipped when state.g() is true, the case displayModeFor maps to ANDROIDX_HEADLESS.
        if (!state.g()) {
            face.n(watchFace);
        }

        if (watchFace.isReady()) {
            Logger.info("BaseWatchFaceService", "END createWatchFaceFuture");
            // Resources already loaded, nothing to wait for.
            return Futures.immediateFuture(face);
        } else {
            Logger.info("BaseWatchFaceService", "PENDING createWatchFaceFuture");
            // Resources not loaded yet, returning LoadingTimeout future, that will complete the future either
            // when ready or when timeout elapses.
            SettableFuture<u> future = SettableFuture.create();
            new LoadingTimeout(future, face, watchFace).start();
            return future;
        }
    }

    /**
     * Sets one future with one face, either on the face's ready callback or after getLoadTimeout()
     * ms. Each path calls stop() first, dropping the other trigger before complete().
     */
    public class LoadingTimeout implements ReadyListener, Runnable {
        public SettableFuture<u> future;
        public u face;
        public BaseWatchFace engine;

        public LoadingTimeout(SettableFuture<u> future, u face, BaseWatchFace engine) {
            this.future = future;
            this.face = face;
            this.engine = engine;
        }

        @Override
        public void onReady() {
            Logger.info("BaseWatchFaceService", "watchface is ready now!!");
            stop();
            complete();
        }

        public void start() {
            engine.addReadyListener(this);
            getMainHandler().postDelayed(this, getLoadTimeout());
        }

        public void stop() {
            getMainHandler().removeCallbacks(this);
            engine.removeReadyListener(this);
        }

        public final void complete() {
            future.set(face);
        }

        /**
         * Timeout path: the face is delivered even though its resources are still loading.
         */
        @Override
        public void run() {
            Logger.info("BaseWatchFaceService", "watchface loading is not finished for " + getLoadTimeout() + "(ms)!! set immediately!!");
            // Timeout elapsed, stopping further updates and completing.
            stop();
            complete();
        }
    }

    public abstract int getFaceType();

    public abstract BaseWatchFace createWatchFace(b0 state);

    public abstract s
    createRenderer(
            BaseWatchFace watchFace, SurfaceHolder surfaceHolder, b0 state)
            throws s.c_2.b_2;
}
