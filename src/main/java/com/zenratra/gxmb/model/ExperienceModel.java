/*
 * One response shape serves several queries. Each entry carries id, type, title, path, two cover
 * URLs, cover dimensions and a children count, and getRatio derives height over width.
 * ViewImageFragment's adapter appends getResult() to its list only when getCode() is 200.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * Resources (resources), image categories (resources/image/categories) and an event's exhibits
 * (event/{id}/exhibits). Types: 1 picture, 2 audio, 3 video, 4 three-D.
 */
public class ExperienceModel {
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
        /**
         * Compared against the 1 to 4 numbering. ViewImageFragment asks only for type 1.
         */
        private int type;
        private String title;
        private String path;
        private String cover_middle_url;
        private String cover_thumb_url;
        private CoverMetaEntity cover_meta;
        /**
         * Only a count is modelled for children. The child items themselves are not part of this
         * entity.
         */
        private ChildrenEntity children;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }

        public String getCover_thumb_url() {
            return cover_thumb_url;
        }

        public CoverMetaEntity getCover_meta() {
            return cover_meta;
        }

        public ChildrenEntity getChildren() {
            return children;
        }

        /**
         * The cover's height over its width, from cover_meta.
         */
        public float getRatio() {
            // The float multiply keeps the fraction: height 200 and width 300 give about 0.667,
            // not 0. A width of 0 gives Infinity or NaN, and a missing cover_meta throws
            // NullPointerException.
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

        public static class ChildrenEntity {
            private int cnt;

            public int getCnt() {
                return cnt;
            }
        }
    }
}
