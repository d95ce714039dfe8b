/*
 * Shows the sign-in form, checks that company, user and password are filled in, and passes them to
 * LoginPresenter. The presenter answers through showProgress, onUserLogged, onError or
 * setErrorMessage. onCreate injects dependencies before calling super.onCreate, binds the views,
 * and starts TrueTime sync on a background thread. Between onResume and onPause the form is locked
 * while a maintenance window stored in default shared preferences is active, and
 * maintenanceHandler re-checks it every ten seconds. Error extras in the launching intent pick a
 * dialog and an error text, and Back moves the task to the background instead of closing the
 * screen.
 */
package com.pellerio.crew.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.birbit.android.jobqueue.JobManager;
import com.instacart.library.truetime.TrueTime;
import com.joanzapata.iconify.widget.IconTextView;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.ResponseData;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.ui.base.mvp.MvpBaseActivity;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.login.developer.DeveloperActivity;
import com.pellerio.crew.ui.login.login_help.LoginhelpActivity;
import com.pellerio.crew.ui.overview.SeagullActivity;
import com.pellerio.crew.utils.KeyboardUtils;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

public class LoginActivity extends MvpBaseActivity<LoginView, LoginPresenter> implements LoginView {

    @Inject
    AppRepository appRepository;
    @Inject
    EncryptedApplicationPreferences encryptedPreferences;
    @Inject
    ApplicationPreferences applicationPreferences;
    @Inject
    JobManager jobManager;
    @BindView(R.id.company_name_view) EditText companyNameView;
    @BindView(R.id.email_view) EditText usernameView;
    @BindView(R.id.password_view) EditText passwordView;
    @BindView(R.id.view_animator) BetterViewAnimator viewAnimator;
    @BindView(R.id.email_sign_in_button)
    Button loginButton;
    @BindView(R.id.loginhelp_view)
    IconTextView loginHelpView;
    @BindView(R.id.login_problems_button)
    Button loginProblemsButton;
    @BindView(R.id.input_container) LinearLayout inputContainerLayout;
    @BindView(R.id.error_view)
    TextView errorView;
    /**
     * Counts logo taps for the life of the activity and is never reset, so the tenth tap and every
     * tap after it opens the developer screen again.
     */
    private Integer logoClickCount = 0;
    /**
     * Created with the activity on the main thread, so its delayed checks run there and may touch
     * views.
     */
    private final Handler maintenanceHandler = new Handler();
    @OnClick(R.id.email_sign_in_button) public void onLoginClicked() {
        attemptLogin();
    }

    @OnClick(R.id.clear_company) public void onClearCompanyClicked() {
        companyNameView.setText("");
        companyNameView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the cleared field even when it was not shown before.
        imm.showSoftInput(companyNameView, InputMethodManager.SHOW_FORCED);
    }

    @OnClick(R.id.clear_username) public void onClearUsernameClicked() {
        usernameView.setText("");
        usernameView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(usernameView, InputMethodManager.SHOW_FORCED);
    }

