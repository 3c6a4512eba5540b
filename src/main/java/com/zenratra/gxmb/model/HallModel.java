/*
 * Carries a sub venue list response: an integer status code and a list of entries. Each entry has
 * a venue id, a display name and a medium cover URL, all readable only through getters.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * The sub venue list (sub_venues).
 */
public class HallModel {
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
        private String cover_middle_url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }
    }
}
