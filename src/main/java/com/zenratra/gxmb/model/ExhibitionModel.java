/*
 * Parsed single exhibition or event: a status code and one result with title, digest, detail,
 * page-view count, creation time and three cover URLs. It has cover_url, cover_middle_url and
 * cover_tiny_url, but no cover_thumb_url as ExhibitModel has. There are only getters.
 */
package com.zenratra.gxmb.model;

/**
 * One exhibition or event (event/{id}).
 */
public class ExhibitionModel {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String title;
        private String digest;
        private String detail;
        private int cnt_pv;
        private long create_time;
        private String cover_url;
        private String cover_middle_url;
        private String cover_tiny_url;

        public String getTitle() {
            return title;
        }

        public String getDigest() {
            return digest;
        }

        public String getDetail() {
            return detail;
        }

        public int getCnt_pv() {
            return cnt_pv;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }

        public String getCover_tiny_url() {
            return cover_tiny_url;
        }
    }
}
