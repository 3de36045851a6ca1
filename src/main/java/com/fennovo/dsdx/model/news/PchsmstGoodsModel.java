/*
 * Carries one goods line of a purchase order as plain fields with getters and setters and no logic
 * of its own; quantities, prices and costs are kept exactly as the backend sends them.
 */
package com.fennovo.dsdx.model.news;

/**
 * 采购单商品: one goods line of a purchase order (goods_data of PchsmstModel), with the shipped and\nreceived quantities.
 */
public class PchsmstGoodsModel {

	private int goods_id;
	private int goods_sku_id;
	private String goods_name;
	private String goods_conver;
	private String goods_sku_info;
	/**
	 * goods_num is a float while the shipped and received quantities are doubles, so a comparison
	 * between them widens goods_num; fractional quantities are possible in all three.
	 */
	private float goods_num;
	/**
	 * Price of one unit; nothing here multiplies it by goods_num, so a line total must be worked
	 * out by the caller, for example 3 × 12.5 = 37.5.
	 */
	private double goods_price;
	private String goods_remark;
	/**
	 * iscustmade is an int flag and custom_cost the cost that goes with a custom-made line; the
	 * class does not tie the two together, so the cost is kept even when the flag is 0.
	 */
	private int iscustmade;
	private double custom_cost;
	private String barcode;
	private String color;
	/**
	 * trrans_fQty and fRecQty hold the shipped and received quantities; Java gives both 0 until
	 * they are set, so 0 can mean either none or not sent.
	 */
	private double trrans_fQty;
	private double fRecQty;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getGoods_sku_id() {
		return goods_sku_id;
	}

	public void setGoods_sku_id(int goods_sku_id) {
		this.goods_sku_id = goods_sku_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_conver() {
		return goods_conver;
	}

	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}

	public String getGoods_sku_info() {
		return goods_sku_info;
	}

	public void setGoods_sku_info(String goods_sku_info) {
		this.goods_sku_info = goods_sku_info;
	}

	public float getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(float goods_num) {
		this.goods_num = goods_num;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_remark() {
		return goods_remark;
	}

	public void setGoods_remark(String goods_remark) {
		this.goods_remark = goods_remark;
	}

	public int getIscustmade() {
		return iscustmade;
	}

	public void setIscustmade(int iscustmade) {
		this.iscustmade = iscustmade;
	}

	public double getCustom_cost() {
		return custom_cost;
	}

	public void setCustom_cost(double custom_cost) {
		this.custom_cost = custom_cost;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public double getTrrans_fQty() {
		return trrans_fQty;
	}

	public void setTrrans_fQty(double trrans_fQty) {
		this.trrans_fQty = trrans_fQty;
	}

	public double getfRecQty() {
		return fRecQty;
	}

	public void setfRecQty(double fRecQty) {
		this.fRecQty = fRecQty;
	}
}
