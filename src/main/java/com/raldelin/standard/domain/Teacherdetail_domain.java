/*
 * Holds a nested result: errCode and errDesc at the top, plus a DataBean that carries four lists,
 * each typed by its own static bean class. Every class is plain private fields behind getter and
 * setter pairs, so nothing is validated or computed. Until a setter runs, the list fields are null
 * and the int fields are 0, so readers must check a list before iterating it. dtguanzhuBean and
 * fansBean declare the same six fields yet are separate types, so a list of one cannot be assigned
 * where the other is expected.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class Teacherdetail_domain {

    private int errCode;
    private String errDesc;

    /**
     * Null until setData is called, so callers of getData must handle null before reaching any
     * list.
     */
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four lists. dataMyCourse and dataMyFollow are declared after their accessors
     * rather than at the top, so look for each field beside its getter pair.
     */
    public static class DataBean {

        private List<dtjianjieBean> dtTeacherInfo;

        /**
         * Returns the stored list reference itself, so adding or removing entries through it
         * changes this bean's contents.
         */
        public List<dtjianjieBean> getDtTeacherInfo() {
            return dtTeacherInfo;
        }

        public void setDtTeacherInfo(List<dtjianjieBean> dtTeacherInfo) {
            this.dtTeacherInfo = dtTeacherInfo;
        }

        public List<dtkechengBean> getDataMyCourse() {
            return dataMyCourse;
        }

        public void setDataMyCourse(List<dtkechengBean> dataMyCourse) {
            this.dataMyCourse = dataMyCourse;
        }

        private List<dtkechengBean> dataMyCourse;

        public List<dtguanzhuBean> getDataMyFollow() {
            return dataMyFollow;
        }

        public void setDataMyFollow(List<dtguanzhuBean> dataMyFollow) {
            this.dataMyFollow = dataMyFollow;
        }

        /**
         * dataMyFollow holds dtguanzhuBean entries while dataMyConcerne holds fansBean entries;
         * the element types have matching fields but are not interchangeable.
         */
        private List<dtguanzhuBean> dataMyFollow;
        private List<fansBean> dataMyConcerne;

        public List<fansBean> getDataMyConcerne() {
            return dataMyConcerne;
        }

        public void setDataMyConcerne(List<fansBean> dataMyConcerne) {
            this.dataMyConcerne = dataMyConcerne;
        }

        /**
         * Carries USER_ID and TEACHER_ID ints, three display strings and three int scores.
         * CHARM_SCORE, CONTRIBUTION_SCORE and TEACHER_INTRODUCTION are declared further down,
         * beside their accessors. With only the implicit no-argument constructor, instances start
         * empty and are filled through setters.
         */
        public static class dtjianjieBean {
            private int USER_ID;
            private String TEACHER_NAME;
            private int TEACHER_ID;
           private String TEACHER_PHOTO;
           private String HEAD_NAME;
            private int SCORE;

            public String getTEACHER_PHOTO() {
                return TEACHER_PHOTO;
            }

            public void setTEACHER_PHOTO(String TEACHER_PHOTO) {
                this.TEACHER_PHOTO = TEACHER_PHOTO;
            }

            public String getTEACHER_NAME() {
                return TEACHER_NAME;
            }

            public void setTEACHER_NAME(String TEACHER_NAME) {
                this.TEACHER_NAME = TEACHER_NAME;
            }

            public String getHEAD_NAME() {
                return HEAD_NAME;
            }

            public void setHEAD_NAME(String HEAD_NAME) {
                this.HEAD_NAME = HEAD_NAME;
            }

            public int getSCORE() {
                return SCORE;
            }

            public void setSCORE(int SCORE) {
                this.SCORE = SCORE;
            }

            public int getCHARM_SCORE() {
                return CHARM_SCORE;
            }

            public void setCHARM_SCORE(int CHARM_SCORE) {
                this.CHARM_SCORE = CHARM_SCORE;
            }

            public int getCONTRIBUTION_SCORE() {
                return CONTRIBUTION_SCORE;
            }

            public void setCONTRIBUTION_SCORE(int CONTRIBUTION_SCORE) {
                this.CONTRIBUTION_SCORE = CONTRIBUTION_SCORE;
            }

            public String getTEACHER_INTRODUCTION() {
                return TEACHER_INTRODUCTION;
            }

            public void setTEACHER_INTRODUCTION(String TEACHER_INTRODUCTION) {
                this.TEACHER_INTRODUCTION = TEACHER_INTRODUCTION;
            }

            /**
             * Scores default to 0 and the introduction to null when never set, so a score of 0
             * cannot be told apart from a missing one.
             */
            private int CHARM_SCORE;
            private int CONTRIBUTION_SCORE;
            private String TEACHER_INTRODUCTION;
            public int getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(int USER_ID) {
                this.USER_ID = USER_ID;
            }

            public int getTEACHER_ID() {
                return TEACHER_ID;
            }

            public void setTEACHER_ID(int TEACHER_ID) {
                this.TEACHER_ID = TEACHER_ID;
            }
        }

        /**
         * Has no no-argument constructor. The only constructor takes GOODS_PICTURE first and
         * GOODS_NAME second, which is the reverse of the field order.
         */
        public static class dtkechengBean {
            private String GOODS_NAME;
            private String GOODS_PICTURE;

            /**
             * Both parameters are Strings, so swapping them still compiles; for example, new
             * dtkechengBean("a.png", "Math") stores "Math" as GOODS_NAME and "a.png" as
             * GOODS_PICTURE.
             */
            public dtkechengBean(String GOODS_PICTURE, String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public void setGOODS_PICTURE(String GOODS_PICTURE) {
                this.GOODS_PICTURE = GOODS_PICTURE;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }
        }

        /**
         * Two int counts, a USER_ID and three strings, which is the same layout as fansBean below;
         * all start as 0 or null until set.
         */
        public static class dtguanzhuBean {
            private String HEAD_NAME;
            private int CONCERNE_LENTH;
            private int BE_CONCERNE_LENTH;
            private int USER_ID;
            private String STU_PIC;
            private String STU_CNNAME;

            public String getHEAD_NAME() {
                return HEAD_NAME;
            }

            public void setHEAD_NAME(String HEAD_NAME) {
                this.HEAD_NAME = HEAD_NAME;
            }

            public int getCONCERNE_LENTH() {
                return CONCERNE_LENTH;
            }

            public void setCONCERNE_LENTH(int CONCERNE_LENTH) {
                this.CONCERNE_LENTH = CONCERNE_LENTH;
            }

            public int getBE_CONCERNE_LENTH() {
                return BE_CONCERNE_LENTH;
            }

            public void setBE_CONCERNE_LENTH(int BE_CONCERNE_LENTH) {
                this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
            }

            public int getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(int USER_ID) {
                this.USER_ID = USER_ID;
            }

            public String getSTU_PIC() {
                return STU_PIC;
            }

            public void setSTU_PIC(String STU_PIC) {
                this.STU_PIC = STU_PIC;
            }

            public String getSTU_CNNAME() {
                return STU_CNNAME;
            }

            public void setSTU_CNNAME(String STU_CNNAME) {
                this.STU_CNNAME = STU_CNNAME;
            }
        }

        /**
         * Duplicates dtguanzhuBean field for field, so editing one class leaves the other
         * unchanged and any change must be made in both.
         */
        public static class fansBean {
         private String HEAD_NAME;
         private int CONCERNE_LENTH;
         private int BE_CONCERNE_LENTH;
         private int USER_ID;
         private String STU_PIC;
         private String STU_CNNAME;

            public String getSTU_PIC() {
                return STU_PIC;
            }

            public void setSTU_PIC(String STU_PIC) {
                this.STU_PIC = STU_PIC;
            }

            public String getSTU_CNNAME() {
                return STU_CNNAME;
            }

            public void setSTU_CNNAME(String STU_CNNAME) {
                this.STU_CNNAME = STU_CNNAME;
            }

            public String getHEAD_NAME() {
                return HEAD_NAME;
            }

            public void setHEAD_NAME(String HEAD_NAME) {
                this.HEAD_NAME = HEAD_NAME;
            }

            public int getCONCERNE_LENTH() {
                return CONCERNE_LENTH;
            }

            public void setCONCERNE_LENTH(int CONCERNE_LENTH) {
                this.CONCERNE_LENTH = CONCERNE_LENTH;
            }

            public int getBE_CONCERNE_LENTH() {
                return BE_CONCERNE_LENTH;
            }

            public void setBE_CONCERNE_LENTH(int BE_CONCERNE_LENTH) {
                this.BE_CONCERNE_LENTH = BE_CONCERNE_LENTH;
            }

            public int getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(int USER_ID) {
                this.USER_ID = USER_ID;
            }
        }
    }
}
