/*
 * Holds six public fields for one list row, filled by a four-argument constructor.
 */
package com.raldelin.standard.domain;

public class Teacherfans_item {
    public String STU_PIC;
    public String STU_CNNAME;
    public String HEAD_NAME;
    public int CONCERNE_LENTH;
    public int BE_CONCERNE_LENTH;
    public int USER_ID;
    /**
     * BE_CONCERNE_LENTH and USER_ID are not parameters, so they stay 0 unless they are assigned
     * directly afterwards.
     */
    public Teacherfans_item(String STU_PIC,String STU_CNNAME,String HEAD_NAME,int CONCERNE_LENTH){
        this.STU_PIC=STU_PIC;
        this.STU_CNNAME=STU_CNNAME;
        this.HEAD_NAME=HEAD_NAME;
        this.CONCERNE_LENTH=CONCERNE_LENTH;
    }
}
