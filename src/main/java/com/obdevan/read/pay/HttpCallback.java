package com.obdevan.read.pay;

import okhttp3.Call;

/**
 * The answer of the app server to a request made through HttpUtils.
 */
public interface HttpCallback {

    void onSuccessString(String response);

    void onError(Call call, Exception e);
}
