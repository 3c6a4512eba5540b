/*
 * Stand-in for the Midarel beacon SDK's MidarelManager, which no registry serves. It runs over
 * Android's Bluetooth LE scanner: startService() scans and reads iBeacon frames (Apple
 * manufacturer data 0x004C: 0x02 0x15, proximity UUID, major, minor, measured power) into
 * Beacons. Each sighting reports onNewBeacon for a beacon not in range before, then the beacons
 * in range through onUpdateBeacon; a beacon unseen for InjectSbTime's time is reported through
 * onGoneBeacon. Scan results and checks all run on the main thread.
 */
package com.midarel.cloud;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.beacon.kit.InjectSbTime;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class MidarelManager {
    private static final int APPLE_COMPANY_ID = 0x004C;
    private static final long GONE_CHECK_MS = 1000;

    private static MidarelManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Beacons in range by uuid.major.minor, with the time each was last seen. */
    private final Map<String, Beacon> mBeacons = new LinkedHashMap<>();
    private final Map<String, Long> mLastSeen = new LinkedHashMap<>();
    private BeaconManagerListener mListener;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onSighting(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onSighting(result);
            }
        }
    };

    private final Runnable mGoneCheck = new Runnable() {
        @Override
        public void run() {
            checkGone();
            mHandler.postDelayed(this, GONE_CHECK_MS);
        }
    };

    private MidarelManager() {
    }

    public static synchronized MidarelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MidarelManager();
        }
        return sInstance;
    }

    public void setBeaconManagerListener(BeaconManagerListener listener) {
        mListener = listener;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Does nothing while already scanning. Throws IllegalStateException when there is no LE
     * scanner (no adapter, or Bluetooth off).
     */
    public void startService() {
        if (mScanner != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("Bluetooth LE scanner unavailable");
        }
        // Set first: a scanner may hand over results it already holds during startScan.
        mScanner = scanner;
        try {
            scanner.startScan(mScanCallback);
        } catch (RuntimeException e) {
            mScanner = null;
            throw e;
        }
        mHandler.postDelayed(mGoneCheck, GONE_CHECK_MS);
    }

    /**
     * Stops scanning and forgets the beacons in range.
     */
    public void stopService() {
        if (mScanner == null) {
            return;
        }
        mHandler.removeCallbacks(mGoneCheck);
        try {
            mScanner.stopScan(mScanCallback);
        } catch (IllegalStateException e) {
            // Bluetooth was turned off, which already ended the scan.
        }
        mScanner = null;
        mBeacons.clear();
        mLastSeen.clear();
    }

    private void onSighting(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
        if (mScanner == null || data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return;
        }
        ByteBuffer frame = ByteBuffer.wrap(data, 2, 21);
        String uuid = new UUID(frame.getLong(), frame.getLong()).toString().toUpperCase(Locale.US);
        int major = frame.getShort() & 0xffff;
        int minor = frame.getShort() & 0xffff;
        int measuredPower = frame.get();
        String address = result.getDevice() == null ? null : result.getDevice().getAddress();
        Beacon beacon = new Beacon(uuid, major, minor, result.getRssi(), measuredPower, address);

        String key = uuid + "." + major + "." + minor;
        boolean isNew = !mBeacons.containsKey(key);
        mBeacons.put(key, beacon);
        mLastSeen.put(key, SystemClock.elapsedRealtime());
        if (mListener != null) {
            if (isNew) {
                mListener.onNewBeacon(beacon);
            }
            mListener.onUpdateBeacon(new ArrayList<>(mBeacons.values()));
        }
    }

    private void checkGone() {
        long now = SystemClock.elapsedRealtime();
        List<Beacon> gone = new ArrayList<>();
        Iterator<Map.Entry<String, Long>> it = mLastSeen.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if (now - entry.getValue() >= InjectSbTime.getGoneAfterMs()) {
                it.remove();
                gone.add(mBeacons.remove(entry.getKey()));
            }
        }
        if (mListener != null && !gone.isEmpty()) {
            for (Beacon beacon : gone) {
                mListener.onGoneBeacon(beacon);
            }
            mListener.onUpdateBeacon(new ArrayList<>(mBeacons.values()));
        }
    }
}
