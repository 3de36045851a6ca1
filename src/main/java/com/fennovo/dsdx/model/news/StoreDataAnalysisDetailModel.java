/*
 * Gathers per-store figures as a flat bean: int counters, double amounts and rates, and Strings
 * for area, login date, style name and store contact details. Each accessor reads or writes one
 * field as given, with no derived values and no checks between fields.
 */
package com.fennovo.dsdx.model.news;

public class StoreDataAnalysisDetailModel {

	/**
	 * Eight int counters share this declaration and all start at 0, so a missing value reads as
	 * zero. ccount is declared on its own below but behaves the same way.
	 */
	private int store_id,ocount, mcount, vcount, logcount, ucount1, ucount2,logincount;
	private int ccount;
	/**
	 * rate, amount, peffect and payamount are stored doubles, not computed here. rate is not
	 * derived from any of the counters or amounts, so it holds only what was set.
	 */
	private double rate, amount, peffect, payamount;
	/**
	 * fLoginDate is a raw String, so this class does no date parsing or formatting.
	 */
	private String area,fLoginDate,stylename;

	public int getCcount() {
		return ccount;
	}

	public void setCcount(int ccount) {
		this.ccount = ccount;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	/**
	 * These store detail fields are declared after some accessors. Java allows field declarations
	 * anywhere in the class body, and they still start as null.
	 */
	private String store_name, store_logo, store_address,
			store_contact, store_tel;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_contact() {
		return store_contact;
	}

	public void setStore_contact(String store_contact) {
		this.store_contact = store_contact;
	}

	public String getStore_tel() {
		return store_tel;
	}

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
	
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public int getOcount() {
		return ocount;
	}

	public void setOcount(int ocount) {
		this.ocount = ocount;
	}
	
	public int getMcount() {
		return mcount;
	}

	public void setMcount(int mcount) {
		this.mcount = mcount;
	}

	public int getVcount() {
		return vcount;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	public int getLogcount() {
		return logcount;
	}

	public void setLogcount(int logcount) {
		this.logcount = logcount;
	}

	public int getUcount1() {
		return ucount1;
	}

	public void setUcount1(int ucount1) {
		this.ucount1 = ucount1;
	}

	public int getUcount2() {
		return ucount2;
	}

	public void setUcount2(int ucount2) {
		this.ucount2 = ucount2;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public double getPeffect() {
		return peffect;
	}

	public void setPeffect(double peffect) {
		this.peffect = peffect;
	}

	public double getPayamount() {
		return payamount;
	}

	public void setPayamount(double payamount) {
		this.payamount = payamount;
	}

	public int getLogincount() {
		return logincount;
	}

	public void setLogincount(int logincount) {
		this.logincount = logincount;
	}

	public String getfLoginDate() {
		return fLoginDate;
	}

	public void setfLoginDate(String fLoginDate) {
		this.fLoginDate = fLoginDate;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
	}

}
