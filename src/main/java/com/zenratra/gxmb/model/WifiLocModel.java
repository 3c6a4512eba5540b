/*
 * Holds a Wi-Fi location result: success and error fields, identifying fields, the map and X/Y
 * position, and a list of nearby devices with their own positions and distances. Every member is a
 * plain field with a getter and setter, and there is no validation or conversion, so values come
 * back exactly as they were set.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * wifi定位数据模型
 */
public class WifiLocModel {

    private int CoordinatesId;
    /**
     * Typed Object, so it holds whatever value is set, null included, and a caller must check its
     * type before using it.
     */
    private Object CoordinatesName;
    private int ErrorCode;
    private String ErrorText;
    private int Id;
    private String Mac;
    private int MapId;
    private String Name;
    private String SerialNo;
    /**
     * Defaults to false and ErrorCode to 0 when nothing sets them; ErrorText stays null unless
     * set.
     */
    private boolean Success;
    /**
     * Doubles default to 0.0, so an unset position reads as 0,0 and cannot be told apart from a
     * real position at the origin.
     */
    private double X;
    private double Y;
    /**
     * Kept as raw text; nothing here parses it as a time.
     */
    private String postionUpdateTime;

    /**
     * Null until set. The getter returns the stored list itself, so changes made through it affect
     * this model.
     */
    private List<RecentDeviceListEntity> recentDeviceList;

    public int getCoordinatesId() {
        return CoordinatesId;
    }

    public void setCoordinatesId(int CoordinatesId) {
        this.CoordinatesId = CoordinatesId;
    }

    public Object getCoordinatesName() {
        return CoordinatesName;
    }

    public void setCoordinatesName(Object CoordinatesName) {
        this.CoordinatesName = CoordinatesName;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorText() {
        return ErrorText;
    }

    public void setErrorText(String ErrorText) {
        this.ErrorText = ErrorText;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String Mac) {
        this.Mac = Mac;
    }

    public int getMapId() {
        return MapId;
    }

    public void setMapId(int MapId) {
        this.MapId = MapId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String SerialNo) {
        this.SerialNo = SerialNo;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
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

    public String getPostionUpdateTime() {
        return postionUpdateTime;
    }

    public void setPostionUpdateTime(String postionUpdateTime) {
        this.postionUpdateTime = postionUpdateTime;
    }

    public List<RecentDeviceListEntity> getRecentDeviceList() {
        return recentDeviceList;
    }

    public void setRecentDeviceList(List<RecentDeviceListEntity> recentDeviceList) {
        this.recentDeviceList = recentDeviceList;
    }

    /**
     * One nearby device. Unlike the outer class, it has no name or error fields, and it adds
     * distance.
     */
    public static class RecentDeviceListEntity {
        /**
         * Stored as given; nothing here computes it from X and Y.
         */
        private double distance;
        private int Id;
        private String Mac;
        private int MapId;
        private double X;
        private double Y;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getMac() {
            return Mac;
        }

        public void setMac(String Mac) {
            this.Mac = Mac;
        }

        public int getMapId() {
            return MapId;
        }

        public void setMapId(int MapId) {
            this.MapId = MapId;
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

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}
