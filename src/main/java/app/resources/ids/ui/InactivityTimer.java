package app.resources.ids.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class InactivityTimer {
    public interface ControlsListener {
        /**
         * Called when the controls should be shown or hidden.
         *
         * @param isVisible isVisible
         */
        void onVisibilityChanged(boolean isVisible);
    }

    // Controls attributes
    public ControlsListener listener = null;
    /**
     * Cleared by the first onProgress after enable().
     */
    public boolean firstEvent = true;

    // message 1 reports the controls as hidden
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        }
    };

    public void enable() {
        firstEvent = true;
    }

    public void cancelPending() {
        handler.removeMessages(1);
    }

    public void setListener(ControlsListener listener) {
        this.listener = listener;
    }

    public void onProgress(int second) {
        boolean ignoreFirstEvent = false;
        if (firstEvent) {
            firstEvent = false;

            // the first event is skipped when its second is above 200
            if (second > 200) {
                ignoreFirstEvent = true;
            }
        }
        if (!ignoreFirstEvent) {
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
            // A pending hide is replaced, so the controls hide 450 ms after the last event.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 450);
        }
    }

    public void showNow() {
        handler.removeMessages(1);
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
    }
}
