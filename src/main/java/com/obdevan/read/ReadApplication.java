package com.obdevan.read;

import android.app.Application;

import com.obdevan.read.utils.ObjectBoxUtils;
import com.tencent.mmkv.MMKV;

/**
 * Readies the app's stores before any screen starts. The ObjectBox store opens on first use.
 */
public class ReadApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        ObjectBoxUtils.init(this);
    }
}
