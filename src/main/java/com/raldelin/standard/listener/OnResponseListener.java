/*
 * Two callbacks: onSuccess gets the type, code and body, and onFail gets the exception message.
 */
package com.raldelin.standard.listener;

/**
 * 网络请求回调（NetUtil.httpRequest1）
 */
public interface OnResponseListener {

    void onSuccess(String type, String code, String response);

    void onFail(String exceptionMessage);
}
