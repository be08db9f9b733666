/*
 * Models a reply whose int error code and description come with a data object listing records.
 * Each record carries nineteen values about one plan: identifiers, a name, time and date strings,
 * type and point values, flags kept as text or int, keys and a result date. Records are built in
 * one step through the nineteen-argument constructor or field by field through setters. toString
 * renders every field in declaration order.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class Duandxk_domain {

    /**
     * Held as an int; an unset code reads 0.
     */
    private int errCode;
    private String errDesc;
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

    public static class DataBean {
        /**
         * getDtExamInfo returns null until a list is assigned.
         */
        private List<dtExamInfoBean> dtExamInfo;

        public List<dtExamInfoBean> getDtExamInfo() {
            return dtExamInfo;
        }

        public void setDtExamInfo(List<dtExamInfoBean> dtExamInfo) {
            this.dtExamInfo = dtExamInfo;
        }

        public static class dtExamInfoBean {

            /**
             * Fields mix int and String: ids, times, types, counts and points are ints that read 0
             * when unset, while names, dates, module, IsunAnswer and the keys are strings that
             * read null.
             */
            private int PlanId;
            private String PlanName;
            private int PlanTime;
            /**
             * Begin and end dates are kept as raw strings; nothing here parses or compares them.
             */
            private String PlanDateBegin;
            private String PlanDateEnd;
            private int PlanType;
            private int planJoinnum;
            private int PlanPoint;
            private int PlanPassPoint;
            private String PlanModule;
            /**
             * IsunAnswer is text, so its value is matched as a string rather than a number.
             */
            private String IsunAnswer;
            private String TypeName;
            private int PId;
            private int UserId;
            private String WKey;
            private int IsunShowpoint;
            /**
             * PlanResultDate is another raw string, stored independently of PlanDateBegin and
             * PlanDateEnd; nothing here relates the three.
             */
            private String PlanResultDate;
            private String ExamKey;
            private String Auto;

            /**
             * Parameters are taken in declaration order. Those differing from their field only by
             * a lower-case first letter are assigned without this. planJoinnum, PId and WKey match
             * their fields exactly, so they need this, or the parameter would be assigned to
             * itself and the field left at its default.
             */
            public dtExamInfoBean(int planId, String planName, int planTime, String planDateBegin, String planDateEnd, int planType, int planJoinnum, int planPoint, int planPassPoint, String planModule, String isunAnswer, String typeName, int PId, int userId, String WKey, int isunShowpoint, String planResultDate, String examKey, String auto) {
                PlanId = planId;
                PlanName = planName;
                PlanTime = planTime;
                PlanDateBegin = planDateBegin;
                PlanDateEnd = planDateEnd;
                PlanType = planType;
                this.planJoinnum = planJoinnum;
                PlanPoint = planPoint;
                PlanPassPoint = planPassPoint;
                PlanModule = planModule;
                IsunAnswer = isunAnswer;
                TypeName = typeName;
                this.PId = PId;
                UserId = userId;
                this.WKey = WKey;
                IsunShowpoint = isunShowpoint;
                PlanResultDate = planResultDate;
                ExamKey = examKey;
                Auto = auto;
            }

            public int getPlanId() {
                return PlanId;
            }

            /**
             * The lower-case setter parameter lets the plain assignment reach the capitalised
             * field; the setters for planJoinnum, PId and WKey use this for the same reason as the
             * constructor.
             */
            public void setPlanId(int planId) {
                PlanId = planId;
            }

            public String getPlanName() {
                return PlanName;
            }

            public void setPlanName(String planName) {
                PlanName = planName;
            }

            public int getPlanTime() {
                return PlanTime;
            }

            public void setPlanTime(int planTime) {
                PlanTime = planTime;
            }

            public String getPlanDateBegin() {
                return PlanDateBegin;
            }

            public void setPlanDateBegin(String planDateBegin) {
                PlanDateBegin = planDateBegin;
            }

            public String getPlanDateEnd() {
                return PlanDateEnd;
            }

            public void setPlanDateEnd(String planDateEnd) {
                PlanDateEnd = planDateEnd;
            }

            public int getPlanType() {
                return PlanType;
            }

            public void setPlanType(int planType) {
                PlanType = planType;
            }

            public int getPlanJoinnum() {
                return planJoinnum;
            }

            public void setPlanJoinnum(int planJoinnum) {
                this.planJoinnum = planJoinnum;
            }

            public int getPlanPoint() {
                return PlanPoint;
            }

            public void setPlanPoint(int planPoint) {
                PlanPoint = planPoint;
            }

            public int getPlanPassPoint() {
                return PlanPassPoint;
            }

            public void setPlanPassPoint(int planPassPoint) {
                PlanPassPoint = planPassPoint;
            }

            public String getPlanModule() {
                return PlanModule;
            }

            public void setPlanModule(String planModule) {
                PlanModule = planModule;
            }

            public String getIsunAnswer() {
                return IsunAnswer;
            }

            public void setIsunAnswer(String isunAnswer) {
                IsunAnswer = isunAnswer;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String typeName) {
                TypeName = typeName;
            }

            public int getPId() {
                return PId;
            }

            public void setPId(int PId) {
                this.PId = PId;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int userId) {
                UserId = userId;
            }

            public String getWKey() {
                return WKey;
            }

            public void setWKey(String WKey) {
                this.WKey = WKey;
            }

            /**
             * IsunShowpoint is an int, unlike the String IsunAnswer, so it reads 0 when unset
             * rather than null.
             */
            public int getIsunShowpoint() {
                return IsunShowpoint;
            }

            public void setIsunShowpoint(int isunShowpoint) {
                IsunShowpoint = isunShowpoint;
            }

            public String getPlanResultDate() {
                return PlanResultDate;
            }

            public void setPlanResultDate(String planResultDate) {
                PlanResultDate = planResultDate;
            }

            public String getExamKey() {
                return ExamKey;
            }

            public void setExamKey(String examKey) {
                ExamKey = examKey;
            }

            public String getAuto() {
                return Auto;
            }

            public void setAuto(String auto) {
                Auto = auto;
            }

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and int fields are not, so an unset
                // name prints as PlanName='null' while an unset PlanId prints as PlanId=0.
                return "dtExamInfoBean{" +
                        "PlanId=" + PlanId +
                        ", PlanName='" + PlanName + '\'' +
                        ", PlanTime=" + PlanTime +
                        ", PlanDateBegin='" + PlanDateBegin + '\'' +
                        ", PlanDateEnd='" + PlanDateEnd + '\'' +
                        ", PlanType=" + PlanType +
                        ", planJoinnum=" + planJoinnum +
                        ", PlanPoint=" + PlanPoint +
                        ", PlanPassPoint=" + PlanPassPoint +
                        ", PlanModule='" + PlanModule + '\'' +
                        ", IsunAnswer='" + IsunAnswer + '\'' +
                        ", TypeName='" + TypeName + '\'' +
                        ", PId=" + PId +
                        ", UserId=" + UserId +
                        ", WKey='" + WKey + '\'' +
                        ", IsunShowpoint=" + IsunShowpoint +
                        ", PlanResultDate='" + PlanResultDate + '\'' +
                        ", ExamKey='" + ExamKey + '\'' +
                        ", Auto='" + Auto + '\'' +
                        '}';
            }
        }
    }
}
