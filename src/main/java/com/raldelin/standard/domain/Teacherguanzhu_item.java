/*
 * Holds six public fields, all of them set through one constructor in parameter order.
 */
package com.raldelin.standard.domain;

public class Teacherguanzhu_item {
    public String HEAD_NAME;
    public int CONCERNE_LENTH;
    public int BE_CONCERNE_LENTH;
    public String STU_PIC;
    public String STU_CNNAME;
    public int USER_ID;
    /**
     * CONCERNE_LENTH, BE_CONCERNE_LENTH and USER_ID are adjacent ints, so passing them out of
     * order still compiles and silently swaps their values.
     */
    public Teacherguanzhu_item(String STU_PIC,String STU_CNNAME,String HEAD_NAME,
                               int CONCERNE_LENTH,int BE_CONCERNE_LENTH,int USER_ID){
        this.STU_PIC=STU_PIC;
        this.STU_CNNAME=STU_CNNAME;
        this.HEAD_NAME=HEAD_NAME;
        this.CONCERNE_LENTH=CONCERNE_LENTH;
        this.BE_CONCERNE_LENTH=BE_CONCERNE_LENTH;
        this.USER_ID=USER_ID;
    }
}
