/*
 * Tests the details screen of a game opened from the games tab. It covers the figures shown, the
 * like and its round trip to the server, and starting the game app with encrypted login values or
 * sending the user to the store when the app is absent. It also covers a return from the game app,
 * which opens the scoreboard. likeImage reads the drawable the like button was last given. decrypt
 * reverses the game-app encryption with the AES key and IV strings from resources, as the
 * receiving app would. Each test logs in afresh through gamesTab, and installGameApp registers the
 * game package only in the tests that need it present.
 */
package com.pellerio.crew.ui.games.gamedetails;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageButton;

import com.pellerio.crew.BuildConfig;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.games.GameScoreboardActivity;
import com.pellerio.crew.utils.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.ui.games.GamesTestSupport.GAME_APP;
import static com.pellerio.crew.ui.games.GamesTestSupport.gamesTab;
import static com.pellerio.crew.ui.games.GamesTestSupport.installGameApp;
import static com.pellerio.crew.ui.games.GamesTestSupport.openGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsActivityTest {

    @Test
    public void tappingAGameShowsItsNameLikesBestScorePlaytimeAndXp() throws Exception {
        // Row 0 is the first game, and the asserts below list what its details show.
        GameDetailsActivity details = openGame(gamesTab(), 0);

        assertEquals("Crane Challenge", text(details, R.id.game_name_view));
        assertEquals("12", text(details, R.id.game_likes_text));
        assertEquals("Best Score: 8450", text(details, R.id.game_bestscore_text));
        assertEquals("Playtime: 1 h 35 min", text(details, R.id.game_playtime_text));
        assertEquals("Total XP: 1200", text(details, R.id.game_totalxp_text));
    }

    @Test
    public void aLikeIsRecordedByTheServerShownAndRemembered() throws Exception {
        Activity main = gamesTab();
        GameDetailsActivity details = openGame(main, 0);

        details.findViewById(R.id.button_likegame).performClick();
        // The tap does not hold the screen until the server answers.
        assertEquals(R.drawable.likebutton, likeImage(details));
        // Once the server's answer is handled, the button turns to the liked image.
        settle();
        assertEquals(R.drawable.likedbutton, likeImage(details));

        // The list fetched again carries the server's new count; the screen opens liked.
        tab(main, R.id.tab_overview);
        // Leaving the tab and coming back fetches the list again, so the count goes from 12 to 13.
        tab(main, R.id.tab_game);
        GameDetailsActivity again = openGame(main, 0);
        assertEquals("13", text(again, R.id.game_likes_text));
        assertEquals(R.drawable.likedbutton, likeImage(again));
    }

    @Test
    public void theGameAppStartsWithTheEncryptedCredentialsOrTheDownloadButtonShows() throws Exception {
        Activity main = gamesTab();
        // Without the game package installed, the download button shows and the start button does
        // not.
        GameDetailsActivity without = openGame(main, 0);
        assertTrue(shown(without, R.id.game_download_button));
        assertFalse(shown(without, R.id.start_game_app));
        without.findViewById(R.id.game_download_button).performClick();
        // The download opens the game's store page through a VIEW intent.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://apps.example/android/crane", store.getDataString());

        // Installing a package with a launcher activity changes what the same screen shows when it
        // is opened again.
        installGameApp();
        GameDetailsActivity with = openGame(main, 0);
        assertFalse(shown(with, R.id.game_download_button));
        with.findViewById(R.id.start_game_app).performClick();

        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The launch intent targets the game package. Each credential extra equals what
        // AESUtils.encrypt gives for the plain value, so the encryption gives the same output for
        // the same input.
        assertEquals(GAME_APP, launched.getComponent().getPackageName());
        Bundle extras = launched.getExtras();
        assertEquals(AESUtils.encrypt("seagulldemo"), extras.getString("company"));
        assertEquals(AESUtils.encrypt("anna"), extras.getString("username"));
        assertEquals(AESUtils.encrypt("anna-pass"), extras.getString("password"));
        // The game app, holding the same key and IV settings, reads them back.
        assertEquals("anna-pass", decrypt(extras.getString("password")));
        // Only the end of the base URL is checked, as the host and port come from the test server.
        assertTrue(decrypt(extras.getString("baseurl")).endsWith("/Sta40WebApi/"));
    }

    @Test
    public void theGameAppReturnsToTheExportedDetailsWhichOpenTheScoreboard() throws Exception {
        openGame(gamesTab(), 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent back = new Intent(app, GameDetailsActivity.class)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + GAME_APP));
        // The details activity has to be exported, or the game app, being another package, could
        // not start it again.
        assertTrue(app.getPackageManager().getActivityInfo(back.getComponent(), 0).exported);

        // Setup with a referrer from the game package makes the screen start the scoreboard for
        // G-101, the game opened just before.
        ActivityController<GameDetailsActivity> returned = Robolectric.buildActivity(GameDetailsActivity.class, back).setup();
        Intent scoreboard = shadowOf(app).getNextStartedActivity();
        assertEquals(GameScoreboardActivity.class.getName(), scoreboard.getComponent().getClassName());
        assertEquals("G-101", scoreboard.getStringExtra("gameid"));
        // Back from the scoreboard, the details stay.
        shadowOf(app).clearNextStartedActivities();
        // The queue is cleared first, so any intent seen after the pause and resume would come
        // from the resume itself; none does.
        returned.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same for a return with the GameURL extra.
        Intent withUrl = new Intent(app, GameDetailsActivity.class).putExtra("GameURL", "scoreboard")
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + BuildConfig.APPLICATION_ID));
        // Here the referrer is the app's own package, yet the GameURL extra still leads to the
        // scoreboard for the same game.
        ActivityController<GameDetailsActivity> opened = Robolectric.buildActivity(GameDetailsActivity.class, withUrl).setup();
        assertEquals("G-101", shadowOf(app).getNextStartedActivity().getStringExtra("gameid"));
        shadowOf(app).clearNextStartedActivities();
        opened.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLikeTheServerDoesNotAnswerChangesNothing() throws Exception {
        GameDetailsActivity details = openGame(gamesTab(), 0);
        // The server stops after the screen is open, so only the like request fails.
        server().stop();

        details.findViewById(R.id.button_likegame).performClick();
        settle();

        // The button keeps the unliked image, because the like is not shown unless the server
        // confirms it.
        assertEquals(R.drawable.likebutton, likeImage(details));
    }

    private static int likeImage(Activity details) {
        // getCreatedFromResId gives the resource id the drawable came from, which the tests
        // compare against drawable ids.
        return shadowOf(((ImageButton) details.findViewById(R.id.button_likegame)).getDrawable()).getCreatedFromResId();
    }

    private static String decrypt(String value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The transformation has to match the one the values were encrypted with. The key and the
        // IV are the raw UTF-8 bytes of the two string resources, and the value arrives as Base64
        // text.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(app.getString(R.string.game_app_aes_key).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(app.getString(R.string.game_app_aes_iv).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
