/*
 * Drives the login screen's hidden developer entry from start to finish. Nine taps on the logo
 * start nothing and the tenth opens DeveloperActivity. Its three number pickers must read 5, 3, 8
 * before confirm is enabled. The typed web-API path is then stored under "PathToWebApi", and both
 * the next login's requests and the request-password page go to that path. The ServedRequests rule
 * copies standard output, so the server's request lines can be searched afterwards.
 */
package com.pellerio.crew.ui.login.developer;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.login.LoginTestSupport;
import com.pellerio.crew.ui.login.request_password.RequestPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.login.LoginTestSupport.attempt;
import static com.pellerio.crew.ui.login.LoginTestSupport.openLoginScreen;
import static com.pellerio.crew.ui.login.LoginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {

    /**
     * Swaps System.out before each test and restores it after, so log() holds only lines printed
     * during this test.
     */
    @Rule
    public LoginTestSupport.ServedRequests served = new LoginTestSupport.ServedRequests();

    @Test
    public void tenTapsOnTheLogoAndTheCode538LetTheTypedPathBeSavedAndUsedByTheNextRequests() {
        LoginActivity login = openLoginScreen();
        // Taps 1 to 9, each followed by a looper idle inside tap(), so each click counts and none
        // of them may start an activity yet.
        for (int tap = 1; tap < 10; tap++) {
            tap(login.findViewById(R.id.button_seagull_logo));
        }
        // Peeking leaves the queue untouched, so the tenth tap's intent is the next one taken.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        tap(login.findViewById(R.id.button_seagull_logo));
        DeveloperActivity developer = followStartedActivity();

        View confirm = developer.findViewById(R.id.app_button_developer_confirm);
        pick(developer, R.id.app_num_picker_1, 5);
        pick(developer, R.id.app_num_picker_2, 3);
        pick(developer, R.id.app_num_picker_3, 7);
        // 5-3-7 keeps confirm disabled while 5-3-8 enables it, so changing only the last digit
        // decides the result.
        assertFalse(confirm.isEnabled());
        pick(developer, R.id.app_num_picker_3, 8);
        assertTrue(confirm.isEnabled());

        // In capitals, as the presets write it; the server's paths ignore case.
        String path = server().apiBase().replace("Sta40WebApi", "STA40WEBAPI");
        ((TextView) developer.findViewById(R.id.webapi_path)).setText(path);
        confirm.performClick();
        assertTrue(developer.isFinishing());
        // The preference holds the path exactly as typed, capitals included.
        assertEquals(path, PreferenceManager.getDefaultSharedPreferences(app()).getString("PathToWebApi", null));

        // The login screen opened at the start is still live after the developer screen finishes,
        // so this attempt runs with the newly stored path.
        attempt(login, "seagulldemo", "anna", "anna-pass");
        waitUntil(login::isFinishing);
        // The capitalised prefix in the served line shows the version check used the typed path,
        // not the default one.
        assertTrue(served.log().contains("GET /STA40WEBAPI/Execute/MobAppCheckVersionSupport?"));
        // Built without an intent, the page's URL still points at the test server's port on
        // 127.0.0.1.
        RequestPasswordActivity request = Robolectric.buildActivity(RequestPasswordActivity.class).setup().get();
        WebView page = request.findViewById(R.id.request_password_webview);
        assertEquals("http://127.0.0.1:" + server().getPort() + "/STA40/Views/LoginRequestPasswordView.aspx",
                shadowOf(page).getLastLoadedUrl());
    }

    /** Taps the picker's number and types the digit, as a user can. */
    private static void pick(DeveloperActivity developer, int pickerId, int digit) {
        // Finds the picker's text field among its children, focuses it and types the digit, as a
        // user would.
        NumberPicker picker = developer.findViewById(pickerId);
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                picker.getChildAt(i).requestFocus();
                ((EditText) picker.getChildAt(i)).setText(String.valueOf(digit));
            }
        }
        // Moving focus away makes the picker take the typed digit, which the assertion then
        // checks.
        developer.findViewById(R.id.webapi_path).requestFocus();
        assertEquals(digit, picker.getValue());
    }
}
