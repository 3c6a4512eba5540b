/*
 * Stand-in for the Midarel beacon SDK's InjectSbTime, which no registry serves: how long a beacon
 * may go unseen before MidarelManager reports it gone.
 */
package com.midarel.beacon.kit;

public class InjectSbTime {
    private static long sGoneAfterMs = 10 * 1000;

    public static void inject(long ms) {
        sGoneAfterMs = ms;
    }

    public static long getGoneAfterMs() {
        return sGoneAfterMs;
    }
}
