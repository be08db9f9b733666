/*
 * Holds a questionnaire list reply: a subtotal and a list of entries with an int id, name, start
 * and end times, TYPE, JOIN_STATE and URL, all read-only.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 我的调研列表（myquestionnaire）
 */
public class WenjuanListDomain {

    private int subtotal;
    private List<DataBean> data;

    public int getSubtotal() {
        return subtotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One questionnaire. TYPE and JOIN_STATE are the texts "True" / "False"; the times read like
     * "2024-05-01T00:00:00".
     */
    public static class DataBean {
        private int QUESTIONNAIRE_ID;
        private String QUESTIONNAIRE_NAME;
        private String STAR_TIME;
        private String END_TIME;
        /**
         * TYPE and JOIN_STATE are Strings, so testing them needs a text comparison;
         * Boolean.parseBoolean accepts "True" regardless of case, while equals("true") would not
         * match it.
         */
        private String TYPE;
        private String JOIN_STATE;
        private String URL;

        public int getQUESTIONNAIRE_ID() {
            return QUESTIONNAIRE_ID;
        }

        public String getQUESTIONNAIRE_NAME() {
            return QUESTIONNAIRE_NAME;
        }

        public String getSTAR_TIME() {
            return STAR_TIME;
        }

        public String getEND_TIME() {
            return END_TIME;
        }

        public String getTYPE() {
            return TYPE;
        }

        public String getJOIN_STATE() {
            return JOIN_STATE;
        }

        public String getURL() {
            return URL;
        }
    }
}
