/*
 * Launcher that injects its preferences, chooses the next screen from whether stored credentials
 * exist, and finishes itself in both cases.
 */
package com.pellerio.crew.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.overview.SeagullActivity;

import javax.inject.Inject;

/**
 * Launcher: opens the main screen when credentials are stored, the login screen when not.
 */
public class SplashActivity extends AppCompatActivity {

    @Inject
    EncryptedApplicationPreferences encryptedApplicationPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the check below; until then the injected field is null.
        SeagullApplication.get().getAppComponent().inject(this);

        if (encryptedApplicationPreferences.getUserCredentials() != null) {
            SeagullActivity.start(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing here keeps the launcher off the back stack, so back from either screen does
        // not return to it.
        finish();
    }
}
