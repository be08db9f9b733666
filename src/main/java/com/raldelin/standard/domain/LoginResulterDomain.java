/*
 * Holds the user detail reply: an int error code and one DataBean of ten read-only String fields,
 * among them USER_NAME, STU_PHONE, STU_PIC, DEP_NAME, P_NAME and ROLE_NAME.
 */
package com.raldelin.standard.domain;

/**
 * 用户详细信息 (jsonajax.aspx UserDeitalInfo)
 * */

public class LoginResulterDomain {

    private int errCode;
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * STU_SEX, STU_PHONE, STU_EMAIL and STU_PIC also appear in LoginResultDomain's DtUserInfoBean
     * under the same keys, but the two classes share no type, so moving values between them has to
     * go field by field.
     */
    public static class DataBean {

        private String USER_NAME;
        private String STU_ENNAME;
        private String STU_CNNAME;
        private String STU_SEX;
        private String STU_PHONE;
        private String STU_EMAIL;
        private String STU_PIC;
        private String DEP_NAME;
        private String P_NAME;
        private String ROLE_NAME;

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public String getSTU_ENNAME() {
            return STU_ENNAME;
        }

        public String getSTU_CNNAME() {
            return STU_CNNAME;
        }

        public String getSTU_SEX() {
            return STU_SEX;
        }

        public String getSTU_PHONE() {
            return STU_PHONE;
        }

        public String getSTU_EMAIL() {
            return STU_EMAIL;
        }

        public String getSTU_PIC() {
            return STU_PIC;
        }

        public String getDEP_NAME() {
            return DEP_NAME;
        }

        public String getP_NAME() {
            return P_NAME;
        }

        public String getROLE_NAME() {
            return ROLE_NAME;
        }
    }
}
