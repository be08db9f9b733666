/*
 * Holds a paged list response: int errCode, total and subtotal, plus a list of DataBean records.
 * Each record describes one teacher entry by photo, name, head name and four int values. DataBean
 * can only be built through its seven-argument constructor, after which each field also has a
 * setter and a getter.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class ModuleDetailDomain {

    private int errCode;
    /**
     * total and subtotal are plain ints set only by their setters; nothing here checks that
     * subtotal is at most total or that either matches the size of the data list.
     */
    private int total;
    private int subtotal;
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no outer ModuleDetailDomain; unset int fields never arise
     * here because the constructor assigns them all.
     */
    public static class DataBean {

        private String TEACHER_PHOTO;
        private String TEACHER_NAME;
        private String HEAD_NAME;
        private int BE_CONCERNE_LENTH;
        private int CHARM_SCORE;
        private int row_identityid;
        private int USER_ID;

        /**
         * Arguments follow field declaration order. The four trailing ints share a type, so
         * swapping CHARM_SCORE and row_identityid still compiles and stores each value in the
         * other's field.
         */
        public DataBean(String TEACHER_PHOTO, String TEACHER_NAME, String HEAD_NAME, int BE_CONCERNE_LENTH, int CHARM_SCORE, int row_identityid, int USER_ID) {
            this.TEACHER_PHOTO = TEACHER_PHOTO;
            this.TEACHER_NAME = TEACHER_NAME;
            this.HEAD_NAME = HEAD_NAME;
            this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
            this.CHARM_SCORE = CHARM_SCORE;
            this.row_identityid = row_identityid;
            this.USER_ID = USER_ID;
        }

        /**
         * Setters and getters are declared apart from one another, but each one still maps to the
         * single field its name shows.
         */
        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setTEACHER_PHOTO(String TEACHER_PHOTO) {
            this.TEACHER_PHOTO = TEACHER_PHOTO;
        }

        public void setTEACHER_NAME(String TEACHER_NAME) {
            this.TEACHER_NAME = TEACHER_NAME;
        }

        public void setHEAD_NAME(String HEAD_NAME) {
            this.HEAD_NAME = HEAD_NAME;
        }

        public void setBE_CONCERNE_LENTH(int BE_CONCERNE_LENTH) {
            this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
        }

        public void setCHARM_SCORE(int CHARM_SCORE) {
            this.CHARM_SCORE = CHARM_SCORE;
        }

        public void setRow_identityid(int row_identityid) {
            this.row_identityid = row_identityid;
        }

        public String getTEACHER_PHOTO() {
            return TEACHER_PHOTO;
        }

        public String getTEACHER_NAME() {
            return TEACHER_NAME;
        }

        public int getBE_CONCERNE_LENTH() {
            return BE_CONCERNE_LENTH;
        }

        public String getHEAD_NAME() {
            return HEAD_NAME;
        }

        public int getCHARM_SCORE() {
            return CHARM_SCORE;
        }

        public int getRow_identityid() {
            return row_identityid;
        }
    }
}
