/*
 * Holds one home-page response: an int error code and a DataBean carrying two int counters and
 * four lists of records. ImgsBean records hold four link and id strings. DtNetBean and
 * DtPeopleBean hold the same eight upper-case string fields, and DtClassBean holds seven of those,
 * leaving out COURSE_REQUIRED. No class declares a constructor, so every object starts with null
 * references and zero ints and is filled only through its setters. The three record types share no
 * supertype, so code that treats them alike must handle each type separately.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class HomePagerDomain {

    /**
     * An int, so an unset code reads as 0 and cannot be told apart from a response that really
     * carried 0.
     */
    private int errCode;
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both counters read 0 when never set.
         */
        private int notice;
        private int news;

        /**
         * The capitalized field Imgs is still reached through getImgs and setImgs. The list is
         * stored and returned as the same reference, so a caller's changes to it show up here.
         */
        private List<ImgsBean> Imgs;

        /**
         * Each of the four lists is null until its setter runs, which is a different state from an
         * empty list.
         */
        private List<DtNetBean> dtNet;

        private List<DtPeopleBean> dtPeople;

        private List<DtClassBean> dtClass;

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public List<ImgsBean> getImgs() {
            return Imgs;
        }

        public void setImgs(List<ImgsBean> Imgs) {
            this.Imgs = Imgs;
        }

        public List<DtNetBean> getDtNet() {
            return dtNet;
        }

        public void setDtNet(List<DtNetBean> dtNet) {
            this.dtNet = dtNet;
        }

        public List<DtPeopleBean> getDtPeople() {
            return dtPeople;
        }

        public void setDtPeople(List<DtPeopleBean> dtPeople) {
            this.dtPeople = dtPeople;
        }

        public List<DtClassBean> getDtClass() {
            return dtClass;
        }

        public void setDtClass(List<DtClassBean> dtClass) {
            this.dtClass = dtClass;
        }

        /**
         * Static nested, so it can be created with new HomePagerDomain.DataBean.ImgsBean() without
         * any outer instance; the same holds for the other three record types.
         */
        public static class ImgsBean {
            private String url;
            private String locationurl;
            private String goodsid;
            private String courseid;

            @Override
            public String toString() {
                // Prints all four fields as name='value' and shows unset ones as null. ImgsBean is
                // the only record type here that overrides toString, so the others print Object's
                // default class-name-and-hash form.
                return "ImgsBean{" +
                        "url='" + url + '\'' +
                        ", locationurl='" + locationurl + '\'' +
                        ", goodsid='" + goodsid + '\'' +
                        ", courseid='" + courseid + '\'' +
                        '}';
            }

            /**
             * The getters and setters are declared in a different order from the fields, which has
             * no effect on behavior.
             */
            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public String getCourseid() {
                return courseid;
            }

            public void setCourseid(String courseid) {
                this.courseid = courseid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLocationurl() {
                return locationurl;
            }

            public void setLocationurl(String locationurl) {
                this.locationurl = locationurl;
            }
        }

        /**
         * Has the same eight fields and accessors as DtPeopleBean, but the two are separate types,
         * so a list of one cannot be passed to the other's setter without converting each element.
         */
        public static class DtNetBean {
            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String COURSE_REQUIRED;
            /**
             * Like every field in this record, ORDER_STATUS is a String, so any status values are
             * compared as text.
             */
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
                this.COURSE_REQUIRED = COURSE_REQUIRED;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }

        /**
         * Field for field identical to DtNetBean; a change to one does not carry over to the
         * other.
         */
        public static class DtPeopleBean {
            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
                this.COURSE_REQUIRED = COURSE_REQUIRED;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }

        /**
         * Matches DtNetBean without COURSE_REQUIRED, so code copying from the other two record
         * types into this one has no place to put that value.
         */
        public static class DtClassBean {
            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(String GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            /**
             * Like the other accessors, this reads and writes the field with no checks.
             */
            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }
    }
}
