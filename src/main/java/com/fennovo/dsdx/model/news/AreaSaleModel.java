/*
 * Holds one region's row of a sales ranking: the rows value, id, name and two amounts, each with a
 * plain getter and setter.
 */
package com.fennovo.dsdx.model.news;

/**
 * Sales of one region (area ranking): its order amount and its sales target.
 */
public class AreaSaleModel {
	private int rows;
	private int area_id;
	private String area_name;
	/**
	 * omount and amount are separate fields; nothing here derives one from the other or compares
	 * them.
	 */
	private double omount;
	private double amount;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public double getOmount() {
		return omount;
	}

	public void setOmount(double omount) {
		this.omount = omount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
