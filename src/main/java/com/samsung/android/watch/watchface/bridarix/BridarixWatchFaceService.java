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
    public BaseWatchFace createWatchFace(b0 dinfo) {
        // The render mode comes from dinfo. No renderer callback is passed.
        return new BridarixWatchFace(this, displayModeFor(dinfo), null);
    }

    @Override
    public s createRenderer(BaseWatchFace watchFace, SurfaceHolder holder, b0 dinfo) throws s.c_2.b_2 {
        // When dinfo.g() is true the canvas renderer is used, otherwise the GLES combined
        // renderer. Both get the same face and frame interval.
        if (dinfo.g()) {
            return new CanvasWatchFaceRenderer(watchFace, this, holder, dinfo, FRAME_INTERVAL_MS);
        } else {
            GlesCombinedWatchFaceRenderer rendererGles = new GlesCombinedWatchFaceRenderer(watchFace, this, holder, dinfo, FRAME_INTERVAL_MS);
            return rendererGles;
        }
    }
}
