/*
 * Builds MainActivity through its full lifecycle, then pumps the main looper for about five
 * seconds so posted work and network answers can run. It then prints the values the app set and
 * destroys the activity.
 */
package com.obdevan.read;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here: mvn -B test -Dtest=AppHost. Its name keeps it
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        // A failed JUnit assumption here skips the run instead of failing it.
        TestSupport.assumeObjectBox();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleeps give background threads time to post their results between idles.
            Thread.sleep(50);
        }
        System.out.println("advertising id: " + Constants.RDID + ", heartbeat url: " + Constants.HEART_BEAT_URL
                + ", client id: " + Constants.CLIENT_DEVICE_ID + ", interstitial: " + Constants.INTERSTITIAL_AD_UNIT_ID);
        app.destroy();
        TestSupport.closeStore();
    }
}
