/*
 * One salesperson's line in the personal sales ranking, a plain holder with getters and setters
 * and no logic.
 */
package com.fennovo.dsdx.model.news;

/**
 * Sales of one salesperson (personal ranking): the store, the user and the order amount.
 */
public class StaffSaleModel {
	/**
	 * rows is the ranking position given by the backend; it is not checked against the order of
	 * the list.
	 */
	private int rows;
	private int user_id;
	private String user_name;
	private int store_id;
	private String store_name;
	/**
	 * A double, so a sum over many rows can pick up rounding in the last digits; format it for
	 * display rather than compare it for equality.
	 */
	private double orderamount;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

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

	public double getOrderamount() {
		return orderamount;
	}

	public void setOrderamount(double orderamount) {
		this.orderamount = orderamount;
	}
}
