/*
 * Robolectric tests of offline e-learning with SystemDownloadManagerShadow in place of the system
 * DownloadManager. The first test completes one of two downloads and checks that only that one
 * appears on the offline screen. Tapping it opens the player on the module's index.html file, and
 * reporting a page start for the first link in that file finishes the player. The second test
 * starts the player with no address, checks that it loads the one stored in the default
 * preferences, and checks that relogin stores the new user's credentials.
 */
package com.pellerio.crew.ui.elearning;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.completeDownload;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.download;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.downloadIds;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.openElearningTab;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp", shadows = SystemDownloadManagerShadow.class)
public class OfflineElearningActivityTest {

    @Test
    public void theCompletedDownloadsAreListedAndOneOpensFromItsFiles() throws IOException {
        Activity main = openElearningTab();
        download(main, "No. 1101");
        download(main, "No. 1102");
        // Only the first download completes, so only its module, Basic fire fighting, may be
        // listed offline.
        completeDownload(downloadIds().get(0));

        shadowOf(main).clickMenuItem(R.id.action_offline);
        OfflineElearningActivity offline = followStartedActivity();
        ListView list = offline.findViewById(R.id.offline_elearning_list_view);
        assertEquals(Arrays.asList("Basic fire fighting"), texts(list));

        // Clicks the first row at position 0 with id 0, as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ElearningActivity player = followStartedActivity();
        WebView web = player.findViewById(R.id.webview);
        // The player must load the file URI of index.html under the module's Modules/M-3001/1.0
        // folder.
        File index = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Modules/M-3001/1.0/index.html");
        assertEquals(Uri.fromFile(index).toString(), shadowOf(web).getLastLoadedUrl());

        // Takes the first href in index.html, resolves it against the file's URL and reports it to
        // the player's WebViewClient as a started page, which must finish the player.
        Matcher end = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        assertTrue(end.find());
        shadowOf(web).getWebViewClient().onPageStarted(web, new URL(index.toURI().toURL(), end.group(1)).toString(), null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerStartedWithoutAUrlOpensTheStoredAddressAndLogsInAgain() {
        String stored = server().apiBase() + "Player/";
        // The address is stored under com.pellerio.crew.url, and start is given only the
        // application context.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("com.pellerio.crew.url", stored).commit();
        ElearningActivity.start(app());
        ElearningActivity player = followStartedActivity();
        assertEquals(stored, shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());

        player.relogin(player, "seagulldemo", "bob", "bob-pass");
        // relogin stores the credentials asynchronously, so the test polls until they are present
        // before reading the user.
        waitUntil(() -> player.encryptedApplicationPreferences.getUserCredentials() != null);
        assertEquals("bob", player.encryptedApplicationPreferences.getUserCredentials().getUser());
    }
}
