package com.obdevan.read.eventbus;

/**
 * Tells the user's page to reload, for instance after a purchase. Carries nothing.
 */
public class RefreshMine {
}
