/*
 * Models the online course catalogue reply as one DataBean that holds course-level values and
 * three lists, dtcourse, dtexam and dttest. Every item type has a no-argument constructor, an
 * all-field constructor and getters only, so an item is either filled by field-name
 * deserialization or built whole in code. The course-level ratios, pdType, zt and CurrentSort are
 * strings, while AllowStudy and ControlOrder are primitive booleans. All three item types carry a
 * COURSEWARE_SORT string, and the exam and test beans repeat many PLAN_ keys with different Java
 * types.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 在线课程目录（courseware）：课件、课堂考试、课堂练习
 */
public class StudyOnlineCatalogueDomain {

    /**
     * Null when the reply has no data key; every getter below sits behind this one object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Course-level view of the catalogue. The list getters return the very lists stored here, so a
     * caller that sorts or edits one changes what later calls return; any list is null when its
     * key is missing.
     */
    public static class DataBean {
        private String GOODS_NAME;
        private String ratios;
        private String pdType;
        private String zt;
        /**
         * CurrentSort is a String like each item's COURSEWARE_SORT; if both hold digits, text
         * comparison puts "10" before "9", so parse both before ordering or comparing them.
         */
        private String CurrentSort;
        /**
         * AllowStudy and ControlOrder are primitives, so a reply that omits them reads as false,
         * not as an unknown value.
         */
        private boolean AllowStudy;
        private boolean ControlOrder;
        private List<DtcourseBean> dtcourse;
        private List<DtexamBean> dtexam;
        private List<DttestBean> dttest;

