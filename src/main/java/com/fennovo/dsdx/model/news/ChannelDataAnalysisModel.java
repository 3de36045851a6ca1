/*
 * Holds one channel's summary row as plain fields: the user shown with name and avatar, the store
 * and area, two customer counts, and a red envelope count with its total amount, each with a
 * getter and setter.
 */
package com.fennovo.dsdx.model.news;

/**
 * Head figures of one channel: the person, the store, customers (ucount, ucount1) and red envelopes (count and amount).
 */
public class ChannelDataAnalysisModel {
	private int user_id;
	private String user_name;
	private String user_avatar;
	/**
	 * Only the store id and name are kept alongside the area name; there is no area id in this
	 * class.
	 */
	private int store_id;
	private String store_name;
	private String area_name;
	/**
	 * ucount and ucount1 are separate counts; nothing here relates one to the other, and both
	 * default to 0.
	 */
	private int ucount;
	private int ucount1;
	private int redcount;
	/**
	 * Total amount as a double, independent of redcount; it is not computed from the count here.
	 */
	private double amount;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public int getUcount() {
		return ucount;
	}

	public void setUcount(int ucount) {
		this.ucount = ucount;
	}

	public int getUcount1() {
		return ucount1;
	}

	public void setUcount1(int ucount1) {
		this.ucount1 = ucount1;
	}

	public int getRedcount() {
		return redcount;
	}

	public void setRedcount(int redcount) {
		this.redcount = redcount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
