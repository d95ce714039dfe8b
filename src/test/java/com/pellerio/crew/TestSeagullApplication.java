package com.pellerio.crew;

import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.UncheckedIOException;

import webapi.WebApiServer;

/**
 * The app as it starts for a test: a fresh web API replacement on a free port, and the
 * PathToWebApi setting pointing at it before the app reads it, as the developer screen would have
 * left it. Everything else is SeagullApplication's own start.
 */
public class TestSeagullApplication extends SeagullApplication {

    static WebApiServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        try {
            server = WebApiServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("PathToWebApi", server.apiBase()).commit();
        super.onCreate();
    }
}
