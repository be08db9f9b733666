/*
 * Holds one row of the study list as plain public String fields, all set once by the single
 * constructor in parameter order; since every field is a String, values such as the required flag
 * and the validity dates stay as the text they arrived in, with no parsing or checks.
 */
package com.raldelin.standard.bean;

/**
 * 学习-直播（以及在线、面授）列表的一行
 */
public class StudyZhiBoCourseItem {

	public String studyzhiboId;
	public String studyzhiboGoodsId;
	public String studyzhiboName;
	public String studyzhiboTypeName;
	public String studyzhiboGoodsType;
	public String studyzhiboGoodsPic;
	// "true" 为必修
	public String studyzhiboCourseRe;
	public String studyzhiboValidStart;
	public String studyzhiboValidEnd;
	public String studyzhiboWebId;
	public String studyzhiboLiveRole;

	/**
	 * Arguments map one to one onto the fields in declaration order, so swapping two adjacent
	 * String arguments at a call site compiles and silently puts each value in the wrong field.
	 */
	public StudyZhiBoCourseItem(String studyzhiboId, String studyzhiboGoodsId, String studyzhiboName,
			String studyzhiboTypeName, String studyzhiboGoodsType, String studyzhiboGoodsPic, String studyzhiboCourseRe,
			String studyzhiboValidStart, String studyzhiboValidEnd, String studyzhiboWebId, String studyzhiboLiveRole) {
		this.studyzhiboId = studyzhiboId;
		this.studyzhiboGoodsId = studyzhiboGoodsId;
		this.studyzhiboName = studyzhiboName;
		this.studyzhiboTypeName = studyzhiboTypeName;
		this.studyzhiboGoodsType = studyzhiboGoodsType;
		this.studyzhiboGoodsPic = studyzhiboGoodsPic;
		this.studyzhiboCourseRe = studyzhiboCourseRe;
		this.studyzhiboValidStart = studyzhiboValidStart;
		this.studyzhiboValidEnd = studyzhiboValidEnd;
		this.studyzhiboWebId = studyzhiboWebId;
		this.studyzhiboLiveRole = studyzhiboLiveRole;
	}
}
