package com.obdevan.read.net;

import android.app.Activity;

import com.obdevan.read.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of a request to the app server: the extra params plus the user's uid.
 */
public class ReaderParams {

    private final JSONObject params = new JSONObject();

    public ReaderParams(Activity activity) {
        putExtraParams("uid", UserUtils.getUID(activity));
    }

    public void putExtraParams(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String generateParamsJson() {
        return params.toString();
    }
}
