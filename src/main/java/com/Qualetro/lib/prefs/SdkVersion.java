/*
 * Holds the device's API level, read once when the class loads.
 */
package com.Qualetro.lib.prefs;

import android.os.Build;

class SdkVersion {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
