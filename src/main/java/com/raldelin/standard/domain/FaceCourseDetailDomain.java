package com.raldelin.standard.domain;

/**
 * 面授课程详情（coursenet，courseType "2"）；COURSE_REQUIRED 为 "1"/"0"，日期为 yyyy-MM-dd HH:mm:ss
 */
public class FaceCourseDetailDomain {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String COURSE_ID, GOODS_NAME, COURSE_REQUIRED, COURSE_POINT, COURSE_LENGTH, FACE_COURSE_APPLY_COUNT, COURSE_STANDARD_MODE, FACE_COURSE_HOST, FACE_COURSE_TEACHER, FACE_COURSE_TIME, FACE_COURSE_SITE, GOODS_VALID_START, GOODS_VALID_END, ORDER_STATUS, GOODS_BODY, COURSE_TARGET, COURSE_BENEFIT, COURSE_PROGRAM, Mode;

        public String getCOURSE_ID() { return COURSE_ID; }
        public String getGOODS_NAME() { return GOODS_NAME; }
        public String getCOURSE_REQUIRED() { return COURSE_REQUIRED; }
        public String getCOURSE_POINT() { return COURSE_POINT; }
        public String getCOURSE_LENGTH() { return COURSE_LENGTH; }
        public String getFACE_COURSE_APPLY_COUNT() { return FACE_COURSE_APPLY_COUNT; }
        public String getCOURSE_STANDARD_MODE() { return COURSE_STANDARD_MODE; }
        public String getFACE_COURSE_HOST() { return FACE_COURSE_HOST; }
        public String getFACE_COURSE_TEACHER() { return FACE_COURSE_TEACHER; }
        public String getFACE_COURSE_TIME() { return FACE_COURSE_TIME; }
        public String getFACE_COURSE_SITE() { return FACE_COURSE_SITE; }
        public String getGOODS_VALID_START() { return GOODS_VALID_START; }
        public String getGOODS_VALID_END() { return GOODS_VALID_END; }
        public String getORDER_STATUS() { return ORDER_STATUS; }
        public String getGOODS_BODY() { return GOODS_BODY; }
        public String getCOURSE_TARGET() { return COURSE_TARGET; }
        public String getCOURSE_BENEFIT() { return COURSE_BENEFIT; }
        public String getCOURSE_PROGRAM() { return COURSE_PROGRAM; }
        public String getMode() { return Mode; }
    }
}
