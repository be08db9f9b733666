/*
 * Plain mutable holder for one cached-video row: a no-argument constructor, a getter and setter
 * per field, and a toString that prints every field, with null ones shown as "null". All eight
 * fields are strings, including the progress value and Flag, so they must be parsed or compared as
 * text.
 */
package com.raldelin.standard.domain;

/**
 * 已缓存视频列表的一行（downinfo 表），Jindu 为下载进度百分比
 */
public class downdomain {
	private String Name;
	private String DownId;
	private String Jindu;
	private String Flag;
	private String Id;
	private String CourseId;
	private String CoursewareId;
	private String Url;

	/**
	 * Each field starts null until its setter runs.
	 */
	public downdomain() {
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDownId() {
		return DownId;
	}

	public void setDownId(String downId) {
		DownId = downId;
	}

	public String getJindu() {
		return Jindu;
	}

	public void setJindu(String jindu) {
		Jindu = jindu;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	public String getCoursewareId() {
		return CoursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		CoursewareId = coursewareId;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	@Override
	public String toString() {
		return "downdomain [Name=" + Name + ", DownId=" + DownId + ", Jindu=" + Jindu + ", Flag=" + Flag + ", Id=" + Id
				+ ", CourseId=" + CourseId + ", CoursewareId=" + CoursewareId + ", Url=" + Url + "]";
	}
}
