package com.pellerio.crew.ui.login;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellerio.crew.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the login-area tests share: the login screen as the user fills it in, and the requests
 * the server served.
 */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    public static LoginActivity openLoginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types company, user and password and taps "Log in". */
    public static void attempt(LoginActivity login, String company, String user, String password) {
        ((TextView) login.findViewById(R.id.company_name_view)).setText(company);
        ((TextView) login.findViewById(R.id.email_view)).setText(user);
        ((TextView) login.findViewById(R.id.password_view)).setText(password);
        tap(login.findViewById(R.id.email_sign_in_button));
    }

    /**
     * Clicks the view, then runs the main looper as the time between two taps would: ButterKnife
     * ignores every click until its re-enabling post has run (a static flag, so also in later tests).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines the server prints, one for each request it serves ("GET /Sta40WebApi/... user=..."). */
    public static class ServedRequests extends ExternalResource {
        private final ByteArrayOutputStream lines = new ByteArrayOutputStream();
        private PrintStream out;

        @Override
        protected void before() {
            out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    lines.write(b);
                }
            }, true));
        }

        @Override
        protected void after() {
            System.setOut(out);
        }

        public String log() {
            return lines.toString();
        }
    }
}