    @OnClick(R.id.clear_password) public void onClearPasswordClicked() {
        passwordView.setText("");
        passwordView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordView, InputMethodManager.SHOW_FORCED);
    }
    @OnClick(R.id.login_problems_button) public void onLoginProblemsClicked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Records the time under "previousLoginTime" before leaving for the help screen;
        // onLoginhelpClicked does the same.
        prefs.edit().putLong("previousLoginTime", System.currentTimeMillis()).apply();
        Intent i = new Intent(LoginActivity.this, LoginhelpActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start goes through the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        getApplication().startActivity(i);
    }
    @OnClick(R.id.loginhelp_view) public void onLoginhelpClicked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putLong("previousLoginTime", System.currentTimeMillis()).apply();
        Intent i = new Intent(LoginActivity.this, LoginhelpActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(i);
    }
    @OnLongClick(R.id.email_sign_in_button) public boolean onLoginLongClicked() {
        // Returning true consumes the long press, so a long press on the sign-in button does not
        // also start a login.
        return true;
    }
    // Hidden developer screen after ten taps on the logo
    @OnClick(R.id.button_seagull_logo) public void onLogoClicked() {
        logoClickCount++;
        // Uses >= rather than ==, so taps after the tenth also launch the screen.
        if(logoClickCount >= 10){
            Intent i = new Intent(LoginActivity.this, DeveloperActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(i);
        }
    }
    @OnClick(R.id.button_privacypolicy) public void onPrivacypolicyClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-vendor.example/Privacy-and-cookie-policy")));
    }

    private void attemptLogin() {
        // Reset errors.
        companyNameView.setError(null);
        usernameView.setError(null);
        passwordView.setError(null);

        // Store values at the time of the login attempt.
        String userName = usernameView.getText().toString();
        String userPassword = passwordView.getText().toString();
        String userCompany = companyNameView.getText().toString();

        // Company is required.
        if (TextUtils.isEmpty(userCompany)) {
            errorView.setText(getString(R.string.login_screen_error_company_field_required));
            companyNameView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(companyNameView, InputMethodManager.SHOW_FORCED);
            return;
        }

        // Username is required.
        if (TextUtils.isEmpty(userName)) {
            errorView.setText(getString(R.string.login_screen_error_username_field_required));
            usernameView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(usernameView, InputMethodManager.SHOW_FORCED);
            return;
        }

        // Password is required.
        if (TextUtils.isEmpty(userPassword)) {
            errorView.setText(getString(R.string.login_screen_error_password_field_required));
            passwordView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(passwordView, InputMethodManager.SHOW_FORCED);
            return;
        }
        // Shown only once all three fields pass the empty checks.
        loginProblemsButton.setVisibility(View.VISIBLE);
        // Elearning setting

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A case-insensitive substring test, so "SEAGULL" and "abcseagull" both enable it; the
        // flag is stored as the string "true" or "false", not as a boolean.
        if(userCompany.toLowerCase().contains("seagull"))
        {
            prefs.edit().putString("offlineElearningEnabled", "true").apply();
        }else{
            prefs.edit().putString("offlineElearningEnabled", "false").apply();
        }

        KeyboardUtils.hideKeyboard(this);
        // The result arrives later through the LoginView callbacks of this activity.
        presenter.login(userCompany, userName, userPassword);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the @Inject fields are already set when the
        // base class runs and when createPresenter reads them.
        SeagullApplication.get().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //Clean up badge counter
        ShortcutBadger.removeCount(this);

        // TrueTime.initialize does network I/O, so it runs on the AsyncTask pool. If it fails or
        // has not finished, checkIfMaintenance catches the TrueTime error and keeps the device
        // clock.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TrueTime.build().initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        passwordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            // IME_NULL covers the Enter key, and R.id.login covers the custom action set on the
            // password field.
            if (id == R.id.login || id == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        });

        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            // The extra values are compared as spelled, including "credidentials", so a sender
            // must use the same strings.
            if ("credidentials".equals(intent.getStringExtra("error"))
                    || "usernotactive".equals(intent.getStringExtra("error"))) {
                MyDialogFragment newFragment = new MyDialogFragment();
                newFragment.show(getSupportFragmentManager(), "Error");
            }
            if ("passwordchange".equals(intent.getStringExtra("error"))) {
                PasswordDialogFragment newFragment = new PasswordDialogFragment();
                newFragment.show(getSupportFragmentManager(), "Password");
                // This text can still be replaced by "errormessage", which is checked after it.
                errorView.setText(getString(R.string.ERR_PASSWORDCHANGEREQUIRED));
            }
            if (intent.getStringExtra("errormessage") != null) {
                errorView.setText(intent.getStringExtra("errormessage"));
            }
        }
        //Set versionnumber
        String versionName = "Version not detected.";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Prefixes the package version, e.g. versionName "2.3" is shown as "v2.3"; if the
            // lookup fails the fallback text stays.
            versionName = "v" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Probably won't happen.
        }
        TextView tv = findViewById(R.id.login_version);
        tv.setText(versionName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs a fresh check; onPause cancels any pending re-check.
        checkIfMaintenance();
    }

    @Override
    public void onPause() {
        // A null token removes every pending callback, so no re-check runs while paused.
        maintenanceHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    void checkIfMaintenance(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Long curtime = System.currentTimeMillis();
        try {
            // Network-synced time is preferred, so a wrong device clock does not move the window;
            // the device clock is kept if TrueTime throws.
            curtime = TrueTime.now().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keys are read as spelled. A stored end of 0, the default, means curtime < endTime fails
        // for any current time, so there is no lock.
        Long startTime = prefs.getLong("maintentanceStartTime", 0);
        Long endTime = prefs.getLong("maintentanceEndTime", 0);


        Log.e("Maintenance", "Checking for maintenance...");
        Log.e("Maintenance", startTime + ":" + curtime+ ":" + endTime);
        // The lock starts 15 s before the stored start: with start 100000 and end 200000, it is
        // active for curtime 85001 through 199999.
        if(((startTime - 15000) < curtime) && (curtime < endTime)){
            //Maintenance is in progress
            inputContainerLayout.setVisibility(View.INVISIBLE);
            loginButton.setAlpha(.5f);
            loginButton.setEnabled(false);
            errorView.setText(prefs.getString("MaintenanceInProgressMessage", ""));
            errorView.setTextColor(Color.RED);
            Log.e("Maintenance", "Maintenance is NOW!!!!");

            // Re-checks every 10 s while locked, so the form unlocks on its own once the window
            // ends. One check is pending at a time, and none while the screen is paused.
            maintenanceHandler.removeCallbacksAndMessages(null);
            // The pending re-check calls back into this method, which either posts the next one or
            // unlocks the form.
            maintenanceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfMaintenance();
                }
            }, 10000);

        }else{
            // Only the maintenance message is cleared, so an error passed in the intent stays.
            boolean wasLocked = !loginButton.isEnabled();
            inputContainerLayout.setVisibility(View.VISIBLE);
            loginButton.setAlpha(1f);
            loginButton.setEnabled(true);
            if (wasLocked) {
                errorView.setText("");
                // Restores the colour that the lock set to red.
                errorView.setTextColor(Color.BLACK);
            }
            Log.e("Maintenance", "Maintenance maybe later!!!!");
        }

    }

    @Override public LoginPresenter createPresenter() {
        // Gets the application context rather than the activity, so the presenter holds no
        // reference to this screen.
        return new LoginPresenter(
                appRepository,
                encryptedPreferences,
                applicationPreferences,
                jobManager,
                getApplicationContext()
        );
    }

    @Override public void showProgress() {
        // Swaps the form for the progress view; onError and setErrorMessage swap the form back.
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }

    @Override public void onUserLogged() {
        errorView.setVisibility(View.GONE);
        SeagullActivity.start(this);
        // finish removes the login screen, so Back from the next screen does not return here.
        finish();
    }

    @Override public void onError(ResponseData errorResponse) {
        viewAnimator.setDisplayedChildId(R.id.login_form);

        // With a null response the form comes back but the old error text stays.
        if (errorResponse != null) {
            errorView.setText(errorResponse.getErrorDescription(this));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setErrorMessage(String message) {
        viewAnimator.setDisplayedChildId(R.id.login_form);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) keeps this activity alive in the background instead of finishing
        // it.
        moveTaskToBack(true);
    }

    /**
     * Shown when the intent error is "credidentials" or "usernotactive". It is a static nested
     * class so the framework can re-create it without an outer activity instance.
     */
    public static class MyDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Error");
            builder.setMessage("You have now been logged out.");
            // The empty listener still adds the OK button, which closes the dialog when tapped.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                }
            });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Shown for the "passwordchange" error, next to the text set in errorView; like
     * MyDialogFragment it is static so it can be re-created.
     */
    public static class PasswordDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.login_screen_password_change_required_heading);
            builder.setMessage(R.string.login_screen_password_change_required);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                }
            });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
