/*
 * Holds errCode, total and subtotal as ints and a DataBean wrapping one list, dtcourse, of
 * DtcourseBean rows. Every class keeps private fields behind getter and setter pairs with no
 * checks, so values are stored exactly as given. Before the setters run, data and the list are
 * null and the ints are 0. Unlike XuanKeSerarch, the counts here are ints and there is no errDesc
 * field.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class ZhiBoDomain {

    private int errCode;
    private DataBean data;
    private int total;
    private int subtotal;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(int subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * getDtcourse returns the stored list itself, so edits made through it change this bean, and
     * it is null until setDtcourse is called.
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
         * Has only the implicit no-argument constructor, so rows start empty and are filled
         * through setters. Every field except COURSE_REQUIRED is a String, including GOODS_ID and
         * COURSE_ID.
         */
        public static class DtcourseBean {

            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String TYPE_NAME;
            private String GOODS_PICTURE;
            /**
             * Defaults to false when never set, so a missing value reads the same as an explicit
             * false.
             */
            private boolean COURSE_REQUIRED;
            private String ORDER_STATUS;
            private String ORDER_REMARKS;

            public String getORDER_REMARKS() {
                return ORDER_REMARKS;
            }

            public void setORDER_REMARKS(String ORDER_REMARKS) {
                this.ORDER_REMARKS = ORDER_REMARKS;
            }

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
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

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            /**
             * Follows the JavaBeans rule that boolean getters use the is prefix, so the property
             * COURSE_REQUIRED is read through isCOURSE_REQUIRED rather than a get method.
             */
            public boolean isCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(boolean COURSE_REQUIRED) {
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
