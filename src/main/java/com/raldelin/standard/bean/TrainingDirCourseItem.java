/*
 * Plain data holder for one course in a training list: the constructor stores its ten arguments
 * unchanged in public fields, with goodsId kept as a String while courseId is an int.
 */
package com.raldelin.standard.bean;

public class TrainingDirCourseItem {

	public String goodsId;
	public String goodsPic;
	public String goodsName;
	public String typeName;
	public String LinkType;
	public boolean courseRes;
	public String beginDate;
	public String endData;
	public int courseId;
	// 排序
	public String LinkSort;

	public TrainingDirCourseItem(String goodsId, String goodsPic,
			String goodsName, String typeName, String linkType,
			boolean courseRes, String beginDate, String endData, int courseId,
			String linkSort) {
		super();
		this.goodsId = goodsId;
		this.goodsPic = goodsPic;
		this.goodsName = goodsName;
		this.typeName = typeName;
		LinkType = linkType;
		this.courseRes = courseRes;
		this.beginDate = beginDate;
		this.endData = endData;
		this.courseId = courseId;
		LinkSort = linkSort;
	}

}
