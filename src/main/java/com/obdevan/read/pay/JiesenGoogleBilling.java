/*
 * Wraps the Play BillingClient for one activity: it connects, launches purchase flows, and
 * finishes each purchase. Subscriptions are acknowledged and one-time items are consumed before
 * success is reported to an OnPurchaseFinishedListener. purchaseInApp and purchaseSubs query SKU
 * details and start the flow only when the client is already connected. The outcome arrives in
 * purchasesUpdatedListener, which records the order id and passes the purchase to handlePurchase.
 * After each successful connection, queryPurchases handles again the owned purchases whose order
 * ids were recorded. The static isHandlingPurchase flag and the pendingPurchase field link
 * handlePurchase to its acknowledge or consume callback.
 */
package com.obdevan.read.pay;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obdevan.read.Util;
import com.obdevan.read.ui.dialog.WaitDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JiesenGoogleBilling {

    private final static String LOG_TAG = "jiesen_JiesenGoogleBilling";

    /**
     * Built once in the constructor and used for every billing call. Its readiness decides whether
     * a purchase flow may start.
     */
    private BillingClient mBillingClient = null;

    /**
     * Static, so it is shared by all instances. It is set true on a successful setup and false on
     * disconnect.
     */
    public static boolean BILLING_CONNECTION_STATUS = false;
    /**
     * Static and shared by all instances. It is true from the start of handlePurchase until a
     * consume or acknowledge callback runs, and purchaseInApp and purchaseSubs reset it before a
     * new flow.
     */
    public static boolean isHandlingPurchase = false;// 是否在处理订单，防止重复

    /**
     * Receives the outcome of the consume and acknowledge steps; it is set through
     * setOnPurchaseFinishedListener.
     */
    OnPurchaseFinishedListener purchaseFinishedListener = null;
    /**
     * The purchase being finished, kept so the consume or acknowledge callback can report it; it
     * is cleared once success is reported.
     */
    Purchase pendingPurchase = null;

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            Util.log(JiesenGoogleBilling.LOG_TAG, "## onPurchasesUpdated ##");
            if (purchases != null) {
                Util.log(JiesenGoogleBilling.LOG_TAG, "## purchases nums:" + purchases.size() + " ##");
            }

            // Only an OK result with a purchase list is acted on. Cancels and other errors are
            // just logged, and no listener method is called for them.
            if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    Util.log(JiesenGoogleBilling.LOG_TAG, "## onPurchasesUpdated purchase orderid:" +
                            purchase.getOrderId() + " isHandlingPurchase:" + isHandlingPurchase + " ##");

                    // The order id is stored before the flag check, so even a skipped purchase can
                    // be matched later by queryPurchases, which compares against this saved value.
                    Util.savePayBeanOrderId(purchase.getOrderId());
                    // handlePurchase sets the flag before it returns. So when one update carries
                    // two purchases, the first is handled and the second is only recorded by its
                    // order id.
                    if (isHandlingPurchase) {// 防止重复请求
                        Util.log(JiesenGoogleBilling.LOG_TAG, "## there is purchase handing, so skip handling ##");
                    } else {
                        handlePurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                Util.log(JiesenGoogleBilling.LOG_TAG, "## onPurchasesUpdated user canceled ##");
            } else {
                // Handle any other error codes.
                Util.log(JiesenGoogleBilling.LOG_TAG, "## onPurchasesUpdated other error:" +
                        billingResult.getDebugMessage() + " ##");
            }
        }
    };

    /**
     * Builds the client with pending purchases enabled and starts connecting right away. The
     * connection completes asynchronously, and owned purchases are queried only once setup
     * succeeds.
     */
    public JiesenGoogleBilling(Activity activity) {
        Util.log(LOG_TAG, "## JiesenGoogleBilling ##");

        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        startBillingConnection();
    }

    /**
     * onPurchaseSuccess receives the finished purchase. onPurchaseFail receives a billing response
     * code, which this class passes only for ITEM_NOT_OWNED from a consume.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseError();

        void onPurchaseFail(int responseCode);

        void onPurchaseSuccess(Purchase purchase);
    }

    /**
     * Clears the handling flag for any result. On OK it reports pendingPurchase once and then
     * clears it. A failed acknowledge calls no listener and leaves pendingPurchase in place until
     * the next handlePurchase replaces it.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            isHandlingPurchase = false;
            Util.log(LOG_TAG, "## handlePurchase onAcknowledgePurchaseResponse code:" +
                    billingResult.getResponseCode() + " ##");
            Util.log(LOG_TAG, "## handlePurchase onAcknowledgePurchaseResponse msg:" +
                    billingResult.getDebugMessage() + " ##");
            if (billingResult.getResponseCode() == BillingResponseCode.OK &&
                    pendingPurchase != null && purchaseFinishedListener != null) {
                purchaseFinishedListener.onPurchaseSuccess(pendingPurchase);
                pendingPurchase = null;
            }
        }
    };

    /**
     * Finishes one purchase. If its first SKU contains "subscribe", it is treated as a
     * subscription and acknowledged; anything else is treated as a one-time item and consumed so
     * it can be bought again. For example, "vip_subscribe_month" goes to acknowledge and
     * "coins_100" goes to consume. Except for an already-acknowledged subscription, success
     * reaches the listener from the Play callback, not from this call.
     */
    public void handlePurchase(Purchase purchase) {
        Util.log(LOG_TAG, "## handlePurchase:" + isHandlingPurchase + " ##");

        // The flag is set before any asynchronous work, so purchasesUpdatedListener skips further
        // purchases until a callback clears it.
        isHandlingPurchase = true;

        String skuName = purchase.getSkus().get(0);
        Util.log(LOG_TAG, "## handlePurchase skuName:" + skuName + " ##");

        if (skuName.indexOf("subscribe") >= 0) {// 订阅
            // Subscriptions in any state other than PURCHASED, such as PENDING, are left alone.
            // The flag then stays set until a later callback or the next purchaseInApp or
            // purchaseSubs call clears it.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                pendingPurchase = purchase;
                // Acknowledge the purchase if it hasn't already been acknowledged.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    Util.log(LOG_TAG, "## handlePurchase acknowledgePurchase:" + skuName + " ##");

                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                } else {
                    // For an already acknowledged subscription, success is reported right here,
                    // and the flag stays set because no acknowledge callback will run. The
                    // listener is called without a null check, so setOnPurchaseFinishedListener
                    // must have been called first.
                    Util.log(LOG_TAG, "## handlePurchase is acknowledged,but not add to db ##");
                    purchaseFinishedListener.onPurchaseSuccess(pendingPurchase);
                    pendingPurchase = null;
                }
            }
        } else {// 内购
            // BillingResponseCode.ITEM_NOT_OWNED = 8; 消耗已消耗商品时返回这个code.
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // Clears the flag for every result. On OK it reports pendingPurchase and clears it, or
            // only logs if either pendingPurchase or the listener is null. ITEM_NOT_OWNED goes to
            // onPurchaseFail, and any other code ends handling with no callback.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult,
                                              @NonNull String purchaseToken) {
                    Util.log(LOG_TAG, "## onConsumeResponse result:" +
                            billingResult.getDebugMessage() + " ##");
                    isHandlingPurchase = false;
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        Util.log(LOG_TAG, "## onConsumeResponse:" + purchaseToken + " ##");
                        if (pendingPurchase != null && purchaseFinishedListener != null) {
                            Util.log(LOG_TAG, "## call onPurchaseSuccess ##");
                            purchaseFinishedListener.onPurchaseSuccess(pendingPurchase);
                            pendingPurchase = null;
                        } else {
                            if (pendingPurchase == null) {
                                Util.log(LOG_TAG, "## mPendingPurchase is null ##");
                            }

                            if (purchaseFinishedListener == null) {
                                Util.log(LOG_TAG, "## mOnPurchaseFinishedListener is null ##");
                            }
                        }
                    } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_NOT_OWNED) {
                        purchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
                    }
                }
            };

            Util.log(LOG_TAG, "## consumeAsync skuName:" + skuName + " ##");
            // Stored before consumeAsync so the callback can find it. Another handlePurchase call
            // before that callback arrives would overwrite it.
            pendingPurchase = purchase;
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Clears the handling flag first, so a flag left set by an earlier unfinished purchase does
     * not make purchasesUpdatedListener skip this one.
     */
    public void purchaseInApp(Activity activity, String google_id) {
        isHandlingPurchase = false;
        purchaseItem(activity, google_id, BillingClient.SkuType.INAPP);
    }

    /**
     * Same as purchaseInApp, but for the SUBS SKU type.
     */
    public void purchaseSubs(Activity activity, String google_id) {
        isHandlingPurchase = false;
        purchaseItem(activity, google_id, BillingClient.SkuType.SUBS);
    }

    /**
     * Looks up the SKU, then launches the flow only if the client is ready and the first returned
     * detail is google_id itself. Every other outcome just logs, so the caller gets no callback.
     * The wait dialog is dismissed for any response, whether or not the product was found.
     */
    public void purchaseItem(Activity activity, String google_id, String skuType) {
        Util.log(LOG_TAG, "## subscribeItem google_id:" + google_id + " skuType:" + skuType + " ##");

        List<String> skuList = new ArrayList<>();
        skuList.add(google_id);
        // A second fixed SKU id is queried along with google_id. Only element 0 of the reply is
        // used, and it must equal google_id, so a reply that lists the other id first stops the
        // purchase.
        skuList.add("gas");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);

        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                Util.log(LOG_TAG, "## onSkuDetailsResponse ##");

                WaitDialogUtils.dismissDialog();
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    SkuDetails skuDetails = skuDetailsList.get(0);

                    Util.log(LOG_TAG, "## onSkuDetailsResponse sku:" + skuDetails.getSku() + " ##");
                    Util.log(LOG_TAG, "## onSkuDetailsResponse desc:" + skuDetails.getDescription() + " ##");

                    // startBillingConnection returns true only if the client is already connected.
                    // Otherwise it starts connecting and this attempt is dropped, so nothing here
                    // relaunches the flow.
                    if (startBillingConnection()) {
                        if (skuDetails.getSku().equals(google_id)) {
                            startBillingFlow(activity, skuDetails);
                        } else {
                            Util.log(LOG_TAG, "## not the correct product to buy ##");
                        }
                    } else {
                        Util.log(LOG_TAG, "## mBillingClient is not ready ##");
                    }
                } else {
                    Util.log(LOG_TAG, "## product not found in querySkuDetails ##");
                }
            }
        });
    }

    /**
     * Handles again the owned purchases of skuType that purchasesUpdatedListener recorded: each
     * one whose order id appears in the saved text is passed to handlePurchase. Purchases whose
     * ids were never saved are ignored, and isHandlingPurchase is not checked here.
     */
    public void queryPurchases(String skuType) {
        Util.log(LOG_TAG, "## queryPurchasesAsync start ##");
        mBillingClient.queryPurchasesAsync(skuType,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> purchases) {
                        Util.log(LOG_TAG, "## onQueryPurchasesResponse resCode:" +
                                billingResult.getResponseCode() + " ##");
                        if (billingResult.getResponseCode() == BillingResponseCode.OK &&
                                purchases != null) {
                            Util.log(LOG_TAG, "## onQueryPurchasesResponse orderLen:" +
                                    purchases.size() + " ##");

                            for (Purchase purchase : purchases) {
                                String savedOrderIds = Util.getPayBeanOrderId();
                                Util.log(LOG_TAG, "## onQueryPurchasesResponse purchase orderid:" +
                                        purchase.getOrderId() + " and saved order:" +
                                        savedOrderIds + " ##");

                                if (purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                                    Util.log(LOG_TAG, "## skuOne:" + purchase.getSkus().get(0) + " ##");
                                }

                                // Matched by substring against the saved text, not by equality.
                                if (savedOrderIds.indexOf(purchase.getOrderId()) >= 0) {
                                    handlePurchase(purchase);
                                }
                            }

                        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                            // Handle an error caused by a user cancelling the purchase flow.
                            Util.log(LOG_TAG, "## onQueryPurchasesResponse user canceled ##");
                        } else {
                            // Handle any other error codes.
                            Util.log(LOG_TAG, "## onQueryPurchasesResponse other error:" +
                                    billingResult.toString() + " ##");
                        }
                    }
                });
    }

    /**
     * Replaces any earlier listener. Success and ITEM_NOT_OWNED results are reported only through
     * this listener.
     */
    public void setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        this.purchaseFinishedListener = listener;
    }

    /**
     * Returns whether the client is ready right now. If it is not, this starts connecting and
     * returns false at once without waiting; the outcome of that attempt shows only in the
     * callbacks below.
     */
    public boolean startBillingConnection() {
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Util.log(LOG_TAG, "## onBillingSetupFinished ##");
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        BILLING_CONNECTION_STATUS = true;
                        // On every successful setup, owned subscriptions are checked first and
                        // then one-time items, so recorded purchases that were left unfinished get
                        // handled.
                        queryPurchases(BillingClient.SkuType.SUBS);
                        queryPurchases(BillingClient.SkuType.INAPP);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Util.log(LOG_TAG, "## onBillingServiceDisconnected ##");
                    // Only clears the flag. No reconnect starts here; the next
                    // startBillingConnection call does that.
                    BILLING_CONNECTION_STATUS = false;
                }
            });

            Util.log(LOG_TAG, "## startBillingConnection NG ##");
            return false;
        }
        Util.log(LOG_TAG, "## startBillingConnection OK ##");
        return true;
    }

    /**
     * Launches the Play purchase screen for skuDetails and tracks the immediate launch result with
     * Util.trackEvent. The purchase itself is reported later to purchasesUpdatedListener.
     */
    public void startBillingFlow(Activity activity, SkuDetails skuDetails) {
        Util.log(LOG_TAG, "## startBillingFlow:" + activity.getLocalClassName() + " ##");

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();

        String responseMsg = "";
        // Names only the listed error codes; OK and any code not listed keep an empty name.
        switch (responseCode) {
            case BillingResponseCode.DEVELOPER_ERROR:
                responseMsg = "DEVELOPER_ERROR";
                break;
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                responseMsg = "FEATURE_NOT_SUPPORTED";
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                responseMsg = "ITEM_ALREADY_OWNED";
                break;
            case BillingResponseCode.ITEM_NOT_OWNED:
                responseMsg = "ITEM_NOT_OWNED";
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                responseMsg = "ITEM_UNAVAILABLE";
                break;
            case BillingResponseCode.SERVICE_DISCONNECTED:
                responseMsg = "SERVICE_DISCONNECTED";
                break;
            case BillingResponseCode.SERVICE_TIMEOUT:
                responseMsg = "SERVICE_TIMEOUT";
                break;
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                responseMsg = "SERVICE_UNAVAILABLE";
                break;
            case BillingResponseCode.USER_CANCELED:
                responseMsg = "USER_CANCELED";
                break;
        }

        // For example, a launch result of ITEM_ALREADY_OWNED (7) is tracked as
        // "NGCode:7_msg:ITEM_ALREADY_OWNED", and an OK launch as "OKCode:0".
        if (responseCode == BillingResponseCode.OK) {
            Util.trackEvent("launch_billing_flow_res", "OKCode:" + responseCode);
        } else {
            Util.trackEvent("launch_billing_flow_res", "NGCode:" + responseCode + "_msg:" + responseMsg);
        }

        Util.log(LOG_TAG, "## launchBillingFlow responseCode:" + responseCode + " msg:" +
                responseMsg + " ##");
    }

}
