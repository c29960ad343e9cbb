/*
 * Holds one channel response: a client device ID, a sample title and content, and a map of named
 * settings. It pushes those settings into static fields of Constants. The full constructor and
 * restoreAdUnitsByLocal both hand a map to refreshAds. refreshAds copies each recognised key into
 * its Constants field, parsing numbers and booleans where needed, and records each applied pair as
 * a key=value string in ad_units_set. getAdUnits exposes that set. restoreAdUnitsByLocal reads
 * strings of the same form from Util.getLocalAdUnits and splits them back into a map.
 */
package com.obdevan.read;

import android.content.Context;

import com.obdevan.read.eventbus.AdControlEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * A Channel object can be created with the constructor
 * takes in the channel, details.
 */
public class Channels {

    private String client_device_id;
    /**
     * Neither constructor fills this. Only setCountry assigns it, so getCountry returns null until
     * then.
     */
    private String country;
    private String sample_title;
    private String sample_content;

    /**
     * The map that refreshAds reads. It is null after the no-argument constructor until
     * restoreAdUnitsByLocal finds at least one valid pair. getAdUnitCodeByName or refreshAds on a
     * null map throws NullPointerException.
     */
    private HashMap<String,String> ad_units;
    /**
     * Grows across every refreshAds call and is never cleared. A key applied twice with different
     * values keeps both strings, for example interstitial=A and interstitial=B.
     */
    private Set<String> ad_units_set = new HashSet<String>();

    /**Default Constructor*/
    public Channels(){
    }

    /**Constructor*/
    public Channels(String client_device_id, String ymd, HashMap<String,String> ad_units, String sample_title, String sample_content){
        this.ad_units = ad_units;
        this.client_device_id = client_device_id;
        this.sample_title = sample_title;
        this.sample_content = sample_content;
        // Only the first Channels built while Constants.YMD is empty sets it; the ymd of any later
        // instance is ignored.
        if(Constants.YMD.length()==0) {
            Constants.YMD = ymd;
        }
        // Applies the map at once, so building a Channels overwrites the matching Constants fields
        // and may post an event.
        this.refreshAds();
    }

