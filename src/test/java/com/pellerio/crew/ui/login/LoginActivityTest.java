/*
 * Tests the login screen against the local test web API, with the ServedRequests rule keeping a
 * log of what the server receives. A full login runs the version check, stores the credentials
 * encrypted, stores the overview and starts the main screen. The other tests cover empty fields,
 * errors from the server, a refused version, and a reason passed in the opening intent. They also
 * cover a presenter whose overview request fails and one that has no screen attached. Asserts that
 * follow a request wait for its effect with waitUntil or settle.
 */
package com.pellerio.crew.ui.login;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pellerio.crew.R;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.ui.overview.SeagullActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.login.LoginTestSupport.attempt;
import static com.pellerio.crew.ui.login.LoginTestSupport.openLoginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * As a JUnit rule it is set up around each test, and later asserts search its log for request
     * lines.
     */
    @Rule
    public LoginTestSupport.ServedRequests served = new LoginTestSupport.ServedRequests();

    @Test
    public void aLoginChecksTheVersionStoresTheCredentialsEncryptedAndTheOverviewAndOpensTheMainScreen() {
        LoginActivity login = openLoginScreen();
        attempt(login, "seagulldemo", "anna", "anna-pass");
        // The login ends by finishing the screen, so the test waits for that before it checks the
        // requests and what was stored.
        waitUntil(login::isFinishing);

        // The version check is sent with the app's version, 4.1.1, as its first parameter.
        assertTrue(served.log().contains("GET /Sta40WebApi/Execute/MobAppCheckVersionSupport?AppVersion=4.1.1&"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SeagullActivity.class.getName(), next.getComponent().getClassName());
        UserCredentials stored = login.encryptedPreferences.getUserCredentials();
        assertEquals("seagulldemo/anna/anna-pass", stored.getCompany() + "/" + stored.getUser() + "/" + stored.getPassword());
        // Reads the raw preferences file. It holds entries, yet no key or value contains the user
        // name in plain text, which shows the credentials are stored encrypted.
        Map<String, ?> file = app().getSharedPreferences("encrypted.prefs", 0).getAll();
        assertFalse(file.isEmpty());
        for (Map.Entry<String, ?> e : file.entrySet()) {
            assertFalse((e.getKey() + e.getValue()).contains("anna"));
        }
        // The overview fetched after the login is stored too, with the last name from the server's
        // data.
        assertEquals("Larsen", login.applicationPreferences.getOverview().getLastname());
    }

    @Test
    public void anEmptyFieldIsNamedCompanyFirstThenUserThenPasswordAndNothingIsSent() {
        LoginActivity login = openLoginScreen();
        // Each attempt fills one more field. The error names the first empty field in the order
        // company, user, password, and focus moves to that field.
        attempt(login, "", "", "");
        assertEquals(login.getString(R.string.login_screen_error_company_field_required), text(login, R.id.error_view));
        assertTrue(login.findViewById(R.id.company_name_view).hasFocus());
        attempt(login, "seagulldemo", "", "");
        assertEquals(login.getString(R.string.login_screen_error_username_field_required), text(login, R.id.error_view));
        assertTrue(login.findViewById(R.id.email_view).hasFocus());
        attempt(login, "seagulldemo", "anna", "");
        assertEquals(login.getString(R.string.login_screen_error_password_field_required), text(login, R.id.error_view));
        assertTrue(login.findViewById(R.id.password_view).hasFocus());

        settle();
        // After queued work has run, the log has no request to the web API path at all, compared
        // without regard to case.
        assertFalse(served.log(), served.log().toLowerCase().contains("/sta40webapi/"));
    }

    @Test
    public void aWrongPasswordOrAnUnknownCompanyShowsTheServersError() {
        LoginActivity login = openLoginScreen();
        // Each failure shows the string the server's error code maps to; waitUntil keeps checking
        // until that text appears.
        attempt(login, "seagulldemo", "anna", "wrong");
        String wrongPassword = login.getString(R.string.ERR_AUTHENTICATIONFAILED);
        waitUntil(() -> text(login, R.id.error_view).equals(wrongPassword));

        attempt(login, "nosuchcompany", "anna", "anna-pass");
        String unknownCompany = login.getString(R.string.ERR_COMPANYNOTFOUND);
        waitUntil(() -> text(login, R.id.error_view).equals(unknownCompany));
        assertFalse(login.isFinishing());
        // After both failures the screen is still open and no credentials were stored.
        assertNull(login.encryptedPreferences.getUserCredentials());
    }

    @Test
    public void aVersionTheServerDoesNotSupportOrACheckItRefusesStopsTheLogin() {
        // Changing the mutable package info changes the version name the app reports to the
        // server.
        PackageInfo app = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        LoginActivity login = openLoginScreen();

        // SUCCESS with Content "False": 4.0.0 is not among the server's supported versions.
        app.versionName = "4.0.0";
        attempt(login, "seagulldemo", "anna", "anna-pass");
        String unsupported = login.getString(R.string.ERR_UNSUPPORTEDVERSION);
        waitUntil(() -> text(login, R.id.error_view).equals(unsupported));
        assertTrue(served.log().contains("MobAppCheckVersionSupport?AppVersion=4.0.0&"));

        // Not SUCCESS: the server refuses a check without a version.
        app.versionName = "";
        attempt(login, "seagulldemo", "anna", "anna-pass");
        String refused = login.getString(R.string.ERR_REQUESTDOESNOTEXIST);
        waitUntil(() -> text(login, R.id.error_view).equals(refused));

        settle();
        // Neither failure goes on to the overview request, the screen stays open, and nothing is
        // started or stored.
        assertFalse(served.log().contains("MobAppPersGetOverview"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(login.encryptedPreferences.getUserCredentials());
    }

    @Test
    public void theReasonTheScreenWasOpenedWithStaysShownAfterItResumes() {
        // The passwordchange error extra shows the password-change message, while errormessage
        // shows its own text as given.
        Intent passwordChange = new Intent(app(), LoginActivity.class).putExtra("error", "passwordchange");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, passwordChange).setup().get();
        assertEquals(login.getString(R.string.ERR_PASSWORDCHANGEREQUIRED), text(login, R.id.error_view));

        Intent message = new Intent(app(), LoginActivity.class).putExtra("errormessage", "Your session has ended.");
        login = Robolectric.buildActivity(LoginActivity.class, message).setup().get();
        assertEquals("Your session has ended.", text(login, R.id.error_view));
    }

    @Test
    public void aFailedOverviewEndsTheProgressAndALoginFailingWithNoScreenIsDropped() {
        LoginActivity login = openLoginScreen();
        // The overview request fails with no answer from the server (a network failure).
        AppRepository offline = new AppRepository(null, null) {
            @Override
            public Observable<Envelope<Overview>> getOverview() {
                return Observable.error(new IOException("Network is unreachable"));
            }
        };
        // A separate presenter attached to the live screen lets the test call fetchOverview
        // directly.
        LoginPresenter presenter = new LoginPresenter(offline, login.encryptedPreferences,
                login.applicationPreferences, login.jobManager, app());
        presenter.attachView(login);
        // Progress is shown first, so a visible login form after the failure proves the progress
        // ended. The error shown is the internet one.
        login.showProgress();
        presenter.fetchOverview();
        settle();
        assertTrue(login.findViewById(R.id.login_form).isShown());
        assertEquals(login.getString(R.string.ERR_INTERNET), text(login, R.id.error_view));

        // The login screen has gone when the login request fails; on a device an exception
        // reaching the main thread's handler ends the app.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Swaps the thread's handler to catch any exception the failing login raises, and restores
        // it in finally so later tests keep the original handler.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // This presenter is never attached to a view.
            LoginPresenter noScreen = new LoginPresenter(login.appRepository, login.encryptedPreferences,
                    login.applicationPreferences, login.jobManager, app());
            // Stopping the server makes the login request fail.
            server().stop();
            noScreen.login("seagulldemo", "anna", "anna-pass");
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // No exception reached the handler: with no screen attached, the failure is dropped.
        assertNull(crash.get());
    }
}
