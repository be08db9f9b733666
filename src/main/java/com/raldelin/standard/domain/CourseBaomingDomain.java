/*
 * Carries only the error code and its text, both as strings, with no data payload.
 */
package com.raldelin.standard.domain;

/**
 * 课程报名（EnrollCourse）的返回
 */
public class CourseBaomingDomain {

    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
