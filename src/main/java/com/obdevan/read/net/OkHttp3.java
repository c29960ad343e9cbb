/*
 * Keeps one OkHttpClient behind a lazily created instance and sends GET or JSON POST requests
 * through it. Both public request methods build a Request and hand it to enqueue. enqueue runs the
 * call on OkHttp's threads, reads the status and body there, and posts the outcome to the main
 * looper, so ResultCallback methods run on the main thread. HttpUtils, in the same package, reuses
 * the JSON media type and the client field.
 */
package com.obdevan.read.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP client. Requests run in the background and answer on the main thread:
 * onResponse with the body for a 2xx answer, onFailure otherwise.
 */
public class OkHttp3 {

    /**
     * Package-private so that HttpUtils builds its request bodies with the same type.
     */
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttp3 instance;

    final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized, so two threads cannot each create an instance. The context is ignored, so
     * every caller gets the same client.
     */
    public static synchronized OkHttp3 getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttp3();
        }
        return instance;
    }

    public void getAsyncHttp(String url, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    /**
     * headers must not be null, because the loop walks it. header() replaces any earlier value of
     * the same name.
     */
    public void postAsyncHttpWithHeaders(String url, String body, ResultCallback callback, HashMap<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, body));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        enqueue(builder.build(), callback);
    }

    private void enqueue(final Request request, final ResultCallback callback) {
        // Bound to the main looper explicitly, so enqueue may be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read to a string on OkHttp's thread before posting, so the main
                // thread only receives the finished text.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 to 299 reach onResponse. A 404, for example, becomes onFailure
                        // with an IOException whose message is "HTTP 404".
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body);
                        } else {
                            callback.onFailure(request, new IOException("HTTP " + code));
                        }
                    }
                });
            }
        });
    }
}
