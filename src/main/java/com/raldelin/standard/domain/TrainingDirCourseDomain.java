/*
 * Reads the training path reply as an outer wrapper whose data holds a DataBeanX, which in turn
 * holds currentSort and a second data list of path entries, so the same key name appears at two
 * levels with different types. Each entry keeps the goods fields, LINK_TYPE, LINK_SORT and the
 * dates as strings, COURSE_REQUIRED as a boolean and COURSE_ID as an int.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 培训课程的学习路径（目录）：当前可学到的排序 currentSort 和路径上的课程
 */
public class TrainingDirCourseDomain {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String currentSort;
        private List<DataBean> data;

        public String getCurrentSort() {
            return currentSort;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String GOODS_ID;
            private String GOODS_PICTURE;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String LINK_TYPE;
            /**
             * COURSE_REQUIRED is a primitive boolean here, while the list and detail types keep it
             * as a string such as "true" or "1"; an absent key reads false.
             */
            private boolean COURSE_REQUIRED;
            private String BEGIN_DATE;
            private String END_DATE;
            private int COURSE_ID;
            private String LINK_SORT;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public String getLINK_TYPE() {
                return LINK_TYPE;
            }

            public boolean isCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public String getBEGIN_DATE() {
                return BEGIN_DATE;
            }

            public String getEND_DATE() {
                return END_DATE;
            }

            public int getCOURSE_ID() {
                return COURSE_ID;
            }

            public String getLINK_SORT() {
                return LINK_SORT;
            }
        }
    }
}
