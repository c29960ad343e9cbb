/*
 * Launches MainActivity once with saved ad units and campaign. It checks that startup copies them
 * into Constants, creates and saves an rdid, and POSTs a heartbeat to a MockWebServer. It also
 * checks that destroying the activity clears Util.heartBeatTask.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        TestSupport.closeStore();
        server.shutdown();
    }

    @Test
    public void startRestoresSavedStateAndSetsThePartsGoing() throws Exception {
        // Called inside the test because there is no setup method; it skips the test when
        // ObjectBox's native library cannot load.
        TestSupport.assumeObjectBox();
        Context app = RuntimeEnvironment.getApplication();
        // "chapter_price=7" must come back as the int 7 in CHAPTER_PRICE.
        Util.saveLocalAdUnits(app, new HashSet<>(Arrays.asList("rewarded=saved-rewarded", "chapter_price=7")));
        Util.saveCampaign(app, "saved-camp");
        // One queued empty JSON reply answers the heartbeat.
        server.enqueue(new MockResponse().setBody("{}"));
        Constants.HEART_BEAT_URL = server.url("/heartbeat").toString();
        // Clearing RDID makes startup produce one, which must then equal the value saved under
        // "rdid".
        Constants.RDID = "";

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("saved-rewarded", Constants.REWARDED_AD_UNIT_ID);
        assertEquals(7, Constants.CHAPTER_PRICE);
        assertEquals("saved-camp", Constants.UTM_CAMPAIGN);
        TestSupport.idleUntil(() -> server.getRequestCount() > 0 && !Util.getCustomValue(app, "rdid").isEmpty());
        assertEquals(Constants.RDID, Util.getCustomValue(app, "rdid"));
        RecordedRequest heartBeat = server.takeRequest();
        assertEquals("POST /heartbeat HTTP/1.1", heartBeat.getRequestLine());

        controller.destroy();
        assertNull(Util.heartBeatTask);
    }
}
