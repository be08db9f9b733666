/*
 * Holds just the error code and description, both as read-only strings.
 */
package com.raldelin.standard.domain;

/**
 * 注册结果
 * */

public class RegisterResultDomain {

    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
