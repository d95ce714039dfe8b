package com.pellerio.crew;

import android.preference.PreferenceManager;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;

import webapi.WebApiServer;

/**
 * The app as it starts for a test: a fresh web API replacement on a free port, and the
 * PathToWebApi setting pointing at it before the app reads it, as the developer screen would have
 * left it. Everything else is SeagullApplication's own start. ButterKnife's click debouncing is
 * static and is turned on again by a message on the main looper, which the host drops at the end
 * of each test: it starts each test turned on, as in a new process.
 */
public class TestSeagullApplication extends SeagullApplication {

    static WebApiServer server;
    /** The Rx actions scheduled and not yet run, for AppTestSupport.settle(). */
    static final AtomicInteger pendingRxActions = new AtomicInteger();

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        pendingRxActions.set(0);
        RxJavaHooks.setOnScheduleAction(action -> {
            pendingRxActions.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    pendingRxActions.decrementAndGet();
                }
            };
        });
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
