/*
 * Holds one contact-log row read-only. It has no setters or constructor arguments, so only
 * reflection-based filling, such as a JSON parser, sets its fields, and absent ones stay 0 or
 * null.
 */
package com.fennovo.dsdx.model;

/**
 * 客户沟通记录：沟通方式（1 电话 … 6 其他）、内容、备注、图片（以|分隔）、客户与联系员工
 */
public class CustomLogModel {
	private int id;
	private int custid;
	/**
	 * A missing type reads as 0, which is outside the 1 to 6 range.
	 */
	private int type;
	private String content;
	private String remark;
	private String filePath;
	private String createtime;
	private String name;
	private String user_name;

	public int getId() {
		return id;
	}

	public int getCustid() {
		return custid;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getName() {
		return name;
	}

	public String getUser_name() {
		return user_name;
	}
}
