package com.pellerio.crew.ui.games;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellerio.crew.BuildConfig;
import com.pellerio.crew.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.tab;
import static org.robolectric.Shadows.shadowOf;

/** The games tests' way in: anna's main screen with the games tab open, and a game's details. */
public final class GamesTestSupport {

    /** The package of the game app the details screen starts. */
    public static final String GAME_APP = "com.LudoCraft.lookoutvr";

    private GamesTestSupport() {
    }

    /** Logs anna in and opens the games tab of the main screen. */
    public static Activity gamesTab() {
        Activity main = logInAsAnna();
        tab(main, R.id.tab_game);
        return main;
    }

    public static RecyclerView gameList(Activity main) {
        return main.findViewById(R.id.content_view);
    }

    public static List<String> gameNames(Activity main) {
        RecyclerView list = gameList(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.game_list_name_view)).getText().toString());
        }
        return names;
    }

    /**
     * Taps the game's row and opens the screen it starts. The system gives a screen its starter's
     * package as referrer; Robolectric gives a placeholder, so the intent carries the app's own.
     */
    public static <T extends Activity> T openGame(Activity main, int row) {
        gameList(main).getChildAt(row).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + BuildConfig.APPLICATION_ID));
        return followStartedActivity();
    }

    /** The game app as the system installs it: a package with a launcher activity. */
    public static void installGameApp() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = GAME_APP;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME_APP;
        packageManager.installPackage(game);
        ComponentName start = new ComponentName(GAME_APP, GAME_APP + ".MainActivity");
        packageManager.addActivityIfNotPresent(start);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(start, filter);
    }

}
