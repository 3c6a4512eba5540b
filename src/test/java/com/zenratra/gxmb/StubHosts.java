package com.zenratra.gxmb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zenratra.stub.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the stub API server once per JVM on loopback and points the app's two host settings
 * (gxmb.api.host, gxmb.wifi.host) at it; waits for work that the app's Rx threads post back to the
 * main looper; tells which screen the manifest routes an intent to.
 */
public final class StubHosts {
    private StubHosts() {
    }

    public static synchronized String start() {
        String url = System.getProperty("gxmb.api.host");
        if (url == null) {
            url = ApiServer.start(Integer.getInteger("gxmb.stub.port", 0)).getUrl();
            System.setProperty("gxmb.api.host", url);
            System.setProperty("gxmb.wifi.host", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** The activity Android would start for the intent, as the manifest resolves it, or null. */
    public static String route(Intent intent) {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        return component == null ? null : component.getClassName();
    }
}
