/*
 * Keeps one string in the app's private "LocalStore" preferences under the key "info", through one
 * lazily created shared instance: save overwrites it and get reads it back.
 */
package com.fenranix.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStore {
    private static LocalStore instance;
    private final SharedPreferences preferences;

    private LocalStore(Context context) {
        preferences = context.getSharedPreferences("LocalStore", Context.MODE_PRIVATE);
    }

    public static LocalStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the instance does not hold the first caller's
            // activity; contexts passed on later calls are ignored.
            instance = new LocalStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String data) {
        preferences.edit().putString("info", data).apply();
    }

    public String get() {
        // Returns null until something has been saved.
        return preferences.getString("info", null);
    }
}
