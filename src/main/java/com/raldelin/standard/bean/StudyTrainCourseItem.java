/*
 * Public-field holder for one row of the training-area study list, set all at once by the
 * constructor; enablePath is a Boolean object and can be null, and every other field is a string.
 */
package com.raldelin.standard.bean;

/**
 * 学习-培训专区列表的一行
 */
public class StudyTrainCourseItem {

	public Boolean enablePath;
	public String studyTrainId;
	public String studyTrainPic;
	public String studyTrainName;
	public String studyTrainType;
	public String studyTrainGoodsType;
	public String studyTrainResourceNum;
	public String studyTrainGoodsId;

	public StudyTrainCourseItem(Boolean enablePath, String studyTrainId, String studyTrainPic, String studyTrainName,
			String studyTrainType, String studyTrainGoodsType, String studyTrainResourceNum, String studyTrainGoodsId) {
		this.enablePath = enablePath;
		this.studyTrainId = studyTrainId;
		this.studyTrainPic = studyTrainPic;
		this.studyTrainName = studyTrainName;
		this.studyTrainType = studyTrainType;
		this.studyTrainGoodsType = studyTrainGoodsType;
		this.studyTrainResourceNum = studyTrainResourceNum;
		this.studyTrainGoodsId = studyTrainGoodsId;
	}
}
