/*
 * Adds a ModeTypeId to the shared question fields; only this subtype carries it.
 */
package com.raldelin.standard.exam;

/**
 * 做错的一道试题（errorti 表的一行）
 */
public class MyError_infor extends Question_infor {

	private String ModeTypeId;

	public String getModeTypeId() {
		return ModeTypeId;
	}

	public void setModeTypeId(String ModeTypeId) {
		this.ModeTypeId = ModeTypeId;
	}
}
