package com.pellerio.crew.ui.overview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.pellerio.crew.AppTestSupport;
import com.pellerio.crew.R;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.splash.SplashActivity;
import com.roughike.bottombar.BottomBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main-screen tests share: logging in and opening the app again as a user would, and
 * reading what the bottom bar shows.
 */
public final class MainScreenTestSupport {

    private MainScreenTestSupport() {
    }

    /** Logs in through the login screen and waits for the main screen and its daily status. */
    public static SeagullActivity logInAs(String user, String password) {
        Activity opened = AppTestSupport.logIn("seagulldemo", user, password);
        assertTrue("Login did not open the main screen: " + opened, opened instanceof SeagullActivity);
        waitUntil(() -> defaultPrefs().contains("IsUserActive"));
        return (SeagullActivity) opened;
    }

    /** Starts the app again from its launcher and returns the screen it opens. */
    public static <T extends Activity> T openApp() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        return followStartedActivity();
    }

    /** Takes the started activities in order until one of the class; null if none. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    public static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The file ApplicationPreferences keeps (AppModule.STANDARD). */
    public static SharedPreferences standardPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("standard.prefs", Context.MODE_PRIVATE);
    }

    /**
     * The unread count is fetched at most every 30 s, when a stored value changes: as if the last
     * check were longer ago (this write is such a change).
     */
    public static void lastCountCheckLongAgo() {
        standardPrefs().edit().putLong(ApplicationPreferences.KEY_LAST_NOTIFICATION_CHECK_DATE,
                System.currentTimeMillis() - 31000).commit();
    }

    public static BottomBar bottomBar(Activity main) {
        return (BottomBar) main.findViewById(R.id.bottom_bar);
    }

    /** The text the notifications tab icon draws, and its fill colour, as "text/#RRGGBB". */
    public static String notificationIcon(Activity main) {
        ImageView icon = (ImageView) bottomBar(main).getTabWithId(R.id.tab_notifications)
                .findViewById(R.id.bb_bottom_bar_icon);
        Drawable drawable = icon.getDrawable();
        final StringBuilder text = new StringBuilder();
        Canvas recorder = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text.append(s);
            }
        };
        drawable.setBounds(0, 0, 66, 48);
        drawable.draw(recorder);
        int color = ((ShapeDrawable) drawable).getPaint().getColor();
        return text + String.format("/#%06X", color & 0xFFFFFF);
    }
}
