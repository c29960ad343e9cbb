package com.obdevan.read.utils;

import android.content.Context;

import com.obdevan.read.model.MyObjectBox;
import com.obdevan.read.pay.GoogleOrder;

import java.util.List;

import io.objectbox.BoxStore;

/**
 * The app's one ObjectBox store, under the app's files. It opens on first use, so the parts that
 * never use it run without ObjectBox's native library.
 */
public class ObjectBoxUtils {

    private static Context appContext;
    private static BoxStore boxStore;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Opens the store on first use, and again once it has been closed.
     */
    public static synchronized BoxStore getBoxStore() {
        if (boxStore == null || boxStore.isClosed()) {
            boxStore = MyObjectBox.builder().androidContext(appContext).build();
        }
        return boxStore;
    }

    public static List<GoogleOrder> getGoogleOrderList() {
        return getBoxStore().boxFor(GoogleOrder.class).getAll();
    }

    public static void saveGoogleOrder(GoogleOrder order) {
        getBoxStore().boxFor(GoogleOrder.class).put(order);
    }

    public static void removeGoogleOrder(long id) {
        getBoxStore().boxFor(GoogleOrder.class).remove(id);
    }
}
