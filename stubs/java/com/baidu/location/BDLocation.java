/*
 * Stand-in for the Baidu location SDK's BDLocation, which no registry serves: one fix (or failed
 * attempt) reported by the stand-in LocationClient.
 */
package com.baidu.location;

public class BDLocation {
    /** A live fix from the GPS provider. */
    public static final int TypeGpsLocation = 1;
    /** A live fix from the network provider. */
    public static final int TypeNetWorkLocation = 2;
    /** The platform's last known fix, taken when the client starts. */
    public static final int TypeOffLineLocation = 3;
    /** No fix can be had: no provider, or no location permission. */
    public static final int TypeCriteriaException = 4;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;

    BDLocation(int locType, double latitude, double longitude, String city) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }
}
