/*
 * Stand-in for Qlassified (com.q42), which no registry here serves. Only the members this app calls;
 * the values go to the storage service that was set.
 */
package com.q42.qlassified;

import android.content.Context;

import com.q42.qlassified.Storage.QlassifiedSharedPreferencesService;

public final class Qlassified {

    private Qlassified() {
    }

    public static final class Service {

        private static QlassifiedSharedPreferencesService storageService;

        private Service() {
        }

        public static void start(Context context) {
            // Nothing to prepare: the stand-in keeps no key store.
        }

        public static void setStorageService(QlassifiedSharedPreferencesService service) {
            storageService = service;
        }

        public static boolean put(String key, String value) {
            if (storageService == null) {
                return false;
            }
            storageService.onSaveRequest(key, value);
            return true;
        }

        public static String getString(String key) {
            return storageService == null ? null : storageService.onGetRequest(key);
        }
    }
}
