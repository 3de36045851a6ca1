/*
 * Holds one reminder behind getters only; it has no setters and implements Serializable without a
 * fixed version id.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 回访提醒：客户（编号、名称、电话）、提醒时间与提醒内容
 */
public class CustomVisitNoticeModel implements Serializable {
	private int id;
	private int custid;
	private String name;
	private String phone;
	/**
	 * The reminder time is kept as text and is not parsed here.
	 */
	private String noticetime;
	private String remark;

	public int getId() {
		return id;
	}

	public int getCustid() {
		return custid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getNoticetime() {
		return noticetime;
	}

	public String getRemark() {
		return remark;
	}
}
