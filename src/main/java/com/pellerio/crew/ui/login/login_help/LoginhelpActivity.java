package com.pellerio.crew.ui.login.login_help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.login.request_password.RequestPasswordActivity;

/**
 * Help with logging in: plain help text and the way to request a new password.
 */
public class LoginhelpActivity extends AppCompatActivity {

    public static final int REQUEST_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginhelp);

        // Started for a result, without FLAG_ACTIVITY_NEW_TASK, so the request page's result
        // comes back here.
        findViewById(R.id.request_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(LoginhelpActivity.this, RequestPasswordActivity.class), REQUEST_PASSWORD);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means the request page reached the login page, so the user goes back to
        // the login screen.
        if (requestCode == REQUEST_PASSWORD && resultCode == 1) {
            finish();
        }
    }
}
