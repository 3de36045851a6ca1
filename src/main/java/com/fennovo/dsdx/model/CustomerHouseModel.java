/*
 * Holds one housing record read-only, with every field a String, filled only by reflection since
 * no setters exist.
 */
package com.fennovo.dsdx.model;

/**
 * 客户房产（楼盘）信息：小区名称、户型、住户数、入住率、开盘时间、房屋状态、面积与购买时间
 */
public class CustomerHouseModel {
	private String name;
	private String layout;
	/**
	 * Counts, rates and areas stay text, so arithmetic needs parsing first and must handle null or
	 * non-numeric values.
	 */
	private String usercount;
	private String rate;
	private String time;
	private String state;
	private String area;
	private String buytime;

	public String getName() {
		return name;
	}

	public String getLayout() {
		return layout;
	}

	public String getUsercount() {
		return usercount;
	}

	public String getRate() {
		return rate;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public String getArea() {
		return area;
	}

	public String getBuytime() {
		return buytime;
	}
}
