/*
 * Abstract base for saved questions, holding seven text fields that are common to them, each with
 * a plain getter and setter and no checks. Subclasses add one String field each. Because it is
 * Serializable and all fields are Strings, subclass instances can be put into an Intent or Bundle
 * as extras whole.
 */
package com.raldelin.standard.exam;

import java.io.Serializable;

/**
 * 本地保存的一道试题：考试名称、题型、题目、选项、解析、用户答案和正确答案
 */
public abstract class Question_infor implements Serializable {

	private String PlanName;
	private String TypeId;
	private String QTitle;
	private String QBody;
	private String QMark;
	private String useranswer;
	private String QAnswer;

	public String getPlanName() {
		return PlanName;
	}

	public void setPlanName(String PlanName) {
		this.PlanName = PlanName;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String TypeId) {
		this.TypeId = TypeId;
	}

	public String getQTitle() {
		return QTitle;
	}

	public void setQTitle(String QTitle) {
		this.QTitle = QTitle;
	}

	public String getQBody() {
		return QBody;
	}

	public void setQBody(String QBody) {
		this.QBody = QBody;
	}

	public String getQMark() {
		return QMark;
	}

	public void setQMark(String QMark) {
		this.QMark = QMark;
	}

	public String getUseranswer() {
		return useranswer;
	}

	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}

	public String getQAnswer() {
		return QAnswer;
	}

	public void setQAnswer(String QAnswer) {
		this.QAnswer = QAnswer;
	}
}
