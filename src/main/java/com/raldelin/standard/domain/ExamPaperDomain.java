/*
 * Models a reply carrying a String error code, a description, an extra string called more and a
 * data object. The data object's list holds one record per question, each with ids, a title, a
 * body, a point value, answer data, an exam key and a user answer. Records are filled through the
 * twelve-argument constructor or through setters. Nothing here compares the user answer with the
 * stored answer fields.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class ExamPaperDomain {

    private String errCode;
    private String errDesc;
    private DataBean data;
    /**
     * A plain String kept alongside data; no method here reads or interprets it.
     */
    private String more;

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

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public static class DataBean {
        /**
         * Null until a list is assigned.
         */
        private List<DtInfoBean> dtInfo;

        public List<DtInfoBean> getDtInfo() {
            return dtInfo;
        }

        public void setDtInfo(List<DtInfoBean> dtInfo) {
            this.dtInfo = dtInfo;
        }

        public static class DtInfoBean {

            private int TypeId;
            private int QId;
            private String QTitle;
            private int EId;
            /**
             * The only double field, so fractional point values such as 2.5 survive; the other
             * numeric fields are int and read 0 when unset.
             */
            private double Point;
            private String QBody;
            private int QAnswerCount;
            private String QAnswer;
            private String QMark;
            private String QAnswerKey;
            /**
             * examKey begins lower case unlike its neighbours; its accessors are getExamKey and
             * setExamKey.
             */
            private String examKey;
            private String UAnswer;

            /**
             * Arguments follow field declaration order. TypeId and Point take lower-cased
             * parameters and assign directly. The other ten parameters match their field names
             * exactly and therefore use this.
             */
            public DtInfoBean(int typeId, int QId, String QTitle, int EId, double point, String QBody, int QAnswerCount, String QAnswer, String QMark, String QAnswerKey, String examKey, String UAnswer) {
                TypeId = typeId;
                this.QId = QId;
                this.QTitle = QTitle;
                this.EId = EId;
                Point = point;
                this.QBody = QBody;
                this.QAnswerCount = QAnswerCount;
                this.QAnswer = QAnswer;
                this.QMark = QMark;
                this.QAnswerKey = QAnswerKey;
                this.examKey = examKey;
                this.UAnswer = UAnswer;
            }

            public String getUAnswer() {
                return UAnswer;
            }

            public void setUAnswer(String UAnswer) {
                this.UAnswer = UAnswer;
            }

            public int getTypeId() {
                return TypeId;
            }

            public void setTypeId(int TypeId) {
                this.TypeId = TypeId;
            }

            public int getQId() {
                return QId;
            }

            public void setQId(int QId) {
                this.QId = QId;
            }

            public String getQTitle() {
                return QTitle;
            }

            public void setQTitle(String QTitle) {
                this.QTitle = QTitle;
            }

            public int getEId() {
                return EId;
            }

            public void setEId(int EId) {
                this.EId = EId;
            }

            public double getPoint() {
                return Point;
            }

            public void setPoint(double Point) {
                this.Point = Point;
            }

            public String getQBody() {
                return QBody;
            }

            public void setQBody(String QBody) {
                this.QBody = QBody;
            }

            /**
             * QAnswerCount is an int held independently of QAnswer; nothing here checks that the
             * two agree.
             */
            public int getQAnswerCount() {
                return QAnswerCount;
            }

            public void setQAnswerCount(int QAnswerCount) {
                this.QAnswerCount = QAnswerCount;
            }

            public String getQAnswer() {
                return QAnswer;
            }

            public void setQAnswer(String QAnswer) {
                this.QAnswer = QAnswer;
            }

            public String getQMark() {
                return QMark;
            }

            public void setQMark(String QMark) {
                this.QMark = QMark;
            }

            public String getQAnswerKey() {
                return QAnswerKey;
            }

            public void setQAnswerKey(String QAnswerKey) {
                this.QAnswerKey = QAnswerKey;
            }

            public String getExamKey() {
                return examKey;
            }

            /**
             * Stores the key as given; null or empty values are accepted.
             */
            public void setExamKey(String examKey) {
                this.examKey = examKey;
            }
        }
    }
}
