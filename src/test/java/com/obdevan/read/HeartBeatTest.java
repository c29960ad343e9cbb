/*
 * Tests the heartbeat against a MockWebServer whose URL replaces Constants.HEART_BEAT_URL. It
 * checks what the request carries, how the answer's five keys fill the status constants and the
 * saved release_or_debug value, and how the timer task can be stopped and scheduled again. Each
 * test stops the timer and shuts the server down afterwards.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before every test, so each heartbeat request goes to this server.
        Constants.HEART_BEAT_URL = server.url("/heartbeat").toString();
    }

    @After
    public void tearDown() throws Exception {
        // The timer is stopped before the server shuts down, so no scheduled beat runs against a
        // stopped server.
        Util.stopHeartBeatTimer();
        server.shutdown();
    }

    @Test
    public void answerWithTheFiveKeysSetsTheStatusesAndSavesReleaseOrDebug() throws Exception {
        // The saved "true" is expected to go out as isVIP "yes".
        Util.saveCustomValue(app, "is_vip", "true");
        Constants.CLIENT_DEVICE_ID = "cid-hb";
        server.enqueue(new MockResponse().setBody("{\"app_open\":\"on\",\"banner\":\"off\",\"interstitial\":\"on\","
                + "\"interstitial_two\":\"off\",\"release_or_debug\":\"release\"}"));

        Util.heartBeatRequest(app);

        // Waits up to ten seconds for the request and parses its body as JSON.
        JSONObject sent = new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("yes", sent.getString("isVIP"));
        assertEquals(19, sent.getInt("appVer"));
        assertEquals("cid-hb", sent.getString("clientId"));
        // The answer is handled asynchronously. The test waits for the saved release_or_debug
        // value and only then checks the statuses, so that saved value is the signal that handling
        // finished.
        TestSupport.idleUntil(() -> "release".equals(Util.getContentByKey(app, "hb_release_or_debug")));
        assertEquals("on", Constants.HEART_BEAT_APP_OPEN_STATUS);
        assertEquals("off", Constants.HEART_BEAT_BANNER_STATUS);
        assertEquals("on", Constants.HEART_BEAT_INTERSTITIAL_STATUS);
        assertEquals("off", Constants.HEART_BEAT_INTERSTITIAL2_STATUS);
        assertEquals("release", Constants.HEART_BEAT_RELEASE_OR_DEBUG);
    }

    @Test
    public void answerMissingAKeySetsTheStatusesBeforeItAndSavesNothing() throws Exception {
        Constants.HEART_BEAT_BANNER_STATUS = "";
        Constants.HEART_BEAT_INTERSTITIAL_STATUS = "";
        // This answer lacks both interstitial and release_or_debug.
        server.enqueue(new MockResponse().setBody("{\"app_open\":\"on\",\"banner\":\"on\",\"interstitial_two\":\"on\"}"));

        Util.heartBeatRequest(app);

        // Waits for banner, the last key set before the gap. The test then expects interstitial to
        // stay empty and nothing to be saved.
        TestSupport.idleUntil(() -> "on".equals(Constants.HEART_BEAT_BANNER_STATUS));
        assertEquals("", Constants.HEART_BEAT_INTERSTITIAL_STATUS);
        assertEquals("", Util.getContentByKey(app, "hb_release_or_debug"));
    }

    @Test
    public void stoppedTimerLetsTheHeartBeatBeScheduledAnew() throws Exception {
        final List<Integer> ticks = new ArrayList<>();
        // Records the what of each message delivered on the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ticks.add(msg.what);
            }
        };

        Util.initAdStatusHeartBeat(app, handler);
        TimerTask first = Util.heartBeatTask;
        // A second init while a task exists keeps the same task, so the beat is not scheduled
        // twice.
        Util.initAdStatusHeartBeat(app, handler);
        assertSame(first, Util.heartBeatTask);
        TestSupport.idleUntil(() -> !ticks.isEmpty());
        // The first tick carries what 1.
        assertEquals(1, (int) ticks.get(0));

        Util.stopHeartBeatTimer();
        // Stopping clears the task field, which lets the next init create a new task.
        assertNull(Util.heartBeatTask);
        ticks.clear();
        Util.initAdStatusHeartBeat(app, handler);
        assertNotSame(first, Util.heartBeatTask);
        TestSupport.idleUntil(() -> !ticks.isEmpty());
    }
}
