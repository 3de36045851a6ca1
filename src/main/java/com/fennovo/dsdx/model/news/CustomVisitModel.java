/*
 * Holds one visit record behind getters only, and implements Serializable without a fixed version
 * id.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 客户拜访记录：拜访地址、备注、图片（以|分隔）、拜访时间、客户与拜访员工
 */
public class CustomVisitModel implements Serializable {
	private int id;
	private int custid;
	private String address;
	private String remark;
	/**
	 * All pictures share this one string; splitting it into paths is left to callers.
	 */
	private String imgPath;
	private String createtime;
	private String name;
	private String user_name;

	public int getId() {
		return id;
	}

	public int getCustid() {
		return custid;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public String getImgPath() {
		return imgPath;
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
