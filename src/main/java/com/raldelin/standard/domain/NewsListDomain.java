/*
 * Nests two empty static classes that only give list elements a type.
 */
package com.raldelin.standard.domain;

/**
 * 新闻/公告列表的 Gson 结构（data.dtcourse[]），只用作列表元素的类型
 */
public class NewsListDomain {

    public static class DataBean {

        public static class DtcourseBean {
        }
    }
}
