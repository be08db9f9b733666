/*
 * Plain data holder for one course entry: the constructor copies its ten arguments straight into
 * public, mutable fields without any checks, so null strings and any int values are stored exactly
 * as given.
 */
package com.raldelin.standard.bean;

public class CourseItem {
	public int courseId;
	public int goodsId;
	public String courseType;
	public String coursePicture;
	public String courseAttribute;
	public String courseName;
	public String courseResult;
	public String courseCategory;
	// 课程属性
	public boolean COURSE_REQUIRED;
	public String ORDER_REMARKS;

	public CourseItem(int courseId, int goodsId, String courseType,
			String coursePicture, String courseAttribute, String courseName,
			String courseResult, String courseCategory,
			boolean cOURSE_REQUIRED, String oRDER_REMARKS) {
		super();
		this.courseId = courseId;
		this.goodsId = goodsId;
		this.courseType = courseType;
		this.coursePicture = coursePicture;
		this.courseAttribute = courseAttribute;
		this.courseName = courseName;
		this.courseResult = courseResult;
		this.courseCategory = courseCategory;
		this.COURSE_REQUIRED = cOURSE_REQUIRED;
		this.ORDER_REMARKS = oRDER_REMARKS;
	}



}
