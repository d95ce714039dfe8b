/*
 * Shows a full-screen web view for an e-learning address taken from the launch intent or shared
 * preferences, and closes itself when page navigation carries certain markers. Each page start
 * goes to the inner web view client, which reads the URL and ends the activity, setting result
 * code 3 with an error extra on a logout marker. A connectivity receiver is registered in onResume
 * and unregistered in onPause, and it shows or hides a connection-lost label. The back key asks
 * for confirmation before quitting. relogin chains login, push unregistration and a local data
 * reset through RxJava, and keeps the subscription so that onDestroy can cancel it.
 */
package com.pellerio.crew.ui.elearning;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.ui.elearning.list.ElearningListFragment;
import com.pellerio.crew.utils.ConnectionUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import timber.log.Timber;

public class ElearningActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView connectionLostTxt;

    private ObservableWebView webView;
    private String postUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning);
        // Dependency injection fills the @Inject fields here, so relogin and anything else using
        // them only works after this call.
        SeagullApplication.get().getAppComponent().inject(this);
        // Uses the stored address under this key, or the built-in default when none has been
        // saved.
        postUrl = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("com.pellerio.crew.url","http://elearning.example/cbteditor/");
        // start() sends no URL extra; the stored or default address stays then.
        if (getIntent().hasExtra("URL")) postUrl = getIntent().getStringExtra("URL");

        // The action bar is hidden and the window is made full screen so the page takes the whole
        // display.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.webview);
        // This colour shows behind the page until its content draws.
        webView.setBackgroundColor(getResources().getColor(R.color.seagull_newBlue));

        // enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(false);

        webSettings.setDomStorageEnabled(true);

        // Lets page audio and video start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Appends " CrewApp" to the platform user agent, so every request from this view carries
        // that suffix; onPageStarted logs the result.
        String newUserAgent = webSettings.getUserAgentString();
        newUserAgent += " CrewApp";
        webSettings.setUserAgentString(newUserAgent);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(true);

        // load  url
        webView.loadUrl(postUrl);

        webView.setWebViewClient(new myWebViewClient());

        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback()
        {
            @Override
            public void onScroll(int l, int t)
            {
                // Keep the page pinned to the top-left corner
                webView.scrollTo(0, 0);
                Log.d("Did scroll:","Now");
            }
        });

        // Fix for non-tabs...(phones)
        if (!screenIsLarge())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        connectionLostTxt = findViewById(R.id.connectionLost);
        connectionLostTxt.setVisibility(View.GONE);
    }

    /**
     * Created with the activity, then registered and unregistered in step with onResume and
     * onPause.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            checkConnection(activeNetwork);
        }
    };

    private void checkConnection(NetworkInfo activeNetwork) {
        // The label follows ConnectionUtils.isConnected for this activity and is shown only while
        // that returns false.
        if (ConnectionUtils.isConnected(this)) {
              Log.e("Connection:","Connected");
              connectionLostTxt.setVisibility(View.GONE);
        } else {
                  Log.e("Connection:","Disconnected" );
              connectionLostTxt.setVisibility(View.VISIBLE);
        }
    }
    class myWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.e("User-Agent: ",view.getSettings().getUserAgentString());

            Log.e("URL is now: ",url);

            // Both checks work on the lower-cased URL, so a URL containing "EndOfElearning=TRUE"
            // also ends the activity.
            if (url.toLowerCase().contains("endofelearning=true")) {
                finish();
            }
            if (url.toLowerCase().contains("logout=1")) {
                // Only a caller that used startActivityForResult receives code 3 and the "error"
                // extra; start() launches with startActivity, so nothing comes back on that path.
                Intent returnIntent = new Intent(getApplicationContext(), ElearningListFragment.class);
                returnIntent.putExtra("error","true");
                setResult(3,returnIntent);
                finish();
            }

            String loginScreen = "LoginScreenView.aspx";
            if (url.toLowerCase().contains(loginScreen.toLowerCase())) {
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, so the loading text stays hidden after the first
            // load.
            TextView textView = findViewById(R.id.textView);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Semantic 'switch' for determining which layout is probably being used.
     */
    private boolean screenIsLarge() {
        // Masking keeps only the size bits of screenLayout; for example, a tablet reporting
        // SCREENLAYOUT_SIZE_XLARGE returns true, and a phone reporting SCREENLAYOUT_SIZE_NORMAL
        // returns false.
        int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ElearningActivity.class);
        // NEW_TASK lets callers start the activity from a context that is not an activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Inject AppRepository appRepository;
    AppSyncDataStore appSyncDataStore;
    JobManager jobManager;
    ThreadConfiguration threadConfiguration;
    @Inject ApplicationPreferences applicationPreferences;
    @Inject EncryptedApplicationPreferences encryptedApplicationPreferences;

    /**
     * Holds the latest relogin chain; a second relogin call replaces it, so onDestroy cancels only
     * the most recent one.
     */
    @Nullable Subscription subscription;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Login runs first; a failed envelope becomes an UnauthorizedException, which skips the steps
     * that follow and reaches onError. A successful login unregisters the stored push id, and the
     * envelope from that call decides the reset. The chain has no scheduler operators, so it runs
     * on whatever thread the repository observables emit on.
     */
    public void relogin(Context context, String company, String user, String password){
    subscription = appRepository
        .login(new UserCredentials(company, user,password))
        .flatMap(new Func1<Envelope,Observable<Envelope>>(){
            @Override
            public Observable<Envelope> call(Envelope envelope) {
                return (envelope.isSuccess())
                    ? appRepository.unregisterPush(applicationPreferences.getPushId())
                    : Observable.<Envelope>error(new UnauthorizedException());
            }
        })
            .doOnNext(new rx.functions.Action1<Envelope>() {
                @Override
                public void call(Envelope envelope) {
                    // Only when unregistration succeeds are both stores cleared, and the new
                    // company, user and password are saved after both clears.
                    if (envelope.isSuccess()) {
                        applicationPreferences.clearData();
                        appRepository.clearData();

                        encryptedApplicationPreferences.saveUserCredentials(company, user,password);

                    }
                }
            })
            .subscribe(new Subscriber<Envelope>() {
                @Override
                public void onCompleted() {
                    Timber.d("Login completed.");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Login error.");
                }

                @Override
                public void onNext(Envelope envelope) {
                    envelope.isSuccess();
                }
            });
}

    private ProgressDialog progDailog;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity closes only through the Yes
        // button; No just dismisses the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(ElearningActivity.this);
            alert.setTitle(R.string.elearning_force_quit_heading);
            alert.setMessage(R.string.elearning_force_quit_message);
            alert.setIcon(R.drawable.ic_elearning);

            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });

            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onPause() {
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every web view in the process, not only this
        // one; onResume resumes them.
        webView.pauseTimers();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkStateReceiver);
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
        webView.resumeTimers();
        webView.onResume();

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once and the label is corrected on every resume.
        registerReceiver(networkStateReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }
    @Override
    protected void onDestroy (){
        super.onDestroy ();
        // onPause has already run by now, so the receiver is unregistered before the view is
        // destroyed and the field is cleared.
        webView.destroy ();
        webView = null;

        if (subscription != null) subscription.unsubscribe();
    }

}
