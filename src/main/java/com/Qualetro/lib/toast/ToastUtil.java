/*
 * Shows text through one shared toast, reusing it so a new message replaces the one on screen
 * instead of queuing behind it.
 */
package com.Qualetro.lib.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast相关工具类.
 */
public class ToastUtil {
    private static Toast toast = null;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId), false);
    }

    public static void show(Context context, int resId, boolean isLong) {
        show(context, context.getString(resId), isLong);
    }

    public static void show(Context context, String text) {
        show(context, text, false);
    }

    public static void show(Context context, String text, boolean isLong) {
        // Null text shows nothing.
        if (text != null) {
            // The application context keeps the cached toast from holding on to the first caller's
            // context.
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), text,
                        isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(isLong ? Toast.LENGTH_LONG
                        : Toast.LENGTH_SHORT);
                toast.setText(text);
            }
            toast.show();
        }
    }
}
