package com.pellerio.crew.ui.about;

import android.content.Intent;

import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pellerio.crew.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void theRateButtonOpensTheAppsStorePage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rate_view).performClick();
        // Lets the button take taps again (ButterKnife's debounce is shared by every screen).
        settle();

        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the activity's shadow.
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.pellerio.mobile.training", rate.getDataString());
    }
}
