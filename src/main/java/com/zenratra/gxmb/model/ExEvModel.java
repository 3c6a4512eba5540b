/*
 * Parsed exhibition and event list: a status code and a list of entries, each with id, title,
 * digest, middle cover URL and creation time. There are only getters.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * The exhibition and event list (events).
 */
public class ExEvModel {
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
        private String title;
        private String digest;
        private String cover_middle_url;
        private long create_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDigest() {
            return digest;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
