/*
 * Reads the face-to-face course detail reply into a DataBean that inherits every shared detail
 * getter and adds course id, apply count, standard mode, host, teacher, time, site and Mode, all
 * as strings.
 */
package com.raldelin.standard.domain;

/**
 * 面授课程详情（coursenet，courseType "2"）；COURSE_REQUIRED 为 "1"/"0"，日期为 yyyy-MM-dd HH:mm:ss；
 * 与 CourseNetDetails 共有的字段见 CourseNetDetailDomain.DataBean
 */
public class FaceCourseDetailDomain {

    /**
     * Holds only data; there is no errCode field here, so any error code in the reply is not kept
     * when it is parsed.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean extends CourseNetDetailDomain.DataBean {
        private String COURSE_ID, FACE_COURSE_APPLY_COUNT, COURSE_STANDARD_MODE, FACE_COURSE_HOST, FACE_COURSE_TEACHER, FACE_COURSE_TIME, FACE_COURSE_SITE, Mode;

        public String getCOURSE_ID() { return COURSE_ID; }
        public String getFACE_COURSE_APPLY_COUNT() { return FACE_COURSE_APPLY_COUNT; }
        public String getCOURSE_STANDARD_MODE() { return COURSE_STANDARD_MODE; }
        public String getFACE_COURSE_HOST() { return FACE_COURSE_HOST; }
        public String getFACE_COURSE_TEACHER() { return FACE_COURSE_TEACHER; }
        public String getFACE_COURSE_TIME() { return FACE_COURSE_TIME; }
        public String getFACE_COURSE_SITE() { return FACE_COURSE_SITE; }
        public String getMode() { return Mode; }
    }
}
