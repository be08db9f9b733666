/*
 * Models a reply with a String error code and description and a data object listing records. Each
 * record holds nineteen String values about one plan, including a STATE value and a result date.
 * Every record field is text, even counts, times and points, so any numeric value has to be parsed
 * before arithmetic. Only the record type implements Serializable, so a single record can go
 * through Java serialization while the reply and the data wrapper cannot.
 */
package com.raldelin.standard.domain;

import java.io.Serializable;
import java.util.List;

public class ExamFinishedListDomain {

    /**
     * A String here, so checking the code means comparing text.
     */
    private String errCode;
    private String errDesc;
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
         * Null until a list is assigned; whether the list itself serializes depends on its
         * implementation class, even though its elements are serializable.
         */
        private List<DtExamInfoBean> dtExamInfo;

        public List<DtExamInfoBean> getDtExamInfo() {
            return dtExamInfo;
        }

        public void setDtExamInfo(List<DtExamInfoBean> dtExamInfo) {
            this.dtExamInfo = dtExamInfo;
        }

        /**
         * No serialVersionUID is declared, so the runtime derives one from the class shape;
         * adding, removing or renaming a field changes it and makes earlier serialized records
         * unreadable.
         */
        public static class DtExamInfoBean implements Serializable {

            /**
             * Every field is a String that reads null when unset, so a PlanPoint of "80" stays
             * text, and comparing "80" with "100" as strings puts "100" first.
             */
            private String PlanId;
            private String PlanName;
            private String PlanTime;
            private String PlanDateBegin;
            private String PlanDateEnd;
            private String PlanType;
            /**
             * planJoinnum starts lower case unlike its neighbours, while its accessors capitalise
             * it as getPlanJoinnum and setPlanJoinnum.
             */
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
            /**
             * STATE is stored as given, with no check against a fixed set of values.
             */
            private String STATE;
            private String Auto;

            /**
             * Parameters come in declaration order. Four share their field's exact name
             * (planJoinnum, PId, WKey, STATE) and use this. The rest differ by a lower-case first
             * letter and assign directly.
             */
            public DtExamInfoBean(String planId, String planName, String planTime, String planDateBegin, String planDateEnd, String planType, String planJoinnum, String planPoint, String planPassPoint, String planModule, String isunAnswer, String typeName, String PId, String userId, String WKey, String isunShowpoint, String planResultDate, String STATE, String auto) {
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
                this.STATE = STATE;
                Auto = auto;
            }

            public String getPlanId() {
                return PlanId;
            }

            /**
             * Setter parameters here share the field names, so each assignment needs this; without
             * it the parameter would be assigned to itself and the field left unchanged.
             */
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

            public String getSTATE() {
                return STATE;
            }

            public void setSTATE(String STATE) {
                this.STATE = STATE;
            }

            public String getAuto() {
                return Auto;
            }

            /**
             * Like the other setters, it stores the reference directly, with no trimming or null
             * check.
             */
            public void setAuto(String Auto) {
                this.Auto = Auto;
            }

            @Override
            public String toString() {
                // Every value is quoted, including numeric-looking ones, so an unset PlanTime
                // prints as PlanTime='null' and one set to "30" prints as PlanTime='30'.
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
                        ", STATE='" + STATE + '\'' +
                        ", Auto='" + Auto + '\'' +
                        '}';
            }
        }
    }
}
