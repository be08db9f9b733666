/*
 * Carries a response whose payload sits two levels deep: the outer object holds an error code, a
 * description and two counts, all as strings, plus one DataBean, which in turn holds the list of
 * DtcourseBean items. Reaching an item takes getData().getDtcourse().get(i), and each step returns
 * null if it was never set, so callers must check both the DataBean and its list. Every class here
 * only stores and returns values through plain accessors, with no validation.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * Description : 在线课程，面授课的检测
 */

public class OnlineAndFaceCourseDomain {

    private String errCode;
    private String errDesc;
    private DataBean data;
    /**
     * Here total and subtotal are strings rather than ints, so arithmetic on them needs parsing
     * first, and Integer.parseInt throws NumberFormatException when the text is null or not
     * numeric.
     */
    private String total;
    private String subtotal;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * Only wraps the item list; an instance on which setDtcourse was never called returns null
     * from getDtcourse.
     */
    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public void setDtcourse(List<DtcourseBean> dtcourse) {
            this.dtcourse = dtcourse;
        }

        /**
         * No constructor is declared, so the compiler supplies a no-argument one; a fresh instance
         * has GOODS_ID and COURSE_ID at 0 and every string at null until its setters run.
         */
        public static class DtcourseBean {
            private int GOODS_ID;
            private int COURSE_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String TYPE_NAME;
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;
            private String ORDER_REMARKS;

            public String getORDER_REMARKS() {
                return ORDER_REMARKS;
            }

            public void setORDER_REMARKS(String ORDER_REMARKS) {
                this.ORDER_REMARKS = ORDER_REMARKS;
            }

            public int getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(int GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public int getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(int COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
                this.COURSE_REQUIRED = COURSE_REQUIRED;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }
    }
}
