/*
 * onCreate works in a fixed order: it fills Constants from saved values, restores the saved ad
 * config, starts the asynchronous advertising id task and channel request, then arms the heartbeat
 * and billing. Neither request blocks, so onCreate returns with the restored values in force, and
 * the channel answer replaces some of them later. The activity is also the ChannelLoader callback,
 * answering its getters straight from Constants. The heartbeat timer started here is stopped in
 * onDestroy.
 */
package com.obdevan.read;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.obdevan.read.net.OkHttp3;
import com.obdevan.read.net.ResultCallback;
import com.obdevan.read.pay.GoPay;
import com.obdevan.read.pay.GooglePayHelper;
import com.obdevan.read.pay.JiesenGoogleBilling;

import okhttp3.Request;

/**
 * The launcher: restores the saved state, asks for the advertising id and the channel config,
 * runs the heartbeat, connects Google Play billing and resends unconfirmed orders.
 */
public class MainActivity extends Activity implements ChannelLoader.ChannelCallback {

    private static final String LOG_TAG = "kovan_MainActivity";

    /**
     * Kept for the pay screen's purchaseInApp / purchaseSubs.
     */
    public JiesenGoogleBilling googleBilling;

    /**
     * Bound to the main looper, so heartbeat requests start on the UI thread. Only a message with
     * what 1 triggers one, and any other what is ignored.
     */
    private final Handler heartBeatHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Util.heartBeatRequest(MainActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The getters below return these fields, and this activity is handed to ChannelLoader, so
        // the fields are filled before requestChannels runs.
        Constants.CLIENT_DEVICE_ID = Util.getClientDeviceId(this);
        Constants.YMD = Util.getYmd(this);
        Constants.UTM_SOURCE = Util.getSource(this);
        Constants.UTM_CAMPAIGN = Util.getCampaign(this);
        Constants.UTM_MEDIUM = Util.getMedium(this);
        Constants.UTM_TERM = Util.getTerm(this);
        Constants.UTM_CONTENT = Util.getContent(this);
        Constants.RDID = Util.getCustomValue(this, "rdid");
        Constants.HEART_BEAT_RELEASE_OR_DEBUG = Util.getContentByKey(this, "hb_release_or_debug");

        new Channels().restoreAdUnitsByLocal(this);
        new AdvertisingIdTask(this).execute();
        requestChannels();
        // Gets heartBeatHandler, whose what-1 messages send the heartbeat; onDestroy stops the
        // timer with Util.stopHeartBeatTimer.
        Util.initAdStatusHeartBeat(this, heartBeatHandler);

        googleBilling = new JiesenGoogleBilling(this);
        googleBilling.setOnPurchaseFinishedListener(new JiesenGoogleBilling.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseError() {
                Toast.makeText(MainActivity.this, R.string.PayActivity_zhifucuowu, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPurchaseFail(int responseCode) {
                Toast.makeText(MainActivity.this, R.string.PayActivity_zhifucuowu, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                // A purchase reported as successful is handed to GooglePayHelper, and the message
                // it returns is shown whatever the success flag is.
                GooglePayHelper.payWithPurchase(MainActivity.this, purchase, new GoPay.UpPay() {
                    @Override
                    public void payResult(String msg, boolean success) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Runs on every launch, after the billing client has been created.
        GooglePayHelper.retryPendingOrders(this);
    }

    /**
     * A good answer is applied and saved. A failed request or an answer that gives no Channels
     * leaves the restored config in force.
     */
    private void requestChannels() {
        // Final so the anonymous callback can use the same loader to parse the answer.
        final ChannelLoader loader = new ChannelLoader(this, this);
        OkHttp3.getInstance(this).getAsyncHttp(loader.getChannelReqUrl(), new ResultCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                Util.log(LOG_TAG, "channel request failed:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Channels channels = loader.getChannelDataByJson(response);
                if (channels != null) {
                    Util.saveLocalAdUnits(MainActivity.this, channels.getAdUnits());
                    // The server's device id replaces the restored one and is saved for the next
                    // launch.
                    Constants.CLIENT_DEVICE_ID = channels.getClientDeviceId();
                    Util.saveClientDeviceId(MainActivity.this, Constants.CLIENT_DEVICE_ID);
                    // Saves Constants.YMD as read at launch; nothing from the channel answer
                    // changes it first.
                    Util.saveYmd(MainActivity.this, Constants.YMD);
                    Constants.COUNTRY = channels.getCountry();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the heartbeat timer that initAdStatusHeartBeat started in onCreate.
        Util.stopHeartBeatTimer();
        super.onDestroy();
    }

    @Override
    public String getSource() {
        return Constants.UTM_SOURCE;
    }

    @Override
    public String getCamp() {
        return Constants.UTM_CAMPAIGN;
    }

    @Override
    public String getClientDeviceId() {
        return Constants.CLIENT_DEVICE_ID;
    }

    @Override
    public int getPage() {
        // Always 0 for the launcher.
        return 0;
    }
}
