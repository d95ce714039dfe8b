/*
 * Sets up the app when its process starts: it builds the dependency graph with the web API
 * address, injects its own fields and keeps itself in a static field, so screens reach the graph
 * through get().getAppComponent(). It also hands rows of the Downloadedcontent table to the system
 * DownloadManager, keeping the number of running downloads under a limit from the preferences. It
 * also turns a schedule's e-learning activity into an intent for the details screen by combining
 * two repository calls. get() returns null until onCreate has run, and the injected fields stay
 * null until inject(this) at its end.
 */
package com.pellerio.crew;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.birbit.android.jobqueue.JobManager;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.di.DataModule;
import com.pellerio.crew.data.local.SQLiteDBOpenHelper;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteDeleteResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteGetResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLitePutResolver;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.di.AppComponent;
import com.pellerio.crew.di.AppModule;
import com.pellerio.crew.di.DaggerAppComponent;
import com.pellerio.crew.ui.elearning_details.ElearningDetailsActivity;
import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class SeagullApplication extends Application {

    /**
     * Set in onCreate; Android creates one Application per process, so get() returns that object
     * from then on.
     */
    private static SeagullApplication instance;

    @Inject
    ApplicationPreferences applicationPreferences;
    @Inject
    EncryptedApplicationPreferences encryptedApplicationPreferences;
    @Inject
    JobManager jobManager;
    /**
     * openElearningDetails reads this and encryptedApplicationPreferences, so it can only be used
     * once onCreate has finished.
     */
    @Inject
    AppRepository appRepository;

    /**
     * Built once in onCreate; fragments call getAppComponent().inject(this) on it, as
     * NotificationsFragment does.
     */
    private AppComponent appComponent;

    public static SeagullApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the graph is built, so code run during inject(this) can already reach
        // this object through get().
        instance = this;

        // Registers the FontAwesome icons with Iconify once per process, before any activity is
        // created.
        Iconify.with(new FontAwesomeModule());

        // A stored API path is used only when it is longer than one character, as the raw calls
        // read it. Otherwise the built-in address is used.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String apiBaseUrl;
        // An unset key gives "", length 0, so the built-in address is used; a one-character value
        // such as "/" falls back too.
        if (prefs.getString("PathToWebApi", "").length() > 1) {
            apiBaseUrl = prefs.getString("PathToWebApi", "");
        } else {
            apiBaseUrl = BuildConfig.API_BASE_URL;
        }

        // The field is set before inject(this): the JobManager's injector reads it when persisted
        // jobs are restored.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .dataModule(new DataModule(apiBaseUrl))
                .build();
        appComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The Downloadedcontent table on its own, as DownloadBroadcastReceiver and
     * DownloadedContentActivity open it.
     */
    public static StorIOSQLite downloadedContentStore(Context context) {
        // Each call opens a new helper and a new store. DownloadedContent is the only class
        // mapped, through its put, get and delete resolvers.
        return DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(new SQLiteDBOpenHelper(context))
                .addTypeMapping(DownloadedContent.class, SQLiteTypeMapping.<DownloadedContent>builder()
                        .putResolver(new DownloadedContentStorIOSQLitePutResolver())
                        .getResolver(new DownloadedContentStorIOSQLiteGetResolver())
                        .deleteResolver(new DownloadedContentStorIOSQLiteDeleteResolver())
                        .build())
                .build();
    }

    /**
     * Hands queued Downloadedcontent rows (not downloading, not completed, no error) to
     * DownloadManager in _id order while fewer than MaxElearningDownloads are downloading. Each
     * archive goes to <downloads><FolderPath>/<last segment of DownloadUrl>, where
     * DownloadBroadcastReceiver looks for it. The receiver calls it from an I/O thread, so calls
     * take turns and a row is never handed over twice.
     */
    public synchronized void checkDownloadQueue() {
        // executeAsBlocking runs the query and the updates below on the calling thread.
        StorIOSQLite storIOSQLite = downloadedContentStore(this);
        List<DownloadedContent> rows = storIOSQLite.get()
                .listOfObjects(DownloadedContent.class)
                .withQuery(Query.builder().table(DownloadedcontentTable.TABLE).orderBy(DownloadedcontentTable.COLUMN_ID).build())
                .prepare()
                .executeAsBlocking();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Written from the daily status; until it has come, one download at a time.
        int maxDownloads = prefs.getInt("MaxElearningDownloads", 1);
        // Rows already handed over and not finished take up slots. With a limit of 3 and 1 active,
        // at most 2 rows are enqueued in this pass.
        int active = 0;
        for (DownloadedContent row : rows) {
            if (row.getCurrentDownloading() && !row.getCompleted()) {
                active++;
            }
        }

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        for (DownloadedContent row : rows) {
            // Checked before each row, so a limit of 0 or less enqueues nothing.
            if (active >= maxDownloads) {
                break;
            }
            // A row whose error flag is set stays out of the queue while that flag is set.
            if (row.getCurrentDownloading() || row.getCompleted() || row.getError()) {
                continue;
            }
            String url = row.getDownloadUrl();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                    row.getFolderpath() + "/" + url.substring(url.lastIndexOf('/') + 1));
            request.setTitle(row.getDownloadName());
            request.setMimeType("application/zip");
            // Wi-Fi is always allowed; mobile data is added only when downloadOverCellularEnabled
            // is on, and it defaults to off.
            int networks = DownloadManager.Request.NETWORK_WIFI;
            if (prefs.getBoolean("downloadOverCellularEnabled", false)) {
                networks |= DownloadManager.Request.NETWORK_MOBILE;
            }
            request.setAllowedNetworkTypes(networks);
            // enqueue returns the id under which DownloadManager tracks this download; it is
            // stored in DownloadId below.
            long downloadId = downloadManager.enqueue(request);

            // Setting CurrentDownloading keeps the next call from handing the row over again. The
            // update matches the row by ModuleId, not by _id.
            storIOSQLite.executeSQL()
                    .withQuery(RawQuery.builder()
                            .query("UPDATE Downloadedcontent SET DownloadId = ?, CurrentDownloading = 1 WHERE ModuleId = ?;")
                            .args(downloadId, row.getModuleId())
                            .build())
                    .prepare()
                    .executeAsBlocking();
            // Counted at once, so the limit also holds within this pass, before the table is read
            // again.
            active++;
        }
    }

    /**
     * A CBT or e-learning activity of a schedule opens the details screen of its module, with the
     * extras a row of the e-learning list sends; the list gives the module's category and flags.
     */
    public void openElearningDetails(Activity activity, boolean isItr, String activityId) {
        // zip builds the intent only after both details and list have emitted; an error in either
        // goes to the error handler, and then nothing is opened.
        Observable.zip(appRepository.getElearningDetails(activityId), appRepository.getElearningList(),
                (details, elearnings) -> {
                    Details content = details.getData().getContent();
                    ElearningList module = new ElearningList();
                    // If several items share the module id, the last one wins. If none matches,
                    // the empty ElearningList leaves category null and every flag false.
                    for (ElearningList item : elearnings.getData().getContent()) {
                        if (item.getModuleId().equals(content.getElearningId())) {
                            module = item;
                        }
                    }
                    UserCredentials credentials = encryptedApplicationPreferences.getUserCredentials();
                    Intent i = new Intent(this, ElearningDetailsActivity.class);
                    // NEW_TASK is required to start an activity from the application context.
                    // CLEAR_TOP closes whatever sits above an existing details screen in the task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("modulenumber", content.getNumber());
                    i.putExtra("moduleName", content.getName());
                    i.putExtra("category", module.getCategoryName());
                    i.putExtra("moduleid", content.getElearningId());
                    i.putExtra("ishtml5", Boolean.TRUE.equals(module.getIsHTML5()));
                    i.putExtra("enabledonline", Boolean.TRUE.equals(module.getEnabledOnline()));
                    i.putExtra("company", credentials.getCompany());
                    i.putExtra("username", credentials.getUser());
                    i.putExtra("password", credentials.getPassword());
                    i.putExtra("scheduleid", activity.getScheduleId());
                    i.putExtra("activityid", activityId);
                    i.putExtra("minimumscore", String.valueOf(content.getMinimumScore()));
                    i.putExtra("minimumcompleted", String.valueOf(content.getMinimumCompleted()));
                    i.putExtra("assessmentpath", content.getProficiencyPath());
                    // A null flag also gives NO.
                    i.putExtra("required", Boolean.TRUE.equals(module.getRequiredForUser()) ? "YES" : "NO");
                    return i;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startActivity,
                        throwable -> Timber.e(throwable, "E-learning details of %s", activityId));
    }
}
