/*
 * Exposes the device's SDK level from Build.VERSION.SDK_INT as a static constant, read once when
 * the class loads.
 */
package app.colors.showpic.model;

import android.os.Build;

/**
 * 【Android SDK 版本信息】
 */
public class SdkInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
