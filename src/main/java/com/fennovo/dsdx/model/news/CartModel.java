/*
 * Holds one cart entry's ids, image, several prices, quantity, sku text, and attribute and gift
 * lists in mutable fields with plain accessors. The five prices (final_price, custom_cost,
 * groupprice, exfinal_price and exstore_price) are independent doubles. Nothing here adds them up
 * or picks one, so callers decide which applies. The two list getters return the stored lists
 * themselves, null until set.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class CartModel {
	private int cart_id;
	private int goods_id;
	private int sku_id;
	private String goods_image;
	private double final_price;
	private double custom_cost;
	private String goods_remark;
	/**
	 * An int flag; any value is kept, not just 0 or 1.
	 */
	private int iscustmade;
	/**
	 * A float, so it can hold fractional quantities but only about seven significant digits; for
	 * example, a count of 16777217 rounds to 16777216.
	 */
	private float goods_num;
	private String goods_sku_info;
	private List<GoodsCustomAttrValueModel> attrlist;
	private List<GoodsGiftModel> giftlist;
	/**
	 * No ordering is applied in this class; the value only matters to code that sorts by it.
	 */
	private int sort;
	private double groupprice;

	public double getGroupprice() {
		return groupprice;
	}

	public void setGroupprice(double groupprice) {
		this.groupprice = groupprice;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public double getExfinal_price() {
		return exfinal_price;
	}

	public void setExfinal_price(double exfinal_price) {
		this.exfinal_price = exfinal_price;
	}

	public double getExstore_price() {
		return exstore_price;
	}

	public void setExstore_price(double exstore_price) {
		this.exstore_price = exstore_price;
	}

	private double exfinal_price;
	private double exstore_price;

	public List<GoodsCustomAttrValueModel> getAttrlist() {
		return attrlist;
	}

	public void setAttrlist(List<GoodsCustomAttrValueModel> attrlist) {
		this.attrlist = attrlist;
	}

	public List<GoodsGiftModel> getGiftlist() {
		return giftlist;
	}

	public void setGiftlist(List<GoodsGiftModel> giftlist) {
		this.giftlist = giftlist;
	}

	public String getGoods_sku_info() {
		return goods_sku_info;
	}

	public void setGoods_sku_info(String goods_sku_info) {
		this.goods_sku_info = goods_sku_info;
	}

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

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public double getFinal_price() {
		return final_price;
	}

	public void setFinal_price(double final_price) {
		this.final_price = final_price;
	}

	public String getGoods_remark() {
		return goods_remark;
	}

	public void setGoods_remark(String goods_remark) {
		this.goods_remark = goods_remark;
	}

	public double getCustom_cost() {
		return custom_cost;
	}

	public void setCustom_cost(double custom_cost) {
		this.custom_cost = custom_cost;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public int getIscustmade() {
		return iscustmade;
	}

	public void setIscustmade(int iscustmade) {
		this.iscustmade = iscustmade;
	}

	public float getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(float goods_num) {
		this.goods_num = goods_num;
	}
}
