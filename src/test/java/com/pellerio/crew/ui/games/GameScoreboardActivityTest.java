/*
 * Tests the scoreboard and leaderboard screens that a game's details open, and the ticket their
 * page URLs carry. loadPages replays the WebView callbacks, because the shadowed WebView only
 * records the URLs it is asked to load. fetch then requests the resulting URL from the test server
 * to see what it serves for that ticket. The other two tests cover a stopped server, where the
 * ticket parameter is empty and the progress stays, and a blocked server, where the screen keeps
 * its progress and loads its page only once the server is free again.
 */
package com.pellerio.crew.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.games.GamesTestSupport.gamesTab;
import static com.pellerio.crew.ui.games.GamesTestSupport.installGameApp;
import static com.pellerio.crew.ui.games.GamesTestSupport.openGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameScoreboardActivityTest {

    @Test
    public void scoreboardAndLeaderboardOpenTheServersPagesForTheGameWithItsTicket() throws Exception {
        // The details are opened with the game app present, as on a device where it is installed.
        installGameApp();
        Activity details = openGame(gamesTab(), 0);

        details.findViewById(R.id.game_scoreboard_button).performClick();
        Activity scoreboard = followStartedActivity();
        String myScore = loadPages(scoreboard);
        // Once the games page has finished, the blank view is shown.
        assertTrue(shown(scoreboard, R.id.blank_view));
        // The id parameter names G-101, the game in row 0.
        assertEquals("G-101", Uri.parse(myScore).getQueryParameter("id"));
        // The server accepts the ticket it issued to anna and shows her score.
        assertTrue(fetch(myScore).matches("(?s)200 .*Anna .*Best score: 8450.*"));

        details.findViewById(R.id.game_leaderboard_button).performClick();
        Activity leaderboard = followStartedActivity();
        String ranking = loadPages(leaderboard);
        assertTrue(shown(leaderboard, R.id.blank_view));
        assertEquals("G-101", Uri.parse(ranking).getQueryParameter("id"));
        // (?s) lets .* span line breaks, so the leaderboard heading and a ranked name can sit on
        // different lines of the body.
        assertTrue(fetch(ranking).matches("(?s)200 .*Crane Challenge: leaderboard.*Jonas Berg.*"));
    }

    @Test
    public void withoutTheServerTheScoreboardGetsNoTicketAndKeepsItsProgressView() throws Exception {
        installGameApp();
        Activity details = openGame(gamesTab(), 0);
        // The server stops only after the details are open, so it is the ticket request that
        // fails.
        server().stop();

        details.findViewById(R.id.game_scoreboard_button).performClick();
        Activity scoreboard = followStartedActivity();

        WebView web = scoreboard.findViewById(R.id.webview_scoreboard);
        // The page still loads but with an empty loginticketid; an empty string rather than null
        // shows the parameter is present.
        assertEquals("", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("loginticketid"));
        assertTrue(shown(scoreboard, R.id.progress_view));
    }

    @Test
    public void theScoreboardOpensWithItsProgressWhileTheServerIsSlowToGiveTheTicket() throws Exception {
        logInAsAnna();
        // A slow server: it answers no call while another thread holds it, here for ten seconds at most.
        CountDownLatch held = new CountDownLatch(1);
        // held makes the test wait until the thread owns the server's monitor, and release lets
        // the thread give it up before the ten seconds are over.
        CountDownLatch release = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (server()) {
                held.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the interruption is not lost when the thread
                    // ends.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        // Waiting here makes sure the lock is held before the activity asks for a ticket.
        held.await();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameScoreboardActivity.class).putExtra("gameid", "G-101");
        // setup runs create, start and resume, so the ticket request has already begun when the
        // checks run.
        Activity scoreboard = Robolectric.buildActivity(GameScoreboardActivity.class, intent).setup().get();
        WebView web = scoreboard.findViewById(R.id.webview_scoreboard);
        // No URL yet: the page waits for the ticket instead of loading without one.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertTrue(shown(scoreboard, R.id.progress_view));

        release.countDown();
        // Waits until a page URL appears, which happens once the freed server hands out the
        // ticket.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Unlike the stopped-server case, the ticket here is not empty.
        assertFalse(Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("loginticketid").isEmpty());
    }

    /**
     * Plays the WebView's part: the ticket page starts, the screen turns to the games page, which
     * then finishes loading. Returns the games page's URL.
     */
    private static String loadPages(Activity board) {
        WebView web = board.findViewById(R.id.webview_scoreboard);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first URL loaded is the ticket page. Reporting its start makes the client load the
        // games page, so the next read of the last loaded URL returns that page.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        String page = shadowOf(web).getLastLoadedUrl();
        // Finishing the games page comes before the callers' check of the blank view.
        client.onPageFinished(web, page);
        return page;
    }

    /** The server's answer to the page: its status, then its body. */
    private static String fetch(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // For statuses of 400 and up the body is on the error stream, and getInputStream would
        // throw.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream. The loop also stops on 0, which a blocking
        // stream does not return when the buffer is not empty.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        // The status and a space go before the body, so the tests' patterns can begin with 200.
        return connection.getResponseCode() + " " + new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
