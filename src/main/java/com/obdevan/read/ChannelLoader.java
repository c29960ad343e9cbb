/*
 * Builds the URL for the channel-settings request and turns its JSON response into a Channels
 * object through QueryUtils. The URL is built from the callback's client device ID and campaign,
 * the UTM and language values in Constants, and the build version. The Context given to the
 * constructor is not kept; only the callback is stored.
 */
package com.obdevan.read;

import android.content.Context;

import java.net.MalformedURLException;

public class ChannelLoader {

    ChannelCallback callback;
    public  ChannelLoader(Context context, ChannelCallback callback) {

        this.callback = callback;
    }

    public interface ChannelCallback {
        String getSource();
        String getCamp();
        String getClientDeviceId();
        int getPage();
    }

    /**
     * Returns null when QueryUtils throws MalformedURLException, since that exception is swallowed
     * here.
     */
    public Channels getChannelDataByJson(String jsonResponse) {
        Channels channels=null;
        try {
            channels = QueryUtils.fetchChannelDataByJsonResponse(jsonResponse);
        } catch (MalformedURLException e) {
        }
        return channels;
    }

    public String getChannelReqUrl()
    {
        // A ChannelRequest/Start event is recorded on every call, so each extra call adds another
        // event.
        Util.trackEvent("ChannelRequest","Start");
        return "https://channels.novelhub.example/android/rulaixiaoshuo?app=com.obdevan.read&clientId=" +
                this.callback.getClientDeviceId() + "&campaignId=" + this.callback.getCamp() + "&source=" + Constants.UTM_SOURCE + "&medium=" +
                Constants.UTM_MEDIUM +"&term="+ Constants.UTM_TERM + "&utm_content="+Constants.UTM_CONTENT+"&api_version=2&app_ver=" + BuildConfig.VERSION_NAME + "&ver_code=" +
                BuildConfig.VERSION_CODE + "&lang=" + Constants.LANGUAGE;
    }
}
