/*
 * Gathers beacons into one list that forms the query body. addBeacon appends, and getBeacons hands
 * out that same list. getKeys maps each beacon through IBeaconUtil.getBeaconKey in insertion
 * order, giving one key per beacon, duplicates included.
 */
package com.zenratra.gxmb.model;

import com.zenratra.gxmb.utils.IBeaconUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacons to look up, sent as the JSON body of the beacons query.
 */
public class BeaconPostModel {

    /**
     * Starts empty, so a model with no beacons sends an empty list and getKeys returns an empty
     * list.
     */
    private List<Beacon> beacons = new ArrayList<>();

    public void addBeacon(Beacon beacon) {
        beacons.add(beacon);
    }

    /**
     * Returns the internal list itself, so changes made through it change this model.
     */
    public List<Beacon> getBeacons() {
        return beacons;
    }

    /**
     * Builds a new list on each call. For example, after two beacons are added the result holds
     * their two keys in that order.
     */
    public ArrayList<String> getKeys() {
        ArrayList<String> data = new ArrayList<>();
        for (Beacon beacon : beacons) {
            data.add(IBeaconUtil.getBeaconKey(beacon));
        }
        return data;
    }

    public static class Beacon {
        private String uuid;
        private int major;
        private int minor;

        /**
         * Stores the values unchecked, so a null uuid is kept as given.
         */
        public Beacon(String uuid, int major, int minor) {
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
        }

        public String getUuid() {
            return uuid;
        }

        public int getMajor() {
            return major;
        }

        public int getMinor() {
            return minor;
        }
    }
}
