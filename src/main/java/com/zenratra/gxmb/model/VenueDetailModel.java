/*
 * Carries one sub venue's detail response: an integer status code and a single result. The result
 * has name and name_en, digest, detail text, city, map coordinates, a video link and two cover
 * URLs, all read-only through getters.
 */
package com.zenratra.gxmb.model;

/**
 * One sub venue (sub_venue/{vid}).
 */
public class VenueDetailModel {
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
        private String city;
        /**
         * Coordinates are primitive doubles, so a result whose values were never set reads 0.0 for
         * both rather than null, and callers cannot tell that apart from a real point at 0,0.
         */
        private double latitude;
        private double longitude;
        private String video;
        private String cover_url;
        private String cover_middle_url;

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

        public String getCity() {
            return city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getVideo() {
            return video;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getCover_middle_url() {
            return cover_middle_url;
        }
    }
}
