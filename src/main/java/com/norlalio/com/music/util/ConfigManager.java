/*
 * Caches the toolbar colour read from the SETTING_PRES preferences, loading it on the first
 * getToolbarColor call with colorPrimary as the default; saving writes to the preferences only.
 */
package com.norlalio.com.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import com.norlalio.com.R;
import com.norlalio.com.music.app.App;

/**
 * The user's toolbar colour, kept in the app's settings, and whether the colours were bought.
 */
public class ConfigManager {

    private static final String KEY_TOOLBAR_COLOR = "setting_toolbar_color";

    public static boolean buyedColor = false;
    /**
     * Null until the first read or an openConfig call; saveToolbarColor leaves it unchanged, so a
     * saved colour shows here only after openConfig reloads it.
     */
    private static Integer toolbarColor;

    public static int getToolbarColor() {
        if (toolbarColor == null) {
            openConfig();
        }
        return toolbarColor;
    }

    public static void saveToolbarColor(int color) {
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // openConfig right after sees the new value.
        setting().edit().putInt(KEY_TOOLBAR_COLOR, color).apply();
    }

    /**
     * Reloads the saved colour, or the default one when none was saved.
     */
    public static void openConfig() {
        toolbarColor = setting().getInt(KEY_TOOLBAR_COLOR,
                ContextCompat.getColor(App.getInstance(), R.color.colorPrimary));
    }

    private static SharedPreferences setting() {
        return App.getInstance().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
    }
}
