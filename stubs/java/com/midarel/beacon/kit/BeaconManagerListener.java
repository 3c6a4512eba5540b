/*
 * Stand-in for the Midarel beacon SDK's BeaconManagerListener, which no registry serves: what
 * MidarelManager reports while it scans.
 */
package com.midarel.beacon.kit;

import java.util.ArrayList;

public interface BeaconManagerListener {
    /** The beacons currently in range. */
    void onUpdateBeacon(ArrayList<Beacon> beacons);

    /** A beacon seen for the first time since it came into range. */
    void onNewBeacon(Beacon beacon);

    /** A beacon not seen for the time given to InjectSbTime. */
    void onGoneBeacon(Beacon beacon);
}
