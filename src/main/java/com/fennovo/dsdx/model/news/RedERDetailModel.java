package com.fennovo.dsdx.model.news;

/**
 * One red packet recharge: time, the user who paid and the amount.
 */
public class RedERDetailModel {
	private String user_name;
	private double fAmount;
	private String createtime;

	public String getUser_name() {
		return user_name;
	}

	public double getfAmount() {
		return fAmount;
	}

	public String getCreatetime() {
		return createtime;
	}
}
