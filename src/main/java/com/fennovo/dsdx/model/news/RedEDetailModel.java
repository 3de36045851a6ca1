package com.fennovo.dsdx.model.news;

/**
 * One row of red packet or capital details: time, kind (type), name, receiver, reviewer and amount.
 */
public class RedEDetailModel {
	private int type;
	private String name;
	private String user_name;
	private String auser_name;
	private double amount;
	private String createtime;

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAuser_name() {
		return auser_name;
	}

	public double getAmount() {
		return amount;
	}

	public String getCreatetime() {
		return createtime;
	}
}
