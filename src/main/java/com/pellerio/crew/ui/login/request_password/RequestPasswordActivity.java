/*
 * Shows the web password-request page in a WebView and closes itself once navigation reaches the
 * login screen. The page URL comes from the PathToWebApi preference saved by the developer screen,
 * or from a built-in default. Its API segment is then replaced by the page path. A custom
 * WebViewClient checks each page start, and a scroll callback keeps the view at the top.
 */
package com.pellerio.crew.ui.login.request_password;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.elearning.ObservableWebView;
import com.pellerio.crew.ui.login.login_help.LoginhelpActivity;

public class RequestPasswordActivity extends AppCompatActivity {

    private ObservableWebView webView;
    private String postUrl;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RequestPasswordActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String standardPath = "https://app.example/Sta40WebApi/";
        // A stored path of zero or one characters falls back to standardPath. That includes the
        // empty default returned when the key was never saved.
        postUrl = preferences.getString("PathToWebApi", "").length() > 1 ? preferences.getString("PathToWebApi", "") : standardPath;
        postUrl = postUrl.replaceAll("(?i)Sta40WebApi/", "STA40/Views/LoginRequestPasswordView.aspx");

        webView = findViewById(R.id.request_password_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.seagull_colorBackgroundWhite));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setUserAgentString(webSettings.getUserAgentString() + " SeagullApp");

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        webView.loadUrl(postUrl);
        webView.setWebViewClient(new myWebViewClient());
        // Keep the page pinned to the top
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            // Every scroll event is answered by scrolling back to the origin, so the page cannot
            // move in either direction.
            public void onScroll(int l, int t) {
                webView.scrollTo(0, 0);
                Log.d("Did scroll:", "Now");
            }
        });

    }

    /**
     * Reacts when navigation starts rather than when it finishes; onPageFinished does nothing.
     */
    class myWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("User-Agent: ", view.getSettings().getUserAgentString());
            Log.e("URL is now: ", url);
            // Reaching the login screen URL, matched case-insensitively, ends the flow. Result
            // code 1, with an Intent naming LoginhelpActivity, goes back to the caller, and the
            // activity finishes.
            if (url.toLowerCase().contains("loginscreenview.aspx")) {
                Intent intent = new Intent(getApplicationContext(), LoginhelpActivity.class);
                setResult(1, intent);
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
