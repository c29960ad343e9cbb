package com.obdevan.read;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Test
    public void answerSetsConstants() throws Exception {
        Channels channels = QueryUtils.fetchChannelDataByJsonResponse("{\"ad_units\":{\"rewarded\":\"r1\",\"fb_rewarded_limits\":3}}");
        assertEquals("r1", Constants.REWARDED_AD_UNIT_ID);
        assertEquals(3, Constants.FB_REWARDED_LIMITS);
    }
}
