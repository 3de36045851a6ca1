/*
 * Holds one goods row of an order with getters and setters, and implements Serializable without a
 * fixed version id, so the runtime derives one from the fields.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * One goods row of a delivery/installation order (goods_data of DeliveryOrderModel).
 */
public class DeliveryOrderGoods implements Serializable {

	/**
	 * Row id; the class holds no separate goods id of its own.
	 */
	private int id;
	private String goods_name;
	private String barcode;// 编号
	private String goods_sku_info;// 规格
	private String color;// 颜色
	private String goods_conver;// 商品图片
	/**
	 * Price and count are stored separately and no total is computed here; price defaults to 0.0
	 * and count to 0 until set.
	 */
	private double goods_price;
	private int goods_num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getGoods_sku_info() {
		return goods_sku_info;
	}

	public void setGoods_sku_info(String goods_sku_info) {
		this.goods_sku_info = goods_sku_info;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getGoods_conver() {
		return goods_conver;
	}

	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}
}
