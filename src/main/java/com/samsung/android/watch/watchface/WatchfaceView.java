/*
 * Hosts a BaseWatchFace in an ordinary Android view: the view records its laid-out size, passes it
 * to the face, and hands drawing to the face once both a face and a non-zero size exist.
 * setWatchface and onSizeChanged can arrive in either order, and whichever comes second supplies
 * the size.
 */
package com.samsung.android.watch.watchface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import app.resources.ids.BaseWatchFace;
import app.resources.ids.util.Logger;

public class WatchfaceView extends View {
    public BaseWatchFace watchface = null;

    public int mWidth = 0;
    public int mHeight = 0;

    public WatchfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWatchface(BaseWatchFace watch) {
        watchface = watch;
        // Before the first layout both dimensions are 0, so the face gets its size later from
        // onSizeChanged instead.
        if (mWidth != 0 && mHeight != 0) {
            watchface.setSize(new Size(mWidth, mHeight));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until both are present, frames only log and draw nothing.
        if (watchface == null) {
            Logger.info("WatchfaceView","mWatchface is null!!");
        } else if (mWidth==0 || mHeight==0) {
            Logger.info("WatchfaceView","mWidth:" + mWidth + " mHeight:" + mHeight);
        } else {
            watchface.draw(canvas);
        }
    }
    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        mWidth = newWidth;
        mHeight = newHeight;
        Logger.info("WatchfaceView","size changed "+oldWidth + "x" + oldHeight + " -> " + newWidth + "x" + newHeight);
        if(watchface!=null) {
            watchface.setSize(new Size(newWidth, newHeight));
        }
    }
}
