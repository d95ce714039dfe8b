package com.pellerio.crew.ui.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellerio.crew.BuildConfig;
import com.pellerio.crew.R;

/**
 * Shows the app's name and version, and opens the app's store page to rate it.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Starts this activity with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version line then shows an empty version.
        }
        TextView versionView = findViewById(R.id.about_version_view);
        versionView.setText(getString(R.string.about_version_pattern, versionName));
    }

    /**
     * Opens the store page of this app, found by its application id.
     */
    public void onRateClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
    }
}
