/*
 * Nests the updated user record two levels deep, so callers reach it through
 * getData().getDtUserInfo(), and either level is null when its key is missing from the reply. Only
 * email, sex, phone and picture are kept, all as strings; the error code here is a String, unlike
 * the int in LoginDomain.
 */
package com.raldelin.standard.domain;

/**
 * 修改个人资料 / 上传头像的返回：data.dtUserInfo 是改过之后的用户记录
 */
public class LoginResultDomain {

    private String errCode;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DtUserInfoBean dtUserInfo;

        public DtUserInfoBean getDtUserInfo() {
            return dtUserInfo;
        }

        public static class DtUserInfoBean {

            private String STU_EMAIL;
            private String STU_SEX;
            private String STU_PHONE;
            private String STU_PIC;

            public String getSTU_EMAIL() {
                return STU_EMAIL;
            }

            public String getSTU_SEX() {
                return STU_SEX;
            }

            public String getSTU_PHONE() {
                return STU_PHONE;
            }

            public String getSTU_PIC() {
                return STU_PIC;
            }
        }
    }
}
