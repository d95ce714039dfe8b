/*
 * Checks both ways into LoginhelpActivity: the always-present help view, and the problems button
 * that shows only after a failed login. From the help screen, the request-password button starts
 * RequestPasswordActivity for a result. Its WebView loads the server's page, and once that page
 * moves on to the login view the request screen finishes. Its result is then handed back, and the
 * help screen finishes too.
 */
package com.pellerio.crew.ui.login.login_help;

import android.content.Intent;
import android.webkit.WebView;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.login.request_password.RequestPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.login.LoginTestSupport.attempt;
import static com.pellerio.crew.ui.login.LoginTestSupport.openLoginScreen;
import static com.pellerio.crew.ui.login.LoginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginhelpActivityTest {

    @Test
    public void bothHelpButtonsOpenHelpWhoseRequestPageIsTheServersAndEndsBackOnTheLoginScreen() {
        LoginActivity login = openLoginScreen();
        tap(login.findViewById(R.id.loginhelp_view));
        // Taking the intent removes it from the queue, so the later followStartedActivity sees the
        // one from the problems button.
        Intent help = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginhelpActivity.class.getName(), help.getComponent().getClassName());

        // The problems button stays hidden until an attempt has failed.
        assertFalse(shown(login, R.id.login_problems_button));
        attempt(login, "seagulldemo", "anna", "wrong");
        // Waits for the error text, since the failed login's answer comes in after the tap.
        waitUntil(() -> !text(login, R.id.error_view).isEmpty());
        assertTrue(shown(login, R.id.login_problems_button));
        tap(login.findViewById(R.id.login_problems_button));
        LoginhelpActivity helpScreen = followStartedActivity();

        helpScreen.findViewById(R.id.request_password_button).performClick();
        // The help screen starts the request screen for a result, so the intent comes from the
        // for-result queue.
        ShadowActivity.IntentForResult forResult = shadowOf(helpScreen).getNextStartedActivityForResult();
        // Built with the captured intent, so it starts with whatever extras the help screen sent.
        RequestPasswordActivity request = Robolectric.buildActivity(RequestPasswordActivity.class, forResult.intent).setup().get();
        WebView page = request.findViewById(R.id.request_password_webview);
        // The page root is on the test server's port, so the expected URL follows whatever port
        // the server took.
        String root = "http://127.0.0.1:" + server().getPort() + "/STA40/Views/";
        assertEquals(root + "LoginRequestPasswordView.aspx", shadowOf(page).getLastLoadedUrl());

        // The page's form posts to the login page, which ends the request.
        shadowOf(page).getWebViewClient().onPageStarted(page, root + "LoginScreenView.aspx", null);
        assertTrue(request.isFinishing());
        // Hands the request screen's result code and data back to the help screen by hand, which
        // is what makes the help screen finish.
        shadowOf(helpScreen).receiveResult(forResult.intent, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        assertTrue(helpScreen.isFinishing());
    }
}
