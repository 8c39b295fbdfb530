/*
 * Gives every caller the same private preferences file by name and writes single values into it,
 * one value per call.
 */
package com.meltaren.shreemaa.constance;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file and the setters its screens write it through.
 */
public class SharedPref {

    private static final String PREF_NAME = "ShreeMaaPref";

    public static SharedPreferences getSharedPref(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(SharedPreferences sharedPreferences, String key, String value) {
        // Each setter opens its own editor and applies at once; apply writes to disk in the
        // background, so several values set in a row are saved as separate edits with no single
        // commit covering them all.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void setInt(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void setBoolean(SharedPreferences sharedPreferences, String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
