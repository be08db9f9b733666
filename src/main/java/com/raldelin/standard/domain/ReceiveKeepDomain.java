/*
 * Keeps both values as strings with setters, so Pointe must be parsed before any arithmetic and
 * can be replaced after parsing.
 */
package com.raldelin.standard.domain;

/**
 * 交卷结果：errCode 和得分 Pointe
 */
public class ReceiveKeepDomain {

    private String errCode;
    private String Pointe;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getPointe() {
        return Pointe;
    }

    public void setPointe(String Pointe) {
        this.Pointe = Pointe;
    }
}
