/*
 * Shows one game's scoreboard in a WebView that signs in with a login ticket. onCreate reads the
 * API base URL from the default preferences and uses a built-in default when none is stored, then
 * strips the web-API segment to get the site root. It asks getLoginTicketString for a ticket,
 * which is fetched by a background task. When the ticket arrives, the WebView loads the ticket
 * page. onPageStarted then switches once to the games page, using the shared flag
 * "startedLoadScoreBoardView" that onCreate resets. onPageFinished shows the WebView, in place of
 * the progress view, only when the games page is loaded. Nothing loads unless the intent carries a
 * "gameid" extra.
 */
package com.pellerio.crew.ui.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.q42.qlassified.Qlassified;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.games.gamedetails.apiRequests.apiGetLoginTicket;

import org.json.JSONException;
import org.json.JSONObject;

public class GameScoreboardActivity extends AppCompatActivity {

    @BindView(R.id.view_animator)
    BetterViewAnimator viewAnimator;
    /**
     * Name of the encrypted preference file that holds the stored company, email and password.
     */
    public static final String ENCRYPTED = "encrypted.prefs";

    /**
     * Set only by getLoginTicketString's callback and read when both page URLs are built. It stays
     * "" until the ticket arrives and after a failed fetch.
     */
    private String loginTicketString = "";

    /**
     * The intent carries no "gameid" extra, so onCreate leaves the progress view showing and loads
     * no page.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GameScoreboardActivity.class);
        context.startActivity(starter);
    }

    /** The view of the games page: the user's own score here, the ranking in the leaderboard. */
    String viewType() {
        return "myscore";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_scoreboard);

        ButterKnife.bind(this);

        final WebView browser = findViewById(R.id.webview_scoreboard);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String baseUrl;
        // A stored value of zero or one character counts as unset and falls back to the default.
        if (prefs.getString("PathToWebApi", "").length() > 1) {
            baseUrl = prefs.getString("PathToWebApi", "");
        } else {
            baseUrl = "https://cdn.crewapi.example/Sta40WebApi/";
        }

        // The flag lives in shared preferences, so it must be cleared before any page loads;
        // otherwise a flag left set by an earlier visit would stop the redirect to the games page.
        prefs.edit().putBoolean("startedLoadScoreBoardView", false).apply();

        viewAnimator.setDisplayedChildId(R.id.progress_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("gameid")) {
                final String gameId = getIntent().getStringExtra("gameid");

                final String basePath = baseUrl.toLowerCase().replace("/STA40WEBAPI".toLowerCase(), "");
                browser.getSettings().setJavaScriptEnabled(true);
                browser.setWebChromeClient(new WebChromeClient());
                // Kept hidden until the games page has finished loading, so the ticket page is
                // never shown.
                browser.setVisibility(View.INVISIBLE);
                browser.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Once the login ticket page has started, switch to the scoreboard page a single time
                        if(!prefs.getBoolean("startedLoadScoreBoardView", false)) {
                            // The ticket page is loaded only from the ticket callback, so
                            // loginTicketString is already set by the time this URL is built.
                            final String gameURL = basePath + "/STA40/MVC/Personnel/Games/Index?loginticketid=" +
                                    loginTicketString + "&viewType=" + viewType() + "&id=" + gameId;
                            browser.loadUrl(gameURL);
                            prefs.edit().putBoolean("startedLoadScoreBoardView", true).apply();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Matched without regard to case against the page that is actually
                        // showing. Any other page, such as the ticket page, stays hidden and its
                        // URL is logged.
                        if (browser.getUrl().toLowerCase().contains("/sta40/mvc/personnel/games")) {
                            browser.setVisibility(View.VISIBLE);
                            viewAnimator.setDisplayedChildId(R.id.blank_view);
                        } else {
                            Log.e("LOADED URL", url);
                            browser.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // The ticket comes off the UI thread; its page loads once it is known.
                getLoginTicketString(() -> {
                    final String loadTokenURL = basePath + "STA40?loginticketid=" + loginTicketString;
                    browser.loadUrl(loadTokenURL);
                });
            }
        }
    }

    /** Fetches the login ticket into loginTicketString ("" on any failure), then runs onTicket on the UI thread. */
    private void getLoginTicketString(final Runnable onTicket) {
        // The password for the encrypted preferences is read from Qlassified under
        // "encryptionkey".
        String key = Qlassified.Service.getString("encryptionkey");
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences.Builder(getApplicationContext())
                .withPreferenceName(ENCRYPTED)
                .withEncryptionPassword(key)
                .build();

        String company = encryptedPreferences.getString("company", "");
        String email = encryptedPreferences.getString("email", "");
        String password = encryptedPreferences.getString("password", "");

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String baseurl;
        // Same fallback rule as onCreate: a stored value of one character or fewer selects the
        // default URL.
        if (sharedPrefs.getString("PathToWebApi", "").length() > 1) {
            baseurl = sharedPrefs.getString("PathToWebApi", "");
        } else {
            baseurl = "https://cdn.crewapi.example/Sta40WebApi/";
        }
        Log.e("BaseURL", baseurl);

        // AsyncTask runs onPostExecute on the UI thread, so the callback can touch the WebView
        // directly.
        apiGetLoginTicket ticketTask = new apiGetLoginTicket() {
            @Override
            protected void onPostExecute(String jsonString) {
                // Cleared first, so a failed response leaves "" and never an earlier ticket.
                loginTicketString = "";
                if (jsonString != null) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        String status = json.getString("Status");
                        Log.e("Status", status);
                        if (status.equals("SUCCESS")) {
                            String fullurl = json.getJSONObject("ResponseData").getString("Content");
                            Uri uri = Uri.parse(fullurl);
                            // The ticket is the "loginticketid" query parameter of the returned
                            // Content URL. If that URL has no such parameter, getQueryParameter
                            // returns null.
                            loginTicketString = uri.getQueryParameter("loginticketid");
                            Log.e("Scoreboard-Loginticket", "SUCCESS!");
                        } else {
                            Log.e("Scoreboard-Loginticket", "FAILED!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every path, including a null response and a JSON error, so the WebView
                // always goes on to load the ticket page.
                onTicket.run();
            }
        };
        // The arguments are passed in the order company, email, password, base URL.
        ticketTask.execute(company, email, password, baseurl);
    }
}
