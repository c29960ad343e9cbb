package com.obdevan.read.eventbus;

/**
 * Tells the ad screens to act: action (for instance "reload_interstitial"), the ad status it
 * comes with, and where it comes from.
 */
public class AdControlEvent {

    public final String action;
    public final String status;
    public final String from;

    public AdControlEvent(String action, String status, String from) {
        this.action = action;
        this.status = status;
        this.from = from;
    }
}
