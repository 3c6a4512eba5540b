/*
 * Gathers the data sent for a Wi-Fi location request: a device description, an optional
 * calibration point, the current map and position, scan metadata, and lists of access-point and
 * iBeacon readings. The constructor fills Vendor and Model from the running device and HWType
 * starts as "phone"; every other field waits for its setter. Nothing is validated or derived, so
 * the caller must fill the fields consistently, for example keeping ScanCount in step with
 * ScanData.
 */
package com.zenratra.gxmb.model;

import android.os.Build;

import java.util.List;

public class WifiLocPostModel {

    /**
     * This default holds unless setHWType replaces it.
     */
    private String HWType = "phone";
    private String HWId;
    private String Version;
    private String Vendor;
    private String Model;
    /**
     * Calibration values are ints, whereas X, Y and Z below are doubles, and each defaults to 0
     * when unset.
     */
    private int CalMapId;
    private int CalLocationId;
    private int CalX;
    private int CalY;
    private int MapId;
    /**
     * Map and MapId are set independently; nothing here keeps them matched.
     */
    private String Map;
    private double X;
    private double Y;
    private double Z;
    private String Location;
    private String Message;
    /**
     * ScanTime is free text, and ScanCount is not derived from ScanData, so setting one does not
     * update the other.
     */
    private String ScanTime;
    private int ScanCount;
    /**
     * Moving, StepCount and Alarm are plain ints whose unset value is 0.
     */
    private int Moving;
    private int StepCount;
    private int Alarm;

    /**
     * Both lists stay null until set, and their getters return the stored lists rather than
     * copies.
     */
    private List<ScanDataEntity> ScanData;

    private List<IBeaconEntity> IBeacon;


    /**
     * Filled at construction so callers need not set them; setVendor and setModel can still
     * replace them.
     */
    public WifiLocPostModel() {
        Vendor = Build.BRAND;//手机厂商:
        Model = Build.MODEL;//手机型号
    }

    public String getHWType() {
        return HWType;
    }

    public void setHWType(String HWType) {
        this.HWType = HWType;
    }

    public String getHWId() {
        return HWId;
    }

    public void setHWId(String HWId) {
        this.HWId = HWId;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getVendor() {
        return Vendor;
    }

    public void setVendor(String Vendor) {
        this.Vendor = Vendor;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public int getCalMapId() {
        return CalMapId;
    }

    public void setCalMapId(int CalMapId) {
        this.CalMapId = CalMapId;
    }

    public int getCalLocationId() {
        return CalLocationId;
    }

    public void setCalLocationId(int CalLocationId) {
        this.CalLocationId = CalLocationId;
    }

    public int getCalX() {
        return CalX;
    }

    public void setCalX(int CalX) {
        this.CalX = CalX;
    }

    public int getCalY() {
        return CalY;
    }

    public void setCalY(int CalY) {
        this.CalY = CalY;
    }

    public int getMapId() {
        return MapId;
    }

    public void setMapId(int MapId) {
        this.MapId = MapId;
    }

    public String getMap() {
        return Map;
    }

    public void setMap(String Map) {
        this.Map = Map;
    }

    public double getX() {
        return X;
    }

    public void setX(double X) {
        this.X = X;
    }

    public double getY() {
        return Y;
    }

    public void setY(double Y) {
        this.Y = Y;
    }

    public double getZ() {
        return Z;
    }

    public void setZ(double Z) {
        this.Z = Z;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getScanTime() {
        return ScanTime;
    }

    public void setScanTime(String ScanTime) {
        this.ScanTime = ScanTime;
    }

    public int getScanCount() {
        return ScanCount;
    }

    public void setScanCount(int ScanCount) {
        this.ScanCount = ScanCount;
    }

    public int getMoving() {
        return Moving;
    }

    public void setMoving(int Moving) {
        this.Moving = Moving;
    }

    public int getStepCount() {
        return StepCount;
    }

    public void setStepCount(int StepCount) {
        this.StepCount = StepCount;
    }

    public int getAlarm() {
        return Alarm;
    }

    public void setAlarm(int Alarm) {
        this.Alarm = Alarm;
    }

    public List<ScanDataEntity> getScanData() {
        return ScanData;
    }

    public void setScanData(List<ScanDataEntity> ScanData) {
        this.ScanData = ScanData;
    }

    public List<IBeaconEntity> getIBeacon() {
        return IBeacon;
    }

    public void setIBeacon(List<IBeaconEntity> IBeacon) {
        this.IBeacon = IBeacon;
    }

    /**
     * One access-point reading: the MAC as text and the signal strength as an int.
     */
    public static class ScanDataEntity {
        private int Rssi;
        private String APMac;

        public int getRssi() {
            return Rssi;
        }

        public void setRssi(int Rssi) {
            this.Rssi = Rssi;
        }

        public String getAPMac() {
            return APMac;
        }

        public void setAPMac(String APMac) {
            this.APMac = APMac;
        }
    }

    /**
     * One iBeacon reading. Major and Minor are kept as strings rather than numbers, so no range is
     * checked on them.
     */
    public static class IBeaconEntity {
        private String UUID;
        private String Major;
        private String Minor;
        private int Rssi;
        /**
         * Stored as an int with no range enforced.
         */
        private int Battery;

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getMajor() {
            return Major;
        }

        public void setMajor(String Major) {
            this.Major = Major;
        }

        public String getMinor() {
            return Minor;
        }

        public void setMinor(String Minor) {
            this.Minor = Minor;
        }

        public int getRssi() {
            return Rssi;
        }

        public void setRssi(int Rssi) {
            this.Rssi = Rssi;
        }

        public int getBattery() {
            return Battery;
        }

        public void setBattery(int Battery) {
            this.Battery = Battery;
        }
    }
}
