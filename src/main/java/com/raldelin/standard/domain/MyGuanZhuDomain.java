/*
 * Holds one response: an error code and description, two integer counts, and a list of DataBean
 * records, each with three strings and four integers. Values go in through setters or the DataBean
 * constructor and come out through getters, with nothing computed or checked. No code ties total
 * or subtotal to the list, so they need not equal data.size() unless whoever fills them makes it
 * so.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * Description :我关注的服务返回值
 *
 */

public class MyGuanZhuDomain {

    /**
     * These four fields are public, so they can be read or written directly as well as through
     * their accessors; the two counts start at 0 and the strings at null until set.
     */
    public String errCode;
    public String errDesc;
    public int total;
    public int subtotal;
    /**
     * Unlike the fields above, the list is private and null until setData is called, so code that
     * iterates getData() must check for null first.
     */
    private List<DataBean> data;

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
     * Returns the stored list itself, not a copy, so changes a caller makes to it show through
     * this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This is the only declared constructor, so the compiler supplies no no-argument one and
         * every DataBean must be built with all seven values in this order; as a static nested
         * class it needs no enclosing instance.
         */
        public DataBean(String STU_PIC, String STU_CNNAME, String HEAD_NAME,int CONCERNE_LENTH, int BE_CONCERNE_LENTH, int USER_ID,int row_identityid) {
            this.STU_PIC = STU_PIC;
            this.STU_CNNAME = STU_CNNAME;
            this.HEAD_NAME = HEAD_NAME;
            this.CONCERNE_LENTH = CONCERNE_LENTH;
            this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
            this.USER_ID = USER_ID;
            this.row_identityid = row_identityid;
        }

        private String STU_PIC;
        private String STU_CNNAME;
        private String HEAD_NAME;
        private int CONCERNE_LENTH;
        private int BE_CONCERNE_LENTH;
        private int USER_ID;
        private int row_identityid;

        public String getSTU_PIC() {
            return STU_PIC;
        }

        public void setSTU_PIC(String STU_PIC) {
            this.STU_PIC = STU_PIC;
        }

        public String getSTU_CNNAME() {
            return STU_CNNAME;
        }

        public void setSTU_CNNAME(String STU_CNNAME) {
            this.STU_CNNAME = STU_CNNAME;
        }

        public String getHEAD_NAME() {
            return HEAD_NAME;
        }

        public void setHEAD_NAME(String HEAD_NAME) {
            this.HEAD_NAME = HEAD_NAME;
        }

        public int getCONCERNE_LENTH() {
            return CONCERNE_LENTH;
        }

        public void setCONCERNE_LENTH(int CONCERNE_LENTH) {
            this.CONCERNE_LENTH = CONCERNE_LENTH;
        }

        public int getBE_CONCERNE_LENTH() {
            return BE_CONCERNE_LENTH;
        }

        public void setBE_CONCERNE_LENTH(int BE_CONCERNE_LENTH) {
            this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getRow_identityid() {
            return row_identityid;
        }

        public void setRow_identityid(int row_identityid) {
            this.row_identityid = row_identityid;
        }
    }
}
