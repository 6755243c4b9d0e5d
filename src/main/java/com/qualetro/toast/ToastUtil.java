/*
 * Displays string or resource messages through a single Toast held in a static field. A new call
 * updates the text and duration of that toast instead of making another one. The shorter overloads
 * fill in a short duration and gravity -1.
 */
package com.qualetro.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages through one shared Toast, optionally at a custom gravity.
 */
public class ToastUtil {
    private static Toast toast = null;
    private static int gravity;
    private static int xOffset, yOffset;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    public static void show(Context context, String msg, boolean isLongLength) {
        show(context, msg, isLongLength, -1);
    }

    public static void show(Context context, String msg, boolean isLongLength, int gravity) {
        // A null message or context returns without showing anything.
        if (msg == null || context == null) {
            return;
        }

        if (toast == null) {
            // Built from the application context because the toast is kept in a static field.
            toast = Toast.makeText(context.getApplicationContext(),
                    msg, isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // The default gravity and offsets are captured once, when the toast is created.
            ToastUtil.gravity = toast.getGravity();
            xOffset = toast.getXOffset();
            yOffset = toast.getYOffset();
        } else {
            toast.setDuration(isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setText(msg);
        }
        // -1 restores the captured defaults, so a custom gravity from an earlier call does not
        // carry over.
        if (gravity == -1) {
            toast.setGravity(ToastUtil.gravity, xOffset, yOffset);
        } else {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
