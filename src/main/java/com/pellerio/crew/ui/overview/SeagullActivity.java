/*
 * Hosts the app's main tabbed screen, switching fragments under a bottom bar and keeping the bar,
 * the notification icon and the overview layout in step with stored preferences. onCreate loads
 * the cached overview, builds the tabs through setupData and starts a daily-status request whose
 * flags are written to the default shared preferences and can send the user back to login.
 * onResume refetches the overview, queues push registration when needed and limits the tabs after
 * long offline periods. Any change reported by applicationPreferences reloads the overview and
 * reruns setupData. onConfigurationChanged is reused as a general re-layout step for the overview
 * views, not only on rotation.
 */
package com.pellerio.crew.ui.overview;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.birbit.android.jobqueue.JobManager;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.q42.qlassified.Qlassified;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabReselectListener;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.sync.jobs.RegisterPushNotificationsJob;
import com.pellerio.crew.ui.Notifications.list.NotificationsFragment;
import com.pellerio.crew.ui.Notifications.list.apiRequest.apiGetNotificationsList;
import com.pellerio.crew.ui.base.BaseActivity;
import com.pellerio.crew.ui.common.widget.CircularProgressBar;
import com.pellerio.crew.ui.common.widget.TextDrawable;
import com.pellerio.crew.ui.elearning.list.ElearningListFragment;
import com.pellerio.crew.ui.games.GameListFragment;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.requirements.RequirementsFragment;
import com.pellerio.crew.ui.schedule.ScheduleFragment;
import com.pellerio.crew.ui.whatsnew.WhatsNewActivity;
import com.pellerio.crew.utils.ConnectionUtils;
import com.pellerio.crew.utils.KeyboardUtils;
import com.pellerio.crew.utils.NotificationPublisher;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class SeagullActivity extends BaseActivity implements OverviewView, NotificationsUpdater,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Preference file name that countNotifications opens to read the stored company, email and
     * password.
     */
    public static final String ENCRYPTED = "encrypted.prefs";
    /**
     * Background colour of the notification tab icon while the stored count is above zero; with no
     * notifications the icon is built with colour 0.
     */
    public static final int COLOR_NOTIFICATIONS = Color.parseColor("#C3292D");
    /**
     * Found in onCreate and locked closed there, so the drawer cannot be opened by a swipe.
     */
    public DrawerLayout mDrawer;
    @BindView(R.id.bottom_bar) BottomBar bottomBar;
    /**
     * Controls whether the progress layout and the tab at position 3 are shown in
     * onConfigurationChanged. Starts true, is read from preferences in onCreate and is then
     * replaced by the daily-status response.
     */
    public boolean userHasRequirements = true;
    @Inject AppRepository appRepository;
    @Inject ApplicationPreferences applicationPreferences;
    @Inject EncryptedApplicationPreferences encryptedApplicationPreferences;
    @Inject JobManager jobManager;
    /**
     * Kept so onDestroy can cancel the daily-status request if it is still running.
     */
    @Nullable Subscription subscription;
    /**
     * Notification list from the current overview; when it is null, setupData leaves the
     * notification icon unchanged.
     */
    List<Overview.NotificationsBean> notifications;
    OverviewPresenter overviewPresenter;
    /**
     * Starts as the overview cached in applicationPreferences and is replaced by the presenter
     * through updateOverview and by each preference change.
     */
    Overview overview;
    int setupOverviewFlag;
    /**
     * Main background image, shown only while the overview tab is displayed and hidden when any
     * other fragment fills the container.
     */
    ImageView background;


    /**
     * Opens this screen from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SeagullActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so every injected field is already set when the
        // base class and the rest of this method use it.
        SeagullApplication.get().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        // Binds bottomBar; the bottom bar calls below need this to run first.
        ButterKnife.bind(this);

        background = findViewById(R.id.mainBack);
        background.setVisibility(View.VISIBLE);

        // From here on, every preference change runs onSharedPreferenceChanged, which redraws the
        // tabs through setupData.
        applicationPreferences.addListener(this);

        overviewPresenter = new OverviewPresenter(applicationPreferences, appRepository);
        overviewPresenter.attachView(this);
        // setupData reads overview.getNotifications(), so the cached overview has to be loaded
        // before it runs.
        overview = applicationPreferences.getOverview();

        // Setup notifications
        setupTabListener();
        // The tab select listener is already in place when setupData sets the tab items.
        setupData();

        // Selecting the overview tab again rebuilds OverviewFragment and then runs the resume
        // steps once more: the push registration check, the overview fetch and the offline checks.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

                if(tabId == R.id.tab_overview){
                    Fragment fragment = OverviewFragment.newInstance();
                    background.setVisibility(View.VISIBLE);
                    // Re-apply the orientation layout once the fragment is in place
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            onConfigurationChanged(getApplication().getResources().getConfiguration());
                        }
                    }, 10);

                    KeyboardUtils.hideKeyboard(SeagullActivity.this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                    Log.d("HMM", "Fungerer.");
                    onResume();
                }
            }
        });

        // Show whats new
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The whats-new check runs only when the string stored under this key contains "true";
        // showWhatsNew then compares app versions.
        if(sharedPrefs.getString("offlineElearningEnabled", "false").contains("true")){
            showWhatsNew();
        }


        // Keep the navigation drawer locked closed
        mDrawer = findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer stays shut unless code opens it.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Check requirements value
        userHasRequirements = sharedPrefs.getBoolean("CompetenceManagerEnabled", true);

        // Requests the daily status. doOnNext saves the content into applicationPreferences before
        // onNext sees it. onNext then copies the individual flags into the default shared
        // preferences, where setupData and the elearning settings read them.
        subscription = appRepository.getDailyStatus()
                .doOnNext(dailyStatusEnvelope -> {
                    // Only a successful envelope is saved, so a failed response leaves the
                    // previously stored daily status in place.
                    if (dailyStatusEnvelope.isSuccess()) {
                        applicationPreferences.saveDailyStatus(dailyStatusEnvelope.getData().getContent());
                    }
                })
                .subscribe(new Subscriber<Envelope<DailyStatus>>() {
                               @Override
                               public void onCompleted() {
                                   Timber.d("Proficiencies fetched.");
                               }

                               // A failed request is only logged; the flags already stored in
                               // preferences stay as they were.
                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(Envelope<DailyStatus> dailyStatusEnvelope) {

                                   // A failed status is logged but not returned from, so the
                                   // content is still read and used if it is present.
                                   if (!dailyStatusEnvelope.isSuccess()) {
                                       Log.e("TimeUTC", "Failed 1");
                                   }

                                   // A null content skips every preference write and every
                                   // redirect below.
                                   DailyStatus dailyStatus = dailyStatusEnvelope.getData().getContent();
                                   if (dailyStatus != null) {
                                       Log.e("TimeUTC", dailyStatus.getServerDateTimeInUTC());
                                       SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                       SharedPreferences.Editor edit = mPrefs.edit();
                                       // Keys written here are read elsewhere by name:
                                       // GameModuleEnabled picks the tab set in setupData, and
                                       // CompetenceManagerEnabled seeds userHasRequirements on the
                                       // next onCreate.
                                       edit.putBoolean("IsUserActive", dailyStatusEnvelope.getData().getContent().getIsUserActive());
                                       edit.putBoolean("ReadyToBeAssessedEnabled", dailyStatusEnvelope.getData().getContent().getReadyToBeAssessedEnabled());
                                       edit.putBoolean("PrivacyPolicyEnabled", dailyStatusEnvelope.getData().getContent().getPrivacyPolicyEnabled());
                                       edit.putBoolean("RequirePasswordChange", dailyStatusEnvelope.getData().getContent().getRequirePasswordChange());
                                       edit.putBoolean("CompetenceManagerEnabled", dailyStatusEnvelope.getData().getContent().getCompetenceManagerEnabled());
                                       edit.putBoolean("GameModuleEnabled", dailyStatusEnvelope.getData().getContent().getGameModuleEnabled());

                                       // Custom settings for elearning
                                       edit.putBoolean("OfflineElearningEnabled", dailyStatusEnvelope.getData().getContent().getOfflineElearningEnabled());
                                       edit.putInt("MaxElearningDownloads", dailyStatusEnvelope.getData().getContent().getMaxElearningDownloads());

                                       // commit writes synchronously, so the flags are stored
                                       // before the redirects and the re-layout below run.
                                       edit.commit();

                                       // Sets the field directly from the response so that the
                                       // onConfigurationChanged call below hides or shows the
                                       // requirements views at once.
                                       userHasRequirements = dailyStatusEnvelope.getData().getContent().getCompetenceManagerEnabled();

                                       // When the server requires a password change, the stored
                                       // credentials are cleared and login opens with error
                                       // "passwordchange". NEW_TASK with CLEAR_TOP starts it from
                                       // the application context.
                                       if (dailyStatusEnvelope.getData().getContent().getRequirePasswordChange()) {
                                           encryptedApplicationPreferences.clear();
                                           Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                           myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                           myIntent.putExtra("error", "passwordchange");
                                           startActivity(myIntent);
                                       }

                                       // An inactive user is handled the same way as a required
                                       // password change, but login receives error
                                       // "usernotactive".
                                       if (!dailyStatusEnvelope.getData().getContent().getIsUserActive()) {
                                           encryptedApplicationPreferences.clear();
                                           Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                           myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                           myIntent.putExtra("error", "usernotactive");
                                           startActivity(myIntent);
                                       }

                                       // Applies the new userHasRequirements value to the progress
                                       // layout and to tab 3.
                                       onConfigurationChanged(getResources().getConfiguration());

                                   }
                                   else {
                                       Log.e("TimeUTC", "Failed");
                                   }
                               }
                           }
                );


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the job is queued only while the push token has not been recorded
        // as sent.
        setupPushNotifications();

        // The presenter delivers the result through updateOverview.
        overviewPresenter.fetchOverview();
        // Re-applies the layout for the current orientation and the requirements visibility.
        onConfigurationChanged(getResources().getConfiguration());

        // Offline access is measured from the last online date stored in applicationPreferences,
        // counted in whole minutes.
        if(!ConnectionUtils.isConnected(this)){
            Long tsLong = System.currentTimeMillis();
            Long lastOnline = applicationPreferences.getLastOnlineDate();
            Long diff = TimeUnit.MILLISECONDS.toMinutes(tsLong - lastOnline); // diff in minutes.

            // 43200 minutes is 30 days (43200 / 1440). At 30 days or more offline, tabs 1 to 3,
            // and tab 4 when it exists, are disabled, so only tab 0 can still be used. The
            // reminder dialog then explains why.
            if(diff >= 43200){

                // Position 0 is never disabled here, so the first tab stays reachable.
                bottomBar.setEnabled(false);
                bottomBar.getTabAtPosition(1).setEnabled(false);
                bottomBar.getTabAtPosition(2).setEnabled(false);
                bottomBar.getTabAtPosition(3).setEnabled(false);
                // The tab count depends on which tab set setupData loaded, so position 4 is
                // touched only when it exists.
                if(bottomBar.getTabCount() > 4){
                    bottomBar.getTabAtPosition(4).setEnabled(false);
                }

                // The OK button only closes the dialog; the tabs stay disabled until a later
                // resume finds the device online or the gap shorter.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle(R.string.offline_reminder_title)
                        .setMessage(R.string.offline_reminder_2)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();

            }else if(diff >= 28800){

                // 28800 minutes is 20 days. Between 20 and 30 days only this reminder is shown,
                // and the tabs keep whatever enabled state they already had.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle(R.string.offline_reminder_title)
                        .setMessage(R.string.offline_reminder_1)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();
            }else{
                // Less than 20 days offline enables every tab again, in case an earlier resume
                // disabled them.
                bottomBar.setEnabled(true);
                bottomBar.getTabAtPosition(1).setEnabled(true);
                bottomBar.getTabAtPosition(2).setEnabled(true);
                bottomBar.getTabAtPosition(3).setEnabled(true);
                if(bottomBar.getTabCount() > 4){
                    bottomBar.getTabAtPosition(4).setEnabled(true);
                }
            }
        }else{
            // Online, every tab is enabled again, whatever the last online date says.
            bottomBar.setEnabled(true);
            bottomBar.getTabAtPosition(1).setEnabled(true);
            bottomBar.getTabAtPosition(2).setEnabled(true);
            bottomBar.getTabAtPosition(3).setEnabled(true);
            Log.e("Tab count:", bottomBar.getTabCount() + "");
            if(bottomBar.getTabCount() > 4){
                bottomBar.getTabAtPosition(4).setEnabled(true);
            }
        }
    }

    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    private Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("Scheduled Notification");
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_logo);
        return builder.build();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the preference listener, detaches the presenter and cancels the request, so
        // no callback reaches this activity after it is destroyed.
        applicationPreferences.removeListener(this);
        overviewPresenter.detachView();
        // The subscription may already be finished or may never have been set, hence both checks.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Only stores the new overview; nothing is redrawn here, and the notification icon is rebuilt
     * on the next preference change.
     */
    @Override
    public void updateOverview(Overview overview) {
        this.overview = overview;
    }

    /**
     * Notification changes are picked up by fetching the whole overview again through the
     * presenter.
     */
    @Override
    public void updateNotifications() {
        overviewPresenter.fetchOverview();
    }

    /**
     * Rebuilds the bottom bar and the notification icon from stored preferences. It runs from
     * onCreate and again on every preference change, so the tab items are reset each time.
     */
    private void setupData() {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // With the game module enabled the tab set from tabs is used, otherwise the one from
        // tabs2. This choice decides whether position 4 exists in onResume.
        if(sharedPrefs.getBoolean("GameModuleEnabled", false)){
            bottomBar.setItems(R.xml.tabs);
        }else{
            bottomBar.setItems(R.xml.tabs2);
        }

        // Get overview data
        notifications = overview.getNotifications();

        // Stays 0 when there are no notifications and is passed to the builder unchanged.
        int backgroundColor = 0;

        // Get icon view to be modified
        if (notifications != null) {
            // Uses the inner icon view of the notifications tab, so the tab's own icon is replaced
            // by the drawable built below.
            BottomBarTab tab = bottomBar.getTabWithId(R.id.tab_notifications);
            ImageView imageView = tab.findViewById(R.id.bb_bottom_bar_icon);

            int notificationCount = 0;
            if(notifications.size() > 0){
                notificationCount = notifications.get(0).getNumber();
            }

            // The last check date comes from applicationPreferences and is updated right after a
            // refetch is started.
            Long tsLong = System.currentTimeMillis();
            Long lastCheck = applicationPreferences.getLastNotificationCheckDate();
            Long diff = TimeUnit.MILLISECONDS.toSeconds(tsLong - lastCheck); // diff in seconds.

            // The count is refetched at most once every 30 seconds, and only when online. The gap
            // is in seconds, e.g. 45000 ms gives 45. The icon and badge below read the stored
            // count. The request runs off the UI thread, and saving the fresh count runs this
            // listener again, which redraws them.
            if(ConnectionUtils.isConnected(this) && diff >= 30){
                countNotifications();
                // The date is saved as soon as the request starts, not when it ends, so a slow or
                // failed request still waits the full 30 seconds before the next try.
                applicationPreferences.setLastNotificationCheckDate();
            }

            TextDrawable.IBuilder builder;

            // Different background color of notification view if there are notifications
            if (applicationPreferences.getNotificationCount() > 0) {
                // Both the icon style and the badge depend on the stored count, not on the
                // overview list.
                builder = getNotificationIconBuilder();
                backgroundColor= COLOR_NOTIFICATIONS;

                // The launcher badge shows the count while it is positive and is cleared at zero.
                ShortcutBadger.applyCount(this, applicationPreferences.getNotificationCount());
            } else {
                builder = getEmptyNotificationIconBuilder();
                // A count of zero clears the launcher badge instead of showing 0.
                ShortcutBadger.removeCount(this);
            }

            // Create notification icon
            TextDrawable icon = builder.build(String.valueOf(applicationPreferences.getNotificationCount()), backgroundColor);

            // The drawable shows the stored count as text, e.g. "3" on the coloured rounded
            // rectangle, or "0" in the empty style.
            imageView.setImageDrawable(icon);
        }
    }

    /**
     * Counts entries where both IsRead and IsConfirmed are false, using the credentials stored in
     * the encrypted preferences, and stores the count once the request has finished. Every failure
     * path counts 0: a non-SUCCESS status, empty content, an unparsable response, or a failed
     * request.
     */
    private void countNotifications(){
        EncryptedPreferences encryptedPreferences = null;

        // The encrypted preferences file is opened with the password read from this service; the
        // stored credentials come back as empty strings when a key is missing.
        String decryptionkey = Qlassified.Service.getString("encryptionkey");

        encryptedPreferences = new EncryptedPreferences.Builder(getApplicationContext()).withPreferenceName(ENCRYPTED)
                .withEncryptionPassword(decryptionkey)
                .build();
        String company = encryptedPreferences.getString("company", "");
        String user = encryptedPreferences.getString("email", "");
        String password = encryptedPreferences.getString("password", "");

        String baseUrl;

        // A stored API path is used only when it is longer than one character; an empty or
        // one-character value falls back to the built-in base URL.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PathToWebApi", "").length() > 1) {
            baseUrl = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PathToWebApi", "");
        } else {
            baseUrl = "https://webapi.example/WebApi/";
        }

        Log.e("BaseURL", baseUrl);

        // Read inside onPostExecute for the maintenance flag, after the request has finished.
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // The result is parsed in onPostExecute, so the UI thread does not wait for the request.
        apiGetNotificationsList notificationsRequest = new apiGetNotificationsList() {
            @Override
            protected void onPostExecute(String str) {
                // Every path below reaches setNotificationCount, so a stored count is written once
                // per request, whether it succeeds or fails.
                int notificationCount = 0;
                // A failed request gives null, which counts as 0 like the other failures.
                if (str != null) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(str);
                        // A missing Status, ResponseData or Content field throws into the outer
                        // catch, which counts 0.
                        final String status = obj.getString("Status");
                        Log.e("Status", status);

                        if(status.equals("SUCCESS")){
                            final String response = obj.getJSONObject("ResponseData").getString("Content");
                            // An empty Content string counts as no notifications without trying to
                            // parse it.
                            if(response.length() > 0){

                                JSONArray notificationsJSONArray = null;

                                try {
                                    // Parse the notification list
                                    notificationsJSONArray = new JSONArray(response);

                                    // Count notifications that are neither read nor confirmed
                                    for (int i = 0; i < notificationsJSONArray.length(); i ++) {

                                        // Get root object
                                        JSONObject c = notificationsJSONArray.getJSONObject(i);

                                        // An entry missing either flag is skipped on its own, so
                                        // one malformed entry does not zero the whole count.
                                        try {
                                            // Only unread and unconfirmed entries are counted;
                                            // e.g. flags (false,false), (true,false) and
                                            // (false,true) give a count of 1.
                                            if(c.getBoolean("IsRead") == false && c.getBoolean("IsConfirmed") == false){
                                                notificationCount++;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // A planned maintenance adds one to the count, but only on the
                                    // path where the list parsed; every failure path still gives
                                    // 0.
                                    String underMaintenance = sharedPrefs.getString("maintentancePlanned", "");

                                    if(underMaintenance.equals("true")){
                                        notificationCount++;
                                    }

                                } catch (JSONException e) {
                                    // Content that is not a JSON array resets the count to 0, even
                                    // if some entries were counted before the error.
                                    e.printStackTrace();
                                    notificationCount = 0;
                                }
                            }else{
                                notificationCount = 0;
                                Log.e("Error", "Notificationslist is empty");
                            }
                        }else{
                            notificationCount = 0;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        notificationCount = 0;
                    }
                }
                // This write triggers the preference listener, which is how the icon and badge
                // pick up the new count.
                applicationPreferences.setNotificationCount(notificationCount);
                Log.e("Notificationcount", notificationCount + "");
            }
        };
        // The four values are passed positionally, in this order, to the request.
        notificationsRequest.execute(company, user, password, baseUrl);
    }

    private String[] getArrayData(String name, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", MODE_PRIVATE);
        int size = prefs.getInt(name + "_size ", 0);
        String ret[] = new String[size];

        for(int i = 0; i < size; i++) {
            ret[i] = prefs.getString(name +"_ " + i, "");

        }

        return ret;
    }

    /**
     * Icon style used while notifications are pending: 33 x 24 dp with 12 dp corners, 16 sp bold
     * text and a 4 px border. On a density of 2 that is 66 x 48 px with a 24 px radius.
     */
    private TextDrawable.IBuilder getNotificationIconBuilder() {
        return TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .fontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics())
                )
                .bold()
                .height((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics())
                )
                .width((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33,
                        getResources().getDisplayMetrics())
                )
                .endConfig()
                .roundRect((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics())
                );
    }

    /**
     * The same size and shape as the pending style, but with a white border; setupData passes
     * colour 0 as the fill.
     */
    private TextDrawable.IBuilder getEmptyNotificationIconBuilder() {
        return TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .borderColor(Color.WHITE)
                .fontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics())
                )
                .bold()
                .height((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics())
                )
                .width((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33,
                        getResources().getDisplayMetrics())
                )
                .endConfig()
                .roundRect((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics())
                );
    }

    private void setupTabListener() {
        // Each selection replaces the whole fragment container, so fragments are not kept between
        // tab switches.
        bottomBar.setOnTabSelectListener(tabId -> {
            // Starts as an empty fragment, so an id that matches no case still replaces the
            // container, with a blank fragment.
            Fragment fragment = new Fragment();
            // Only the overview tab shows the background image; every other tab hides it and
            // closes the soft keyboard before the swap.
            switch (tabId) {
                case R.id.tab_elearning:
                    fragment = ElearningListFragment.newInstance();
                    background.setVisibility(View.INVISIBLE);
                    KeyboardUtils.hideKeyboard(SeagullActivity.this);
                    break;
                case R.id.tab_notifications:
                    fragment = NotificationsFragment.newInstance();
                    background.setVisibility(View.INVISIBLE);
                    KeyboardUtils.hideKeyboard(SeagullActivity.this);
                    break;
                case R.id.tab_overview:
                    fragment = OverviewFragment.newInstance();
                    background.setVisibility(View.VISIBLE);
                    // Re-apply the orientation layout once the fragment is in place
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            onConfigurationChanged(getApplication().getResources().getConfiguration());
                        }
                    }, 10);
                    KeyboardUtils.hideKeyboard(SeagullActivity.this);
                    break;
                case R.id.tab_schedule:
                    fragment = ScheduleFragment.newInstance();
                    background.setVisibility(View.INVISIBLE);
                    KeyboardUtils.hideKeyboard(SeagullActivity.this);
                    break;
                case R.id.tab_game:
                    fragment = GameListFragment.newInstance();
                    background.setVisibility(View.INVISIBLE);
                    KeyboardUtils.hideKeyboard(SeagullActivity.this);
                    break;
            }
            // Committed right away in the listener, so it runs for the first tab set by setupData
            // as well as for user taps.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        });
    }

    /**
     * Called by the presenter side when the stored credentials are no longer accepted. Clears both
     * preference stores and opens login with error "credidentials".
     */
    @Override
    public void LogOut() {

        applicationPreferences.clearData();
        encryptedApplicationPreferences.clear();

        // NEW_TASK with CLEAR_TOP lets login start from the application context as its own task.
        Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("error", "credidentials");
        startActivity(myIntent);
    }

    private void setupPushNotifications() {
        // The job is queued only until the token is recorded as sent, so repeated resumes do not
        // add jobs once that flag is set.
        if (!applicationPreferences.isPushTokenSentToServer()) {
            jobManager.addJobInBackground(new RegisterPushNotificationsJob());
        }
    }

    /**
     * Runs for any key change in applicationPreferences, including the notification count and
     * check date written during setupData's own refetch.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Reloads the cached overview first, because setupData reads its notification list.
        overview = applicationPreferences.getOverview();
        setupData();
    }

    /**
     * Also called directly after daily status, on resume and after tab changes, to apply
     * requirements visibility and the orientation layout to the overview views. Those views exist
     * only while OverviewFragment is in the container; otherwise findViewById returns null and the
     * try blocks let the layout step be skipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Log.d("Did detect:", "Rotation of mainscreen");
        super.onConfigurationChanged(newConfig);

        //ON ROTATION
        LinearLayout mainView = findViewById(R.id.groupMainView);

        LinearLayout nameViewParent = findViewById(R.id.name_view_parent);
        ConstraintLayout progresslayout = findViewById(R.id.progress_layout);

        TextView completedTextView = findViewById(R.id.completedTextView);

        // Without requirements the progress layout is hidden but keeps its space, while tab 3 is
        // removed from the bar with GONE.
        if(!userHasRequirements){
            try{
                progresslayout.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Not inside a try block, so this relies on the bottom bar having a tab at position 3.
            bottomBar.getTabAtPosition(3).setVisibility(View.GONE);
        }else{
            try{
                progresslayout.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
            bottomBar.getTabAtPosition(3).setVisibility(View.VISIBLE);
        }

        // density converts dp to pixels, e.g. density 3 makes 200 dp into 600 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Orientations other than landscape and portrait leave the layout as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            try {
                mainView.setOrientation(LinearLayout.HORIZONTAL);
                mainView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

                // Name view
                nameViewParent.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

                // Progress view
                progresslayout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Height in dp, e.g. 720 px / 2.0 = 360 dp, which is 400 or less and so counts as
                // a short screen; the completed text is then hidden by alpha.
                if ((metrics.heightPixels / metrics.density) <= 400) {
                    completedTextView.setAlpha(0.0f);
                    // Shrink the progress bar on short screens
                    CircularProgressBar progressBar = findViewById(R.id.progress_bar);
                    // 150 dp on short landscape screens; portrait uses 200 dp.
                    progressBar.getLayoutParams().height = (int) (150 * metrics.density);
                    progressBar.getLayoutParams().width = (int) (150 * metrics.density);
                }

                // Replace view
                final CircularProgressBar progress = findViewById(R.id.progress_bar);
                // Set in both orientations because the overview views are recreated with the
                // fragment; a tap opens the requirements list and hides the background.
                progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        background.setVisibility(View.INVISIBLE);
                        KeyboardUtils.hideKeyboard(SeagullActivity.this);
                        Fragment fragment = RequirementsFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                    }
                });

            }catch (NullPointerException e) {

            }catch (ClassCastException e) {

            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait restores what landscape changed: vertical orientation, full-width children,
            // a visible completed text and the 200 dp progress bar.
            try {
                mainView.setOrientation(LinearLayout.VERTICAL);
                mainView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

                // Name view
                nameViewParent.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

                // Progress view
                progresslayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                completedTextView.setAlpha(1.0f);
                CircularProgressBar progressBar = findViewById(R.id.progress_bar);
                progressBar.getLayoutParams().height = (int) (200 * metrics.density);
                progressBar.getLayoutParams().width = (int) (200 * metrics.density);

                // Replace view
                final CircularProgressBar progress = findViewById(R.id.progress_bar);
                progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        background.setVisibility(View.INVISIBLE);
                        KeyboardUtils.hideKeyboard(SeagullActivity.this);
                        Fragment fragment = RequirementsFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                    }
                });

            }catch (NullPointerException e) {

            }catch (ClassCastException e) {

            }
        }
    }

    /**
     * Opens WhatsNewActivity when no version is stored under WhatsNewVersion or the stored one
     * differs from the installed version name.
     */
    private void showWhatsNew(){
        Boolean shouldShow = false;
        String version = "";

        try {
            // If the package cannot be found, version stays empty and the comparison below uses
            // "".
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sharedPrefs.edit();


        String lastVersion = sharedPrefs.getString("WhatsNewVersion", "");

        // An empty stored value counts as never shown, so it always shows.
        if(!lastVersion.equals("")){
            if(!lastVersion.equals(version)){
                shouldShow = true;
            }
        }else{
            shouldShow = true;
        }

        if(shouldShow){
            Intent myIntent = new Intent(this, WhatsNewActivity.class);
            this.startActivity(myIntent);
        }
    }

    /**
     * Back is handled here instead of through the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // On the first tab, back sends the task to the background instead of finishing the
            // activity; on any other tab it returns to the first tab.
            if(bottomBar.getCurrentTabPosition() == 0){
                super.moveTaskToBack(true);
            }else{
                // performClick goes through the tab select listener, so the overview fragment and
                // background are restored as on a tap.
                bottomBar.getTabAtPosition(0).performClick();
            }

            return true;
        }
        // Keys other than Back return false without reaching the superclass handler.
        return false;
    }


}
