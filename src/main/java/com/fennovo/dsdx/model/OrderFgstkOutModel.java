/*
 * Plain holder for one row made of the name fcname, two double amounts and the fDate string; no
 * setter checks anything, and each field reads null or 0.0 until set.
 */
package com.fennovo.dsdx.model;

public class OrderFgstkOutModel {

	private String fcname;
	private double order_amount;
	private double outamount;
	private String fDate;// 出货时间

	public String getFcname() {
		return fcname;
	}

	public void setFcname(String fcname) {
		this.fcname = fcname;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public double getOutamount() {
		return outamount;
	}

	public void setOutamount(double outamount) {
		this.outamount = outamount;
	}

	/**
	 * The accessors are getfDate and setfDate, with a lower-case f after get/set, so renaming the
	 * field or these methods changes the names callers must use.
	 */
	public String getfDate() {
		return fDate;
	}

	public void setfDate(String fDate) {
		this.fDate = fDate;
	}

}
