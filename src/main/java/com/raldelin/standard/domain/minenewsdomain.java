/*
 * Plain mutable holder for one message or notice entry: seven String fields, each with a getter
 * and a setter whose parameter has the field's exact name, which is why each setter assigns
 * through this.
 */
package com.raldelin.standard.domain;

/**
 * 我的消息/公告列表的一条（NewNotice 的 dtcourse 项）
 */
public class minenewsdomain {

    private String News_id;
    private String News_name;
    private String Type_name;
    private String Commend;
    private String News_send_date;
    private String Url;
    private String Type;

    public String getNews_id() {
        return News_id;
    }

    /**
     * Without this., the assignment would set the parameter to itself and leave the field
     * unchanged, because the parameter News_id shadows the field.
     */
    public void setNews_id(String News_id) {
        this.News_id = News_id;
    }

    public String getNews_name() {
        return News_name;
    }

    public void setNews_name(String News_name) {
        this.News_name = News_name;
    }

    public String getType_name() {
        return Type_name;
    }

    public void setType_name(String Type_name) {
        this.Type_name = Type_name;
    }

    public String getCommend() {
        return Commend;
    }

    public void setCommend(String Commend) {
        this.Commend = Commend;
    }

    public String getNews_send_date() {
        return News_send_date;
    }

    public void setNews_send_date(String News_send_date) {
        this.News_send_date = News_send_date;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
