/*
 * Holds one static helper that removes tag-like text from a string with a regular expression.
 */
package com.raldelin.standard.utils;

/**
 * 公共工具方法
 */
public class MyUtils {

    /**
     * 去掉字符串中的html标签
     */
    public static String HtmlShow(String s) {
        return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
    }
}
