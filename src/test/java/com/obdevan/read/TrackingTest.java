/*
 * Checks Util's tracking calls through three views. Analytics events are read from Robolectric's
 * log under the FirebaseAnalytics and AppEventsLogger tags. Conversion requests are watched
 * through a MockWebServer set as the JVM's HTTPS proxy, and pixel query strings are read after
 * that proxy decrypts the tunnel. Tests that change system properties, Constants or the app's HTTP
 * client restore them in finally, because these are shared with later tests.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obdevan.read.net.OkHttp3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static List<String> logged(String tag, String eventName) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Requires the event name followed by a space, so a name that is a prefix of another,
            // such as "book" of "book_open", does not match it.
            if (item.msg.startsWith(eventName + " ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void firebaseEventCarriesADigitValueAsUsdAndOtherTextAsIs() {
        // "12" is all digits and is logged as the number 12.0 with currency USD. "ch-3" has other
        // characters and is logged as text with no currency.
        Util.trackEvent(app, "chapter_read", "12");
        Util.trackEvent(app, "book_open", "ch-3");

        String number = logged("FirebaseAnalytics", "chapter_read").get(0);
        assertTrue(number, number.contains("value=12.0") && number.contains("currency=USD"));
        String text = logged("FirebaseAnalytics", "book_open").get(0);
        assertTrue(text, text.contains("value=ch-3") && !text.contains("currency"));
    }

    @Test
    public void rewardEarnedLogsTheSessionEventOncePerSession() {
        // With an 1800-second session, two calls log reward_s_earned and fb_mobile_level_achieved
        // once each. They also save the session time, in seconds, under reward_earned_clktime.
        Constants.SESSION_SECONDS = 1800;
        Util.trackEvent(app, "reward_earned", "1");
        Util.trackEvent(app, "reward_earned", "1");

        assertEquals(1, logged("FirebaseAnalytics", "reward_s_earned").size());
        assertEquals(1, logged("AppEventsLogger", "fb_mobile_level_achieved").size());
        long savedTime = Long.parseLong(Util.getCustomValue(app, "reward_earned_clktime"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - savedTime) < 10);

        // Moving the saved time back 1801 seconds, one past the session length, makes the next
        // call start a new session and log reward_s_earned a second time.
        Util.saveCustomValue(app, "reward_earned_clktime", Long.toString(savedTime - 1801));
        Util.trackEvent(app, "reward_earned", "1");

        assertEquals(2, logged("FirebaseAnalytics", "reward_s_earned").size());
    }

    /** The CONNECT lines that reach the proxy until one for the host comes or the time runs out. */
    private static List<String> tunnelledUntil(MockWebServer proxy, String host, long millis) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        RecordedRequest request;
        // Stops once the CONNECT for the host has been added, when the deadline passes, or when
        // takeRequest waits out the remaining time with nothing. That wait is recomputed each
        // round from the same deadline.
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
            // Every CONNECT is answered 403, so no tunnel opens and only the CONNECT lines are
            // observed.
            proxy.enqueue(new MockResponse().setResponseCode(403));
        }
        proxy.start();
        // The standard https.proxyHost and https.proxyPort properties route HTTPS from clients
        // using default proxy selection through this proxy.
        System.setProperty("https.proxyHost", proxy.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getPort()));
        try {
            Constants.LINK_ID = "link-a,link-b";
            Constants.DEV_TOKEN = "";
            // With an empty DEV_TOKEN, the conversion host must not be contacted.
            Util.sendConversionTrack(app, "first_open", "1");
            // This event acts as a marker. Once its CONNECT to the tracking host arrives, the test
            // waits one more second, and no CONNECT to the conversion host may have come by then.
            Util.trackEvent("marker", "1");
            List<String> lines = tunnelledUntil(proxy, "log.tracker.example", 5000);
            assertTrue(lines.toString(), lines.contains("CONNECT log.tracker.example:443 HTTP/1.1"));
            lines.addAll(tunnelledUntil(proxy, "www.googleadservices.com", 1000));
            assertFalse(lines.toString(), lines.contains("CONNECT www.googleadservices.com:443 HTTP/1.1"));

            // With a dev token set, the same call must reach the conversion host within five
            // seconds.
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

    /** The pixel requests that reach the proxy, by action type, until all the given types came. */
    private static Map<String, HttpUrl> pixelsUntil(MockWebServer proxy, String... actionTypes) throws InterruptedException {
        Map<String, HttpUrl> pixels = new HashMap<>();
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper between 50 ms polls so that work the app posts there runs.
        // Requests whose path does not start with /empty.gif are skipped, and a later pixel with
        // the same actionType replaces the earlier one. Whatever has arrived by the ten-second
        // deadline is returned.
        while (!pixels.keySet().containsAll(Arrays.asList(actionTypes)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = proxy.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().startsWith("/empty.gif")) {
                // The path is joined to the tracking host only so that HttpUrl can parse and
                // decode its query.
                HttpUrl url = HttpUrl.get("https://log.tracker.example" + request.getPath());
                pixels.put(url.queryParameter("actionType"), url);
            }
        }
        return pixels;
    }

    @Test
    public void pixelCarriesTheCampaignContentAndTheConversionTextWhole() throws Exception {
        // The proxy opens each tunnel into TLS with a certificate for both hosts, which the app's
        // two HTTP clients trust for this test.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("log.tracker.example")
                .addSubjectAlternativeName("www.googleadservices.com").build();
        HandshakeCertificates trusting = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        // The "&" and the spaces check that the response text passes through the pixel query
        // whole, not cut at the ampersand.
        final String conversion = "{\"ad_events\": [], \"note\": \"a & b\"}";
        MockWebServer proxy = new MockWebServer();
        // With tunnelProxy set to true, the server first takes a plain CONNECT and then speaks TLS
        // with this certificate. Protocol negotiation is off, so the tunnel carries HTTP/1.1.
        proxy.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        proxy.setProtocolNegotiationEnabled(false);
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A CONNECT gets the UPGRADE_TO_SSL_AT_END reply from peek, which turns the
                // connection into TLS. After that, a /pagead/ path gets the conversion text and
                // anything else an empty body.
                if (request.getMethod().equals("CONNECT")) {
                    return peek();
                }
                return new MockResponse().setBody(request.getPath().startsWith("/pagead/") ? conversion : "");
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        proxy.start();
        OkHttp3 http = OkHttp3.getInstance(app);
        // The OkHttp3 singleton's private client is swapped for one that trusts the test
        // certificate, and the old client is kept to put back in finally. The new client comes
        // from a fresh builder, so only its TLS settings are set.
        Field client = OkHttp3.class.getDeclaredField("client");
        client.setAccessible(true);
        Object appClient = client.get(http);
        client.set(http, new OkHttpClient.Builder().sslSocketFactory(trusting.sslSocketFactory(), trusting.trustManager()).build());
        SSLSocketFactory jdkFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpsURLConnection's default factory is swapped in the same way and restored afterwards.
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting.sslSocketFactory());
        System.setProperty("https.proxyHost", proxy.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getPort()));
        try {
            Constants.UTM_TERM = "term-1";
            Constants.UTM_CONTENT = "content-1";
            Constants.DEV_TOKEN = "dev-1";
            // The four-argument form passes "link-a" as the link id.
            Util.sendConversionTrack(app, "link-a", "first_open", "1");
            Map<String, HttpUrl> pixels = pixelsUntil(proxy, "app_conv_params", "app_conv_res");

            HttpUrl params = pixels.get("app_conv_params");
            assertEquals("content-1", params.queryParameter("utm_content"));
            // Worked: actionValue is "linkId:link-a,action:first_open,req:" followed by the
            // request query, which starts with dev_token=dev-1&link_id=link-a&. The token appears
            // only inside that text, never as a parameter of the pixel itself.
            String sent = params.queryParameter("actionValue");
            assertTrue(sent, sent.startsWith("linkId:link-a,action:first_open,req:dev_token=dev-1&link_id=link-a&"));
            assertNull(params.queryParameter("dev_token"));
            // The app_conv_res pixel's actionValue ends with the whole conversion body returned by
            // the proxy.
            assertEquals("linkId:link-a,action:first_open,res:" + conversion,
                    pixels.get("app_conv_res").queryParameter("actionValue"));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(jdkFactory);
            client.set(http, appClient);
            Constants.UTM_TERM = "";
            Constants.UTM_CONTENT = "";
            Constants.DEV_TOKEN = "";
            proxy.shutdown();
        }
    }

    @Test
    public void postSendsItsBody() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            Util.sendHttp(server.url("/form").toString(), "a=1&b=2", "POST");

            // The ten-second wait also covers a request that is sent after sendHttp returns.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertEquals("a=1&b=2", request.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
