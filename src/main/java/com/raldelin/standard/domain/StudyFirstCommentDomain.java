/*
 * Keeps the comment's level, body and send date, all as strings, inside one DataBean; there is no
 * error code field, so getData() returning null is what a caller sees when the reply lacks data.
 */
package com.raldelin.standard.domain;

/**
 * 当前用户对课程的首次评论（oneComment）
 */
public class StudyFirstCommentDomain {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String EVALUATE_LEVEL;
        private String EVALUATE_BODY;
        private String EVALUATE_SEND_DATE;

        public String getEVALUATE_LEVEL() {
            return EVALUATE_LEVEL;
        }

        public String getEVALUATE_BODY() {
            return EVALUATE_BODY;
        }

        public String getEVALUATE_SEND_DATE() {
            return EVALUATE_SEND_DATE;
        }
    }
}
