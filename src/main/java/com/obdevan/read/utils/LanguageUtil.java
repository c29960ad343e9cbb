package com.obdevan.read.utils;

import android.content.Context;

public class LanguageUtil {

    /**
     * The string resource in the app's language.
     */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
