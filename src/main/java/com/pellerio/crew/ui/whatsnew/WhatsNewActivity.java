package com.pellerio.crew.ui.whatsnew;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pellerio.crew.R;

/**
 * Shows what is new in this version. When it closes, the version is stored under
 * "WhatsNewVersion", so SeagullActivity shows it only once per version.
 */
public class WhatsNewActivity extends AppCompatActivity {

    public static final String WHATS_NEW_VERSION = "WhatsNewVersion";

    private String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);

        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // versionName stays "", as SeagullActivity.showWhatsNew has it in that case.
        }
        TextView titleView = findViewById(R.id.whats_new_title_view);
        titleView.setText(getString(R.string.whats_new_title_pattern, versionName));

        findViewById(R.id.whats_new_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closed by the button or by back: the version counts as seen.
        if (isFinishing()) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPrefs.edit().putString(WHATS_NEW_VERSION, versionName).apply();
        }
    }
}
