package com.pellerio.crew.ui.elearning;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.downloadedcontent.DownloadedContentActivity;
import com.pellerio.crew.ui.elearning_details.ElearningDetailsActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** What the e-learning tests share: the main screen on a tab, its lists, and the device's downloads. */
public final class ElearningTestSupport {

    private ElearningTestSupport() {
    }

    /** Logs in as anna and taps the e-learning tab; returns once the list shows. */
    public static Activity openElearningTab() {
        Activity main = logInAsAnna();
        tab(main, R.id.tab_elearning);
        waitUntil(() -> !shownNumbers(main).isEmpty());
        return main;
    }

    /** The module numbers the e-learning list shows, top to bottom (the search header left out). */
    public static List<String> shownNumbers(Activity main) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(main)) {
            TextView number = row.findViewById(R.id.elearning_number_view);
            if (number != null) {
                numbers.add(number.getText().toString());
            }
        }
        return numbers;
    }

    /** Taps the row of the screen's list that shows the text. */
    public static void clickRow(Activity activity, String text) {
        for (View row : rows(activity)) {
            if (texts(row).contains(text)) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    /** The texts of the text views under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.content_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps the module's row, then download on its details screen; returns that screen. */
    public static ElearningDetailsActivity download(Activity main, String number) {
        clickRow(main, number);
        ElearningDetailsActivity details = followStartedActivity();
        details.findViewById(R.id.elearning_details_download_button).performClick();
        settle();
        return details;
    }

    /** From the overview tab: settings, then its downloaded content button. */
    public static DownloadedContentActivity openDownloadedContent(Activity main) {
        tab(main, R.id.tab_overview);
        main.findViewById(R.id.settings_view).performClick();
        Activity settings = followStartedActivity();
        settings.findViewById(R.id.downloadedcontent_button).performClick();
        return followStartedActivity();
    }

    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    public static ShadowDownloadManager downloads() {
        return Shadow.extract(app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The ids of the downloads the device holds. */
    public static List<Long> downloadIds() {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        }
        cursor.close();
        return ids;
    }

    /**
     * What the system does when a download ends: the file fetched from the request's URL lies at
     * its destination, the download is successful and ACTION_DOWNLOAD_COMPLETE is sent; then the
     * two seconds the receiver waits pass.
     */
    public static void completeDownload(long id) throws IOException {
        completeDownload(id, fetch(shadowOf(downloads().getRequest(id)).getUri().toString()));
    }

    public static void completeDownload(long id, byte[] file) throws IOException {
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        Files.write(destination.toPath(), file);
        request.setTotalSize(file.length);
        request.setBytesSoFar(file.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }
}
