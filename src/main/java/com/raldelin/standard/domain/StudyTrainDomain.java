package com.raldelin.standard.domain;

import java.util.List;

/**
 * 学习-培训专区列表（studyList，courseType "3"）
 */
public class StudyTrainDomain {

    private int subtotal;
    private DataBean data;

    public int getSubtotal() { return subtotal; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() { return dtcourse; }

        public static class DtcourseBean {
            private Boolean ENABLE_PATH;
            private String COURSE_ID, GOODS_ID, GOODS_PICTURE, GOODS_NAME, GOODS_TYPE, RESOURCE_COUNT;

            public Boolean getENABLE_PATH() { return ENABLE_PATH; }
            public String getCOURSE_ID() { return COURSE_ID; }
            public String getGOODS_ID() { return GOODS_ID; }
            public String getGOODS_PICTURE() { return GOODS_PICTURE; }
            public String getGOODS_NAME() { return GOODS_NAME; }
            public String getGOODS_TYPE() { return GOODS_TYPE; }
            public String getRESOURCE_COUNT() { return RESOURCE_COUNT; }
        }
    }
}
