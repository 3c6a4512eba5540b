/*
 * Parsed article response: a status code and a single result holding title, digest, detail text, a
 * page-view count and creation and update times. There are only getters and no constructor, so the
 * rest of the app reads these values but never sets them.
 */
package com.zenratra.gxmb.model;

/**
 * An article (article/{id}, article/about).
 */
public class ArticleModel {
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
        private long update_time;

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

        public long getUpdate_time() {
            return update_time;
        }
    }
}
