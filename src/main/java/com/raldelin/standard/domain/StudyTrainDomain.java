package com.raldelin.standard.domain;

/**
 * 学习-培训专区列表（studyList，courseType "3"）；字段见 StudyZhiBoDomain
 */
public class StudyTrainDomain extends StudyZhiBoDomain {
}
