/*
 * Parsed single-exhibit response: a status code and one result with name, name_en, digest, detail,
 * audio, four cover URLs and cover dimensions. There are only getters.
 */
package com.zenratra.gxmb.model;

/**
 * One exhibit (exhibit/{id}).
 */
public class ExhibitModel {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String name;
        private String name_en;
        private String digest;
        private String detail;
        private String audio;
        private String cover_url;
        private String cover_middle_url;
        private String cover_thumb_url;
        private String cover_tiny_url;
        /**
         * This entity has no ratio helper, so any proportion has to be worked out from
         * getCover_meta's width and height.
         */
        private CoverMetaEntity cover_meta;

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public String getDigest() {
            return digest;
        }

        public String getDetail() {
            return detail;
        }

        public String getAudio() {
            return audio;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }

        public String getCover_thumb_url() {
            return cover_thumb_url;
        }

        public String getCover_tiny_url() {
            return cover_tiny_url;
        }

        public CoverMetaEntity getCover_meta() {
            return cover_meta;
        }

        /**
         * Same width and height shape as the cover meta of the other models, but a separate nested
         * class, so the two kinds of instance can't be swapped for each other.
         */
        public static class CoverMetaEntity {
            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
