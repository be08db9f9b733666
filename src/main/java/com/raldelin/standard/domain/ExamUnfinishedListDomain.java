/*
 * Holds one response listing unfinished exams, per the class comment: a string error code and
 * description beside a DataBean that wraps a list of DtExamInfoBean records. Each record stores
 * twenty values, all as strings, including those named for times, dates, points and counts, so any
 * numeric or date handling happens in the code that reads them. The outer classes declare no
 * constructors and are filled through setters. DtExamInfoBean must be built through its full
 * constructor and can then be changed field by field. Only DtExamInfoBean implements Serializable.
 */
package com.raldelin.standard.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 未完成考试
 */
public class ExamUnfinishedListDomain {

    /**
     * Kept as a String here, unlike the int error codes of the other response classes in this
     * package, so it must be compared with equals rather than ==.
     */
    private String errCode;
    private String errDesc;
    /**
     * Stays null until setData is called, so getData returns null for an object that was never
     * filled.
     */
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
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
         * Null until set, which is a different state from an empty list, so readers need to handle
         * both.
         */
        private List<DtExamInfoBean> dtExamInfo;

        public List<DtExamInfoBean> getDtExamInfo() {
            return dtExamInfo;
        }

        public void setDtExamInfo(List<DtExamInfoBean> dtExamInfo) {
            this.dtExamInfo = dtExamInfo;
        }

        /**
         * Static, so it can be created without an outer DataBean; it implements Serializable,
         * which the enclosing DataBean and domain class do not.
         */
        public static class DtExamInfoBean implements Serializable{

            /**
             * Fields start with a capital letter while their accessors use the usual getX/setX
             * form, so PlanId is read through getPlanId; planJoinnum is the one field that starts
             * lower case.
             */
            private String PlanId;
            private String PlanName;
            private String PlanTime;
            private String PlanDateBegin;
            private String PlanDateEnd;
            private String PlanType;
            private String planJoinnum;
            private String PlanPoint;
            private String PlanPassPoint;
            private String PlanModule;
            private String IsunAnswer;
            private String TypeName;
            private String PId;
            private String UserId;
            private String WKey;
            private String IsunShowpoint;
            private String PlanResultDate;
            private String Auto;
            private String CountDown;
            private String IsReady;

            /**
             * The only constructor, so every record needs all twenty values at creation. Arguments
             * are taken in the order the fields are declared, and since all are String a swapped
             * pair still compiles: passing planDateEnd before planDateBegin silently reverses the
             * two dates.
             */
            public DtExamInfoBean(String planId, String planName, String planTime, String planDateBegin, String planDateEnd, String planType, String planJoinnum, String planPoint, String planPassPoint, String planModule, String isunAnswer, String typeName, String PId, String userId, String WKey, String isunShowpoint, String planResultDate, String auto, String countDown, String isReady) {
                PlanId = planId;
                PlanName = planName;
                PlanTime = planTime;
                PlanDateBegin = planDateBegin;
                PlanDateEnd = planDateEnd;
                PlanType = planType;
                // The this qualifier is needed because the parameter has exactly the field's name;
                // without it the parameter would be assigned to itself and the field would stay
                // null.
                this.planJoinnum = planJoinnum;
                PlanPoint = planPoint;
                PlanPassPoint = planPassPoint;
                PlanModule = planModule;
                IsunAnswer = isunAnswer;
                TypeName = typeName;
                // The PId and WKey parameters also share their fields' names, so this is required
                // on both lines.
                this.PId = PId;
                UserId = userId;
                this.WKey = WKey;
                IsunShowpoint = isunShowpoint;
                PlanResultDate = planResultDate;
                // Where the parameter is lower case, as auto is here, it does not shadow the
                // capitalized field, so the bare field name is enough.
                Auto = auto;
                CountDown = countDown;
                IsReady = isReady;
            }

            public String getCountDown() {
                return CountDown;
            }

            /**
             * Setters here do no validation; any string, including null or empty, replaces the
             * stored value.
             */
            public void setCountDown(String countDown) {
                CountDown = countDown;
            }

            public String getIsReady() {
                return IsReady;
            }

            public void setIsReady(String isReady) {
                IsReady = isReady;
            }

