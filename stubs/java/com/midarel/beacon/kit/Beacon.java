/*
 * Stand-in for the Midarel beacon SDK's Beacon, which no registry serves: one sighting of an
 * iBeacon, as MidarelManager reads it from a Bluetooth LE advertisement.
 */
package com.midarel.beacon.kit;

public class Beacon {
    private final String mProximityUUID;
    private final int mMajor;
    private final int mMinor;
    private final int mRssi;
    private final int mMeasuredPower;
    private final String mSerialNumber;

    /**
     * measuredPower is the frame's RSSI at one metre; serialNumber is the sender's device address.
     */
    public Beacon(String proximityUUID, int major, int minor, int rssi, int measuredPower, String serialNumber) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
        mRssi = rssi;
        mMeasuredPower = measuredPower;
        mSerialNumber = serialNumber;
    }

    public String getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Estimated distance in metres, from free-space path loss: 10 ^ ((measuredPower - rssi) / 20).
     * For example measured power -59 and rssi -79 give 10 m. -1 when no RSSI was read.
     */
    public double getAccuracy() {
        if (mRssi == 0) {
            return -1;
        }
        return Math.pow(10, (mMeasuredPower - mRssi) / 20.0);
    }

    /**
     * An iBeacon frame carries no battery level, so it is always -1 (unknown).
     */
    public int getBatteryLevel() {
        return -1;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
