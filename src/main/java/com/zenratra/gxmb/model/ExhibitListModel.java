/*
 * Parsed exhibit list: a status code and entries, each with id, name, middle cover URL and cover
 * dimensions. getRatio turns those dimensions into height over width.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * Guide exhibits of one category (exhibits).
 */
public class ExhibitListModel {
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
        private CoverMetaEntity cover_meta;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }

        public CoverMetaEntity getCover_meta() {
            return cover_meta;
        }

        /**
         * The cover's height over its width, from cover_meta.
         */
        public float getRatio() {
            // Multiplying by 1.0f makes the division floating point. Height 600 and width 400 give
            // 1.5 instead of integer 1. A width of 0 gives Infinity or NaN rather than an
            // exception, and a missing cover_meta throws NullPointerException.
            return 1.0f * cover_meta.getHeight() / cover_meta.getWidth();
        }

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
