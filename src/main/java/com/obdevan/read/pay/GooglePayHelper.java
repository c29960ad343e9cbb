/*
 * Reports a Google Play purchase to the app server and turns the server's reply into a GoPay.UpPay
 * result. payWithPurchase builds a GoogleOrder from the purchase and the stored pay bean and sends
 * it through sendGooglePay. If that fails, the order is stored locally. retryPendingOrders later
 * resends the stored orders of the signed-in user and deletes each one on success or on a "code:4"
 * failure. A server-confirmed success from sendGooglePay goes through onPaySuccess, which posts
 * RefreshMine before calling back.
 */
package com.obdevan.read.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.obdevan.read.R;
import com.obdevan.read.Util;
import com.obdevan.read.eventbus.RefreshMine;
import com.obdevan.read.net.HttpUtils;
import com.obdevan.read.net.ReaderParams;
import com.obdevan.read.utils.InternetUtils;
import com.obdevan.read.utils.LanguageUtil;
import com.obdevan.read.utils.ObjectBoxUtils;
import com.obdevan.read.utils.UserUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class GooglePayHelper {
    /**
     * Does nothing while offline. It walks every stored order but resends only those whose uid
     * matches the signed-in user, so orders of other users stay stored untouched. Each order is
     * removed inside its own callback, with no ordering between orders.
     */
    public static void retryPendingOrders(Activity mActivity) {
        if (InternetUtils.internet(mActivity)) {
            String uid = UserUtils.getUID(mActivity);

            List<GoogleOrder> orderList = ObjectBoxUtils.getGoogleOrderList();
            if (!orderList.isEmpty()) {// 有没完成的订单
                for (final GoogleOrder order : orderList) {
                    if (uid.equals(order.uid)) {
                        // An order with no purchase token is removed without a request, because
                        // the server's productToken field would be empty.
                        if (!TextUtils.isEmpty(order.productToken)) {
                            sendGooglePay(mActivity, order, new GoPay.UpPay() {
                                @Override
                                public void payResult(String msg, boolean success) {
                                    if (!success) {
                                        // A failure whose message contains "code:4" is treated as
                                        // final, and the order is deleted. sendGooglePay builds
                                        // such a message when the server answers, for example,
                                        // {"code":4} with no msg, giving "<error text>(code:4)".
                                        // Any other failure keeps the order for the next retry.
                                        if ((msg != null) && msg.contains("code:4")) {
                                            ObjectBoxUtils.removeGoogleOrder(order.order_id);
                                        }
                                    } else {
                                        // RefreshMine is posted here as well as inside
                                        // onPaySuccess. The order is then removed so it is not
                                        // sent again.
                                        EventBus.getDefault().post(new RefreshMine());

                                        ObjectBoxUtils.removeGoogleOrder(order.order_id);
                                    }
                                }
                            });
                        } else {
                            ObjectBoxUtils.removeGoogleOrder(order.order_id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a completed Play purchase into a GoogleOrder and reports it to the server. An empty
     * purchase token fails at once with the PayActivity_zhifucuowu text, and no order is created
     * or stored.
     */
    public static void payWithPurchase(final Activity mActivity, Purchase purchase,
                                       final GoPay.UpPay upPay) {
        Log.d("jiesen_GoPay", "# httpPayOrder:" + mActivity + " #");
        if (!TextUtils.isEmpty(purchase.getPurchaseToken())) {
            // If the stored pay bean price is missing or not a number, the order still goes out
            // with price 0.0; the exception is only logged.
            double price = 0.0;
            try {
                price = Double.parseDouble(Util.getPayBeanPrice());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("jiesen_GoPay", "# Exception:" + e.toString() + " #");
            }

            // Only the first SKU of the purchase is recorded. The timestamp is the current time,
            // not the purchase time, and goods_id comes from the stored pay bean rather than from
            // the purchase.
            final GoogleOrder order = new GoogleOrder(UserUtils.getUID(mActivity),
                    System.currentTimeMillis(),
                    purchase.getSkus().get(0), purchase.getPurchaseToken(),
                    Util.getPayBeanGoodsId(), purchase.getOriginalJson(), price);
            sendGooglePay(mActivity, order, new GoPay.UpPay() {
                @Override
                public void payResult(String resultStr, boolean success) {
                    if (success) {
                        onPaySuccess(upPay, mActivity, order);
                    } else {
                        ObjectBoxUtils.saveGoogleOrder(order);// 保存到数据库，启动时重发。秒开成功后删除。
                        // The failure text from sendGooglePay is passed to the caller unchanged.
                        upPay.payResult(resultStr, false);
                    }
                }
            });
        } else {
            if (upPay != null) {
                upPay.payResult(LanguageUtil.getString(
                        mActivity, R.string.PayActivity_zhifucuowu), false);
            }
        }
    }

    /**
     * Posts RefreshMine on the EventBus, then reports success with the PayActivity_zhifuok text.
     * upPay may be null, in which case only the event is posted.
     */
    public static void onPaySuccess(GoPay.UpPay upPay, Activity mActivity, GoogleOrder order) {
        Log.d("jiesen_GoPay", "# paySuccess #");
        EventBus.getDefault().post(new RefreshMine());

        if (upPay != null) {
            upPay.payResult(LanguageUtil.getString(mActivity, R.string.PayActivity_zhifuok), true);
        }
    }

    /**
     * Posts productId, productToken and goods_id to /pay/google-pay and maps the reply to one
     * upPay.payResult call per callback. upPay must not be null, because every branch calls it
     * directly.
     */
    public static void sendGooglePay(final Activity mActivity, final GoogleOrder order,
                                     final GoPay.UpPay upPay) {
        Log.d("jiesen_GoPay", "# httpPay:" + order.getGoods_id() + " activity:" + mActivity + " #");
        ReaderParams params = new ReaderParams(mActivity);
        params.putExtraParams("productId", order.productId);// 支付产品id
        params.putExtraParams("productToken", order.productToken);// purchaseToken支付返回串 -> 传给服务器

        params.putExtraParams("goods_id", order.goods_id);

        String paramsJson = params.generateParamsJson();
        Log.d("jiesen_GoPay", "# req url:/pay/google-pay #");
        // The request carries the purchase token, so its content stays out of the log
        Log.d("jiesen_GoPay", "# req json length:" + paramsJson.length() + " #");
        HttpUtils.getInstance().sendRequestParams(mActivity, "/pay/google-pay", paramsJson,
                new HttpCallback() {
                    @Override
                    public void onSuccessString(String response) {
                        Log.d("jiesen_GoPay", "# resp str:" + response + " #");
                        // An empty body counts as a generic payment error.
                        if (TextUtils.isEmpty(response)) {
                            upPay.payResult(LanguageUtil.getString(mActivity,
                                    R.string.PayActivity_zhifucuowu), false);
                        } else {
                            // A body starting with "net error" is reported with the network-error
                            // text instead of being parsed as JSON.
                            if (response.startsWith("net error")) {
                                upPay.payResult(LanguageUtil.getString(mActivity,
                                        R.string.PayActivity_wangluocuowu), false);
                            } else {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // getInt throws if "code" is missing or not numeric, and that
                                    // lands in the catch below.
                                    int code = json.getInt("code");

                                    if (code == 0) {
                                        onPaySuccess(upPay, mActivity, order);// 支付成功
                                    } else {
                                        // For a non-zero code, the server's msg is shown in
                                        // parentheses if present: {"code":2,"msg":"used"} becomes
                                        // "<error text>(used)". Without a msg, the number is shown
                                        // as "(code:2)".
                                        if (json.has("msg")) {
                                            String msg = json.getString("msg");
                                            upPay.payResult(LanguageUtil.getString(mActivity,
                                                    R.string.PayActivity_zhifucuowu) + "(" + msg + ")",
                                                    false);
                                        } else {
                                            upPay.payResult(LanguageUtil.getString(mActivity,
                                                    R.string.PayActivity_zhifucuowu) + "(code:" + code + ")",
                                                    false);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parse failures reuse the "(code:...)" format, with the
                                    // exception message in place of a number.
                                    upPay.payResult(LanguageUtil.getString(mActivity,
                                            R.string.PayActivity_zhifucuowu) + "(code:" + e.getMessage() + ")",
                                            false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request reports only the generic error text; the exception
                        // itself is not passed on.
                        upPay.payResult(LanguageUtil.getString(
                                mActivity, R.string.PayActivity_zhifucuowu), false);
                    }

                });

    }

    /**
     * Ignores all three arguments and returns at once.
     */
    public static void noOp(String first, String second, String third) {
    }

}
