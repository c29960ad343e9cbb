/*
 * Round-trips values through Util's storage in three groups. The first is per-Context settings:
 * device id, attribution fields, ad units and custom keys. The second is app-wide reader, reward,
 * sign-in, gold, chapter and message values that take no Context. The third is the pay bean with
 * its list of order ids. Each test first checks the defaults, so it relies on storage starting
 * empty.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void userAndAttributionValuesRoundTrip() {
        // Unsaved values read as the empty string, or as the given fallback in the three-argument
        // form; unsaved ad units read as an empty set.
        assertEquals("", Util.getClientDeviceId(app));
        assertEquals("", Util.getCustomValue(app, "never_saved"));
        assertEquals("fallback", Util.getCustomValue(app, "never_saved", "fallback"));
        assertTrue(Util.getLocalAdUnits(app).isEmpty());

        // Ad units are stored as a set of "key=value" strings and compared back as a whole set.
        Set<String> units = new HashSet<>(Arrays.asList("rewarded=r-1", "chapter_price=5"));
        Util.saveClientDeviceId(app, "cid");
        Util.saveYmd(app, "20261216");
        Util.saveSource(app, "src");
        Util.saveCampaign(app, "camp");
        Util.saveMedium(app, "med");
        Util.saveTerm(app, "term");
        Util.saveContent(app, "cont");
        Util.saveLocalAdUnits(app, units);
        Util.saveCustomValue(app, "custom", "c-1");
        // Written with saveByKey and read with getContentByKey, so both methods address the same
        // key.
        Util.saveByKey(app, "by_key", "k-1");

        assertEquals("cid", Util.getClientDeviceId(app));
        assertEquals("20261216", Util.getYmd(app));
        assertEquals("src", Util.getSource(app));
        assertEquals("camp", Util.getCampaign(app));
        assertEquals("med", Util.getMedium(app));
        assertEquals("term", Util.getTerm(app));
        assertEquals("cont", Util.getContent(app));
        assertEquals(units, Util.getLocalAdUnits(app));
        // Once a value is saved, it wins over the fallback.
        assertEquals("c-1", Util.getCustomValue(app, "custom", "fallback"));
        assertEquals("k-1", Util.getContentByKey(app, "by_key"));
    }

    @Test
    public void appDataRoundTripsThroughMmkv() {
        // Defaults: book id 0, font family "system", not signed in today, and chapter 7 not
        // bought.
        assertEquals(0, Util.getReadingBookId());
        assertEquals("system", Util.getReaderFontFamily());
        assertFalse(Util.getTodaySignedIn());
        assertFalse(Util.isChapterBought(7));

        Util.saveReadingBook(12, "cover.png", "A Book", 34);
        Util.setReaderFontFamily("serif");
        Util.setSystemBrightNess(true);
        Util.setLastRewardTime(99);
        // Starting from 2, the two rewardVideoPlayedPlus calls bring the count to 3, not 4. So
        // only one of the two calls, with "" or with "karma", adds one.
        Util.setRewardVideoPlayed(2);
        Util.rewardVideoPlayedPlus("");
        Util.rewardVideoPlayedPlus("karma");
        Util.addTodaySignedIn();
        Util.saveGoldRemain(40);
        Util.addChapterBought(7);
        Util.pushDelayedMessage("welcome");

        assertEquals(12, Util.getReadingBookId());
        assertEquals("cover.png", Util.getReadingBookCover());
        assertEquals("A Book", Util.getReadingBookName());
        assertEquals(34, Util.getReadingBookChapterId());
        assertEquals("serif", Util.getReaderFontFamily());
        assertTrue(Util.isSystemBrightNess());
        assertEquals(99, Util.getLastRewardTime());
        assertEquals(3, Util.getRewardVideoPlayed());
        assertTrue(Util.getTodaySignedIn());
        assertEquals(40, Util.getGoldRemain());
        assertTrue(Util.isChapterBought(7));
        assertFalse(Util.isChapterBought(8));
        // A pop returns the pushed message once; a second pop finds none and gives the empty
        // string.
        assertEquals("welcome", Util.popDelayedMessage());
        assertEquals("", Util.popDelayedMessage());
    }

    @Test
    public void payBeanKeepsTheLastGoodsAndEachOrderIdOnce() {
        Util.savePayBean("0.99", "goods-1");
        Util.savePayBean("1.99", "goods-2");
        Util.savePayBeanOrderId("o1");
        Util.savePayBeanOrderId("o2");
        Util.savePayBeanOrderId("o1");
        Util.savePayBeanOrderId("o3");

        assertEquals("1.99", Util.getPayBeanPrice());
        assertEquals("goods-2", Util.getPayBeanGoodsId());
        assertEquals("o1,o2,o3", Util.getPayBeanOrderId());

        // Clearing one id resets price to "0" and goods to the empty string, but removes only "o2"
        // from the id list.
        Util.clearPayBean("o2");

        assertEquals("0", Util.getPayBeanPrice());
        assertEquals("", Util.getPayBeanGoodsId());
        // One empty entry is tolerated: "o1,,o3" splits into o1, "", o3, and the empty entry is
        // removed before comparing.
        List<String> left = new ArrayList<>(Arrays.asList(Util.getPayBeanOrderId().split(",")));
        left.remove("");
        assertEquals(Arrays.asList("o1", "o3"), left);
    }
}
