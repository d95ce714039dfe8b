/*
 * Holds the settings screen, where the user checks the stored credentials, sets how much to sync
 * and starts a sync, signs out, clears downloaded content and picks download options; the results
 * are kept in shared preferences. Injection must run before the views are built, because
 * setupViews, createPresenter and the button handlers all read the injected preference, repository
 * and job objects. Sign-out, re-login and sync are handed to the presenter. It reports back
 * through the SettingsView callbacks, which switch the view animator between the progress view and
 * the user data form.
 */
package com.pellerio.crew.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.ui.base.mvp.MvpBaseActivity;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.downloadedcontent.DownloadedContentActivity;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.utils.Common;
import com.pellerio.crew.utils.ConnectionUtils;
import com.pellerio.crew.utils.DialogUtils;
import com.pellerio.crew.utils.KeyboardUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.io.File;
import java.text.DateFormat;

import javax.inject.Inject;

public class SettingsActivity extends MvpBaseActivity<SettingsView, SettingsPresenter> implements SettingsView {

    /**
     * Slider granularity: progress is rounded down to a multiple of this before it is shown and
     * saved.
     */
    public static final int SYNC_STEP = 10;
    /**
     * Shared-preference key set to 1 when the user confirms clearing the cache.
     */
    public static final String CACHE_CLEARED = "CACHE_CLEARED";
    /**
     * Shared-preference key holding the index of the checked download-location radio child: 0 for
     * phone memory, 1 for the SD card.
     */
    public static final String DOWNLOAD_LOCATION_INT = "DOWNLOAD_LOCATION_INT";
    String syncLabelPattern;
    String syncTimeLabelPattern;
    @BindView(R.id.company_name_view)
    EditText companyNameView;
    @BindView(R.id.email_view)
    EditText usernameView;
    @BindView(R.id.password_view)
    EditText passwordView;
    @BindView(R.id.sync_label)
    TextView syncLabel;
    @BindView(R.id.sync_desc_label)
    TextView syncDescLabel;
    @BindView(R.id.sync_seekbar)
    SeekBar syncSeekbar;
    @BindView(R.id.sign_out_button)
    Button signOutButton;
    @BindView(R.id.sync_button)
    Button syncButton;
    @BindView(R.id.view_animator)
    BetterViewAnimator viewAnimator;
    @BindView(R.id.text_progress)
    TextView progressText;

    @BindView(R.id.sync_time_label)
    TextView syncTimeLabel;
    @BindView(R.id.synchronization_form)
    LinearLayout synchronizationForm;

    @BindView(R.id.clearcache_button)
    Button clearcacheButton;
    @BindView(R.id.downloadedcontent_button)
    Button downloadedcontentButton;


    @Inject
    EncryptedApplicationPreferences encryptedApplicationPreferences;
    @Inject
    ApplicationPreferences applicationPreferences;
    @Inject
    AppRepository appRepository;
    @Inject
    AppSyncDataStore appSyncDataStore;
    @Inject
    ThreadConfiguration threadConfiguration;
    @Inject
    JobManager jobManager;
    /**
     * Bound by hand in onCreate rather than through ButterKnife; its state mirrors the
     * "downloadOverCellularEnabled" preference.
     */
    private CompoundButton enableCellularSwitch;
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // NEW_TASK lets a caller holding a non-activity context, such as the application context,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick(R.id.sign_out_button)
    public void onLogOutClicked() {
        presenter.logout(this);
    }

    @OnClick(R.id.clearcache_button)
    public void onClearcacheClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //title
        builder.setTitle(getString(R.string.settings_clear_cache_alert_title));

        //message
        builder.setMessage(getString(R.string.settings_clear_cache_alert_message));

