/*
 * Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves.
 */
package com.baidu.location;

public class LocationClientOption {
    LocationMode mMode;
    boolean mNeedAddress;

    public void setLocationMode(LocationMode mode) {
        mMode = mode;
    }

    /**
     * With an address, each fix carries its city (from the platform Geocoder).
     */
    public void setIsNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public enum LocationMode {
        /** Network positioning only: GPS stays off. */
        Battery_Saving
    }
}
