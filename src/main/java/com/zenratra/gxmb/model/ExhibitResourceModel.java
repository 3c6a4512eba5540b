/*
 * Parsed exhibit resources: a status code and a list of entries, each with id, type, title, path,
 * four cover URLs and cover dimensions. Unlike the other models, entries have setters for type,
 * title, path and cover meta, plus setTotalCover. That lets code build or rewrite an entry as well
 * as read one that was parsed.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * The resources of one exhibit (exhibit/{id}/resources). Types: 1 picture, 2 audio, 3 video,
 * 4 three-D.
 */
public class ExhibitResourceModel {
    /**
     * Named constants exist only for type codes 3 and 4. Codes 1 and 2 are plain numbers.
     */
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MODEL = 4;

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
        private int type;
        private String title;
        private String path;
        private String cover_url;
        private String cover_middle_url;
        private String cover_thumb_url;
        private String cover_tiny_url;
        private CoverMetaEntity cover_meta;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        /**
         * Lets code change an entry's type after it is created, for example to one of the
         * constants above.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Only the middle cover has a getter. The other three cover URLs are written by
         * setTotalCover but never read in this class.
         */
        public String getCover_middle_url() {
            return cover_middle_url;
        }

        public CoverMetaEntity getCover_meta() {
            return cover_meta;
        }

        /**
         * Replaces the whole meta object, so dimensions can be attached to an entry that arrived
         * without any.
         */
        public void setCover_meta(CoverMetaEntity cover_meta) {
            this.cover_meta = cover_meta;
        }

        /**
         * Sets every cover URL of this entity to the given one.
         */
        public void setTotalCover(String url) {
            // After this call, getCover_middle_url returns the given url.
            cover_url = url;
            cover_middle_url = url;
            cover_thumb_url = url;
            cover_tiny_url = url;
        }

        /**
         * Width and height have setters here, so code can fill in dimensions one at a time.
         */
        public static class CoverMetaEntity {
            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
