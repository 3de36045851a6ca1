/*
 * Holds one withdrawal row as a plain get/set bean, with no field derived from another.
 */
package com.fennovo.dsdx.model;

/**
 * One withdrawal request: amount asked, tax taken, amount paid, when it was made and its state (1 = paid out).
 */
public class RemittanceModel {
	private int id;
	/**
	 * amount, tax_amount and pay_amount are stored separately, and nothing here checks that
	 * pay_amount equals amount minus tax_amount.
	 */
	private double amount;
	private double tax_amount;
	private double pay_amount;
	private String createtime;
	/**
	 * state is 0 until set, which differs from the paid-out value 1, and other numbers pass
	 * through unchecked.
	 */
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getTax_amount() {
		return tax_amount;
	}

	public void setTax_amount(double tax_amount) {
		this.tax_amount = tax_amount;
	}

	public double getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(double pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
