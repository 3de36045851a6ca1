/*
 * Holds one record plus its list of AfterSaleDetailModel lines in mutable fields with plain
 * accessors. It implements Serializable, so Java serialization writes every non-transient field,
 * including goods_data. The list's elements must themselves be serializable, or writing fails with
 * NotSerializableException. fQty is an int while amount is a double, and nothing here checks
 * amount against the detail lines. getGoods_data returns the stored list itself, so changes made
 * through it affect this object.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;
import java.util.List;

public class AfterSaleModel implements Serializable {
	private int id;
	private int order_id;
	private String after_no;
	private String fprvname;
	private String fprvcode;
	private String order_no;
	private int fQty;
	private String cust_name;
	private String cust_phone;
	private String cust_address;
	private String fddate;
	private double amount;
	private int fCrUser;
	private String user_name;
	private String fCrDate;
	/**
	 * An int with no fixed set of values enforced here; any value set is returned as is.
	 */
	private int state;
	private int store_id;
	/**
	 * A single String; nothing here splits it into separate images, so any list format is left to
	 * the caller.
	 */
	private String images;

	public String getAfter_no() {
		return after_no;
	}

	public void setAfter_no(String after_no) {
		this.after_no = after_no;
	}

	public String getFprvname() {
		return fprvname;
	}

	public void setFprvname(String fprvname) {
		this.fprvname = fprvname;
	}

	public String getFprvcode() {
		return fprvcode;
	}

	public void setFprvcode(String fprvcode) {
		this.fprvcode = fprvcode;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getfQty() {
		return fQty;
	}

	public void setfQty(int fQty) {
		this.fQty = fQty;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public List<AfterSaleDetailModel> getGoods_data() {
		return goods_data;
	}

	public void setGoods_data(List<AfterSaleDetailModel> goods_data) {
		this.goods_data = goods_data;
	}

	/**
	 * Declared after its accessors, which Java allows; it still starts null, so getGoods_data
	 * returns null until setGoods_data runs.
	 */
	private List<AfterSaleDetailModel> goods_data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_phone() {
		return cust_phone;
	}

	public void setCust_phone(String cust_phone) {
		this.cust_phone = cust_phone;
	}

	public String getCust_address() {
		return cust_address;
	}

	public void setCust_address(String cust_address) {
		this.cust_address = cust_address;
	}

	public String getFddate() {
		return fddate;
	}

	public void setFddate(String fddate) {
		this.fddate = fddate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getfCrUser() {
		return fCrUser;
	}

	public void setfCrUser(int fCrUser) {
		this.fCrUser = fCrUser;
	}

	public String getfCrDate() {
		return fCrDate;
	}

	public void setfCrDate(String fCrDate) {
		this.fCrDate = fCrDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
}
