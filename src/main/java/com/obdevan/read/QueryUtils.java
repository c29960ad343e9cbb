package com.obdevan.read;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the channel server's answer.
 */
public class QueryUtils {

    /**
     * The answer is {"client_device_id", "ymd", "country", "sample_title", "sample_content",
     * "ad_units": {name: value}}. Ad-unit values are read as strings, a missing "ad_units" is an
     * empty map, and an answer that is not JSON gives null.
     */
    public static Channels fetchChannelDataByJsonResponse(String jsonResponse) throws MalformedURLException {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            HashMap<String, String> adUnits = new HashMap<>();
            JSONObject units = json.optJSONObject("ad_units");
            if (units != null) {
                Iterator<String> keys = units.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    adUnits.put(key, units.getString(key));
                }
            }
            Channels channels = new Channels(json.optString("client_device_id"), json.optString("ymd"), adUnits,
                    json.optString("sample_title"), json.optString("sample_content"));
            channels.setCountry(json.optString("country"));
            return channels;
        } catch (JSONException e) {
            return null;
        }
    }
}
