package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.resources.ids.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the app's assets.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * @param assetPath a path under the assets, e.g. "Bridarix/SF_B_Hi.jpg"
     * @return the decoded bitmap, or null (logged) when the asset is missing or cannot be decoded
     */
    public Bitmap loadBitmap(String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Logger.warn(TAG, "cannot decode " + assetPath);
            }
            return bitmap;
        } catch (IOException e) {
            Logger.warn(TAG, "cannot load " + assetPath + ": " + e);
            return null;
        }
    }
}
