/*
 * Models a reply holding an error code and description plus a flat list of entries. Each entry has
 * identifiers, a name, a sort value, a parent identifier, a remark, a default marker and an int
 * flag. Here data is the list itself, with no wrapper object around it.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class ChangeJobdomain {

    /**
     * Starts at 1000 for every new instance unless changed through setCeshi.
     */
    private int ceshi = 1000;
    private String errCode;
    private String errDesc;
    private List<DataBean> data;

    public int getCeshi() {
        return ceshi;
    }

    public void setCeshi(int ceshi) {
        this.ceshi = ceshi;
    }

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean  {

        private String P_ID;
        private String P_NAME;
        private String P_SORT;
        private String P_PID;
        private String REMARK;
        private String IS_DEFAULT;
        /**
         * The only numeric field in DataBean; every other field, P_SORT included, is text, so
         * comparing two P_SORT values as strings puts "10" before "9".
         */
        private int flag;

        public DataBean(String p_ID, String p_NAME, String p_SORT, String p_PID, String REMARK, String IS_DEFAULT, int flag) {
            // These four parameter names differ from their fields in case, so the assignments
            // reach the fields without this; the last three share their field's exact name and
            // therefore need this.
            P_ID = p_ID;
            P_NAME = p_NAME;
            P_SORT = p_SORT;
            P_PID = p_PID;
            this.REMARK = REMARK;
            this.IS_DEFAULT = IS_DEFAULT;
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getP_ID() {
            return P_ID;
        }

        public void setP_ID(String P_ID) {
            this.P_ID = P_ID;
        }

        public String getP_NAME() {
            return P_NAME;
        }

        public void setP_NAME(String P_NAME) {
            this.P_NAME = P_NAME;
        }

        public String getP_SORT() {
            return P_SORT;
        }

        public void setP_SORT(String P_SORT) {
            this.P_SORT = P_SORT;
        }

        public String getP_PID() {
            return P_PID;
        }

        public void setP_PID(String P_PID) {
            this.P_PID = P_PID;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getIS_DEFAULT() {
            return IS_DEFAULT;
        }

        public void setIS_DEFAULT(String IS_DEFAULT) {
            this.IS_DEFAULT = IS_DEFAULT;
        }

        @Override
        public String toString() {
            // Prints all seven fields; a null string shows as 'null' inside the quotes.
            return "DataBean{" +
                    "P_ID='" + P_ID + '\'' +
                    ", P_NAME='" + P_NAME + '\'' +
                    ", P_SORT='" + P_SORT + '\'' +
                    ", P_PID='" + P_PID + '\'' +
                    ", REMARK='" + REMARK + '\'' +
                    ", IS_DEFAULT='" + IS_DEFAULT + '\'' +
                    ", flag=" + flag +
                    '}';
        }
    }
}
