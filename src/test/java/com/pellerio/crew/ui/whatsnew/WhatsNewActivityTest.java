/*
 * Robolectric test that the what's-new screen starts after a login and is not started again once
 * closing it has stored 4.1.1 under WhatsNewVersion. It also checks that the screen returns when
 * an older version is stored, and stays away once offline e-learning is set off.
 */
package com.pellerio.crew.ui.whatsnew;

import android.content.Intent;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.overview.SeagullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.pellerio.crew.ui.overview.MainScreenTestSupport.defaultPrefs;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.logInAs;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.nextStarted;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    @Test
    public void whatsNewOpensOncePerAppVersion() {
        // The company name holds "seagull": the login turns offline e-learning on.
        logInAs("anna", "anna-pass");
        Intent whatsNew = nextStarted(WhatsNewActivity.class);
        assertNotNull(whatsNew);
        // The screen is built from the intent the app started, so it receives whatever the app put
        // in it.
        ActivityController<WhatsNewActivity> screen = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew).setup();
        screen.get().findViewById(R.id.whats_new_close_button).performClick();
        // The stored version is read only after the close click and after the screen has been
        // paused, stopped and destroyed.
        screen.pause().stop().destroy();
        assertEquals("4.1.1", defaultPrefs().getString("WhatsNewVersion", null));

        assertTrue(openApp() instanceof SeagullActivity);
        assertNull(nextStarted(WhatsNewActivity.class));

        // After an update from an older version it shows again, but only with offline e-learning on.
        defaultPrefs().edit().putString("WhatsNewVersion", "4.1.0").commit();
        openApp();
        assertNotNull(nextStarted(WhatsNewActivity.class));
        // The flag is stored as the string "false", not as a boolean. With it off, the older
        // stored version no longer brings the screen back.
        defaultPrefs().edit().putString("offlineElearningEnabled", "false").commit();
        openApp();
        assertNull(nextStarted(WhatsNewActivity.class));
    }
}
