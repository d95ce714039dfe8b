package com.pellerio.crew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellerio.crew.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import webapi.WebApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server the app talks to, letting the app's threads finish their work,
 * following the activities it opens, logging in through the login screen, and the device's network.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static WebApiServer server() {
        return TestSeagullApplication.server;
    }

    public static SeagullApplication app() {
        return (SeagullApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until it, the app's Rx work and its AsyncTasks have been quiet for a
     * while.
     */
    public static void settle() {
        int quiet = 0;
        ThreadPoolExecutor asyncTasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int round = 0; round < 400 && quiet < 6; round++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle()
                    && TestSeagullApplication.pendingRxActions.get() == 0 && asyncTasks.getActiveCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Settles until the condition holds; fails after a minute (for a loaded machine). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            settle();
        }
    }

    /** The next activity the app started, created and resumed as the system would; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T followStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen and returns the screen it opens (the main screen on success). */
    public static <T extends Activity> T logIn(String company, String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.company_name_view)).setText(company);
        ((TextView) login.findViewById(R.id.email_view)).setText(user);
        ((TextView) login.findViewById(R.id.password_view)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(() -> login.isFinishing() || !text(login, R.id.error_view).isEmpty());
        return followStartedActivity();
    }

    public static <T extends Activity> T logInAsAnna() {
        return logIn("seagulldemo", "anna", "anna-pass");
    }

    /**
     * The device's network, as Robolectric reports it, with what the system tells apps: the
     * connectivity broadcast, and when the network comes back, the network callbacks registered
     * with ConnectivityManager (the job queue listens through one; Robolectric never calls them).
     */
    public static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(online ? info : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        if (online) {
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                callback.onAvailable(cm.getActiveNetwork());
            }
        }
        settle();
    }

    /** Taps a tab of the main screen's bottom bar. */
    public static void tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
