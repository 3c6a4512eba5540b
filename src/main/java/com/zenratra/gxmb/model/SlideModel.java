package com.zenratra.gxmb.model;

import java.util.List;

/**
 * Home slides (home/slides); target is the app link the slide opens.
 */
public class SlideModel {
    private int code;
    private List<ResultEntity> result;

    public int getCode() {
        return code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String cover;
        private String target;

        public String getCover() {
            return cover;
        }

        public String getTarget() {
            return target;
        }
    }
}