        //onnegativebutton (NO)
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        final Context context = this;
        //onpositivebutton (YES)
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.edit().putInt(CACHE_CLEARED, 1).apply();
                // The app's external Downloads directory; deleting it removes everything saved
                // there, and the two player-version keys are then blanked.
                File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"");
                deleteDir(dir);
                sharedPreferences.edit().putString(DOWNLOADED_PLAYER_VERSION,"").apply();
                sharedPreferences.edit().putString(DOWNLOADED_PLAYER_VERSION_UNCOMPLETE,"").apply();

            }
        });
        builder.create();
        builder.show();
    }

    @OnClick(R.id.downloadedcontent_button)
    public void onDownloadedContentClicked() {
        Intent i = new Intent(SettingsActivity.this, DownloadedContentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops at
     * the first child that fails and returns false, leaving the remaining entries in place. With
     * dir/a/b.txt, b.txt is deleted first, then a, then dir, and true is returned only if the last
     * delete succeeds. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @OnClick(R.id.sync_button)
    public void onSyncClicked() {
        if (ConnectionUtils.isConnected(this)) {
            // The last amount saved from the slider is sent, so a sync always uses the stored
            // value rather than an unsaved drag.
            presenter.synchronize(applicationPreferences.getSyncAmount());
        } else {
            DialogUtils.showActionNotAvailableDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set for any
        // code the base class runs.
        SeagullApplication.get().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        // Fills the credential fields and slider from the injected preferences, so it has to
        // follow injection and ButterKnife.bind.
        setupViews();

        RadioGroup radiogroup = this.findViewById(R.id.download_location_radiogroup);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With no mounted external storage, the first option is checked and the SD card option
        // (child 1) is disabled.
        // The saved index applied next takes precedence over this default.
        boolean isSdPresent = isSdPresent();
        if (!isSdPresent){
            radiogroup.check(radiogroup.getChildAt(0).getId());
            radiogroup.getChildAt(1).setEnabled(false);
        }
        radiogroup.check(radiogroup.getChildAt(sharedPreferences.getInt(DOWNLOAD_LOCATION_INT, 0)).getId());

        enableCellularSwitch = findViewById(R.id.settings_cellulardownload_Toggle);
        // Starts from the stored value (false when unset), and each later toggle is written
        // straight back.
        enableCellularSwitch.setChecked(sharedPreferences.getBoolean("downloadOverCellularEnabled", false));
        enableCellularSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("downloadOverCellularEnabled", isChecked);
                editor.apply();
            }
        });

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        LinearLayout elearningdownloadlocform = findViewById(R.id.elearning_download_location_form);
        LinearLayout cellulardownloadform = findViewById(R.id.cellulardownload_form);
        // The flag is stored as a string, so "true" is found by a substring test; when it is
        // unset, the default "false" hides all three offline-download controls.
        String offlineElearningEnabled = pref.getString("offlineElearningEnabled","false");
        if (offlineElearningEnabled.contains("true")){
            cellulardownloadform.setVisibility(View.VISIBLE);
            downloadedcontentButton.setVisibility(View.VISIBLE);
            elearningdownloadlocform.setVisibility(View.VISIBLE);
        } else {
            cellulardownloadform.setVisibility(View.GONE);
            downloadedcontentButton.setVisibility(View.GONE);
            elearningdownloadlocform.setVisibility(View.GONE);
        }
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(appRepository, appSyncDataStore, threadConfiguration, encryptedApplicationPreferences, applicationPreferences, jobManager);
    }

    private void setupViews() {
        UserCredentials credentials = encryptedApplicationPreferences.getUserCredentials();
        companyNameView.setText(credentials.getCompany());
        passwordView.setText(credentials.getPassword());
        usernameView.setText(credentials.getUser());

        // Progress is set before the maximum of 100 is applied.
        syncSeekbar.incrementProgressBy(SYNC_STEP);
        syncSeekbar.setProgress(applicationPreferences.getSyncAmount());
        syncSeekbar.setMax(100);
        syncSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int currentProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division floors to the step: progress 47 gives 47 / 10 * 10 = 40, and 9
                // gives 0.
                int correctedValue = (progress / SYNC_STEP) * SYNC_STEP;
                syncDescLabel.setText(String.format(syncLabelPattern, correctedValue));
                currentProgress = correctedValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preference is written only when the drag ends, not on every tick.
                applicationPreferences.saveSyncAmount(currentProgress);
            }
        });

        syncDescLabel.setText(String.format(syncLabelPattern, applicationPreferences.getSyncAmount()));
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        // Shows the stored sync time in the device's default date-time format; showSyncCompleted
        // later uses Common.DATE_FORMAT instead.
        syncTimeLabel.setText(String.format(syncTimeLabelPattern, dateFormat.format(applicationPreferences.getSyncDate())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            // Save starts validation but does not consume the event, so the call then falls
            // through to the base handler.
            attemptLogin();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the screen without a network call when all three fields are non-empty and equal to
     * the stored credentials. Otherwise, empty fields are marked and focus moves to one of them.
     * If all are filled but differ from the stored ones, the presenter re-logs in with the new
     * values.
     */
    private void attemptLogin() {
        if (!ConnectionUtils.isConnected(this)) {
            DialogUtils.showActionNotAvailableDialog(this);
            return;
        }
        companyNameView.setError(null);
        usernameView.setError(null);
        passwordView.setError(null);

        String user = usernameView.getText().toString();
        String password = passwordView.getText().toString();
        String company = companyNameView.getText().toString();
        UserCredentials credentials = encryptedApplicationPreferences.getUserCredentials();
        // Any empty field or any field that differs from the stored credentials leads into the
        // validation branch.
        if (TextUtils.isEmpty(user) || !credentials.getUser().equals(user) || TextUtils.isEmpty(company) || !credentials.getCompany().equals(company) || TextUtils.isEmpty(password) ||
                !credentials.getPassword().equals(password)) {
            View focusView = null;
            boolean cancel = false;
            // The checks run in the order company, password, user, and each overwrites focusView,
            // so the last empty field gets focus. With company and user both empty, focus lands on
            // the username field.
            if (TextUtils.isEmpty(company)) {
                companyNameView.setError(getString(R.string.login_screen_error_company_field_required));
                focusView = companyNameView;
                cancel = true;
            }
            if (TextUtils.isEmpty(password)) {
                passwordView.setError(getString(R.string.login_screen_error_password_field_required));
                focusView = passwordView;
                cancel = true;
            }
            if (TextUtils.isEmpty(user)) {
                usernameView.setError(getString(R.string.login_screen_error_username_field_required));
                focusView = usernameView;
                cancel = true;
            }
            if (cancel) {
                // cancel is set only together with focusView, so focusView is non-null here.
                focusView.requestFocus();
            } else {
                KeyboardUtils.hideKeyboard(this);
                presenter.relogin(this, company, user, password);
            }
        } else {
            finish();
        }
    }

    @Override
    public void showProgress() {
        progressText.setText(R.string.receiving_data);
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }

    @Override
    public void onUserLogged() {
        // The form is shown again before the activity closes.
        viewAnimator.setDisplayedChildId(R.id.user_data_form);
        finish();
    }

    @Override
    public void onUserLoggedOut() {
        // Stored credentials are wiped before the login screen opens, so it starts without them.
        encryptedApplicationPreferences.clear();
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Closes this activity and all activities below it in the same task, so Back cannot return
        // to an authenticated screen.
        finishAffinity();
    }

    @Override
    public void onError() {
        viewAnimator.setDisplayedChildId(R.id.user_data_form);
    }

    @Override
    public void showAuthError() {
        viewAnimator.setDisplayedChildId(R.id.user_data_form);
    }

    @Override
    public void showSyncCompleted() {
        viewAnimator.setDisplayedChildId(R.id.user_data_form);
        syncTimeLabel.setText(String.format(syncTimeLabelPattern, Common.DATE_FORMAT.format(applicationPreferences.getSyncDate())));
    }

    @Override
    public void showSyncError(Throwable throwable) {
        viewAnimator.setDisplayedChildId(R.id.user_data_form);
    }

    @Override
    public void showSyncProgress() {
        progressText.setText(R.string.downloading_offline_content);
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }


    public static boolean isSdPresent() {
        // True only when primary external storage is mounted read-write; a read-only mount counts
        // as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Preference keys that are blanked when the cache is cleared, together with deleting the
     * Downloads directory.
     */
    public static final String DOWNLOADED_PLAYER_VERSION = "downloadedPlayerVersion";
    public static final String DOWNLOADED_PLAYER_VERSION_UNCOMPLETE = "downloadedPlayerVersionUncomplete";

    /**
     * Called with the clicked radio view; the index written (0 or 1) matches the child position
     * that onCreate restores via DOWNLOAD_LOCATION_INT.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.location_phonememory:
                if (checked)
                    sharedPreferences.edit().putInt(DOWNLOAD_LOCATION_INT, 0).apply();
                break;
            case R.id.location_sdcard:
                if (checked)
                    sharedPreferences.edit().putInt(DOWNLOAD_LOCATION_INT, 1).apply();
                break;
            default:
                break;
        }
    }
}
