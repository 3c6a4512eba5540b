/*
 * Carries the exhibits found at one Wi-Fi position: an integer status code and a list of entries.
 * Each entry has an exhibit id, name, digest and thumbnail cover URL. Every field is read through
 * a getter and none has a setter.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * The exhibits at a Wi-Fi coordinate (poi).
 */
public class WifiExhibitsModel {
    private int code;
    private List<ResultEntity> result;

    public int getCode() {
        return code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int id;
        private String name;
        private String digest;
        private String cover_thumb_url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDigest() {
            return digest;
        }

        public String getCover_thumb_url() {
            return cover_thumb_url;
        }
    }
}
