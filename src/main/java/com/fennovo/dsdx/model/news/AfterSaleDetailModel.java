/*
 * Holds one goods row of an after-sale record as plain fields with getters and setters: the goods
 * and its quantity, the store's side, then a parallel set of f-prefixed fields for the factory
 * side. Each numeric code has a matching name field, and the class implements Serializable without
 * a fixed version id, so the runtime derives one from the class shape.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * One goods row of an after-sale record (goods_data / goods_item): the store's reason and pictures, then the factory's judgement, cost and charge.
 */
public class AfterSaleDetailModel implements Serializable {

	/**
	 * goods_id and sku_id are independent fields; nothing here checks that the SKU belongs to the
	 * goods, and both default to 0 until set.
	 */
	private int goods_id;
	private int sku_id;
	private String goods_name;
	/**
	 * Quantity is a float, so fractional quantities such as 1.5 can be held.
	 */
	private float fqty;
	/**
	 * Store-side classification: each numeric code is paired with its display name, and the two
	 * are set separately, so a caller changing one must keep the other in step.
	 */
	private int type;
	private String type_name;
	private int typeitem;
	private String typeitem_name;
	private String remark;
	/**
	 * All pictures travel as one string; any splitting into separate paths happens outside this
	 * class.
	 */
	private String images;
	private int store_id;
	private String datetime;
	/**
	 * Factory-side fields mirror type, typeitem and remark above, prefixed with f; they read 0 or
	 * null until set.
	 */
	private int ftype;
	private String ftype_name;
	private int ftypeitem;
	private String ftypeitem_name;
	private String fremark;
	/**
	 * Cost and charge are separate doubles defaulting to 0.0, so an unset value and a zero amount
	 * read the same.
	 */
	private double fcost;
	private double fcharge;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getSku_id() {
		return sku_id;
	}

	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public float getFqty() {
		return fqty;
	}

	public void setFqty(float fqty) {
		this.fqty = fqty;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public int getTypeitem() {
		return typeitem;
	}

	public void setTypeitem(int typeitem) {
		this.typeitem = typeitem;
	}

	public String getTypeitem_name() {
		return typeitem_name;
	}

	public void setTypeitem_name(String typeitem_name) {
		this.typeitem_name = typeitem_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getFtype() {
		return ftype;
	}

	public void setFtype(int ftype) {
		this.ftype = ftype;
	}

	public String getFtype_name() {
		return ftype_name;
	}

	public void setFtype_name(String ftype_name) {
		this.ftype_name = ftype_name;
	}

	public int getFtypeitem() {
		return ftypeitem;
	}

	public void setFtypeitem(int ftypeitem) {
		this.ftypeitem = ftypeitem;
	}

	public String getFtypeitem_name() {
		return ftypeitem_name;
	}

	public void setFtypeitem_name(String ftypeitem_name) {
		this.ftypeitem_name = ftypeitem_name;
	}

	public String getFremark() {
		return fremark;
	}

	public void setFremark(String fremark) {
		this.fremark = fremark;
	}

	public double getFcost() {
		return fcost;
	}

	public void setFcost(double fcost) {
		this.fcost = fcost;
	}

	public double getFcharge() {
		return fcharge;
	}

	public void setFcharge(double fcharge) {
		this.fcharge = fcharge;
	}
}
