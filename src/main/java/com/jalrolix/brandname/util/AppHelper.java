/*
 * Wraps the private preferences file named SharePref with int and string getters and setters. One
 * Editor is created up front and reused; with autoCommit true, as the constructor sets it, each
 * put is committed at once through the synchronous commit, so a following get sees the value.
 */
package com.jalrolix.brandname.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean autoCommit = true;
    public AppHelper(Context context) {
        autoCommit = true;
        prefs = context.getSharedPreferences("SharePref" , Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void commitChanges() {
        editor.commit();
    }

    public void putInt(String name, int value) {
        editor.putInt(name, value);
        if(autoCommit) {
            commitChanges();
        }
    }

    public void putString(String name, String value) {
        editor.putString(name, value);
        if(autoCommit) {
            commitChanges();
        }
    }

    public int getInt(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }
}
