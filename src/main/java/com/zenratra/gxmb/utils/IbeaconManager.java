/*
 * Process-wide store of the beacons the scanner currently reports, fed by IBeaconUtil's listener
 * and read by observers and by setModelData. Each event method changes mData and then notifies
 * every registered BeaconObserver while still holding the lock on mData, so observer callbacks run
 * with the list locked. clearAllData empties the list without notifying anyone.
 */
package com.zenratra.gxmb.utils;

import com.zenratra.gxmb.model.WifiLocPostModel;
import com.midarel.beacon.kit.Beacon;

import java.util.ArrayList;

public class IbeaconManager {

    private ArrayList<BeaconObserver> mObserver = new ArrayList<>();
    private static IbeaconManager mManager;
    /**
     * The list doubles as the lock object, and final keeps that monitor the same for the life of
     * the singleton.
     */
    private final ArrayList<Beacon> mData = new ArrayList<>();

    private IbeaconManager() {
    }

    public static IbeaconManager getInstance() {
        if (mManager == null) {
            mManager = new IbeaconManager();
        }
        return mManager;
    }

    public int getBeaconCount() {
        return mData.size();
    }

    public void addBeaconObserver(BeaconObserver observer) {
        mObserver.add(observer);
    }

    public void removeBeaconObserver(BeaconObserver observer) {
        mObserver.remove(observer);
    }

    /**
     * 更新数据
     */
    public void onUpdateBeacon(ArrayList<Beacon> arrayList) {
        synchronized (mData) {
            LogHelper.logi("data change:old size:" + mData.size() + " new Size:" + arrayList.size());
            mData.clear();
            mData.addAll(arrayList);
            if (mObserver.size() > 0) {
                for (BeaconObserver item : mObserver) {
                    // Observers receive the live mData list, so a reference kept past the callback
                    // sees later changes.
                    item.onUpdateBeacon(mData);
                }
            }
        }
    }

    public void onNewBeacon(Beacon beacon) {
        synchronized (mData) {
            // Nothing checks for duplicates, so a beacon reported as new twice is stored twice.
            mData.add(beacon);
            if (mObserver.size() > 0) {
                for (BeaconObserver item : mObserver) {
                    item.onNewBeacon(beacon);
                }
            }
        }
    }

    public void setModelData(WifiLocPostModel model) {
        // With no beacons, the model is left as it was. Otherwise it gets one entity per stored
        // beacon, with major and minor as strings (major 10 becomes "10").
        if (mData.size() > 0) {
            ArrayList<WifiLocPostModel.IBeaconEntity> data = new ArrayList<>();
            synchronized (mData) {
                for (Beacon item : mData) {
                    WifiLocPostModel.IBeaconEntity entity = new WifiLocPostModel.IBeaconEntity();
                    String uuid = item.getProximityUUID();
                    int major = item.getMajor();
                    int minor = item.getMinor();
                    int rssi = item.getRssi();
                    int batteryLevel = item.getBatteryLevel();
                    entity.setUUID(uuid);
                    entity.setMajor(String.valueOf(major));
                    entity.setMinor(String.valueOf(minor));
                    entity.setRssi(rssi);
                    entity.setBattery(batteryLevel);
                    data.add(entity);
                }
            }
            model.setIBeacon(data);
        }
    }

    /**
     * 移除
     */
    public void onGoneBeacon(Beacon beacon) {
        synchronized (mData) {
            // Matches by the uuid.major.minor key, not by object identity, and removes only the
            // first match; the break stops iteration right after the list changes. Observers are
            // told even when no stored beacon matched.
            String key = IBeaconUtil.getBeaconKey(beacon);
            for (Beacon item : mData) {
                if (IBeaconUtil.getBeaconKey(item).equals(key)) {
                    mData.remove(item);
                    break;
                }
            }
            if (mObserver.size() > 0) {
                for (BeaconObserver item : mObserver) {
                    item.onGoneBeacon(beacon);
                }
            }
        }
    }

    public void clearAllData() {
        synchronized (mData) {
            mData.clear();
        }
    }


    public interface BeaconObserver {
        void onUpdateBeacon(ArrayList<Beacon> arrayList);

        void onNewBeacon(Beacon beacon);

        void onGoneBeacon(Beacon beacon);
    }
}
