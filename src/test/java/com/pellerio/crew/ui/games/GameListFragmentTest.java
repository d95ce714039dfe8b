/*
 * Checks the games tab of the main screen against the local test web API: the names and icons in
 * the list, the progress view and pull-to-refresh after a failed request, and how the list copes
 * with game entries that lack keys. The second and third tests stop the shared server and start
 * another WebApiServer on the same port, so the address the app already uses keeps working; each
 * stops its own server in a finally block. The third test serves altered data from a file in a
 * temporary folder.
 */
package com.pellerio.crew.ui.games;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellerio.crew.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import webapi.WebApiServer;

import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.ui.games.GamesTestSupport.gameList;
import static com.pellerio.crew.ui.games.GamesTestSupport.gameNames;
import static com.pellerio.crew.ui.games.GamesTestSupport.gamesTab;
import static com.pellerio.crew.ui.games.GamesTestSupport.openGame;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameListFragmentTest {

    /**
     * Holds the altered data file of the third test; JUnit creates the folder before each test and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theGamesTabListsTheGamesTheServerGivesEachWithTheIconOfItsProductNumber() {
        Activity main = gamesTab();

        assertEquals(Arrays.asList("Crane Challenge", "Knot Master", "Bridge Watch", "Engine Room Escape"),
                gameNames(main));
        RecyclerView list = gameList(main);
        // Expected icon for each row, in list order; the fourth game gets module0 rather than a
        // drawable of its own.
        int[] icons = {R.drawable.game1, R.drawable.game2, R.drawable.game3, R.drawable.module0};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.game_list_icon_view);
            // Compares icons by the resource id each drawable was created from, since the
            // drawables themselves are separate objects.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theTabShowsItsProgressWhileTheListLoadsAndAPullAsksAgainAfterAFailedRequest() throws Exception {
        Activity main = logInAsAnna();
        // The port is saved before the server stops, so that a new server can take it over later
        // in the test.
        int port = server().getPort();
        server().stop();
        // Running the pending fragment transaction at once puts the tab on screen without letting
        // the rest of the queued work run.
        main.findViewById(R.id.tab_game).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        // The screen is up before the request has ended.
        assertTrue(shown(main, R.id.progress_view));
        settle();
        // With the server down, the request fails and the list stays empty.
        assertEquals(Collections.emptyList(), gameNames(main));

        // A new server on the old port stands in for the same server coming back.
        WebApiServer back = WebApiServer.start(port);
        try {
            // The pull asks again, and the list fills with the same four names as in the first
            // test.
            pullToRefresh(main.findViewById(R.id.swipe_to_refresh_view));
            assertEquals(Arrays.asList("Crane Challenge", "Knot Master", "Bridge Watch", "Engine Room Escape"),
                    gameNames(main));
        } finally {
            back.stop();
        }
    }

    @Test
    public void aMissingOptionalKeyReadsAsZeroAndAMissingRequiredOneEndsTheList() throws Exception {
        // The same data, except that Knot Master has no Likes and Bridge Watch no IOS flag.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(WebApiServer.DEFAULT_DATA_PATH)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray games = data.getAsJsonArray("Games");
        // Row 1 loses Likes, an optional key, and row 2 loses IOS, a required one.
        games.get(1).getAsJsonObject().remove("Likes");
        games.get(2).getAsJsonObject().remove("IOS");
        File file = folder.newFile("data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        int port = server().getPort();
        server().stop();
        // Serves the altered file on the shared server's port, so the app reaches it without any
        // change.
        WebApiServer changed = WebApiServer.start(port, file.getPath());
        try {
            Activity main = gamesTab();

            // The list stops before the game without IOS, so the fourth game, which is complete,
            // is missing as well.
            assertEquals(Arrays.asList("Crane Challenge", "Knot Master"), gameNames(main));
            // Not the 12 of the game before it.
            assertEquals("0", text(openGame(main, 1), R.id.game_likes_text));
        } finally {
            changed.stop();
        }
    }
}
