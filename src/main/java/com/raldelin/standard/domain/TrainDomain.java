/*
 * Holds the training course selection list: a subtotal and a dtcourse list whose entries keep
 * COURSE_ID as an int and the goods, type and order fields as strings, all read-only.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 选课-培训课程（CourseType / coursename，courseType "3"）；GOODS_ID 为字符串
 */
public class TrainDomain {

    private int subtotal;
    private DataBean data;

    public int getSubtotal() { return subtotal; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() { return dtcourse; }

        public static class DtcourseBean {
            /**
             * COURSE_ID is a primitive int, so an entry without the key reports 0;
             * StudyZhiBoDomain keeps the same key as a String.
             */
            private int COURSE_ID;
            private String GOODS_ID, GOODS_NAME, GOODS_TYPE, GOODS_PICTURE, TYPE_NAME, ORDER_STATUS, ORDER_REMARKS;

            public int getCOURSE_ID() { return COURSE_ID; }
            public String getGOODS_ID() { return GOODS_ID; }
            public String getGOODS_NAME() { return GOODS_NAME; }
            public String getGOODS_TYPE() { return GOODS_TYPE; }
            public String getGOODS_PICTURE() { return GOODS_PICTURE; }
            public String getTYPE_NAME() { return TYPE_NAME; }
            public String getORDER_STATUS() { return ORDER_STATUS; }
            public String getORDER_REMARKS() { return ORDER_REMARKS; }
        }
    }
}
