/*
 * Singleton wrapper over the Baidu LocationClient. The constructor registers the instance as the
 * client's listener, sets options and starts the client, so the first getInstance call begins
 * locating. Each callback stores the raw location and city. Only for GPS, network or offline fixes
 * does it also store the coordinates and a success flag, and then it forwards the location to one
 * optional outside listener. Callers such as NavigationUtil check isGetLocation before reading the
 * coordinates.
 */
package com.zenratra.gxmb.utils;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil implements BDLocationListener {
    private LocationClient mLocationClient;
    private static LocationUtil mLocationUtil;

    /**
     * Static, unlike the rest of the state; it becomes false after any callback whose type is not
     * one of the three accepted fix types.
     */
    private static boolean hasLocation;
    private String mCity;

    private double mLongitude;
    private double mLatitude;
    /**
     * Holds a single outside listener, and each call to setLocationListener replaces the previous
     * one.
     */
    private BDLocationListener mLocationListener;
    private BDLocation mLocation;

    private LocationUtil(Application context) {
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(this);
        initLocation();
        start();
    }

    public static LocationUtil getInstance(Application context) {
        if (mLocationUtil == null) {
            mLocationUtil = new LocationUtil(context);
        }
        return mLocationUtil;
    }

    /**
     * With no Application given, the singleton is built from AppUtil's application context.
     */
    public static LocationUtil getInstance() {
        if (mLocationUtil == null) {
            mLocationUtil = new LocationUtil(AppUtil.getContext());
        }
        return mLocationUtil;
    }

    public void refresh() {
        initLocation();
        start();
    }

    public void setLocationListener(BDLocationListener listener) {
        mLocationListener = listener;
    }

    public boolean isGetLocation() {
        return hasLocation;
    }

    public void start() {
        mLocationClient.start();
    }

    public void stop() {
        mLocationClient.stop();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public  BDLocation getLocation(){
        return mLocation;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        mLocation = location;
        //Receive Location
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
            LogHelper.logi(mLatitude, mLongitude);
            hasLocation = true;
        } else {
            hasLocation = false;
        }
        mCity = location.getCity();
        if (mLocationListener != null) {
            mLocationListener.onReceiveLocation(location);
        }
    }

    public String getCity() {
        return mCity;
    }
}
