/*
 * Wraps the app's private shared preferences file, named after the package, with getters and
 * setters that tolerate a null context or key. Each put and toggle writes into one shared editor
 * and commits it at once, while putStringFluent only stages a value until commitEdits runs. The
 * one-argument constructor counts launches by incrementing an int on every construction.
 */
package com.Qualetro.lib.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceHelper {
    private SharedPreferences prefs = null;
    /**
     * The editor is created on the first write and kept, so staged fluent values are committed
     * with the next put.
     */
    private SharedPreferences.Editor editor = null;

    public PreferenceHelper(Context context) {
        this(context, true);
    }

    public PreferenceHelper(Context context, boolean hasIncrement) {
        if (context != null) {
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            incrementLaunchCount(hasIncrement);
        }
    }

    private void incrementLaunchCount(boolean hasIncrement) {
        if (hasIncrement) {
            // A missing count reads as 0, so the first construction stores 1.
            int times = getInt("times_launch");
            putInt("times_launch", ++times);
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean commitEdits() {
        boolean result = false;
        if (editor != null) {
            // apply writes in the background and returns nothing, so success is reported as true;
            // older versions use the blocking commit and its result.
            if (SdkVersion.sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
                result = true;
            } else {
                result = editor.commit();
            }
        }
        return result;
    }

    public boolean toggle(String key) {
        return toggle(key, false);
    }

    public boolean putInt(String key, int value) {
        boolean result = false;
        if (prefs != null && key != null) {
            if (editor == null) {
                editor = prefs.edit();
            }
            editor.putInt(key, value);
            result = commitEdits();
        }
        return result;
    }

    public boolean putString(String key, String value) {
        boolean result = false;
        if (prefs != null && key != null) {
            if (editor == null) {
                editor = prefs.edit();
            }
            editor.putString(key, value);
            result = commitEdits();
        }
        return result;
    }

    public boolean toggle(String key, boolean def) {
        boolean result = false;
        if (prefs != null && key != null) {
            if (editor == null) {
                editor = prefs.edit();
            }
            // Stores the inverse of the current value, with def standing in when the key is
            // absent; returns whether the write succeeded, not the new value.
            editor.putBoolean(key, !getBoolean(key, def));
            result = commitEdits();
        }
        return result;
    }

    public int getInt(String key, int def) {
        // Without preferences or a key, returns 0 whatever def is.
        return prefs != null && key != null ? prefs.getInt(key, def) : 0;
    }

    /**
     * Stages the value without committing, so calls can be chained and finished with commitEdits.
     */
    public PreferenceHelper putStringFluent(String key, String value) {
        if (prefs != null && key != null) {
            if (editor == null) {
                editor = prefs.edit();
            }
            editor.putString(key, value);
        }
        return this;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs != null && key != null ? prefs.getBoolean(key, def)
                : false;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public String getString(String key, String def) {
        return prefs != null && key != null ? prefs.getString(key, def) : "";
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public boolean contains(String key) {
        return prefs != null && key != null && prefs.contains(key);
    }
}
