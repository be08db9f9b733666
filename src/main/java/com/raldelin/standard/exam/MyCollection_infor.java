/*
 * A saved question plus its QId; toString prints QId together with the inherited name, type, title
 * and both answers, and leaves out QBody and QMark.
 */
package com.raldelin.standard.exam;

/**
 * 收藏的一道试题（collection 表的一行）
 */
public class MyCollection_infor extends Question_infor {

	private String QId;

	public String getQId() {
		return QId;
	}

	public void setQId(String QId) {
		this.QId = QId;
	}

	@Override
	public String toString() {
		return "MyCollection_infor{QId=" + QId + ", PlanName=" + getPlanName() + ", TypeId=" + getTypeId()
				+ ", QTitle=" + getQTitle() + ", useranswer=" + getUseranswer() + ", QAnswer=" + getQAnswer() + "}";
	}
}
