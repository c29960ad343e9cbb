package com.obdevan.read;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdevan.read.utils.ObjectBoxUtils;

import org.junit.Assume;

import java.util.function.BooleanSupplier;

import io.objectbox.BoxStore;

final class TestSupport {

    private static Boolean objectBoxLoads;

    /**
     * The one assumption of the tests that open the store: ObjectBox's native library loads here
     * (its Linux build is served for x86_64 only).
     */
    static void assumeObjectBox() {
        if (objectBoxLoads == null) {
            try {
                BoxStore.getVersionNative();
                objectBoxLoads = true;
            } catch (Throwable e) {
                objectBoxLoads = false;
            }
        }
        Assume.assumeTrue("ObjectBox's native library does not load on this machine", objectBoxLoads);
    }

    /** Closes the app's store, so the next test opens its own under its own files dir. */
    static void closeStore() {
        if (Boolean.TRUE.equals(objectBoxLoads)) {
            ObjectBoxUtils.getBoxStore().close();
        }
    }

    /** Runs the main looper until the condition holds, giving background work up to ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
