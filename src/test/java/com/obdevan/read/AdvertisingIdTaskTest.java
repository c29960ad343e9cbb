/*
 * Runs AdvertisingIdTask against the Robolectric application. It checks that the id it returns
 * equals the device's advertising id and is both kept in Constants.RDID and saved under the "rdid"
 * custom value.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTaskTest {

    @Test
    public void executeKeepsTheDeviceAdvertisingId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared first, so the later equality shows the task itself set it.
        Constants.RDID = "";

        String id = new AdvertisingIdTask(app).execute().get(10, TimeUnit.SECONDS);

        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), id);
        assertEquals(id, Constants.RDID);
        assertEquals(id, Util.getCustomValue(app, "rdid"));
    }
}