        /**
         * Leaves every field at its default: null strings and lists, false booleans.
         */
        public DataBean() {
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public String getRatios() {
            return ratios;
        }

        public String getPdType() {
            return pdType;
        }

        public String getZt() {
            return zt;
        }

        public String getCurrentSort() {
            return CurrentSort;
        }

        public boolean isAllowStudy() {
            return AllowStudy;
        }

        public boolean isControlOrder() {
            return ControlOrder;
        }

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public List<DtexamBean> getDtexam() {
            return dtexam;
        }

        public List<DttestBean> getDttest() {
            return dttest;
        }

        /**
         * One courseware entry. All ten fields are strings, including LINK_LENGTH, ratio and
         * COURSEWARE_SORT, so numeric-looking values must be parsed before any arithmetic, and a
         * missing key reads null rather than 0.
         */
        public static class DtcourseBean {
            private String COURSEWARE_ID;
            private String COURSEWARE_KEY;
            private String COURSEWARE_TYPE;
            private String COURSEWARE_NAME;
            private String COURSEWARE_TEACHER;
            private String LINK_LENGTH;
            private String ratio;
            private String COURSEWARE_FILE_URL;
            private String COURSEWARE_CODE;
            private String COURSEWARE_SORT;

            /**
             * Leaves all ten fields null; with no setters, only reflection-based deserialization
             * can fill them afterwards.
             */
            public DtcourseBean() {
            }

            /**
             * Takes the fields in declaration order; because all ten parameters are Strings,
             * swapping two arguments, say COURSEWARE_KEY and COURSEWARE_TYPE, compiles and
             * silently stores each in the other's field.
             */
            public DtcourseBean(String COURSEWARE_ID, String COURSEWARE_KEY, String COURSEWARE_TYPE, String COURSEWARE_NAME,
                                String COURSEWARE_TEACHER, String LINK_LENGTH, String ratio, String COURSEWARE_FILE_URL,
                                String COURSEWARE_CODE, String COURSEWARE_SORT) {
                this.COURSEWARE_ID = COURSEWARE_ID;
                this.COURSEWARE_KEY = COURSEWARE_KEY;
                this.COURSEWARE_TYPE = COURSEWARE_TYPE;
                this.COURSEWARE_NAME = COURSEWARE_NAME;
                this.COURSEWARE_TEACHER = COURSEWARE_TEACHER;
                this.LINK_LENGTH = LINK_LENGTH;
                this.ratio = ratio;
                this.COURSEWARE_FILE_URL = COURSEWARE_FILE_URL;
                this.COURSEWARE_CODE = COURSEWARE_CODE;
                this.COURSEWARE_SORT = COURSEWARE_SORT;
            }

            public String getCOURSEWARE_ID() {
                return COURSEWARE_ID;
            }

            public String getCOURSEWARE_KEY() {
                return COURSEWARE_KEY;
            }

            public String getCOURSEWARE_TYPE() {
                return COURSEWARE_TYPE;
            }

            public String getCOURSEWARE_NAME() {
                return COURSEWARE_NAME;
            }

            public String getCOURSEWARE_TEACHER() {
                return COURSEWARE_TEACHER;
            }

            public String getLINK_LENGTH() {
                return LINK_LENGTH;
            }

            public String getRatio() {
                return ratio;
            }

            public String getCOURSEWARE_FILE_URL() {
                return COURSEWARE_FILE_URL;
            }

            public String getCOURSEWARE_CODE() {
                return COURSEWARE_CODE;
            }

            public String getCOURSEWARE_SORT() {
                return COURSEWARE_SORT;
            }
        }

        /**
         * One dtexam plan. PLAN_ID is an int, but PLAN_POINT, PLAN_PASS_POINT, PLAN_TIME,
         * PLAN_TYPE, P_ID and the dates are Strings here, whereas DttestBean holds the first five
         * of those as ints; code that handles both must convert per type. PLAN_MODULE is also a
         * String here but a boolean in DttestBean.
         */
        public static class DtexamBean {
            private int PLAN_ID;
            private String PLAN_NAME;
            private String TYPE_NAME;
            private String PLAN_DATE_BEGIN;
            private String PLAN_DATE_END;
            private String PLAN_MODULE;
            private String PLAN_PASS_POINT;
            private String PLAN_POINT;
            private String PLAN_TIME;
            private String PLAN_TYPE;
            private String P_ID;
            private String W_KEY;
            private String MORE;
            /**
             * AllowJoin defaults to false when it is missing from the reply, so an omitted key
             * looks the same as an explicit false.
             */
            private boolean AllowJoin;
            private String TipDescript;
            private String COURSEWARE_SORT;
            private String Auto;

            /**
             * Leaves PLAN_ID at 0, AllowJoin false and every string null.
             */
            public DtexamBean() {
            }

            /**
             * Seventeen arguments in declaration order: the int PLAN_ID first, the boolean
             * AllowJoin fourteenth and fifteen Strings elsewhere, so the compiler catches a
             * misplaced PLAN_ID or AllowJoin but not two swapped strings such as PLAN_POINT and
             * PLAN_PASS_POINT.
             */
            public DtexamBean(int PLAN_ID, String PLAN_NAME, String TYPE_NAME, String PLAN_DATE_BEGIN, String PLAN_DATE_END,
                              String PLAN_MODULE, String PLAN_PASS_POINT, String PLAN_POINT, String PLAN_TIME, String PLAN_TYPE,
                              String P_ID, String W_KEY, String MORE, boolean AllowJoin, String TipDescript,
                              String COURSEWARE_SORT, String Auto) {
                this.PLAN_ID = PLAN_ID;
                this.PLAN_NAME = PLAN_NAME;
                this.TYPE_NAME = TYPE_NAME;
                this.PLAN_DATE_BEGIN = PLAN_DATE_BEGIN;
                this.PLAN_DATE_END = PLAN_DATE_END;
                this.PLAN_MODULE = PLAN_MODULE;
                this.PLAN_PASS_POINT = PLAN_PASS_POINT;
                this.PLAN_POINT = PLAN_POINT;
                this.PLAN_TIME = PLAN_TIME;
                this.PLAN_TYPE = PLAN_TYPE;
                this.P_ID = P_ID;
                this.W_KEY = W_KEY;
                this.MORE = MORE;
                this.AllowJoin = AllowJoin;
                this.TipDescript = TipDescript;
                this.COURSEWARE_SORT = COURSEWARE_SORT;
                this.Auto = Auto;
            }

            public int getPLAN_ID() {
                return PLAN_ID;
            }

            public String getPLAN_NAME() {
                return PLAN_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public String getPLAN_DATE_BEGIN() {
                return PLAN_DATE_BEGIN;
            }

            public String getPLAN_DATE_END() {
                return PLAN_DATE_END;
            }

            public String getPLAN_MODULE() {
                return PLAN_MODULE;
            }

            public String getPLAN_PASS_POINT() {
                return PLAN_PASS_POINT;
            }

            public String getPLAN_POINT() {
                return PLAN_POINT;
            }

            public String getPLAN_TIME() {
                return PLAN_TIME;
            }

            public String getPLAN_TYPE() {
                return PLAN_TYPE;
            }

            public String getP_ID() {
                return P_ID;
            }

            public String getW_KEY() {
                return W_KEY;
            }

            public String getMORE() {
                return MORE;
            }

            public boolean isAllowJoin() {
                return AllowJoin;
            }

            public String getTipDescript() {
                return TipDescript;
            }

            public String getCOURSEWARE_SORT() {
                return COURSEWARE_SORT;
            }

            public String getAuto() {
                return Auto;
            }
        }

        /**
         * One dttest plan whose numeric keys are ints: a missing PLAN_TIME, PLAN_POINT or
         * PLAN_PASS_POINT reads 0, so 0 cannot be told apart from absent. PLAN_DATE_BEGIN and
         * PLAN_DATE_END are typed Object, so their runtime class depends on the parser and the
         * reply; check it before casting.
         */
        public static class DttestBean {
            private int PLAN_ID;
            private String PLAN_NAME;
            private int PLAN_TIME;
            private int PLAN_TYPE;
            private int PLAN_POINT;
            private int PLAN_PASS_POINT;
            private String W_KEY;
            /**
             * PLAN_MODULE is a boolean here, read through isPLAN_MODULE(), not a String as in
             * DtexamBean.
             */
            private boolean PLAN_MODULE;
            private int P_ID;
            private String TYPE_NAME;
            private Object PLAN_DATE_BEGIN;
            private Object PLAN_DATE_END;
            private String COURSEWARE_SORT;
            private String TipDescript;

            /**
             * Leaves every int at 0, PLAN_MODULE false and the rest null.
             */
            public DttestBean() {
            }

            /**
             * Fourteen arguments in field order with mixed types; the six ints are arguments 1, 3
             * to 6 and 9, so swapping PLAN_POINT and PLAN_PASS_POINT, or any two of them, compiles
             * without warning, and arguments 11 and 12 accept any object.
             */
            public DttestBean(int PLAN_ID, String PLAN_NAME, int PLAN_TIME, int PLAN_TYPE, int PLAN_POINT, int PLAN_PASS_POINT,
                              String W_KEY, boolean PLAN_MODULE, int P_ID, String TYPE_NAME, Object PLAN_DATE_BEGIN,
                              Object PLAN_DATE_END, String COURSEWARE_SORT, String TipDescript) {
                this.PLAN_ID = PLAN_ID;
                this.PLAN_NAME = PLAN_NAME;
                this.PLAN_TIME = PLAN_TIME;
                this.PLAN_TYPE = PLAN_TYPE;
                this.PLAN_POINT = PLAN_POINT;
                this.PLAN_PASS_POINT = PLAN_PASS_POINT;
                this.W_KEY = W_KEY;
                this.PLAN_MODULE = PLAN_MODULE;
                this.P_ID = P_ID;
                this.TYPE_NAME = TYPE_NAME;
                this.PLAN_DATE_BEGIN = PLAN_DATE_BEGIN;
                this.PLAN_DATE_END = PLAN_DATE_END;
                this.COURSEWARE_SORT = COURSEWARE_SORT;
                this.TipDescript = TipDescript;
            }

            public int getPLAN_ID() {
                return PLAN_ID;
            }

            public String getPLAN_NAME() {
                return PLAN_NAME;
            }

            public int getPLAN_TIME() {
                return PLAN_TIME;
            }

            public int getPLAN_TYPE() {
                return PLAN_TYPE;
            }

            public int getPLAN_POINT() {
                return PLAN_POINT;
            }

            public int getPLAN_PASS_POINT() {
                return PLAN_PASS_POINT;
            }

            public String getW_KEY() {
                return W_KEY;
            }

            public boolean isPLAN_MODULE() {
                return PLAN_MODULE;
            }

            public int getP_ID() {
                return P_ID;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public Object getPLAN_DATE_BEGIN() {
                return PLAN_DATE_BEGIN;
            }

            public Object getPLAN_DATE_END() {
                return PLAN_DATE_END;
            }

            public String getCOURSEWARE_SORT() {
                return COURSEWARE_SORT;
            }

            public String getTipDescript() {
                return TipDescript;
            }
        }
    }
}
