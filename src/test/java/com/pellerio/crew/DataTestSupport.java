package com.pellerio.crew;

import android.content.Context;
import android.net.ConnectivityManager;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.observers.TestSubscriber;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.setOnline;
import static com.pellerio.crew.AppTestSupport.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data layer and job queue tests' share: what SeagullApplication was injected with (the graph
 * the app builds itself), waiting for a stream or a condition, and a login as LoginPresenter makes
 * it (the session, then the stored credentials the re-login reads).
 */
public final class DataTestSupport {

    private DataTestSupport() {
    }

    public static AppRepository repository() {
        return app().appRepository;
    }

    public static JobManager jobManager() {
        return app().jobManager;
    }

    public static ApplicationPreferences preferences() {
        return app().applicationPreferences;
    }

    /**
     * Subscribes, runs the main looper until the stream has given a value, an error or its end,
     * and returns the one value it gave.
     */
    public static <T> T first(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        waitFor(() -> !subscriber.getOnNextEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty()
                || subscriber.getCompletions() > 0);
        subscriber.assertNoErrors();
        subscriber.assertValueCount(1);
        return subscriber.getOnNextEvents().get(0);
    }

    /** Runs the main looper until the condition holds (at most a minute, for a loaded machine). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The network coming back as the system tells it: setOnline's broadcast, and the call of the
     * network callbacks apps registered with ConnectivityManager. The job queue listens through
     * one (API 21 and up); Robolectric's connectivity keeps them but never calls them.
     */
    public static void networkReturns() {
        setOnline(true);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    public static void logIn(String user, String password) {
        assertTrue(first(repository().login(new UserCredentials("seagulldemo", user, password))).isSuccess());
        app().encryptedApplicationPreferences.saveUserCredentials("seagulldemo", user, password);
    }
}
