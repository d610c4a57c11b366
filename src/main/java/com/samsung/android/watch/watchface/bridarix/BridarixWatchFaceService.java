package com.samsung.android.watch.watchface.bridarix;

import android.view.SurfaceHolder;

import c.a0.g.b0;
import c.a0.g.s;

import app.resources.ids.BaseWatchFace;
import app.resources.ids.BaseWatchFaceService;
import app.resources.ids.CanvasWatchFaceRenderer;
import app.resources.ids.GlesCombinedWatchFaceRenderer;
import app.bridarix.watchface.BridarixWatchFace;

import java.util.concurrent.TimeUnit;

public class BridarixWatchFaceService extends BaseWatchFaceService {
    /**
     * One frame per second, 1000 ms. Both renderers below receive it.
     */
    public static final long FRAME_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    @Override
    public int getFaceType() {
        return 1;
    }

    @Override
    public BaseWatchFace createWatchFace(b0 state) {
        // The render mode comes from state. No renderer callback is passed.
        return new BridarixWatchFace(this, displayModeFor(state), null);
    }

    @Override
    public s createRenderer(BaseWatchFace watchFace, SurfaceHolder holder, b0 state) throws s.c_2.b_2 {
        // When state.g() is true the canvas renderer is used, otherwise the GLES combined
        // renderer. Both get the same face and frame interval.
        if (state.g()) {
            return new CanvasWatchFaceRenderer(watchFace, this, holder, state, FRAME_INTERVAL_MS);
        } else {
            return new GlesCombinedWatchFaceRenderer(watchFace, this, holder, state, FRAME_INTERVAL_MS);
        }
    }
}
