/*
 * Stand-in for Qlassified (com.q42), which no registry here serves. The values are kept in the
 * named SharedPreferences file.
 */
package com.q42.qlassified.Storage;

import android.content.Context;
import android.content.SharedPreferences;

public class QlassifiedSharedPreferencesService {

    private final SharedPreferences preferences;

    public QlassifiedSharedPreferencesService(Context context, String storageName) {
        preferences = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }

    public void onSaveRequest(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String onGetRequest(String key) {
        return preferences.getString(key, null);
    }
}
