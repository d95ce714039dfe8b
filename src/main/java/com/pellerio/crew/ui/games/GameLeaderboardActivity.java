package com.pellerio.crew.ui.games;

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

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.q42.qlassified.Qlassified;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.games.gamedetails.apiRequests.apiGetLoginTicket;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's leaderboard, as GameScoreboardActivity shows the user's score: the WebView first
 * opens the site with a login ticket, then the games page for the "gameid" extra in the
 * leaderboard view, and shows it once that page has loaded.
 */
public class GameLeaderboardActivity extends AppCompatActivity {

    public static final String ENCRYPTED = "encrypted.prefs";

    BetterViewAnimator viewAnimator;

    private String loginTicketString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_scoreboard);

        viewAnimator = (BetterViewAnimator) findViewById(R.id.view_animator);
        final WebView browser = (WebView) findViewById(R.id.webview_scoreboard);
        loginTicketString = getLoginTicketString();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String urltovalidate;
        if (prefs.getString("PathToWebApi", "").length() > 1) {
            urltovalidate = prefs.getString("PathToWebApi", "");
        } else {
            urltovalidate = "https://cdn.crewapi.example/Sta40WebApi/";
        }

        prefs.edit().putBoolean("startedLoadLeaderBoardView", false).apply();

        viewAnimator.setDisplayedChildId(R.id.progress_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("gameid")) {
                String gameId = getIntent().getStringExtra("gameid");

                final String basePath = urltovalidate.toLowerCase().replace("/STA40WEBAPI".toLowerCase(), "");
                final String loadTokenURL = basePath + "STA40?loginticketid=" + loginTicketString;
                final String gameURL = basePath + "STA40/MVC/Personnel/Games/Index?loginticketid=" +
                        loginTicketString + "&viewType=leaderboard&id=" + gameId;
                browser.getSettings().setJavaScriptEnabled(true);
                browser.setWebChromeClient(new WebChromeClient());
                browser.setVisibility(View.INVISIBLE);
                browser.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Once the login ticket page has started, switch to the leaderboard page a single time
                        if (!prefs.getBoolean("startedLoadLeaderBoardView", false)) {
                            browser.loadUrl(gameURL);
                            prefs.edit().putBoolean("startedLoadLeaderBoardView", true).apply();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (browser.getUrl().toLowerCase().contains("/sta40/mvc/personnel/games")) {
                            browser.setVisibility(View.VISIBLE);
                            viewAnimator.setDisplayedChildId(R.id.blank_view);
                        } else {
                            Log.e("LOADED URL", url);
                            browser.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                browser.loadUrl(loadTokenURL);
            }
        }
    }

    /**
     * The loginticketid of the URL the e-learning module lookup answers, or "" when the request
     * fails or its Status is not SUCCESS.
     */
    private String getLoginTicketString() {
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
        if (sharedPrefs.getString("PathToWebApi", "").length() > 1) {
            baseurl = sharedPrefs.getString("PathToWebApi", "");
        } else {
            baseurl = "https://cdn.crewapi.example/Sta40WebApi/";
        }
        Log.e("BaseURL", baseurl);

        try {
            String jsonString = new apiGetLoginTicket().execute(company, email, password, baseurl).get();
            if (jsonString == null) return "";

            JSONObject json = new JSONObject(jsonString);
            String status = json.getString("Status");
            Log.e("Status", status);
            if (status.equals("SUCCESS")) {
                String fullurl = json.getJSONObject("ResponseData").getString("Content");
                Log.e("Leaderboard-Loginticket", "SUCCESS!");
                return Uri.parse(fullurl).getQueryParameter("loginticketid");
            }
            Log.e("Leaderboard-Loginticket", "FAILED!");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }
}
