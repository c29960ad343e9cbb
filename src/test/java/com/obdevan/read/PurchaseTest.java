/*
 * Drives the app's Google Play purchase handling end to end inside Robolectric. MainActivity's
 * googleBilling starts in-app or subscription flows, and a MockWebServer answers for the app
 * server at /pay/google-pay, recording each confirmation body and replying according to its
 * productToken. setUp must run first: it points Constants.API_BASE_URL and HEART_BEAT_URL at that
 * server, saves uid "u1" and registers for RefreshMine events. tearDown undoes this, closing the
 * ObjectBox store before the server stops. Each test then checks the toast text, the recorded
 * confirmations, the purchases still owned and the GoogleOrder rows left in ObjectBox.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obdevan.read.eventbus.RefreshMine;
import com.obdevan.read.pay.GoogleOrder;
import com.obdevan.read.ui.dialog.WaitDialogUtils;
import com.obdevan.read.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** The bodies the app server got at /pay/google-pay. */
    private final List<JSONObject> confirmations = new CopyOnWriteArrayList<>();
    private final List<RefreshMine> refreshes = new ArrayList<>();
    /**
     * The dispatcher reads this on the server's thread while tests write it, and volatile makes
     * the write visible there. The default code 0 is the reply behind "Payment succeeded".
     */
    private volatile String answer = "{\"code\":0}";
    private ActivityController<MainActivity> controller;

    @Subscribe
    public void onRefreshMine(RefreshMine event) {
        refreshes.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.assumeObjectBox();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the confirmation path is served; the heartbeat and any other request get
                // 404.
                if (!"/pay/google-pay".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    // The body is recorded before productToken is read. A body without that key
                    // therefore still counts as a confirmation, even though getString throws and
                    // the reply is 400.
                    confirmations.add(body);
                    String token = body.getString("productToken");
                    // Token "gone" always gets code 4 and "refused" code 3, whatever answer holds.
                    // Any other token, such as "accepted", gets answer, which is {"code":0} by
                    // default.
                    return new MockResponse().setBody(token.equals("gone") ? "{\"code\":4}"
                            : token.equals("refused") ? "{\"code\":3}" : answer);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400);
                }
            }
        });
        server.start();
        // server.url("") ends in a slash; stripping it leaves only scheme, host and port.
        Constants.API_BASE_URL = server.url("").toString().replaceAll("/$", "");
        Constants.HEART_BEAT_URL = server.url("/heartbeat").toString();
        // This uid is sent back as "uid" in each confirmation. It is also the only user whose
        // stored orders startResendsTheUsersStoredOrders expects to be resent.
        Util.saveCustomValue(app, "uid", "u1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        EventBus.getDefault().unregister(this);
        TestSupport.closeStore();
        server.shutdown();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() brings the activity up to resumed, and idling the main looper then runs the work
        // startup posted there.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A pay screen's steps, with the billing stand-in made to pay; gives the text shown. */
    private String buyInApp(MainActivity activity, String productId) throws InterruptedException {
        // The goods id "goods-1" saved here comes back as goods_id in the confirmation and in any
        // kept GoogleOrder.
        Util.savePayBean("0.99", "goods-1");
        // The paid test expects this wait dialog to be closed once the flow ends.
        WaitDialogUtils.showDialog(activity);
        // Without this call the flow does not pay, as unpaidFlowReportsNothing shows.
        BillingClient.payNextFlow();
        activity.googleBilling.purchaseInApp(activity, productId);
        // Waits up to ten seconds until any toast exists. The caller gets that text, whether it
        // reports success, refusal or a network error.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Purchase> owned(String skuType) {
        final List<Purchase> owned = new ArrayList<>();
        // A separate client with an empty purchase listener is built only to query, and the query
        // callback adds what it finds.
        BillingClient.newBuilder(app).setListener((result, purchases) -> { }).build()
                .queryPurchasesAsync(skuType, (result, purchases) -> owned.addAll(purchases));
        // The list is returned after the main looper idles, so the query callback has run by then.
        shadowOf(Looper.getMainLooper()).idle();
        return owned;
    }

    @Test
    public void paidPurchaseIsConsumedAndConfirmedByTheServer() throws Exception {
        MainActivity activity = start();

        assertEquals("Payment succeeded", buyInApp(activity, "coins_100"));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONObject sent = confirmations.get(0);
        assertEquals("coins_100", sent.getString("productId"));
        assertFalse(sent.getString("productToken").isEmpty());
        assertEquals("goods-1", sent.getString("goods_id"));
        assertEquals("u1", sent.getString("uid"));
        assertFalse(refreshes.isEmpty());
        // Consumption leaves no in-app purchase owned, and an order the server accepted is not
        // kept locally.
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty());
        assertTrue(ObjectBoxUtils.getGoogleOrderList().isEmpty());
    }

    @Test
    public void unpaidFlowReportsNothing() throws Exception {
        MainActivity activity = start();

        // payNextFlow is not called here, so the flow ends without paying.
        activity.googleBilling.purchaseInApp(activity, "coins_100");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getTextOfLatestToast());
        // No order id is saved when nothing was paid; the empty string is the stored default.
        assertEquals("", Util.getPayBeanOrderId());
        assertTrue(confirmations.isEmpty());
    }

    @Test
    public void subscriptionIsAcknowledgedAndReplayedWhenBillingConnectsAgain() throws Exception {
        MainActivity activity = start();
        Util.savePayBean("4.99", "vip-1");
        BillingClient.payNextFlow();
        // The subscription path shows no wait dialog, and the test waits for the exact success
        // text rather than any toast.
        activity.googleBilling.purchaseSubs(activity, "vip_subscribe_month");
        TestSupport.idleUntil(() -> "Payment succeeded".equals(ShadowToast.getTextOfLatestToast()));
        Purchase bought = null;
        // Picks the owned subscription whose order id equals the saved one. This works only
        // because this test saves a single order id, since getPayBeanOrderId joins several with
        // commas.
        for (Purchase purchase : owned(BillingClient.SkuType.SUBS)) {
            if (purchase.getOrderId().equals(Util.getPayBeanOrderId())) {
                bought = purchase;
            }
        }
        assertTrue(bought.isAcknowledged());

        // A new activity opens a fresh billing connection. It must send the already owned
        // subscription to the server again, as a second confirmation carrying the same purchase
        // token.
        controller.destroy();
        start();
        TestSupport.idleUntil(() -> confirmations.size() == 2);
        assertEquals(bought.getPurchaseToken(), confirmations.get(1).getString("productToken"));
    }

    @Test
    public void refusalShowsTheServersMessageAndKeepsTheOrder() throws Exception {
        // A code-3 reply with a msg field; the toast quotes msg in parentheses after "Payment
        // failed".
        answer = "{\"code\":3,\"msg\":\"token used\"}";
        MainActivity activity = start();

        assertEquals("Payment failed(token used)", buyInApp(activity, "coins_100"));

        // A refused order stays in ObjectBox with the product, goods and user it was bought with,
        // unlike the accepted order in the paid test.
        List<GoogleOrder> kept = ObjectBoxUtils.getGoogleOrderList();
        assertEquals(1, kept.size());
        assertEquals("coins_100", kept.get(0).productId);
        assertEquals("goods-1", kept.get(0).goods_id);
        assertEquals("u1", kept.get(0).uid);
    }

    @Test
    public void withoutNetworkTheNetworkErrorIsShown() throws Exception {
        MainActivity activity = start();
        // The network is removed after start, so startup is unaffected and only the purchase finds
        // no connection; no confirmation is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals("Network error", buyInApp(activity, "coins_100"));
        assertTrue(confirmations.isEmpty());
    }

    @Test
    public void startResendsTheUsersStoredOrders() throws Exception {
        // Five stored orders: user u1 with tokens "accepted", "gone", "refused" and an empty
        // token, and user u2 with "other".
        for (String[] order : new String[][]{{"u1", "accepted"}, {"u1", "gone"}, {"u1", "refused"}, {"u1", ""}, {"u2", "other"}}) {
            ObjectBoxUtils.saveGoogleOrder(new GoogleOrder(order[0], 1L, "coins_100", order[1], "goods-1", "{}", 0.99));
        }

        start();

        // Worked out: only u1's three non-empty tokens are sent, giving three confirmations.
        // "accepted" (code 0) and "gone" (code 4) are deleted, while "refused" (code 3) stays. The
        // empty-token row is dropped without being sent, and u2's row is untouched, leaving two
        // rows.
        TestSupport.idleUntil(() -> confirmations.size() == 3 && ObjectBoxUtils.getGoogleOrderList().size() == 2);
        Set<String> left = new HashSet<>();
        for (GoogleOrder order : ObjectBoxUtils.getGoogleOrderList()) {
            left.add(order.productToken);
        }
        assertEquals(new HashSet<>(Arrays.asList("refused", "other")), left);
        assertFalse(refreshes.isEmpty());
    }
}
