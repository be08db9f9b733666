package com.raldelin.standard.domain;

/**
 * 培训课程详情（CourseNetDetails，courseType "3"）；字段见 CourseNetDetailDomain
 */
public class TrainCourseDomain extends CourseNetDetailDomain {
}
