/*
 * Holds a ranking response: an int error code, a description, and a list of DataBean entries, each
 * built from NO, STU_CNNAME, LENTH and STU_PIC passed to the four-argument constructor in that
 * order. Accessors store and return values without checks, and data stays null until setData is
 * called.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 伪装演示排行榜接口
 */

public class Rank_demo {

    private String errDesc;
    /**
     * Unlike the other response classes, errCode here is an int that defaults to 0 when never set,
     * and there are no total or subtotal fields.
     */
    private int errCode;
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public int getErrCode() {
        return errCode;
    }


    public static class DataBean {
        /**
         * As the only declared constructor it removes the implicit no-argument one, so every entry
         * needs all four values.
         */
        public DataBean(int NO, String STU_CNNAME, int LENTH, String STU_PIC) {
            this.NO = NO;
            this.STU_CNNAME = STU_CNNAME;
            this.LENTH = LENTH;
            this.STU_PIC = STU_PIC;
        }

        private int NO;
        private String STU_CNNAME;
        private int LENTH;
        private String STU_PIC;

        public int getNO() {
            return NO;
        }

        public void setNO(int NO) {
            this.NO = NO;
        }

        public String getSTU_CNNAME() {
            return STU_CNNAME;
        }

        public void setSTU_CNNAME(String STU_CNNAME) {
            this.STU_CNNAME = STU_CNNAME;
        }

        public int getLENTH() {
            return LENTH;
        }

        public void setLENTH(int LENTH) {
            this.LENTH = LENTH;
        }

        public String getSTU_PIC() {
            return STU_PIC;
        }

        public void setSTU_PIC(String STU_PIC) {
            this.STU_PIC = STU_PIC;
        }
    }
}
