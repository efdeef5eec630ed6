package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garrilix.AppApplication;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    @Test
    public void firstStartShowsAgreementThenOpensHome() {
        assertNotNull(AppApplication.getInstance());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View agree = welcome.findViewById(R.id.agree_button);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        TestSupport.waitFor(welcome::isFinishing);
        Activity home = TestSupport.openNext(welcome);
        assertTrue(home instanceof HomeActivity);
    }
}
