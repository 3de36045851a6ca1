/*
 * Serializable record of one gift goods entry: store, category, goods and SKU ids, gift quantity,
 * two order-total thresholds, sort key, name, price, barcode, spec names, cover image and a
 * selection state. Accessors store and return fields as given, with no validation. The store_price
 * accessors come before the field declarations, which Java allows because field position does not
 * affect access.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

public class GoodsGiftModel implements Serializable{

	public double getStore_price() {
		return store_price;
	}

	public void setStore_price(double store_price) {
		this.store_price = store_price;
	}

	private int id;
	private int store_id;
	private int gcat_id;
	private int goods_id;
	private int skuid;
	/**
	 * Stored as an int, so a fractional gift quantity cannot be held, unlike PchsmstModel.fQty,
	 * which is a double.
	 */
	private int fQty;// 赠送数量
	/**
	 * With limit_amount1 = 100 and limit_amount2 = 200, the range the notes describe covers totals
	 * from 100 up to but not including 200; this class only holds both values and never compares
	 * them or checks that the first is below the second.
	 */
	private double limit_amount1;// 订单商品总额大于等于可赠送
	private double limit_amount2;// 订单商品总额小于可赠送
	private int sort;
	private String goods_name;
	private double store_price;// 导出售销
	private String barcode; // 条码
	private String specnames;
	private String goods_conver;// 商品图片地址没获取规格前默认商品地址
	private int state;// 状态 判定是否被选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public int getGcat_id() {
		return gcat_id;
	}

	public void setGcat_id(int gcat_id) {
		this.gcat_id = gcat_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getSkuid() {
		return skuid;
	}

	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}

	public int getfQty() {
		return fQty;
	}

	public void setfQty(int fQty) {
		this.fQty = fQty;
	}

	public double getLimit_amount1() {
		return limit_amount1;
	}

	public void setLimit_amount1(double limit_amount1) {
		this.limit_amount1 = limit_amount1;
	}

	public double getLimit_amount2() {
		return limit_amount2;
	}

	public void setLimit_amount2(double limit_amount2) {
		this.limit_amount2 = limit_amount2;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getSpecnames() {
		return specnames;
	}

	public void setSpecnames(String specnames) {
		this.specnames = specnames;
	}

	public String getGoods_conver() {
		return goods_conver;
	}

	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
