package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static List<String> logged(String tag, String eventName) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(eventName + " ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void firebaseEventCarriesADigitValueAsUsdAndOtherTextAsIs() {
        Util.trackEvent(app, "chapter_read", "12");
        Util.trackEvent(app, "book_open", "ch-3");

        String number = logged("FirebaseAnalytics", "chapter_read").get(0);
        assertTrue(number, number.contains("value=12.0") && number.contains("currency=USD"));
        String text = logged("FirebaseAnalytics", "book_open").get(0);
        assertTrue(text, text.contains("value=ch-3") && !text.contains("currency"));
    }

    @Test
    public void rewardEarnedLogsTheSessionEventOncePerSession() {
        Constants.SESSION_SECONDS = 1800;
        Util.trackEvent(app, "reward_earned", "1");
        Util.trackEvent(app, "reward_earned", "1");

        assertEquals(1, logged("FirebaseAnalytics", "reward_s_earned").size());
        assertEquals(1, logged("AppEventsLogger", "fb_mobile_level_achieved").size());
        long savedTime = Long.parseLong(Util.getCustomValue(app, "reward_earned_clktime"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - savedTime) < 10);

        Util.saveCustomValue(app, "reward_earned_clktime", Long.toString(savedTime - 1801));
        Util.trackEvent(app, "reward_earned", "1");

        assertEquals(2, logged("FirebaseAnalytics", "reward_s_earned").size());
    }

    /** The CONNECT lines that reach the proxy until one for the host comes or the time runs out. */
    private static List<String> tunnelledUntil(MockWebServer proxy, String host, long millis) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        RecordedRequest request;
        while (!lines.contains("CONNECT " + host + ":443 HTTP/1.1") && System.currentTimeMillis() < end
                && (request = proxy.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            lines.add(request.getRequestLine());
        }
        return lines;
    }

    @Test
    public void conversionIsSentOnlyWithADevToken() throws Exception {
        MockWebServer proxy = new MockWebServer();
        for (int i = 0; i < 20; i++) {
            proxy.enqueue(new MockResponse().setResponseCode(403));
        }
        proxy.start();
        System.setProperty("https.proxyHost", proxy.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getPort()));
        try {
            Constants.LINK_ID = "link-a,link-b";
            Constants.DEV_TOKEN = "";
            Util.sendConversionTrack(app, "first_open", "1");
            Util.trackEvent("marker", "1");
            List<String> lines = tunnelledUntil(proxy, "log.tracker.example", 5000);
            assertTrue(lines.toString(), lines.contains("CONNECT log.tracker.example:443 HTTP/1.1"));
            lines.addAll(tunnelledUntil(proxy, "www.googleadservices.com", 1000));
            assertFalse(lines.toString(), lines.contains("CONNECT www.googleadservices.com:443 HTTP/1.1"));

            Constants.DEV_TOKEN = "dev-1";
            Util.sendConversionTrack(app, "first_open", "1");
            lines = tunnelledUntil(proxy, "www.googleadservices.com", 5000);
            assertTrue(lines.toString(), lines.contains("CONNECT www.googleadservices.com:443 HTTP/1.1"));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            Constants.DEV_TOKEN = "";
            Constants.LINK_ID = "";
            proxy.shutdown();
        }
    }
}
