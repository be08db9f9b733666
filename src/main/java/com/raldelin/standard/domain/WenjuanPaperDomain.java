/*
 * Holds the questions of one questionnaire as a flat list; each entry repeats QUESTIONNAIRE_ID and
 * QUESTIONNAIRE_NAME and adds the question id, class, title and option text.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 调研题目（questionnairePapers）
 */
public class WenjuanPaperDomain {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question. CLASS_NAME is 单选题, 多选题 or 简答题; QUESTION_ANSWER holds the options
     * separated by "♀".
     */
    public static class DataBean {
        private int QUESTION_ID;
        private int QUESTIONNAIRE_ID;
        private String QUESTIONNAIRE_NAME;
        private String CLASS_NAME;
        private String QUESTION_TITLE;
        /**
         * To get the options, split on "♀"; String.split takes a regex, and "♀" has no special
         * meaning there, so "A♀B♀C" yields three options, while an empty value yields one empty
         * string.
         */
        private String QUESTION_ANSWER;

        public int getQUESTION_ID() {
            return QUESTION_ID;
        }

        public int getQUESTIONNAIRE_ID() {
            return QUESTIONNAIRE_ID;
        }

        public String getQUESTIONNAIRE_NAME() {
            return QUESTIONNAIRE_NAME;
        }

        public String getCLASS_NAME() {
            return CLASS_NAME;
        }

        public String getQUESTION_TITLE() {
            return QUESTION_TITLE;
        }

        public String getQUESTION_ANSWER() {
            return QUESTION_ANSWER;
        }
    }
}
