/*
 * Drives the e-learning screens under Robolectric against the local test web API, on a 1500dp-tall
 * screen and with the system download manager replaced by the shadow class named in the config.
 * One test goes from a module's list row to its details screen and then to the player. It reads
 * the end link out of the page the player loads and feeds that link back as a page start, which
 * must close the player. The other test queues a module download, checks where it comes from and
 * where it goes, and then ends it to see the unzip and the change in the downloaded-content list.
 */
package com.pellerio.crew.ui.elearning_details;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Environment;
import android.webkit.WebView;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.downloadedcontent.DownloadedContentActivity;
import com.pellerio.crew.ui.elearning.ElearningActivity;
import com.pellerio.crew.ui.elearning.SystemDownloadManagerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.clickRow;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.completeDownload;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.download;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.downloadIds;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.downloads;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.fetch;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.openDownloadedContent;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.openElearningTab;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp", shadows = SystemDownloadManagerShadow.class)
public class ElearningDetailsActivityTest {

    @Test
    public void aModulesDetailsPlayTheServersPlayerUntilItsEndUrl() throws IOException {
        Activity main = openElearningTab();
        clickRow(main, "No. 1101");
        // The details activity is taken from what the row click started, so the click has to come
        // first.
        ElearningDetailsActivity details = followStartedActivity();
        assertEquals("Basic fire fighting", text(details, R.id.elearning_details_name_text));
        assertTrue(shown(details, R.id.elearning_details_required_text));

        details.findViewById(R.id.elearning_details_play_button).performClick();
        ElearningActivity player = followStartedActivity();
        WebView web = player.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server().getPort() + "/STA40/Elearning/Player.aspx?moduleid=M-3001&"));

        // Fetches the player page as UTF-8 text and captures the href of the element whose id is
        // end; the capture stops at the next double quote.
        Matcher end = Pattern.compile("id=\"end\" href=\"([^\"]+)\"").matcher(new String(fetch(url), StandardCharsets.UTF_8));
        assertTrue(end.find());
        // The href is HTML-escaped, so each &amp; becomes & before the link is resolved against
        // the player URL, which turns a relative link into an absolute one. Reporting that URL as
        // a page start through the shadow's WebViewClient stands in for the browser navigating
        // there.
        shadowOf(web).getWebViewClient().onPageStarted(web, new URL(new URL(url), end.group(1).replace("&amp;", "&")).toString(), null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aDownloadIsQueuedThenMarkedCompleteAndUnzippedWhenTheSystemEndsIt() throws IOException {
        Activity main = openElearningTab();
        download(main, "No. 1101");
        // Exactly one id shows that the tap queued a single request for the module.
        List<Long> ids = downloadIds();
        assertEquals(1, ids.size());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(ids.get(0)));
        // The zip goes into Modules/M-3001 under the app's external downloads folder, and the same
        // folder is later checked for the unpacked content.
        File folder = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Modules/M-3001");
        // Canonical files are compared so that relative segments or symlinks in either path do not
        // make one location look like two.
        assertEquals(new File(folder, "M-3001.zip").getCanonicalFile(), new File(request.getDestination().getPath()).getCanonicalFile());
        assertEquals(server().apiBase() + "Modules/M-3001.zip", request.getUri().toString());

        DownloadedContentActivity downloaded = openDownloadedContent(main);
        assertTrue(texts(downloaded.findViewById(R.id.listView)).contains("Basic fire fighting"));
        // While the system has not ended the download, the list shows the module together with a
        // downloading status.
        assertTrue(texts(downloaded.findViewById(R.id.listView)).contains("Downloading…"));

        completeDownload(ids.get(0));
        // After the end, the zip's content sits in a 1.0 subfolder of the module folder, with
        // index.html present as a plain file.
        assertTrue(new File(folder, "1.0/index.html").isFile());
        assertFalse(texts(downloaded.findViewById(R.id.listView)).contains("Downloading…"));
        // The request's own status becomes successful as well, not just the list and the files.
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, request.getStatus());
    }
}
