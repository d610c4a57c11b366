// Stands in for the watch-face framework's renderer base and its two kinds: s.b_2 (canvas) and
// s.c_2 (GLES, whose construction may fail with s.c_2.b_2). As the watch does, a frame asked with n()
// is posted on the main looper and rendered once: s.b_2 draws through w(..) into a bitmap of the
// surface size (read back with getLastFrame()), s.c_2 calls J(..). Labels handed to r(..) are kept
// for getLabels().
package c.a0.g;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.icu.util.Calendar;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Renders the face on the host's surface. */
public abstract class s {
    public final SurfaceHolder surfaceHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::renderFrame;
    private boolean framePending;
    private boolean destroyed;
    private List<Pair<Integer, h>> labels = new ArrayList<>();

    s(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /** Asks for a frame; requests made before it is rendered are served by that one frame. */
    public void n() {
        if (!framePending && !destroyed) {
            framePending = true;
            handler.post(frame);
        }
    }

    /** The destroy hook; the base drops any frame still pending. */
    public void o() {
        destroyed = true;
        handler.removeCallbacks(frame);
        framePending = false;
    }

    /** Sets the content-description labels (index, label) of the face's parts. */
    public void r(Collection<Pair<Integer, h>> labels) {
        this.labels = new ArrayList<>(labels);
    }

    /** Host side: the labels last set with r(..). */
    public List<Pair<Integer, h>> getLabels() {
        return labels;
    }

    private void renderFrame() {
        framePending = false;
        render(Calendar.getInstance());
    }

    abstract void render(Calendar calendar);

    /** A renderer drawing on a Canvas. */
    public abstract static class b_2 extends s {
        private Bitmap lastFrame;

        /**
         * @param canvasType software or hardware canvas; the stand-in draws on a bitmap either way
         * @param interactiveUpdateDelayMs the host's own redraw delay in interactive mode; frames
         *                                 here come only from n()
         */
        public b_2(SurfaceHolder surfaceHolder, c.a0.g.f0.a userStyleRepository, b0 state,
                   int canvasType, long interactiveUpdateDelayMs) {
            super(surfaceHolder);
        }

        /** Draws the face into the canvas. */
        public abstract void w(Canvas canvas, Rect bounds, Calendar calendar);

        /** Draws the highlight layer (the editor's outline of the parts); the stand-in never asks for it. */
        public abstract void y(Canvas canvas, Rect bounds, Calendar calendar);

        /** Host side: the last frame rendered, or null before the first. */
        public Bitmap getLastFrame() {
            return lastFrame;
        }

        @Override
        void render(Calendar calendar) {
            Rect surface = surfaceHolder.getSurfaceFrame();
            Bitmap bitmap = Bitmap.createBitmap(surface.width(), surface.height(), Bitmap.Config.ARGB_8888);
            w(new Canvas(bitmap), new Rect(0, 0, surface.width(), surface.height()), calendar);
            lastFrame = bitmap;
        }
    }

    /** A renderer drawing with OpenGL ES. */
    public abstract static class c_2 extends s {
        /** GL set-up failed. */
        public static class b_2 extends Exception {
        }

        /**
         * @param interactiveUpdateDelayMs the host's own redraw delay in interactive mode; frames
         *                                 here come only from n()
         */
        public c_2(SurfaceHolder surfaceHolder, c.a0.g.f0.a userStyleRepository, b0 state,
                   long interactiveUpdateDelayMs) throws b_2 {
            super(surfaceHolder);
        }

        /** The host's one-time GL set-up: the context is made (H), then the surface is sized (I). */
        public void F() {
            H();
            Rect surface = surfaceHolder.getSurfaceFrame();
            I(surface.width(), surface.height());
        }

        /** The GL context was created. */
        public void H() {
        }

        /** The GL surface was created or changed to this size. */
        public void I(int width, int height) {
        }

        /** Renders a frame. */
        public abstract void J(Calendar calendar);

        /** Renders the highlight layer; the stand-in never asks for it. */
        public abstract void L(Calendar calendar);

        @Override
        void render(Calendar calendar) {
            J(calendar);
        }
    }
}
