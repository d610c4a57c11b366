package com.samsung.android.watch.watchface.bridarix;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/**
 * The wearer's finger and bezel on the editor: MotionEvents dispatched to the activity's window, at
 * points given in the 360x360 face. The caller lets the main looper run (and the face's fades with it).
 */
final class Wearer {
    private Wearer() {
    }

    static void finger(Activity editor, int action, int x, int y) {
        View face = editor.findViewById(R.id.watchface_view);
        int[] at = new int[2];
        face.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x * face.getWidth() / 360f,
                at[1] + y * face.getHeight() / 360f, 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(Activity editor, int x, int y) {
        finger(editor, MotionEvent.ACTION_DOWN, x, y);
        finger(editor, MotionEvent.ACTION_UP, x, y);
    }

    /** A swipe from the face's centre by (dx, dy). */
    static void swipe(Activity editor, int dx, int dy) {
        finger(editor, MotionEvent.ACTION_DOWN, 180, 180);
        finger(editor, MotionEvent.ACTION_MOVE, 180 + dx / 2, 180 + dy / 2);
        finger(editor, MotionEvent.ACTION_UP, 180 + dx, 180 + dy);
    }

    /** One bezel step: clockwise (the axis value is negative) or anticlockwise. */
    static void bezel(Activity editor, boolean clockwise) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_SCROLL, clockwise ? -1 : 1);
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1,
                new MotionEvent.PointerProperties[] {pointer}, new MotionEvent.PointerCoords[] {coords},
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0);
        editor.getWindow().getDecorView().dispatchGenericMotionEvent(event);
        event.recycle();
    }
}
