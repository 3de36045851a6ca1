/*
 * Holds one goods line of an order, read-only except for goods_num. No other field has a setter,
 * so a reflection-based parser fills them and absent ones stay 0, 0.0 or null. Order-wide fields
 * such as order_amount are held on each line object itself.
 */
package com.fennovo.dsdx.model;

/**
 * One goods row of an order, with the order totals, the receiver and the buyer's available balance.
 * goods_images_thum_220 holds image URLs joined by "|".
 */
public class OrderDetailModel {
	private int id;
	private int order_id;
	private String order_no;
	private int goods_id;
	private String goods_name;
	private String goods_sku_info;
	private String goods_images_thum_220;
	/**
	 * Money fields are doubles, so totals hold the nearest binary value and need rounding for
	 * display.
	 */
	private double final_price;
	/**
	 * goods_num is the one value code can change after parsing; total_num is stored separately and
	 * does not follow it.
	 */
	private int goods_num;
	private int total_num;
	private double goods_amount;
	private double order_amount;
	/**
	 * order_point is a whole number, unlike the double amounts around it.
	 */
	private int order_point;
	private double available_predeposit;
	private String user_name;
	private String receiver;
	private String mob_phone;
	private String areainfo;
	private String address;
	private String create_time;

	public int getId() {
		return id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_sku_info() {
		return goods_sku_info;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public double getFinal_price() {
		return final_price;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public int getTotal_num() {
		return total_num;
	}

	public double getGoods_amount() {
		return goods_amount;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public int getOrder_point() {
		return order_point;
	}

	public double getAvailable_predeposit() {
		return available_predeposit;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public String getAreainfo() {
		return areainfo;
	}

	public String getAddress() {
		return address;
	}

	public String getCreate_time() {
		return create_time;
	}
}
