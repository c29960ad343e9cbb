/*
 * Fetches the Google Play services advertising ID off the main thread. doInBackground calls
 * getAdvertisingId, which queries AdvertisingIdClient and, on success, puts the ID in
 * Constants.RDID and saves it under the key rdid through Util.saveCustomValue. onPostExecute
 * ignores the returned value.
 */
package com.obdevan.read;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * advertising id task
 */
public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    private static final String LOG_TAG = "lumin_AdvertisingIdTask";
    Context context;
    AdvertisingIdClient.Info adInfo = null;
    public AdvertisingIdTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(String s) {
    }

    @Override
    protected String doInBackground(Void... voids) {
        return getAdvertisingId();
    }

    public String getAdvertisingId() {
        try {
            // This call blocks, which is why it runs from doInBackground.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            Util.log(LOG_TAG, "getAdvertisingId:" + e.getMessage());
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            Util.log(LOG_TAG, "GooglePlayServicesNotAvailableException:" + e.getMessage());
        }
        // If any of the caught exceptions occurs on a first call, adInfo stays null, so nothing is
        // stored and null is returned. On a later failing call, the ID from an earlier success is
        // reused.
        String adId = null;
        if(adInfo !=null)
        {
            adId = adInfo.getId();
            Constants.RDID = adId;
            Util.saveCustomValue(context, "rdid", adId);
        }
        Util.log(LOG_TAG, "###### AdvertisingId:"+adId);
        return adId;
    }
}
