/*
 * Holds a decoded reply that carries an error code and description, two counts and a data object
 * whose list holds one record per teacher entry. The outer fields are public and also have getters
 * and setters, so callers may use either way. The nested record types keep their fields private
 * behind accessors.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 关注
 * */

public class AddguanzhuDomain {

    /**
     * Kept as text rather than a number, so testing a code means comparing strings.
     */
    public String errCode;
    public String errDesc;
    /**
     * Primitive int counts read 0 when never assigned, so 0 cannot be told apart from an absent
     * count.
     */
    public int total;
    public int subtotal;
    public DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the single list; getDtTeacherInfo returns null until a list is assigned.
     */
    public static class DataBean {
        private List<dtTeacherInfo> dtTeacherInfo;

        public List<dtTeacherInfo> getDtTeacherInfo() {
            return dtTeacherInfo;
        }

        public void setDtTeacherInfo(List<dtTeacherInfo> dtTeacherInfo) {
            this.dtTeacherInfo = dtTeacherInfo;
        }

        /**
         * Declares only the all-fields constructor, so Java supplies no no-argument constructor
         * for this type.
         */
        public static class dtTeacherInfo{

            private String STU_PIC;
            private String STU_CNNAME;
            private String HEAD_NAME;
            private int CONCERNE_LENTH;
            private int BE_CONCERNE_LENTH;
            private int USER_ID;
            private int row_identityid;

            /**
             * Arguments follow field declaration order, so swapping two int arguments such as
             * USER_ID and row_identityid still compiles and stores each value in the other field.
             */
            public dtTeacherInfo(String STU_PIC, String STU_CNNAME, String HEAD_NAME, int CONCERNE_LENTH, int BE_CONCERNE_LENTH, int USER_ID, int row_identityid) {
                this.STU_PIC = STU_PIC;
                this.STU_CNNAME = STU_CNNAME;
                this.HEAD_NAME = HEAD_NAME;
                this.CONCERNE_LENTH = CONCERNE_LENTH;
                this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
                this.USER_ID = USER_ID;
                this.row_identityid = row_identityid;
            }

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

            /**
             * The setter capitalises the first letter of row_identityid, matching the getter
             * above.
             */
            public void setRow_identityid(int row_identityid) {
                this.row_identityid = row_identityid;
            }
        }

    }
}
