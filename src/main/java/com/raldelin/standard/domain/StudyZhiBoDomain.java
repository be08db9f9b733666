/*
 * Maps the study course list reply to a subtotal and a DataBean that wraps the dtcourse list. Each
 * entry carries course and goods ids, names, picture, validity dates, WEBCAST_ID, LIVE_ROLE and
 * RESOURCE_COUNT, all strings. StudyTrainDomain extends this class unchanged, so the same shape
 * serves the training list as well.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 学习-课程列表（studyList，courseType "1" "2" "3" "4"）；COURSE_REQUIRED 为 "true"/"false"，
 * 培训另有 ENABLE_PATH、RESOURCE_COUNT
 */
public class StudyZhiBoDomain {

    private int subtotal;
    private DataBean data;

    public int getSubtotal() { return subtotal; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() { return dtcourse; }

        public static class DtcourseBean {
            /**
             * ENABLE_PATH is a boxed Boolean, so it is null, not false, when an entry omits it;
             * unboxing it directly, as in if (getENABLE_PATH()), throws NullPointerException in
             * that case.
             */
            private Boolean ENABLE_PATH;
            private String COURSE_ID, GOODS_ID, GOODS_NAME, TYPE_NAME, GOODS_TYPE, GOODS_PICTURE, COURSE_REQUIRED, GOODS_VALID_START, GOODS_VALID_END, WEBCAST_ID, LIVE_ROLE, RESOURCE_COUNT;

            public Boolean getENABLE_PATH() { return ENABLE_PATH; }
            public String getCOURSE_ID() { return COURSE_ID; }
            public String getGOODS_ID() { return GOODS_ID; }
            public String getGOODS_NAME() { return GOODS_NAME; }
            public String getTYPE_NAME() { return TYPE_NAME; }
            public String getGOODS_TYPE() { return GOODS_TYPE; }
            public String getGOODS_PICTURE() { return GOODS_PICTURE; }
            public String getCOURSE_REQUIRED() { return COURSE_REQUIRED; }
            public String getGOODS_VALID_START() { return GOODS_VALID_START; }
            public String getGOODS_VALID_END() { return GOODS_VALID_END; }
            public String getWEBCAST_ID() { return WEBCAST_ID; }
            public String getLIVE_ROLE() { return LIVE_ROLE; }
            public String getRESOURCE_COUNT() { return RESOURCE_COUNT; }
        }
    }
}