    /**
     * Each key is checked on its own. A key missing from the map leaves its Constants field at its
     * earlier value, so a partial map overrides only the settings it names.
     */
    private void refreshAds()
    {
        if(ad_units.containsKey("app_open")){
            Constants.APP_OPEN_AD_UNIT_ID =ad_units.get("app_open");
            // The set records the value after assignment. For string keys that is the raw map
            // value, giving app_open=null if the map holds null for the key.
            ad_units_set.add("app_open" + "=" + Constants.APP_OPEN_AD_UNIT_ID);
        }

        if(ad_units.containsKey("interstitial")){
            String interstitialId = ad_units.get("interstitial");

            // Posts reload_interstitial only when the ID changes. With current ID X, a new value X
            // posts nothing, while Y stores Y first and then posts, so listeners already see the
            // new ID. Constants.INTERSTITIAL_AD_UNIT_ID must be non-null here, or equals throws.
            if(!Constants.INTERSTITIAL_AD_UNIT_ID.equals(interstitialId)){
                Constants.INTERSTITIAL_AD_UNIT_ID = interstitialId;
                EventBus.getDefault().post(new AdControlEvent(
                        "reload_interstitial", Constants.HEART_BEAT_INTERSTITIAL_STATUS, "channels"));
            }

            Constants.INTERSTITIAL_AD_UNIT_ID = interstitialId;
            ad_units_set.add("interstitial" + "=" + Constants.INTERSTITIAL_AD_UNIT_ID);
        }

        if(ad_units.containsKey("rewarded")){
            Constants.REWARDED_AD_UNIT_ID = ad_units.get("rewarded");
            ad_units_set.add("rewarded" + "=" + Constants.REWARDED_AD_UNIT_ID);
        }

        if(ad_units.containsKey("center_banner")){
            Constants.CENTER_BANNER_AD_UNIT_ID = ad_units.get("center_banner");
            ad_units_set.add("center_banner" + "=" + Constants.CENTER_BANNER_AD_UNIT_ID);
        }

        if(ad_units.containsKey("center_banner_size")){
            Constants.CENTER_BANNER_SIZE = ad_units.get("center_banner_size");
            ad_units_set.add("center_banner_size=" + Constants.CENTER_BANNER_SIZE);
        }


        if(ad_units.containsKey("footer_banner")){
            Constants.FOOTER_BANNER_AD_UNIT_ID = ad_units.get("footer_banner");
            ad_units_set.add("footer_banner" + "=" + Constants.FOOTER_BANNER_AD_UNIT_ID);
        }

        if(ad_units.containsKey("footer_banner_size")){
            Constants.FOOTER_BANNER_SIZE = ad_units.get("footer_banner_size");
            ad_units_set.add("footer_banner_size=" + Constants.FOOTER_BANNER_SIZE);
        }

        if(ad_units.containsKey("sticky_banner")){
            Constants.STICKY_BANNER_AD_UNIT_ID = ad_units.get("sticky_banner");
            ad_units_set.add("sticky_banner" + "=" + Constants.STICKY_BANNER_AD_UNIT_ID);
        }

        if(ad_units.containsKey("sticky_banner_size")) {
            Constants.STICKY_BANNER_SIZE = ad_units.get("sticky_banner_size");
            ad_units_set.add("sticky_banner_size=" + Constants.STICKY_BANNER_SIZE);
        }

        if(ad_units.containsKey("admob_interstitial_open")){
            Constants.ADMOB_INTERSTITIAL_OPEN = ad_units.get("admob_interstitial_open");
            ad_units_set.add("admob_interstitial_open" + "=" + Constants.ADMOB_INTERSTITIAL_OPEN);
        }

        if(ad_units.containsKey("fb_interstitial_open")){
            Constants.FB_INTERSTITIAL_OPEN = ad_units.get("fb_interstitial_open");
            ad_units_set.add("fb_interstitial_open" + "=" + Constants.FB_INTERSTITIAL_OPEN);
        }

        if(ad_units.containsKey("fb_interstitial_pid")){
            Constants.FB_INTERSTITIAL_PLACEMENT_ID = ad_units.get("fb_interstitial_pid");
            ad_units_set.add("fb_interstitial_pid" + "=" + Constants.FB_INTERSTITIAL_PLACEMENT_ID);
        }

        if(ad_units.containsKey("fb_interstitial_limits")){
            // Integer.valueOf throws NumberFormatException for text such as 3.5 or an empty
            // string. The exception leaves refreshAds and the constructor, so keys earlier in this
            // method stay applied and every later key is skipped. The set stores the parsed
            // number, so 007 is recorded as fb_interstitial_limits=7.
            Constants.FB_INTERSTITIAL_LIMITS = Integer.valueOf(ad_units.get("fb_interstitial_limits"));
            ad_units_set.add("fb_interstitial_limits" + "=" + Constants.FB_INTERSTITIAL_LIMITS);
        }

        if(ad_units.containsKey("fb_banner_pid")){
            Constants.FB_BANNER_PLACEMENT_ID = ad_units.get("fb_banner_pid");
            ad_units_set.add("fb_banner_pid" + "=" + Constants.FB_BANNER_PLACEMENT_ID);
        }

        if(ad_units.containsKey("fb_banner_open")){
            Constants.FB_BANNER_OPEN = ad_units.get("fb_banner_open");
            ad_units_set.add("fb_banner_open" + "=" + Constants.FB_BANNER_OPEN);
        }

        if(ad_units.containsKey("fb_rewarded_open")){
            Constants.FB_REWARDED_OPEN = ad_units.get("fb_rewarded_open");
            ad_units_set.add("fb_rewarded_open" + "=" + Constants.FB_REWARDED_OPEN);
        }

        if(ad_units.containsKey("fb_rewarded_pid")){
            Constants.FB_REWARDED_PLACEMENT_ID = ad_units.get("fb_rewarded_pid");
            ad_units_set.add("fb_rewarded_pid" + "=" + Constants.FB_REWARDED_PLACEMENT_ID);
        }

        if(ad_units.containsKey("fb_rewarded_limits")){
            Constants.FB_REWARDED_LIMITS = Integer.valueOf(ad_units.get("fb_rewarded_limits"));
            ad_units_set.add("fb_rewarded_limits" + "=" + Constants.FB_REWARDED_LIMITS);
        }

        if(ad_units.containsKey("session_seconds")){
            // Parsed as a long, so values beyond the int range are accepted. Malformed text fails
            // the same way as the integer keys.
            Constants.SESSION_SECONDS = Long.valueOf(ad_units.get("session_seconds"));
            ad_units_set.add("session_seconds=" + Constants.SESSION_SECONDS);
        }

        if(ad_units.containsKey("content_text_fontsize")){
            Constants.DEFAULT_TEXT_CONTENT_FONTSIZE = Integer.valueOf(ad_units.get("content_text_fontsize"));
            ad_units_set.add( "content_text_fontsize" + "=" + Constants.DEFAULT_TEXT_CONTENT_FONTSIZE);
        }

        if(ad_units.containsKey("dev_token")){
            Constants.DEV_TOKEN = ad_units.get("dev_token");
            ad_units_set.add( "dev_token" + "=" + Constants.DEV_TOKEN);
        }
        //link
        if(ad_units.containsKey("link_id")){
            Constants.LINK_ID = ad_units.get("link_id");
            ad_units_set.add( "link_id" + "=" + Constants.LINK_ID);
        }
        //wait_reward_ad_seconds
        if(ad_units.containsKey("wait_reward_ad_seconds")){
            Constants.WAIT_REWARD_AD_SECONDS = Long.valueOf(ad_units.get("wait_reward_ad_seconds"));
            ad_units_set.add( "wait_reward_ad_seconds" + "=" + Constants.WAIT_REWARD_AD_SECONDS);
        }

        if(ad_units.containsKey("interstitial_cpc")){
            // Double.valueOf accepts forms such as 1e2, which the set then records as
            // interstitial_cpc=100.0 rather than the text received.
            Constants.INTERSTITIAL_CPC = Double.valueOf(ad_units.get("interstitial_cpc"));
            ad_units_set.add( "interstitial_cpc" + "=" + Constants.INTERSTITIAL_CPC);
        }

        if(ad_units.containsKey("reward_earn_value")){
            Constants.REWARD_EARN_VALUE = Double.valueOf(ad_units.get("reward_earn_value"));
            ad_units_set.add( "reward_earn_value" + "=" + Constants.REWARD_EARN_VALUE);
        }

        if(ad_units.containsKey("app_open_value")){
            Constants.APP_OPEN_VALUE = Double.valueOf(ad_units.get("app_open_value"));
            ad_units_set.add( "app_open_value" + "=" + Constants.APP_OPEN_VALUE);
        }

        if(ad_units.containsKey("sticky_banner_cpc")){
            Constants.STICKY_BANNER_CPC = Double.valueOf(ad_units.get("sticky_banner_cpc"));
            ad_units_set.add( "sticky_banner_cpc" + "=" + Constants.STICKY_BANNER_CPC);
        }
        //vip_recharge_open
        if(ad_units.containsKey("vip_recharge_open")) {
            Constants.VIP_RECHARGE_OPEN = ad_units.get("vip_recharge_open");
            ad_units_set.add("vip_recharge_open" + "=" + Constants.VIP_RECHARGE_OPEN);
        }

        if(ad_units.containsKey("vip_dialog_btn_show")) {
            Constants.VIP_BTN_IN_DIALOG_SHOW = ad_units.get("vip_dialog_btn_show");
            ad_units_set.add("vip_dialog_btn_show" + "=" + Constants.VIP_BTN_IN_DIALOG_SHOW);
        }

        if(ad_units.containsKey("log_page_pos")){
            Constants.LOG_INT_PAGE_POSITION = ad_units.get("log_page_pos");
            ad_units_set.add("log_page_pos" + "=" + Constants.LOG_INT_PAGE_POSITION);
        }

        if(ad_units.containsKey("hb_interval")) {
            // Read as an integer like the other counters and intervals here; nothing in this
            // method rejects zero or negative values.
            Constants.HEART_BEAT_INTERVAL = Integer.valueOf(ad_units.get("hb_interval"));
            ad_units_set.add("hb_interval" + "=" + Constants.HEART_BEAT_INTERVAL);
        }

        if(ad_units.containsKey("mediation_use")){
            Constants.MEDIATION_USE = ad_units.get("mediation_use");
            ad_units_set.add("mediation_use" + "=" + Constants.MEDIATION_USE);
        }

        if(ad_units.containsKey("mediation_sticky_use")){
            Constants.MEDIATION_STICKY_USE = ad_units.get("mediation_sticky_use");
            ad_units_set.add("mediation_sticky_use" + "=" + Constants.MEDIATION_STICKY_USE);
        }

        if(ad_units.containsKey("mediation_rewarded_use")){
            Constants.MEDIATION_REWARDED_USE = ad_units.get("mediation_rewarded_use");
            ad_units_set.add("mediation_rewarded_use" + "=" + Constants.MEDIATION_REWARDED_USE);
        }

        if(ad_units.containsKey("skip_unlock_chapters")){
            Constants.SKIP_UNLOCK_CHAPTERS = Integer.valueOf(ad_units.get("skip_unlock_chapters"));
            ad_units_set.add("skip_unlock_chapters" + "=" + Constants.SKIP_UNLOCK_CHAPTERS);
        }

        if(ad_units.containsKey("reward_video_interval")){
            Constants.REWARD_VIDEO_INTERVAL = Integer.valueOf(ad_units.get("reward_video_interval"));
            ad_units_set.add("reward_video_interval" + "=" + Constants.REWARD_VIDEO_INTERVAL);
        }

        if(ad_units.containsKey("reward_video_limits")){
            Constants.REWARD_VIDEO_LIMITS = Integer.valueOf(ad_units.get("reward_video_limits"));
            ad_units_set.add("reward_video_limits" + "=" + Constants.REWARD_VIDEO_LIMITS);
        }

        if(ad_units.containsKey("reward_video_vip_limits")){
            Constants.REWARD_VIDEO_VIP_LIMITS = Integer.valueOf(ad_units.get("reward_video_vip_limits"));
            ad_units_set.add("reward_video_vip_limits" + "=" + Constants.REWARD_VIDEO_VIP_LIMITS);
        }

        if(ad_units.containsKey("chapter_price")){
            Constants.CHAPTER_PRICE = Integer.valueOf(ad_units.get("chapter_price"));
            ad_units_set.add("chapter_price" + "=" + Constants.CHAPTER_PRICE);
        }

        if(ad_units.containsKey("check_reward_interval")){
            Constants.CHECK_REWARD_INTERVAL = Integer.valueOf(ad_units.get("check_reward_interval"));
            ad_units_set.add("check_reward_interval" + "=" + Constants.CHECK_REWARD_INTERVAL);
        }

        if(ad_units.containsKey("daily_sign_in_reward")) {
            Constants.DAILY_SIGN_IN_REWARD = Integer.valueOf(ad_units.get("daily_sign_in_reward"));
            ad_units_set.add("daily_sign_in_reward" + "=" + Constants.DAILY_SIGN_IN_REWARD);
        }

        if(ad_units.containsKey("daily_sign_in_vip_reward")) {
            Constants.DAILY_SIGN_IN_VIP_REWARD = Integer.valueOf(ad_units.get("daily_sign_in_vip_reward"));
            ad_units_set.add("daily_sign_in_vip_reward" + "=" + Constants.DAILY_SIGN_IN_VIP_REWARD);
        }

        if(ad_units.containsKey("use_share")) {
            // Boolean.valueOf yields true only for true in any letter case. Values such as 1, yes
            // or null all give false, and the set records the normalized true or false.
            Constants.USE_SHARE = Boolean.valueOf(ad_units.get("use_share"));
            ad_units_set.add("use_share" + "=" + String.valueOf(Constants.USE_SHARE));
        }


    }
    public String getClientDeviceId() {
        return client_device_id;
    }
    public String getCountry(){return country; }
    public String getSampleTitle(){
        return sample_title;
    }
    public String getSampleContent(){
        return sample_content;
    }
    /**
     * Looks up the raw map, so it also answers for keys refreshAds does not recognise, and returns
     * null for absent names.
     */
    public String getAdUnitCodeByName(String name){
        return ad_units.get(name);
    }

