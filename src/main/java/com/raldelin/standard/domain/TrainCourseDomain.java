package com.raldelin.standard.domain;

/**
 * 培训课程详情（CourseNetDetails，courseType "3"）
 */
public class TrainCourseDomain {

    private String errCode;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String GOODS_NAME;
        private String COURSE_REQUIRED;
        private String COURSE_POINT;
        private String COURSE_LENGTH;
        private String GOODS_VALID_START;
        private String GOODS_VALID_END;
        private String GOODS_BODY;
        private String COURSE_TARGET;
        private String COURSE_BENEFIT;
        private String COURSE_PROGRAM;
        private boolean ENABLE_PATH;
        private String RESOURCE_COUNT;

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public String getCOURSE_REQUIRED() {
            return COURSE_REQUIRED;
        }

        public String getCOURSE_POINT() {
            return COURSE_POINT;
        }

        public String getCOURSE_LENGTH() {
            return COURSE_LENGTH;
        }

        public String getGOODS_VALID_START() {
            return GOODS_VALID_START;
        }

        public String getGOODS_VALID_END() {
            return GOODS_VALID_END;
        }

        public String getGOODS_BODY() {
            return GOODS_BODY;
        }

        public String getCOURSE_TARGET() {
            return COURSE_TARGET;
        }

        public String getCOURSE_BENEFIT() {
            return COURSE_BENEFIT;
        }

        public String getCOURSE_PROGRAM() {
            return COURSE_PROGRAM;
        }

        public boolean isENABLE_PATH() {
            return ENABLE_PATH;
        }

        public String getRESOURCE_COUNT() {
            return RESOURCE_COUNT;
        }
    }
}
