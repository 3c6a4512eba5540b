/*
 * Parsed home list: a status code and entries with title, subtitle, digest, cover and url. There
 * are only getters.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * The home list (home); url is the app link the row opens.
 */
public class ExhibitionListModel {
    private int code;
    private List<ResultEntity> result;

    public int getCode() {
        return code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String title;
        private String subtitle;
        private String digest;
        /**
         * A single cover field, unlike the separate cover URL fields of the other models.
         */
        private String cover;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDigest() {
            return digest;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }
}