    /**
     * Returns the live set rather than a copy. Later refreshAds calls show through, and changes
     * made by a caller alter this object's state.
     */
    public Set<String> getAdUnits(){
        return ad_units_set;
    }

    /**
     * Returns the current map object. After a successful restoreAdUnitsByLocal this is the rebuilt
     * map, not the one passed to the constructor.
     */
    public HashMap getAllAdUnits(){
        return ad_units;
    }

    public void setCountry(String country){this.country = country; }

    public void restoreAdUnitsByLocal(Context context){
        // Expects strings in the same key=value form that refreshAds writes into ad_units_set.
        Set<String> adus = Util.getLocalAdUnits(context);
        HashMap<String,String> ads = new HashMap<>();

        // An empty stored set changes nothing, keeping the current map and Constants values.
        if(adus.size()>0){
            for(String s:adus){
                // An entry with an extra = splits into more than two parts and is dropped;
                // dev_token=ab=c gives three parts and is skipped. An entry such as link_id= is
                // also dropped, because split discards the trailing empty part.
                String[] kv = s.split("=");
                if(kv.length==2){
                    ads.put(kv[0],kv[1]);
                }
            }

            // The current map is replaced wholesale only when at least one pair survived.
            // refreshAds then re-applies it, which can post reload_interstitial if the stored
            // interstitial ID differs from the one in use.
            if(ads.size()>0){
                this.ad_units = ads;
                this.refreshAds();
            }
        }
    }
}
