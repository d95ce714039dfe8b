/*
 * Reads the module's extras once in onCreate into fields that both button handlers use later. Play
 * and Download each build the same five-value parameter array from those fields plus getBaseUrl,
 * run a server task, wait for its reply with get(), and parse the JSON it returns. Play turns the
 * reply into an ElearningActivity start, and Download turns it into a queued row in the
 * downloaded-content store before asking the application to check its queue. showMessage is the
 * shared dialog for each refusal made before any request.
 */
package com.pellerio.crew.ui.elearning_details;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pellerio.crew.BuildConfig;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.ui.elearning.ElearningActivity;
import com.pellerio.crew.ui.elearning.list.RetrieveElearningURLTask;
import com.pellerio.crew.ui.elearning_details.apiRequests.apiGetElearningDownload;
import com.pellerio.crew.utils.ConnectionUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.util.Collections;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one e-learning module from the extras the list (or the schedule) sends: "modulenumber",
 * "moduleName", "category", "moduleid", "ishtml5", "enabledonline", "required" ("YES"/"NO") and
 * the credentials "company", "username", "password". Play opens the module online in
 * ElearningActivity when it is HTML5 and enabled online and the device is connected. Download
 * (shown when offline e-learning is enabled) asks the server where the module's archive is, stores
 * a queued Downloadedcontent row under /Modules/<moduleid> and lets the application start the
 * queue.
 */
public class ElearningDetailsActivity extends AppCompatActivity {

