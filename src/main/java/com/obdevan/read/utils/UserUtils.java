package com.obdevan.read.utils;

import android.content.Context;

import com.obdevan.read.Util;

/**
 * The signed-in user, as saved in the "UserInfo" preferences. Signing in is not part of this code.
 */
public class UserUtils {

    /**
     * Returns "" when no user is signed in.
     */
    public static String getUID(Context context) {
        return Util.getCustomValue(context, "uid");
    }

    /**
     * Returns false when no VIP flag is saved.
     */
    public static boolean getVIP(Context context) {
        return Boolean.parseBoolean(Util.getCustomValue(context, "is_vip"));
    }
}
