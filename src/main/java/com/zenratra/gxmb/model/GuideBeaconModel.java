/*
 * Holds one exhibit record that is tied to a beacon: the beacon identity as uuid, major and minor,
 * plus the title, digest, image, audio and two cover URLs shown for it. Id, uuid, title, digest
 * and image have setters. Major, minor, audio and both cover URLs have only getters, so outside
 * code can read them but cannot change them through this class.
 */
package com.zenratra.gxmb.model;

/**
 * An exhibit found by its beacon (beacons), also kept in the beacon table.
 */
public class GuideBeaconModel {
    private int id;
    private String uuid;
    private int major;
    private int minor;
    private String title;
    private String digest;
    private String image;
    private String audio;
    private String cover_middle_url;
    private String cover_thumb_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public String getCover_middle_url() {
        return cover_middle_url;
    }

    public String getCover_thumb_url() {
        return cover_thumb_url;
    }
}
