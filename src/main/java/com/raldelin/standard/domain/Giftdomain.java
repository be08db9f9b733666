/*
 * Holds the gift list reply: public errCode, errDesc and total, subtotal with a getter, and a
 * private list of gift entries. Each DataBean is fixed at construction and exposes its id, image,
 * name, two integer scores and row_identityid read-only.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * Description :礼物列表的服务返回值
 *
 */

public class Giftdomain {

    public String errCode;
    public String errDesc;
    /**
     * total and subtotal are primitive ints, so a missing value reads as 0 rather than null.
     */
    public int total;
    public int subtotal;
    private List<DataBean> data;

    public int getSubtotal() {
        return subtotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Sets every field in one call; there are no setters, so a changed gift needs a new
         * instance.
         */
        public DataBean(int GOOD_ID, String GOOD_IMG, String GOOD_NAME, int CHARM_SCORE, int GOOD_SCORE, int row_identityid) {
            this.GOOD_ID = GOOD_ID;
            this.GOOD_IMG = GOOD_IMG;
            this.GOOD_NAME = GOOD_NAME;
            this.CHARM_SCORE = CHARM_SCORE;
            this.GOOD_SCORE = GOOD_SCORE;
            this.row_identityid = row_identityid;
        }

        private int GOOD_ID;
        private String GOOD_IMG;
        private String GOOD_NAME;
        private int CHARM_SCORE;
        private int GOOD_SCORE;
        private int row_identityid;

        public int getGOOD_ID() {
            return GOOD_ID;
        }

        public String getGOOD_IMG() {
            return GOOD_IMG;
        }

        public String getGOOD_NAME() {
            return GOOD_NAME;
        }

        public int getCHARM_SCORE() {
            return CHARM_SCORE;
        }

        public int getGOOD_SCORE() {
            return GOOD_SCORE;
        }

        public int getRow_identityid() {
            return row_identityid;
        }
    }
}
