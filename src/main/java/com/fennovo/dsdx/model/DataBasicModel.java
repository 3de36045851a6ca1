package com.fennovo.dsdx.model;

/**
 * One basic figure of the ERP data page: its type (1 orders, 2 receipts, 3 purchases, 4 stock, 5 receivable, 6 payable, 7 CRM, 8 income), amount and count.
 */
public class DataBasicModel {
	private int type;
	private double amount;
	private int num;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
