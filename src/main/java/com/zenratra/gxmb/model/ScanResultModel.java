package com.zenratra.gxmb.model;

/**
 * The app link of a scanned code (scan).
 */
public class ScanResultModel {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
