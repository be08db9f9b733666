/*
 * Has the same success and failure callbacks as OnResponseListener, plus dataDeal, which takes a
 * data string.
 */
package com.raldelin.standard.listener;

/**
 * 网络请求回调：NetUtil.httpRequest 把返回交给发起请求的页面
 */
public interface OnObjectResponseListener {

    void onSuccess(String type, String code, String response);

    void onFail(String exceptionMessage);

    void dataDeal(String data);
}
