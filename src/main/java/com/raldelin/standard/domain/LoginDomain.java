/*
 * Keeps the login reply's integer error code, its text and, inside data, the numeric user id;
 * USER_ID is a primitive int, so it reads 0 when absent.
 */
package com.raldelin.standard.domain;

/**
 * 用户名密码登录 (jsonajax.aspx login)
 * */

public class LoginDomain {

    private int errCode;
    private String errDesc;
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int USER_ID;

        public int getUSER_ID() {
            return USER_ID;
        }
    }
}
