/*
 * Provides static helpers for an Android reader app: key-value persistence, a periodic ad-status
 * heartbeat, file I/O, and event tracking. String settings and campaign attribution go to the
 * private SharedPreferences file "UserInfo", committed synchronously. Reading progress, reader
 * settings, reward counters, sign-ins, pending payments and bought chapters go to MMKV stores
 * opened by ID on each call. initAdStatusHeartBeat schedules a Timer that posts message 1 to a
 * caller's Handler, while heartBeatRequest posts a snapshot of Constants and copies the returned
 * ad switches back into Constants. The Context overload of trackEvent logs to Firebase, may add
 * conversion pings and a Facebook level event for rewards, then sends a GET pixel through sendHttp
 * on a background thread.
 */
package com.obdevan.read;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obdevan.read.net.OkHttp3;
import com.obdevan.read.net.ResultCallback;
import com.obdevan.read.utils.UserUtils;
import com.tencent.mmkv.MMKV;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Tag handed to log; both log overloads have empty bodies, so nothing written with this tag is
     * printed.
     */
    private static final String LOG_TAG = "kovan_Util";
    /**
     * Holds the Timer started by initAdStatusHeartBeat; stopHeartBeatTimer cancels it but keeps
     * the reference, and a cancelled Timer cannot schedule again.
     */
    public static Timer heartBeatTimer = null;
    /**
     * Acts as the started flag for the heartbeat: while it is non-null, initAdStatusHeartBeat
     * builds nothing, so repeated calls don't start a second timer.
     */
    public static TimerTask heartBeatTask = null;

    // Logging is a no-op.
    public static void log(String tag, String msg) {
    }

    /**
     * Accepts any object, such as the String array clearPayBean passes; like the String overload
     * it discards its arguments.
     */
    public static void log(String tag, Object msg) {
    }

    /**
     * Each save in this class that uses the "UserInfo" group opens the private preferences file,
     * puts one key and calls commit, which writes synchronously on the calling thread rather than
     * in the background like apply.
     */
    public static void saveClientDeviceId(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("client_device_id", id);
        spEdit.commit();
    }

    /**
     * Yields empty string when nothing was saved; since putString with null removes the key, a
     * saved null also reads back as empty string.
     */
    public static String getClientDeviceId(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("client_device_id", "").toString();
        return id;
    }

    public static void saveYmd(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("ymd", id);
        spEdit.commit();
    }

    /**
     * Reads the "ymd" key written by saveYmd, empty string when unset.
     */
    public static String getYmd(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("ymd", "").toString();
        return id;
    }

    /**
     * Replaces the whole stored set under "ad_units"; there is no merge with what was there
     * before.
     */
    public static void saveLocalAdUnits(Context context, Set<String> units) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putStringSet("ad_units", units);
        spEdit.commit();
    }

    /**
     * Returns a new empty HashSet when nothing is stored. A set obtained from getStringSet should
     * be copied before it is changed, because SharedPreferences does not promise consistent stored
     * data when the returned set is modified.
     */
    public static Set<String> getLocalAdUnits(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Set<String> localUnits = pres.getStringSet("ad_units", new HashSet<>());
        return localUnits;
    }

    /**
     * The five attribution setters and getters pair by key: utmSource, utmCamp, utmMedium, utmTerm
     * and utmContent, and each getter gives empty string for a missing key.
     */
    public static void saveSource(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("utmSource", id);
        spEdit.commit();
    }

    /**
     * Also written by sendConversionTrack when a conversion response carries a non-empty
     * campaign_id.
     */
    public static void saveCampaign(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("utmCamp", id);
        spEdit.commit();
    }

    public static String getSource(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("utmSource", "").toString();
        return id;
    }

    public static String getCampaign(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("utmCamp", "").toString();
        return id;
    }

    public static void saveMedium(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("utmMedium", id);
        spEdit.commit();
    }

    public static String getMedium(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("utmMedium", "").toString();
        return id;
    }

    /**
     * Also written by sendConversionTrack from a non-empty ad_group_id in a conversion response.
     */
    public static void saveTerm(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("utmTerm", id);
        spEdit.commit();
    }

    public static String getTerm(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("utmTerm", "").toString();
        return id;
    }

    public static void saveContent(Context context, String id) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString("utmContent", id);
        spEdit.commit();
    }

    public static String getContent(Context context) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString("utmContent", "").toString();
        return id;
    }

    /**
     * Writes a free-form key into the same "UserInfo" file, so a key such as "utmSource" or "ymd"
     * overwrites what the dedicated setters manage; trackEvent stores the "reward_earned_clktime"
     * stamp here.
     */
    public static void saveCustomValue(Context context, String key, String val) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString(key, val);
        spEdit.commit();
    }

    /**
     * A missing key gives empty string; trackEvent relies on that and maps it to "0".
     */
    public static String getCustomValue(Context context, String key) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString(key, "").toString();
        return id;
    }

    /**
     * defVal must be non-null, because when the key is missing getString returns defVal and
     * toString is called on it.
     */
    public static String getCustomValue(Context context, String key, String defVal) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = pres.getString(key, defVal).toString();
        return id;
    }

    /**
     * A cancelled Timer can never schedule again. Clearing the task lets initAdStatusHeartBeat
     * build a fresh Timer.
     */
    public static void stopHeartBeatTimer() {
        // cancel stops future runs but does not interrupt a run in progress, so one last message
        // can still reach the handler.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        heartBeatTask = null;
    }

    /**
     * Same write as saveCustomValue; heartBeatRequest uses it to persist the release_or_debug
     * switch under "hb_release_or_debug".
     */
    public static void  saveByKey(Context context, String key, String val) {
        SharedPreferences saver = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = saver.edit();
        spEdit.putString(key, val);
        spEdit.commit();
    }

    /**
     * Same read as the two-argument getCustomValue, with empty string for a missing key.
     */
    public static String getContentByKey(Context context, String key) {
        SharedPreferences pres = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String val = pres.getString(key, "").toString();
        return val;
    }

    /**
     * Refreshes the time zone and device model in Constants on every call, even when the timer is
     * already running, because heartBeatRequest sends both fields.
     */
    public static void initAdStatusHeartBeat(Context context, Handler handler) {

        Constants.CURRENT_TIMEZONE = getCurrentTimeZone();
        Constants.DEVICE_MODEL = Build.MODEL;

        // Only the first call after startup or after stopHeartBeatTimer builds a task; later calls
        // keep the existing timer, which keeps posting to the handler captured first.
        if (heartBeatTask == null) {
            heartBeatTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own background thread, so it only posts what=1
                    // to the handler, which delivers the message on the handler's looper thread.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };

            // Delay 0 fires the first run at once, then every HEART_BEAT_INTERVAL seconds,
            // converted to milliseconds, e.g. 60 becomes 60000. A period of zero or less makes
            // schedule throw IllegalArgumentException, and fixed-delay scheduling means a late run
            // pushes later runs back.
            heartBeatTimer = new Timer();
            heartBeatTimer.schedule(heartBeatTask, 0, Constants.HEART_BEAT_INTERVAL * 1000);
        }
    }

    /**
     * Builds a JSON snapshot of device, reading and ad-timing state from Constants, posts it
     * asynchronously, and stores the server's ad switches back into Constants when the reply
     * arrives.
     */
    public static void heartBeatRequest(Context context) {
        JSONObject params = new JSONObject();
        try {
            // Refreshed before the snapshot so the body carries the current VIP state.
            Constants.USER_IS_VIP = UserUtils.getVIP(context) ? "yes" : "no";

            // org.json's put with a null value removes the key instead of storing null, so any
            // null Constants value is left out of the body.
            params.put("appVer", BuildConfig.VERSION_CODE);
            params.put("clientId", Constants.CLIENT_DEVICE_ID);
            params.put("country", Constants.COUNTRY);
            params.put("timezone", Constants.CURRENT_TIMEZONE);
            params.put("language", Constants.LANGUAGE);
            params.put("device", Constants.DEVICE_MODEL);
            params.put("bookId", Constants.CURRENT_BOOK_ID);
            params.put("chapterId", Constants.CURRENT_CHAPTER_ID);
            params.put("isVIP", Constants.USER_IS_VIP);
            params.put("lastInterstitialTime", Constants.Last_Interstitial_Time);
            params.put("lastInterstitialTime2", Constants.Last_Interstitial2_Time);
            params.put("lastAppOpenTime", Constants.Last_AppOpen_Time);
            params.put("lastAdClickTime", Constants.Last_AdClick_Time);
            params.put("lastBannerTime", Constants.Last_Banner_Time);

        } catch (JSONException e) {
            // A failed put leaves the fields added so far in place, and the request below is still
            // sent with them.
            log(LOG_TAG, "### heartBeatRequest parameter err:" + e.toString() + " ###");
            e.printStackTrace();
        }
        try {
            // Posts the JSON text as the body with an empty extra-header map; the surrounding
            // catch covers exceptions thrown while starting the call, while request failures
            // arrive in onFailure.
            OkHttp3.getInstance(context).postAsyncHttpWithHeaders(Constants.HEART_BEAT_URL, params.toString(),
                    new ResultCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            log(LOG_TAG, "failed:" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                // getString throws at the first missing key, so fields set before
                                // it keep their new values while later ones keep the old; e.g. a
                                // reply lacking "banner" updates only HEART_BEAT_APP_OPEN_STATUS.
                                JSONObject jsonObject = new JSONObject(response);
                                Constants.HEART_BEAT_APP_OPEN_STATUS = jsonObject.getString("app_open");
                                Constants.HEART_BEAT_BANNER_STATUS = jsonObject.getString("banner");
                                Constants.HEART_BEAT_INTERSTITIAL_STATUS = jsonObject.getString("interstitial");
                                Constants.HEART_BEAT_INTERSTITIAL2_STATUS = jsonObject.getString("interstitial_two");
                                Constants.HEART_BEAT_RELEASE_OR_DEBUG = jsonObject.getString("release_or_debug");
                                // Persisted only after all five keys were read, and it is the only
                                // switch of the five that survives a restart.
                                saveByKey(context, "hb_release_or_debug", Constants.HEART_BEAT_RELEASE_OR_DEBUG);

                            } catch (Exception e) {
                                log(LOG_TAG, "heart_beat_error:" + e.getMessage() + " url:" + Constants.HEART_BEAT_URL);
                                e.printStackTrace();
                            }
                        }
                    }, new HashMap<String, String>());
        } catch (Exception ee) {
            log(LOG_TAG, "## exception:" + ee.toString());
        }


    }

    /**
     * Short standard-time name of the default zone, such as "PST" or "GMT+08:00"; daylight false
     * gives the standard name even while daylight saving is in effect.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Same result as getCurrentTimeZone.
     */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Writes fileName plus ".json" into the app's Documents folder on external storage, replacing
     * any earlier content, and does nothing when storage is not mounted. getBytes uses the
     * platform default charset, which is UTF-8 on Android.
     */
    public static void saveSettingFile(Context context, String fileName, String jsonString) {
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            String fullPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + fileName + ".json";
            File f = new File(fullPath);
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(f);
                fout.write(jsonString.getBytes());
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors saveSettingFile's folder and suffix. Returns empty string for a null or empty name,
     * unmounted storage or a missing file; other I/O errors propagate to the caller.
     */
    public static String _getJsonString(Context context, String fileName) throws IOException {
        if(fileName == null || fileName.isEmpty()) {
            return "";
        }
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            String fullPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + fileName + ".json";
            File f = new File(fullPath);
            if(f.exists()) {
                FileInputStream fin = new FileInputStream(f);
                // The buffer is sized from available(), which for a FileInputStream reports the
                // bytes remaining in the file.
                byte[] data = new byte[fin.available()];
                fin.read(data);
                fin.close();
                // Decoded with the platform default charset, matching how saveSettingFile encoded
                // the text.
                return new String(data);
            }
        }
        return "";
    }

    /**
     * Returns null, not empty string, when the file cannot be opened or read, so callers must
     * handle both.
     */
    public static String readFile(String path) {
        File f = new File(path);
        String content = null;
        try {
            FileReader reader = new FileReader(f);
            // The char buffer is sized by the byte length, which is at least the char count for
            // UTF-8 text; e.g. "héllo" is 6 bytes and 5 chars, so read returns 5 and only those
            // chars form the string. Math.max guards against read returning -1 at end of stream.
            char[] data = new char[(int) f.length()];
            int read = reader.read(data);
            content = new String(data, 0, Math.max(read, 0));
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static void writeFile(String path, String content) {
        try {
            // FileWriter creates or truncates the file and writes in the default charset; errors
            // are only printed.
            FileWriter writer = new FileWriter(path);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the four fields of the current book in the "user_info" MMKV store; the getters below
     * return 0 or empty string until this has run. Each MMKV access here passes the same third
     * argument, which MMKV takes as the crypt key, so a different value would not decode this
     * data.
     */
    public static void saveReadingBook(long bookId, String cover, String name, long chapterId) {
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        infoData.encode("reading_book_id", bookId);
        infoData.encode("reading_book_cover", cover);
        infoData.encode("reading_book_name", name);
        infoData.encode("reading_book_chapter_id", chapterId);
    }

    public static long getReadingBookId() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeLong("reading_book_id", 0);
    }

    public static String getReadingBookCover() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeString("reading_book_cover", "");
    }

    public static String getReadingBookName() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeString("reading_book_name", "");
    }

    public static long getReadingBookChapterId() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeLong("reading_book_chapter_id", 0);
    }

    public static void setReaderFontFamily(String fontFamily) {
        MMKV.mmkvWithID("setting_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").encode("font_type_face", fontFamily);
    }

    public static String getReaderFontFamily() {
        // Returns "system" until a font family has been set.
        return MMKV.mmkvWithID("setting_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeString("font_type_face", "system");
    }

    public static void setSystemBrightNess(boolean option) {
        MMKV.mmkvWithID("setting_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").encode("is_system_brightness", option);
    }

    public static boolean isSystemBrightNess() {
        // Returns false until setSystemBrightNess has stored a value.
        return MMKV.mmkvWithID("setting_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeBool("is_system_brightness", false);
    }

    public static void setLastRewardTime(long time) {
        MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").encode("lastRewardVideoTime", time);
    }

    public static long getLastRewardTime() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeLong("lastRewardVideoTime", 0);
    }

    /**
     * Overwrites the unsuffixed counter that getRewardVideoPlayed reads and rewardVideoPlayedPlus
     * with an empty suffix increments.
     */
    public static void setRewardVideoPlayed(int played) {
        MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").encode("rewardVideoPlayed", played);
    }

    public static int getRewardVideoPlayed() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeInt("rewardVideoPlayed", 0);
    }

    /**
     * The counter key is "rewardVideoPlayed" plus suffix, so suffix "a" counts under
     * "rewardVideoPlayeda". An empty suffix updates the counter that getRewardVideoPlayed reads.
     * The read and the write are separate steps, so concurrent calls can lose a count.
     */
    public static void rewardVideoPlayedPlus(String suffix) {
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        int count = infoData.decodeInt("rewardVideoPlayed" + suffix, 0);
        count++;
        infoData.encode("rewardVideoPlayed" + suffix, count);
    }

    /**
     * Writes one boolean per calendar day in the device's default zone under "signedIn" plus
     * yyyyMMdd; keys accumulate, one per signed-in day, and this class never removes them.
     */
    public static void addTodaySignedIn() {
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String todayStr = formatter.format(today);
        infoData.encode("signedIn" + todayStr, true);
    }
    /**
     * Same per-day key scheme as addTodaySignedIn, under the "VIPSignedIn" prefix.
     */
    public static void addTodayVIPSignedIn() {
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String todayStr = formatter.format(today);
        infoData.encode("VIPSignedIn" + todayStr, true);
    }

    /**
     * True only if addTodaySignedIn ran on the same local date; after midnight the key changes and
     * this returns false.
     */
    public static boolean getTodaySignedIn() {
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String todayStr = formatter.format(today);
        return infoData.decodeBool("signedIn" + todayStr, false);
    }

    /**
     * Holds one pending order's price and goods id; a second call overwrites both, while order ids
     * accumulate separately through savePayBeanOrderId.
     */
    public static void savePayBean(String orderPrice, String goodsId) {
        MMKV infoData = MMKV.mmkvWithID("payment_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        infoData.encode("pay_order_price", orderPrice);
        infoData.encode("pay_order_goods_id", goodsId);
    }

    // Appends the order id to the comma-separated list unless it is already contained.
    public static void savePayBeanOrderId(String orderId) {
        MMKV infoData = MMKV.mmkvWithID("payment_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        String orderIds = infoData.decodeString("pay_order_id", "");
        // The first id is stored alone and later ones are appended after a comma, e.g. "a" then
        // "b" gives "a,b".
        if(orderIds.length() == 0) {
            infoData.encode("pay_order_id", orderId);
        } else if(orderIds.indexOf(orderId) < 0) {
            infoData.encode("pay_order_id", orderIds + "," + orderId);
        }
    }

    public static String getPayBeanOrderId() {
        return MMKV.mmkvWithID("payment_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeString("pay_order_id", "");
    }

    public static String getPayBeanPrice() {
        // Defaults to "0", while the goods id and order list default to empty string.
        return MMKV.mmkvWithID("payment_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeString("pay_order_price", "0");
    }

    public static String getPayBeanGoodsId() {
        return MMKV.mmkvWithID("payment_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeString("pay_order_goods_id", "");
    }

    /**
     * Removes the pending price and goods id, then drops orderId from the stored comma list,
     * removing the key when nothing else remains.
     */
    public static void clearPayBean(String orderId) {
        MMKV infoData = MMKV.mmkvWithID("payment_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        infoData.remove("pay_order_price");
        infoData.remove("pay_order_goods_id");
        String orderIds = infoData.decodeString("pay_order_id", "");
        // replaceAll treats orderId as a regular expression; with list "a,b" and orderId "a" the
        // remainder ",b" is not empty, so the list is rebuilt instead of removed.
        if(orderIds.replaceAll(orderId, "").length() == 0) {
            infoData.remove("pay_order_id");
        } else {
            String tmp = "";
            String[] arr = orderIds.split(",");
            log(LOG_TAG, arr);
            // Rebuilds the list from entries not equal to orderId, each preceded by a comma, and
            // collapses doubled commas before storing.
            for(int i = 0; i < arr.length; i++) {
                if(!arr[i].equals(orderId)) {
                    tmp += "," + arr[i];
                }
            }
            infoData.encode("pay_order_id", tmp.replaceAll(",,", ","));
        }

        infoData.remove("pay_order_test");
    }

    public static void pushDelayedMessage(String msg) {
        // A single slot: a second push replaces any message not yet popped.
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        infoData.encode("delayed_msg", msg);
    }

    /**
     * Reads and removes in one call, so a second pop returns empty string.
     */
    public static String popDelayedMessage() {
        MMKV infoData = MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read");
        String msg = infoData.decodeString("delayed_msg", "");
        infoData.remove("delayed_msg");
        return msg;
    }

    public static int getGoldRemain() {
        return MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeInt("gold_remain", 0);
    }

    public static void saveGoldRemain(int goldRemain) {
        MMKV.mmkvWithID("user_info", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").encode("gold_remain", goldRemain);
    }

    /**
     * Uses a separate "chapter_bought" store keyed by the chapter id as a decimal string.
     */
    public static void addChapterBought(long chapterId) {
        MMKV.mmkvWithID("chapter_bought", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").encode(String.valueOf(chapterId), true);
    }

    public static boolean isChapterBought(long chapterId) {
        // decodeBool without a default returns false for a chapter never added.
        return MMKV.mmkvWithID("chapter_bought", MMKV.SINGLE_PROCESS_MODE, "com.obdevan.read").decodeBool(String.valueOf(chapterId));
    }

    /**
     * Parses the query after the first '?' into a map; if there is no '?', indexOf gives -1 and
     * the whole link is parsed as the query. Values are not URL-decoded.
     */
    public static HashMap<String,String> getUtmParameters(String link){
        HashMap<String,String> resultList = new HashMap<>();
        String para = link.substring(link.indexOf("?")+1, link.length());
        String[] arr = para.split("&");
        String res = "{";
        //part 1
        for(int i = 0; i < arr.length-1; i++){
            String e = arr[i];
            String[] e1 = e.split("=");
            // A pair needs exactly one '=' to keep its value; "b", "b=" or "b=x=y" all map b to
            // the two-character string "''", e.g. "x?a=1&b" gives {a=1, b=''}.
            if(e1.length == 2) {
                res += "'"+e1[0]+"':'"+e1[1]+"',";
                resultList.put(e1[0],e1[1]);
            }
            else {
                res += "'"+e1[0]+"':'',";
                resultList.put(e1[0],"''");
            }
        }
        //last
        String last = arr[arr.length-1];
        String[] e2 = last.split("=");
        // The last pair is handled the same way; a bare "x?" still yields one entry, the empty
        // name mapped to "''".
        if(e2.length == 2){
            res += "'"+e2[0]+"':'"+e2[1]+"'}";
            resultList.put(e2[0],e2[1]);
        }
        else {
            res += "'"+e2[0]+"':'',";
            resultList.put(e2[0],"''");
        }
        return resultList;
    }

    /**
     * Returns empty string for null, empty input or any exception; otherwise form-encodes, so a
     * space becomes '+' and ',' becomes "%2C". The getBytes round trip leaves the text unchanged
     * on Android, whose default charset is UTF-8.
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            String str = new String(text.getBytes(),"UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Fire-and-forget: each call starts its own thread, sends, reads the status code and
     * disconnects, and nothing is returned to the caller. An empty method string means POST.
     */
    public static void sendHttp(final String urlStr, final String request, final String method)
    {
        log(LOG_TAG, "sendHttp:"+urlStr);

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection con = null;
                // Installs a new process-wide CookieManager accepting all cookies on every call,
                // replacing whatever default handler was set before; HttpURLConnection uses that
                // default.
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
                try{
                    URL url = new URL(urlStr);
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    if(method.length()==0){
                        con.setRequestMethod("POST");
                    }else{
                        con.setRequestMethod(method);
                    }
                    // Eight-second connect and read limits; a timeout ends in the catch and is
                    // only printed.
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(8000);

                    // Only POST sends the request string as a body; for GET it is ignored, which
                    // is why trackEvent passes empty string.
                    if(con.getRequestMethod().equals("POST")){
                        con.setDoOutput(true);
                        OutputStream out=con.getOutputStream();
                        DataOutputStream dout= new DataOutputStream(out);
                        // writeBytes keeps only the low byte of each char, so the body must be
                        // ASCII, e.g. already URL-encoded.
                        dout.writeBytes(request);
                        dout.flush();
                        dout.close();
                    }
                    con.connect();
                    // getResponseCode waits for the server's reply; for POST, getOutputStream
                    // already opened the connection, so connect adds nothing there.
                    log(LOG_TAG, "sendHttp:ResponseCode:"+con.getResponseCode());
                }catch(Exception e){
                    log(LOG_TAG, "sendHttp_error:"+e.getMessage()+" url:"+urlStr);
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Values are concatenated into the query without encoding. Pass values already made URL-safe,
     * for example through toURLEncoded, or an '&' or space will change the query. The time is in
     * whole seconds.
     */
    public static void trackEvent(final String actionKey, final String actionVal, final String page_visit_id, final float cval) {

        // Whole seconds since the epoch, e.g. 12345678 ms gives "12345".
        String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
        // Attribution fields are read from Constants at call time, and cval is appended through
        // Float.toString, so 1.0f appears as "1.0".
        String url = "https://log.tracker.example/empty.gif?app=laikannovel&actionType=" + actionKey + "&actionValue=" + actionVal +
                "&camp=" + Constants.UTM_CAMPAIGN + "&source=" + Constants.UTM_SOURCE + "&medium=" + Constants.UTM_MEDIUM +
                "&term=" + Constants.UTM_TERM + "&utm_content=" + Constants.UTM_CONTENT +
                "&clientid=" + Constants.CLIENT_DEVICE_ID + "&page_visit_id=" + page_visit_id + "&cval=" + cval +
                "&lang=" + Constants.LANGUAGE + "&app_ver=" + BuildConfig.VERSION_NAME + "&ver_code=" + BuildConfig.VERSION_CODE +
                "&user_ymd=" + Constants.YMD + "&rdid=" + Constants.RDID + "&country=" + Constants.COUNTRY + "&time=" + timeStamp;
        sendHttp(url, "", "GET");
    }

    /**
     * Defaults cval to 1.0.
     */
    public static void trackEvent(final String actionKey, final String actionVal, final String page_visit_id) {
        trackEvent(actionKey, actionVal, page_visit_id, 1.0f);
    }

    /**
     * Defaults page_visit_id to empty string and cval to 1.0.
     */
    public static void trackEvent(final String actionKey, final String actionVal) {
        trackEvent(actionKey, actionVal, "", 1.0f);
    }

    /**
     * Context overloads route through the five-argument form, which adds Firebase logging before
     * the pixel request.
     */
    public static void trackEvent(Context context, String actionKey, String actionVal) {
        trackEvent(context, actionKey, actionVal, "");
    }
    public static void trackEvent(Context context, String actionKey, String actionVal, String page_visit_id) {
        trackEvent(context, actionKey, actionVal, page_visit_id, 1.0f);
    }

    public static void trackEvent(Context context, String actionKey, String actionVal, String page_visit_id, float cval) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle firebase_bundle = new Bundle();
        // Only strings made entirely of ASCII digits, like "42", become a numeric VALUE of 42.0
        // with USD; "4.2" or "-1" go in as a string VALUE.
        if(actionVal.matches("\\d+")) {
            firebase_bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(actionVal));
            firebase_bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            log(LOG_TAG, "trackEvent as float:"+actionVal);
        } else {
            firebase_bundle.putString(FirebaseAnalytics.Param.VALUE, actionVal);
            log(LOG_TAG, "trackEvent as string:"+actionVal);
        }

        //firebase
        mFirebaseAnalytics.logEvent(actionKey, firebase_bundle);

        if(actionKey.equals("reward_earned")) {
            // One conversion ping per configured link id is sent for every reward, before the
            // session check.
            sendConversionTrack(context, "reward_earned", "1");
            long curTime = System.currentTimeMillis() / 1000;
            String clickTimeKey = actionKey + "_clktime";
            String lastClickTime = Util.getCustomValue(context, clickTimeKey);

            // A missing stamp becomes "0", so the first reward passes the gap check.
            if (lastClickTime.equals("")) {
                lastClickTime = "0";
            }

            // Fires the session event only when more than SESSION_SECONDS passed since the last
            // stamp; e.g. with 1800 and a stamp 1000 s old, nothing extra is sent and the stamp
            // stays, so the window counts from the last reward_s_earned, not the last reward.
            if (curTime - Long.valueOf(lastClickTime) > Constants.SESSION_SECONDS) {
                Bundle base = new Bundle();
                base.putDouble(FirebaseAnalytics.Param.VALUE, 1.0);
                base.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                mFirebaseAnalytics.logEvent("reward_s_earned", base);
                log(LOG_TAG, "reward_s_earned");
                sendConversionTrack(context, "reward_s_earned", "1");

                fbTrackAchieveLevelEvent(context, "reward_s_earned");
                // Stored only after the session event was sent, starting the next window.
                Util.saveCustomValue(context, clickTimeKey, Long.toString(curTime));
            }
        }

        // The pixel request goes out for every event, including reward_earned.
        trackEvent(actionKey, actionVal, page_visit_id, cval);
    }

    public static void sendConversionTrack(final Context context, final String action, final String val) {
        // Sends one ping per comma-separated id; an empty LINK_ID still produces one call with an
        // empty id, because split returns a single empty string.
        String[] linkArr = Constants.LINK_ID.split(",");
        for(int i = 0; i < linkArr.length; i++) {
            sendConversionTrack(context, linkArr[i], action, val);
        }
    }

    public static void sendConversionTrack(final Context context, final String linkId, final String action, final String val) {
        log(LOG_TAG, "sendConversionTrack:"+action+" value:"+val);
        long timestamp = System.currentTimeMillis() / 1000;
        // Stops before any network work when DEV_TOKEN is empty.
        if(Constants.DEV_TOKEN.length() == 0) {
            return;
        }

        String tmp_eventname = "";
        String tmp_event_type = action;
        // Six standard event types are sent as themselves; any other action becomes type "custom"
        // with its name in app_event_name, e.g. "reward_earned" gives
        // app_event_type=custom&app_event_name=reward_earned.
        if(!action.equals("first_open") && !action.equals("session_start") && !action.equals("in_app_purchase")
                && !action.equals("add_to_cart") && !action.equals("view_item_list") && !action.equals("view_item")) {
            tmp_eventname = action;
            tmp_event_type = "custom";
        }

        String event_string = "";
        if(tmp_eventname.length() > 0) {
            event_string = "&app_event_name="+tmp_eventname;
        }

        // Nothing here is encoded, so DEV_TOKEN, RDID, GCLID and link ids must already be
        // URL-safe; id_type, lat, sdk_version and currency are constant.
        String url_params = "dev_token=" + Constants.DEV_TOKEN +
                "&link_id=" + linkId + "&app_event_type=" + tmp_event_type + event_string +
                "&rdid=" + Constants.RDID + "&id_type=advertisingid&lat=0&app_version=" + BuildConfig.VERSION_NAME +
                "&os_version=" + Build.VERSION.RELEASE + "&sdk_version=1.0.16" +
                "&timestamp=" + timestamp + "&value=1&currency_code=USD&gclid=" + Constants.GCLID;

        final String urlStr = "https://www.googleadservices.com/pagead/conversion/app/1.0?" + url_params;

        // Reports the outgoing parameters as app_conv_params through the pixel only, since this
        // overload skips Firebase.
        Util.trackEvent("app_conv_params", toURLEncoded("linkId:"+linkId+",action:"+action+",req:"+url_params));

        log(LOG_TAG, "urlStr:" + urlStr);

        new Thread(new Runnable() {
            @Override
            public void run() {
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

                HashMap<String, String> headers = new HashMap<String, String>();
                String operatingSystem = "Android " + Build.VERSION.RELEASE;
                String locale = Locale.getDefault().toString();
                String device = Build.MODEL;
                String id = "Build/" + Build.ID;
                // Custom User-Agent built from OS release, locale such as en_US, device model and
                // build id.
                String UA = "RulaiNovel/1.0.0 (" + operatingSystem + "; " + locale + "; " + device + "; " + id + ")";
                headers.put("User-Agent", UA);
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");

                // Posts an empty body with these headers; the reply is parsed for the first entry
                // of ad_events.
                OkHttp3.getInstance(context).postAsyncHttpWithHeaders(urlStr, "",
                        new ResultCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                log(LOG_TAG, "failed:" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response) {
                                log(LOG_TAG, "###--> response for conversion:" + response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // getJSONArray throws when ad_events is absent, jumping to the
                                    // catch; an empty array changes nothing.
                                    JSONArray adEvents = json.getJSONArray("ad_events");

                                    log(LOG_TAG, "###--> ad_events:" + adEvents.toString());
                                    if(adEvents.length() > 0) {
                                        JSONObject ad_event = (JSONObject) adEvents.get(0);
                                        log(LOG_TAG, "###--> ad_event:" + ad_event.toString());

                                        // A non-empty campaign_id replaces UTM_CAMPAIGN in memory
                                        // and in preferences, so later tracking carries it.
                                        if(ad_event.has("campaign_id")) {
                                            String campId = ad_event.getString("campaign_id");
                                            log(LOG_TAG, "###--> campaign_id:" + campId);
                                            if (campId.length() > 0) {
                                                Constants.UTM_CAMPAIGN = campId;
                                                saveCampaign(context, campId);
                                            }
                                        }

                                        // A non-empty ad_group_id likewise replaces UTM_TERM and
                                        // is saved.
                                        if(ad_event.has("ad_group_id")) {
                                            String utmTerm = ad_event.getString("ad_group_id");
                                            log(LOG_TAG, "###--> ad_group_id:" + utmTerm);
                                            if (utmTerm.length() > 0) {
                                                Constants.UTM_TERM = utmTerm;
                                                saveTerm(context, utmTerm);
                                            }
                                        }

                                        // app_first_open is reported only when the first_open
                                        // reply held at least one ad event.
                                        if (action.equals("first_open")) {
                                            Util.trackEvent("app_first_open", "1");
                                        }
                                    }
                                } catch (Exception e) {
                                    log(LOG_TAG, "sendConversionTrack_error:" + e.getMessage() + " url:" + urlStr);
                                    e.printStackTrace();
                                }

                                // Sent after parsing whether or not parsing succeeded, carrying
                                // the raw response, URL-encoded.
                                Util.trackEvent("app_conv_res", toURLEncoded("linkId:"+linkId+",action:"+action+",res:"+response));

                            }
                        }, headers);
            }
        }).start();
    }

    public static void fbTrackEvent(Context context, String eventType) {
        // Creates a new logger on each call and logs the bare event name with no parameters.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        logger.logEvent(eventType);
    }

    public static void fbTrackPurchase(Context context, BigDecimal amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        // Records the amount in US dollars.
        logger.logPurchase(amount, Currency.getInstance("USD"));
    }

    public static void fbTrackPurchase(Context context, String cc, BigDecimal amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        // cc must be a valid ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException.
        logger.logPurchase(amount, Currency.getInstance(cc));
    }

    /**
     * Logs the SDK's achieved-level event with the given string as the level; trackEvent passes
     * "reward_s_earned".
     */
    public static void fbTrackAchieveLevelEvent(Context context, String level) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,
                params);
    }

    /**
     * Transaction id is the product name plus a seconds stamp, e.g. "gold" at 12345 s gives
     * "gold12345"; currency goes under both "currency" and "fb_currency". iap_price must be
     * non-null because putDouble unboxes it.
     */
    public static void fbTrackSubscribe(Context context, String productName, String currency, Double iap_price) {
        String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle params = new Bundle();
        params.putString("currency", currency);
        params.putString("fb_currency", currency);
        params.putString("fb_content_id", productName);
        params.putString("fb_content_title", productName);
        params.putString("fb_description", productName);
        params.putString("fb_transaction_id", productName+timeStamp);
        params.putInt("fb_num_items", 1);
        params.putDouble("value", iap_price);
        logger.logEvent("Subscribe", params);
    }
}
