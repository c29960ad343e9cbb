/*
 * Tests ChannelLoader and Channels: the request URL, how a channel answer fills Constants and the
 * ad-unit set, the event posted when the interstitial unit changes, and restoring saved units. The
 * test registers itself on the default EventBus around each test, so AdControlEvents posted during
 * parsing collect in events. Constants are process-wide statics, so each test first sets the ones
 * it checks.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdevan.read.eventbus.AdControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<AdControlEvent> events = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so an event is already in the
     * list when the parse call returns.
     */
    @Subscribe
    public void onAdControl(AdControlEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The callback supplies only the client id and campaign; the source and page are fixed.
     */
    private ChannelLoader loader(final String clientId, final String camp) {
        return new ChannelLoader(app, new ChannelLoader.ChannelCallback() {
            @Override
            public String getSource() {
                return "unused";
            }

            @Override
            public String getCamp() {
                return camp;
            }

            @Override
            public String getClientDeviceId() {
                return clientId;
            }

            @Override
            public int getPage() {
                return 0;
            }
        });
    }

    @Test
    public void requestUrlCarriesTheCallbackAndUtmValues() {
        Constants.UTM_SOURCE = "src";
        Constants.UTM_MEDIUM = "med";
        Constants.UTM_TERM = "term";
        Constants.UTM_CONTENT = "cont";
        Constants.LANGUAGE = "en";

        // The expected URL shows that source comes from UTM_SOURCE, not from getSource's "unused".
        // The client id and campaign come from the callback, followed by the UTM constants, fixed
        // version values and the language.
        assertEquals("https://channels.novelhub.example/android/rulaixiaoshuo?app=com.obdevan.read&clientId=cid"
                        + "&campaignId=camp&source=src&medium=med&term=term&utm_content=cont&api_version=2"
                        + "&app_ver=1.0.16&ver_code=19&lang=en",
                loader("cid", "camp").getChannelReqUrl());
    }

    @Test
    public void answerSetsEveryKindOfAdUnitAndTheSavedSetRestoresThem() {
        // Cleared first, so the asserts show the parse set these values.
        Constants.YMD = "";
        Constants.INTERSTITIAL_AD_UNIT_ID = "";
        Channels channels = loader("", "").getChannelDataByJson("{\"client_device_id\":\"cid-1\",\"ymd\":\"20261216\","
                + "\"country\":\"US\",\"ad_units\":{\"interstitial\":\"int-1\",\"center_banner_size\":\"300x250\","
                + "\"fb_interstitial_limits\":3,\"session_seconds\":900,\"interstitial_cpc\":1,\"use_share\":\"TRUE\"}}");

        assertEquals("cid-1", channels.getClientDeviceId());
        assertEquals("US", channels.getCountry());
        assertEquals("20261216", Constants.YMD);
        // Each entry is key=value in normalized text. The number 1 for interstitial_cpc comes back
        // as "1.0" and "TRUE" as "true".
        assertEquals(new HashSet<>(Arrays.asList("interstitial=int-1", "center_banner_size=300x250",
                "fb_interstitial_limits=3", "session_seconds=900", "interstitial_cpc=1.0", "use_share=true")),
                channels.getAdUnits());
        // One reload event, because the interstitial unit changed from "" to int-1.
        assertEquals(1, events.size());
        assertEquals("reload_interstitial", events.get(0).action);

        // The second answer repeats int-1. The test expects no new event and expects YMD to keep
        // the first answer's value.
        loader("", "").getChannelDataByJson("{\"ymd\":\"20270101\",\"ad_units\":{\"interstitial\":\"int-1\"}}");
        assertEquals(1, events.size());
        assertEquals("20261216", Constants.YMD);

        // Saves the units, then resets every constant they drive, so restoreAdUnitsByLocal has to
        // put each one back.
        Util.saveLocalAdUnits(app, channels.getAdUnits());
        Constants.CENTER_BANNER_SIZE = "";
        Constants.FB_INTERSTITIAL_LIMITS = 0;
        Constants.SESSION_SECONDS = 1800;
        Constants.INTERSTITIAL_CPC = 0;
        Constants.USE_SHARE = false;
        new Channels().restoreAdUnitsByLocal(app);

        assertEquals("int-1", Constants.INTERSTITIAL_AD_UNIT_ID);
        assertEquals("300x250", Constants.CENTER_BANNER_SIZE);
        assertEquals(3, Constants.FB_INTERSTITIAL_LIMITS);
        assertEquals(900, Constants.SESSION_SECONDS);
        assertEquals(1.0, Constants.INTERSTITIAL_CPC, 0);
        assertTrue(Constants.USE_SHARE);
        // Put back to the value it had before the restore, so later tests start from it.
        Constants.SESSION_SECONDS = 1800;
    }

    @Test
    public void nonNumericLimitStopsAtThatKey() {
        Constants.FB_INTERSTITIAL_PLACEMENT_ID = "";
        Constants.FB_BANNER_PLACEMENT_ID = "";

        // "3.0" is not an integer, so parsing throws. The test expects keys to apply in the
        // answer's order: the pid before the bad limit is set and the one after it is not.
        assertThrows(NumberFormatException.class, () -> loader("", "").getChannelDataByJson("{\"ad_units\":"
                + "{\"fb_interstitial_pid\":\"pid-1\",\"fb_interstitial_limits\":\"3.0\",\"fb_banner_pid\":\"pid-2\"}}"));

        assertEquals("pid-1", Constants.FB_INTERSTITIAL_PLACEMENT_ID);
        assertEquals("", Constants.FB_BANNER_PLACEMENT_ID);
    }

    @Test
    public void answerWithoutAdUnitsGivesNoneAndOneThatIsNotJsonGivesNull() {
        // An answer without ad_units gives an empty set, while a body that is not JSON gives null
        // instead of throwing.
        assertTrue(loader("", "").getChannelDataByJson("{\"client_device_id\":\"cid-2\"}").getAdUnits().isEmpty());
        assertNull(loader("", "").getChannelDataByJson("<html>busy</html>"));
    }
}
