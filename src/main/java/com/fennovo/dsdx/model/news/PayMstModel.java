/*
 * Serializable record of one payment: two amounts, customer id, creation date text, name, pay way,
 * type, bank number, current pay amount, store name, salesperson, order number, remark and voucher
 * image path. All accessors pass values through unchanged, and no amount is computed from the
 * others.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

public class PayMstModel implements Serializable{

	private double amount;
	private int custid;
	private String fCrDate;
	private String name;
	private String payway;
	private int type;
	private double payamount;
	private String BankNo;
	/**
	 * Held as a String while amount and payamount are doubles, so any arithmetic with them needs
	 * parsing first, and the caller must handle a null or non-numeric value.
	 */
	private String nowPayamount;
	private String store_name;
	private String fCrUser; /*业务员*/
	private String orderno;
	private String fRemark;
	private String pay_file;/*付款凭证图片路劲*/
	
	
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getCustid() {
		return custid;
	}
	public void setCustid(int custid) {
		this.custid = custid;
	}
	public String getfCrDate() {
		return fCrDate;
	}
	public void setfCrDate(String fCrDate) {
		this.fCrDate = fCrDate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPayway() {
		return payway;
	}
	public void setPayway(String payway) {
		this.payway = payway;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getPayamount() {
		return payamount;
	}
	public void setPayamount(double payamount) {
		this.payamount = payamount;
	}
	public String getBankNo() {
		return BankNo;
	}
	/**
	 * The parameter is lowercase and the field capitalised, so the assignment needs no this
	 * prefix; the accessor pair is still named getBankNo and setBankNo.
	 */
	public void setBankNo(String bankNo) {
		BankNo = bankNo;
	}
	public String getNowPayamount() {
		return nowPayamount;
	}
	public void setNowPayamount(String nowPayamount) {
		this.nowPayamount = nowPayamount;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getfCrUser() {
		return fCrUser;
	}
	public void setfCrUser(String fCrUser) {
		this.fCrUser = fCrUser;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getfRemark() {
		return fRemark;
	}
	public void setfRemark(String fRemark) {
		this.fRemark = fRemark;
	}
	public String getPay_file() {
		return pay_file;
	}
	public void setPay_file(String pay_file) {
		this.pay_file = pay_file;
	}
}
