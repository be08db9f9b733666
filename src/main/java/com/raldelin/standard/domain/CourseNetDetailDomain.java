/*
 * Mirrors the course detail reply as an error code string plus one DataBean whose getters return
 * each field unchanged. Nearly every field, including counts, points and switches, is a String, so
 * callers compare text rather than numbers. Only ENABLE_PATH is a primitive boolean, which reads
 * false when the key is absent. Other detail types extend this class or its DataBean to reuse
 * these fields.
 */
package com.raldelin.standard.domain;

/**
 * 课程详情（CourseNetDetails，courseType "1" 在线 / "3" 培训 / "4" 直播）；COURSE_REQUIRED 为 "1"/"0"，
 * 在线另有挂机检测与防截屏设置，培训另有 ENABLE_PATH、RESOURCE_COUNT，直播另有 LIVE_ROLE、LIVE_URL
 */
public class CourseNetDetailDomain {

    private String errCode;
    private DataBean data;

    public String getErrCode() { return errCode; }
    public DataBean getData() { return data; }

    /**
     * Static, so it can be built without an outer instance and extended on its own, as the
     * face-to-face detail bean does; its fields are private, so subclasses read them only through
     * these getters.
     */
    public static class DataBean {
        private String GOODS_NAME, TYPE_NAME, COURSE_REQUIRED, COURSE_POINT, COURSE_LENGTH, GOODS_VALID_START, GOODS_VALID_END,
                ORDER_STATUS, GOODS_BODY, COURSE_TARGET, COURSE_BENEFIT, COURSE_PROGRAM, LIVE_ROLE, LIVE_URL,
                COURSE_ONHOOK, COURSE_ONHOOKTIME, COURSE_ONSCREENCAP, RESOURCE_COUNT;
        private boolean ENABLE_PATH;

        public String getGOODS_NAME() { return GOODS_NAME; }
        public String getTYPE_NAME() { return TYPE_NAME; }
        public String getCOURSE_REQUIRED() { return COURSE_REQUIRED; }
        public String getCOURSE_POINT() { return COURSE_POINT; }
        public String getCOURSE_LENGTH() { return COURSE_LENGTH; }
        public String getGOODS_VALID_START() { return GOODS_VALID_START; }
        public String getGOODS_VALID_END() { return GOODS_VALID_END; }
        public String getORDER_STATUS() { return ORDER_STATUS; }
        public String getGOODS_BODY() { return GOODS_BODY; }
        public String getCOURSE_TARGET() { return COURSE_TARGET; }
        public String getCOURSE_BENEFIT() { return COURSE_BENEFIT; }
        public String getCOURSE_PROGRAM() { return COURSE_PROGRAM; }
        public String getLIVE_ROLE() { return LIVE_ROLE; }
        public String getLIVE_URL() { return LIVE_URL; }
        public String getCOURSE_ONHOOK() { return COURSE_ONHOOK; }
        public String getCOURSE_ONHOOKTIME() { return COURSE_ONHOOKTIME; }
        public String getCOURSE_ONSCREENCAP() { return COURSE_ONSCREENCAP; }
        public String getRESOURCE_COUNT() { return RESOURCE_COUNT; }
        public boolean isENABLE_PATH() { return ENABLE_PATH; }
    }
}
