/*
 * Stand-in for the Baidu location SDK's LocationClient, which no registry serves. It runs over
 * Android's LocationManager: start() reports the platform's last known fix, then every fix of the
 * providers the option's mode allows, each as a BDLocation to the registered listeners (on the
 * main thread); stop() removes the updates.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location, LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Starts again with the current option when already started.
     */
    public void start() {
        mManager.removeUpdates(mUpdates);
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (mOption.mMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.retainAll(mManager.getAllProviders());
        if (providers.isEmpty()) {
            fail();
            return;
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location location = mManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                deliver(last, BDLocation.TypeOffLineLocation);
            }
            // No minimum time or distance: the providers set the pace.
            for (String provider : providers) {
                // Updates keep coming until stop(). The Baidu SDK, with its scan span left at the
                // default of 0, locates only once.
                mManager.requestLocationUpdates(provider, 0, 0, mUpdates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail();
        }
    }

    public void stop() {
        mManager.removeUpdates(mUpdates);
    }

    private void fail() {
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null));
        }
    }

    private void deliver(Location location, int type) {
        BDLocation bdLocation = new BDLocation(type, location.getLatitude(), location.getLongitude(), city(location));
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    private String city(Location location) {
        if (!mOption.mNeedAddress || !Geocoder.isPresent()) {
            return null;
        }
        try {
            // The city comes from the platform Geocoder and is null when the Geocoder is absent or
            // fails. The Baidu SDK takes the address from its own location service instead.
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