            public String getPlanId() {
                return PlanId;
            }

            public void setPlanId(String PlanId) {
                this.PlanId = PlanId;
            }

            public String getPlanName() {
                return PlanName;
            }

            public void setPlanName(String PlanName) {
                this.PlanName = PlanName;
            }

            public String getPlanTime() {
                return PlanTime;
            }

            public void setPlanTime(String PlanTime) {
                this.PlanTime = PlanTime;
            }

            public String getPlanDateBegin() {
                return PlanDateBegin;
            }

            public void setPlanDateBegin(String PlanDateBegin) {
                this.PlanDateBegin = PlanDateBegin;
            }

            public String getPlanDateEnd() {
                return PlanDateEnd;
            }

            public void setPlanDateEnd(String PlanDateEnd) {
                this.PlanDateEnd = PlanDateEnd;
            }

            public String getPlanType() {
                return PlanType;
            }

            public void setPlanType(String PlanType) {
                this.PlanType = PlanType;
            }

            public String getPlanJoinnum() {
                return planJoinnum;
            }

            public void setPlanJoinnum(String planJoinnum) {
                this.planJoinnum = planJoinnum;
            }

            public String getPlanPoint() {
                return PlanPoint;
            }

            public void setPlanPoint(String PlanPoint) {
                this.PlanPoint = PlanPoint;
            }

            public String getPlanPassPoint() {
                return PlanPassPoint;
            }

            public void setPlanPassPoint(String PlanPassPoint) {
                this.PlanPassPoint = PlanPassPoint;
            }

            public String getPlanModule() {
                return PlanModule;
            }

            public void setPlanModule(String PlanModule) {
                this.PlanModule = PlanModule;
            }

            public String getIsunAnswer() {
                return IsunAnswer;
            }

            public void setIsunAnswer(String IsunAnswer) {
                this.IsunAnswer = IsunAnswer;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getPId() {
                return PId;
            }

            public void setPId(String PId) {
                this.PId = PId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getWKey() {
                return WKey;
            }

            public void setWKey(String WKey) {
                this.WKey = WKey;
            }

            public String getIsunShowpoint() {
                return IsunShowpoint;
            }

            public void setIsunShowpoint(String IsunShowpoint) {
                this.IsunShowpoint = IsunShowpoint;
            }

            public String getPlanResultDate() {
                return PlanResultDate;
            }

            public void setPlanResultDate(String PlanResultDate) {
                this.PlanResultDate = PlanResultDate;
            }

            public String getAuto() {
                return Auto;
            }

            /**
             * Like setCountDown and setIsReady, this assigns without this because the lower-case
             * parameter differs from the capitalized field.
             */
            public void setAuto(String auto) {
                Auto = auto;
            }

            @Override
            public String toString() {
                // Lists each field as name='value' and prints null fields as the text null.
                // CountDown appears before Auto here, the reverse of their declaration order.
                return "DtExamInfoBean{" +
                        "PlanId='" + PlanId + '\'' +
                        ", PlanName='" + PlanName + '\'' +
                        ", PlanTime='" + PlanTime + '\'' +
                        ", PlanDateBegin='" + PlanDateBegin + '\'' +
                        ", PlanDateEnd='" + PlanDateEnd + '\'' +
                        ", PlanType='" + PlanType + '\'' +
                        ", planJoinnum='" + planJoinnum + '\'' +
                        ", PlanPoint='" + PlanPoint + '\'' +
                        ", PlanPassPoint='" + PlanPassPoint + '\'' +
                        ", PlanModule='" + PlanModule + '\'' +
                        ", IsunAnswer='" + IsunAnswer + '\'' +
                        ", TypeName='" + TypeName + '\'' +
                        ", PId='" + PId + '\'' +
                        ", UserId='" + UserId + '\'' +
                        ", WKey='" + WKey + '\'' +
                        ", IsunShowpoint='" + IsunShowpoint + '\'' +
                        ", PlanResultDate='" + PlanResultDate + '\'' +
                        ", CountDown='" + CountDown + '\'' +
                        ", Auto='" + Auto + '\'' +
                        ", IsReady='" + IsReady + '\'' +
                        '}';
            }
        }
    }
}
