/*
 * Holds the app's shared settings and runtime state as mutable public static fields that any class
 * reads and assigns directly, with no locking or change notice. At launch, MainActivity fills the
 * device id, the date value, the UTM fields, RDID and the heartbeat build flag from saved values.
 * A good channel answer later replaces CLIENT_DEVICE_ID and COUNTRY. Every other field keeps the
 * default given here until code elsewhere assigns it, and all values return to these defaults when
 * the process restarts.
 */
package com.obdevan.read;

/**
 * The app's global settings and state. The channel config (Channels), the heartbeat answer and
 * the saved values loaded at the start set most of them. Strings are never null.
 */
public class Constants {

    // The app's servers.
    public static String HEART_BEAT_URL = "https://hb.novelhub.example/android/heartbeat";
    public static String API_BASE_URL = "https://api.novelhub.example";

    // User and attribution.
    public static String CLIENT_DEVICE_ID = "";
    /**
     * Util.getYmd reads this at launch. The channel answer's own ymd is not copied here, so
     * MainActivity saves back the value it read at launch.
     */
    public static String YMD = "";
    /**
     * MainActivity assigns COUNTRY only from a good channel answer, so before that answer it holds
     * whatever other code has set, or the empty default.
     */
    public static String COUNTRY = "";
    public static String LANGUAGE = "";
    public static String RDID = "";
    public static String GCLID = "";
    public static String UTM_SOURCE = "";
    public static String UTM_CAMPAIGN = "";
    public static String UTM_MEDIUM = "";
    public static String UTM_TERM = "";
    public static String UTM_CONTENT = "";
    public static String USER_IS_VIP = "";

    // Heartbeat.
    public static int HEART_BEAT_INTERVAL = 60;
    public static String CURRENT_TIMEZONE = "";
    public static String DEVICE_MODEL = "";
    public static long CURRENT_BOOK_ID = 0;
    public static long CURRENT_CHAPTER_ID = 0;
    /**
     * The Last_*_Time fields all start at 0, so until code records an event they hold no real time
     * stamp.
     */
    public static long Last_Interstitial_Time = 0;
    public static long Last_Interstitial2_Time = 0;
    public static long Last_AppOpen_Time = 0;
    public static long Last_AdClick_Time = 0;
    public static long Last_Banner_Time = 0;
    public static String HEART_BEAT_APP_OPEN_STATUS = "";
    public static String HEART_BEAT_BANNER_STATUS = "";
    public static String HEART_BEAT_INTERSTITIAL_STATUS = "";
    public static String HEART_BEAT_INTERSTITIAL2_STATUS = "";
    public static String HEART_BEAT_RELEASE_OR_DEBUG = "";

    // Ad units and rules from the channel config.
    public static String APP_OPEN_AD_UNIT_ID = "";
    public static String INTERSTITIAL_AD_UNIT_ID = "";
    public static String REWARDED_AD_UNIT_ID = "";
    public static String CENTER_BANNER_AD_UNIT_ID = "";
    public static String CENTER_BANNER_SIZE = "";
    public static String FOOTER_BANNER_AD_UNIT_ID = "";
    public static String FOOTER_BANNER_SIZE = "";
    public static String STICKY_BANNER_AD_UNIT_ID = "";
    public static String STICKY_BANNER_SIZE = "";
    public static String ADMOB_INTERSTITIAL_OPEN = "";
    public static String FB_INTERSTITIAL_OPEN = "";
    public static String FB_INTERSTITIAL_PLACEMENT_ID = "";
    public static int FB_INTERSTITIAL_LIMITS = 0;
    public static String FB_BANNER_PLACEMENT_ID = "";
    public static String FB_BANNER_OPEN = "";
    public static String FB_REWARDED_OPEN = "";
    public static String FB_REWARDED_PLACEMENT_ID = "";
    public static int FB_REWARDED_LIMITS = 0;
    public static long SESSION_SECONDS = 1800;
    public static int DEFAULT_TEXT_CONTENT_FONTSIZE = 0;
    public static String DEV_TOKEN = "";
    public static String LINK_ID = "";
    public static long WAIT_REWARD_AD_SECONDS = 0;
    public static double INTERSTITIAL_CPC = 0;
    public static double REWARD_EARN_VALUE = 0;
    public static double APP_OPEN_VALUE = 0;
    public static double STICKY_BANNER_CPC = 0;
    public static String VIP_RECHARGE_OPEN = "";
    public static String VIP_BTN_IN_DIALOG_SHOW = "";
    public static String LOG_INT_PAGE_POSITION = "";
    public static String MEDIATION_USE = "";
    public static String MEDIATION_STICKY_USE = "";
    public static String MEDIATION_REWARDED_USE = "";
    public static int SKIP_UNLOCK_CHAPTERS = 0;
    public static int REWARD_VIDEO_INTERVAL = 0;
    public static int REWARD_VIDEO_LIMITS = 0;
    public static int REWARD_VIDEO_VIP_LIMITS = 0;
    public static int CHAPTER_PRICE = 0;
    public static int CHECK_REWARD_INTERVAL = 0;
    public static int DAILY_SIGN_IN_REWARD = 0;
    public static int DAILY_SIGN_IN_VIP_REWARD = 0;
    public static boolean USE_SHARE = false;
}
