/*
 * One system message row, saved in the local database and listed by SysMessageActivity. id has
 * only a getter, while title, contents, date and weburl are each set one by one.
 */
package com.dradalin.dayichang_coach.bean;

/**
 * 系统消息, 保存在本地数据库
 */
public class SysMessageBean {
	private int id;
	private String title;
	private String contents;
	private String date;
	private String weburl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
