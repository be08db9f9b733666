/*
 * Holds one saved login: order id, username, password and the auto-login flag as a string. All
 * fields are set only by the constructor, and orderId has no getter.
 */
package com.raldelin.standard.bean;

/**
 * 本地保存的登录用户
 */
public class LocalUser {
    private String orderId;
    private String username;
    private String password;
    private String isAutoLogin;

    public LocalUser(String orderId, String username, String password, String isAutoLogin) {
        this.orderId = orderId;
        this.username = username;
        this.password = password;
        this.isAutoLogin = isAutoLogin;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAutoLogin() {
        return isAutoLogin;
    }
}
