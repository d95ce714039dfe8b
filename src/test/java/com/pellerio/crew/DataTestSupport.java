package com.pellerio.crew;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import rx.Observable;
import rx.observers.TestSubscriber;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/**
 * The data layer and job queue tests' share: what SeagullApplication was injected with (the graph
 * the app builds itself), waiting for a stream, and a login as LoginPresenter makes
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
        waitUntil(() -> !subscriber.getOnNextEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty()
                || subscriber.getCompletions() > 0);
        subscriber.assertNoErrors();
        subscriber.assertValueCount(1);
        return subscriber.getOnNextEvents().get(0);
    }

    public static void logIn(String user, String password) {
        assertTrue(first(repository().login(new UserCredentials("seagulldemo", user, password))).isSuccess());
        app().encryptedApplicationPreferences.saveUserCredentials("seagulldemo", user, password);
    }
}
