package com.obdevan.read.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obdevan.read.Constants;
import com.obdevan.read.pay.HttpCallback;
import com.obdevan.read.utils.InternetUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the app server (Constants.API_BASE_URL), through the app's one client. Answers come
 * on the main thread: the body of any HTTP answer, an error when the request fails, and "net error"
 * at once, without a request, when there is no network.
 */
public class HttpUtils {

    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public void sendRequestParams(Activity activity, String path, String json, final HttpCallback callback) {
        if (!InternetUtils.internet(activity)) {
            callback.onSuccessString("net error");
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(Constants.API_BASE_URL + path)
                .post(RequestBody.create(OkHttp3.JSON, json)).build();
        OkHttp3.getInstance(activity).client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccessString(body);
                    }
                });
            }
        });
    }
}