    /**
     * Set once in onCreate; a missing string extra leaves null here, and that null is then passed
     * on in the request parameters.
     */
    private String moduleNumber;
    private String moduleName;
    private String moduleId;
    private boolean isHtml5;
    private boolean enabledOnline;
    private String company;
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning_details);
        setTitle(R.string.elearning_details_screen_title);

        Intent intent = getIntent();
        moduleNumber = intent.getStringExtra("modulenumber");
        moduleName = intent.getStringExtra("moduleName");
        moduleId = intent.getStringExtra("moduleid");
        // A missing boolean extra reads as false, so Play then stops at the not-available message
        // instead of making a request.
        isHtml5 = intent.getBooleanExtra("ishtml5", false);
        enabledOnline = intent.getBooleanExtra("enabledonline", false);
        company = intent.getStringExtra("company");
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");

        ((TextView) findViewById(R.id.elearning_details_number_text)).setText(moduleNumber);
        ((TextView) findViewById(R.id.elearning_details_name_text)).setText(moduleName);
        ((TextView) findViewById(R.id.elearning_details_category_text)).setText(intent.getStringExtra("category"));
        // Only the exact string "YES" shows the label; null, "yes" or "NO" hide it.
        findViewById(R.id.elearning_details_required_text)
                .setVisibility("YES".equals(intent.getStringExtra("required")) ? View.VISIBLE : View.GONE);

        Button playButton = findViewById(R.id.elearning_details_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first failing one is shown, so a
                // module that is not HTML5 gets the HTML5 message even when the device is offline.
                if (!isHtml5) {
                    showMessage(R.string.elearning_not_available_heading, R.string.elearning_not_available_html5_message);
                } else if (!enabledOnline) {
                    showMessage(R.string.elearning_not_available_heading, R.string.elearning_not_available_enabledonline_message);
                } else if (!ConnectionUtils.isConnected(ElearningDetailsActivity.this)) {
                    showMessage(R.string.elearning_no_network_heading, R.string.elearning_no_network_message);
                } else {
                    playElearning();
                }
            }
        });

        // Offline e-learning is a per-company option, stored as a string at login.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Button downloadButton = findViewById(R.id.elearning_details_download_button);
        // The stored value is matched with contains, so "true" shows the button; a missing key
        // reads as "false" and hides it.
        downloadButton.setVisibility(prefs.getString("offlineElearningEnabled", "false").contains("true")
                ? View.VISIBLE : View.GONE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download checks only the connection, not isHtml5 or enabledOnline.
                if (!ConnectionUtils.isConnected(ElearningDetailsActivity.this)) {
                    showMessage(R.string.elearning_no_network_heading, R.string.elearning_no_network_message);
                } else {
                    downloadForOffline();
                }
            }
        });
    }

    /**
     * Reads the preferences on each call, so a changed PathToWebApi is used at once; a stored
     * value of zero or one character falls back to BuildConfig.API_BASE_URL.
     */
    private String getBaseUrl() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (prefs.getString("PathToWebApi", "").length() > 1) {
            return prefs.getString("PathToWebApi", "");
        }
        return BuildConfig.API_BASE_URL;
    }

    /**
     * Asks the server for the player URL of this module and opens it. A failed request or a reply
     * without ResponseData.Content opens nothing.
     */
    private void playElearning() {
        // Order matters: company, user, password, module id, base URL, as the task reads them by
        // index.
        String[] params = new String[]{company, username, password, moduleId, getBaseUrl()};
        try {
            // get() waits for the task's result before the reply is parsed; a null result means
            // the request failed.
            String result = new RetrieveElearningURLTask().execute(params).get();
            if (result == null) return;
            JSONObject responseData = new JSONObject(result).getJSONObject("ResponseData");
            String url = responseData.getString("Content");
            Log.i("URL", url);
            Intent elearningIntent = new Intent(this, ElearningActivity.class);
            elearningIntent.putExtra("URL", url);
            startActivity(elearningIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void downloadForOffline() {
        // The store is taken before the request so the new row can be saved through it below.
        StorIOSQLite storIOSQLite = SeagullApplication.downloadedContentStore(this);

        String[] params = new String[]{company, username, password, moduleId, getBaseUrl()};
        try {
            // Same parameters as playElearning; only the server procedure differs.
            String result = new apiGetElearningDownload().execute(params).get();
            if (result == null) {
                Toast.makeText(this, R.string.elearning_details_download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // Any status but the exact "SUCCESS" ends with the failure toast; a missing Status
            // throws JSONException, which shows the same toast.
            if (!json.getString("Status").equals("SUCCESS")) {
                Toast.makeText(this, R.string.elearning_details_download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Content holds a JSON object encoded as a string, so it is parsed a second time.
            JSONObject download = new JSONObject(json.getJSONObject("ResponseData").getString("Content"));

            // Queued: not yet handed to DownloadManager, so there is no download id yet.
            DownloadedContent content = new DownloadedContent();
            content.setModuleId(moduleId);
            content.setDownloadId(0L);
            content.setDownloadName(moduleName);
            // The module id names the folder, e.g. module id "42" gives "/Modules/42"; the module
            // number is only the folder's title.
            content.setFolderpath("/Modules/" + moduleId);
            content.setFoldertitle(moduleNumber);
            // Progress and state flags start cleared so the row reads as waiting in the queue.
            content.setDownloadpercent(0);
            // Size, version and URL come straight from the reply; a missing key throws
            // JSONException before anything is saved.
            content.setContentsize(download.getString("ContentSize"));
            content.setModuleversion(download.getString("ModuleVersion"));
            content.setDownloadUrl(download.getString("DownloadUrl"));
            content.setCurrentdownloading(false);
            content.setCompleted(false);
            content.setError(false);
            content.setErrorMessage("");

            // saveDownloadedContent takes a list, so the single row is wrapped.
            new AppLocalDataStore(storIOSQLite, new ThreadConfiguration(Schedulers.io(), AndroidSchedulers.mainThread()))
                    .saveDownloadedContent(Collections.singletonList(content));
            SeagullApplication.get().checkDownloadQueue();

            // The queued toast appears only when every step above went through without an
            // exception.
            Toast.makeText(this, R.string.elearning_details_download_queued, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON errors show the failure toast; the two waiting errors below are only printed,
            // with no message to the user.
            Toast.makeText(this, R.string.elearning_details_download_failed, Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog with the e-learning icon; the OK listener does nothing, so OK only dismisses it.
     */
    private void showMessage(int heading, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(heading);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_elearning);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }
}
