package com.obdevan.read.net;

import okhttp3.Request;

/**
 * The answer to a request made through OkHttp3, given on the main thread.
 */
public interface ResultCallback {

    void onFailure(Request request, Exception e);

    void onResponse(String response);
}
