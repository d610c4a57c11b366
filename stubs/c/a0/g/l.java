// Stands in for the watch-face framework's service base: the host asks it for the face with
// m(surfaceHolder, state). Under Robolectric an example creates the service and calls m(..) itself,
// playing the engine's part.
package c.a0.g;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.google.common.util.concurrent.ListenableFuture;

/** The face's service; makes the face object for the host. */
public abstract class l extends WallpaperService {
    /** Makes the face for this surface and watch state. */
    public abstract ListenableFuture<u> m(SurfaceHolder surfaceHolder, b0 state);

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
