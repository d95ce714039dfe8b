/*
 * Robolectric tests that launch SplashActivity and check that it finishes, and which activity it
 * starts next: LoginActivity when no login has happened, SeagullActivity after logInAsAnna.
 */
package com.pellerio.crew.ui.splash;

import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.overview.SeagullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.settle;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutStoredCredentialsTheLauncherEndsOnTheLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertTrue(splash.isFinishing());
        assertTrue(followStartedActivity() instanceof LoginActivity);
    }

    @Test
    public void afterARealLoginTheLauncherEndsOnTheMainScreen() {
        // A real login leaves behind the stored state that the later launch finds, and it already
        // lands on the main screen itself.
        assertTrue(logInAsAnna() instanceof SeagullActivity);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertTrue(splash.isFinishing());
        assertTrue(followStartedActivity() instanceof SeagullActivity);
    }
}
