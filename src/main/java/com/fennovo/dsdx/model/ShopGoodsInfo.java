/*
 * Describes one shopping-cart entry: cart, goods, SKU and category ids, name, quantity, unit
 * label, prices, a discount string, a custom-made flag with its image and cost, and lists of
 * custom attribute values and gifts. Every member is a pass-through getter or setter, so nothing
 * here relates final_price to store_price, order_discount or custom_cost. Numeric fields start at
 * 0 and strings and lists at null until something sets them. The two lists are held by reference,
 * so whoever supplies them can still change their contents.
 */
package com.fennovo.dsdx.model;

import com.fennovo.dsdx.model.news.GoodsCustomAttrValueModel;
import com.fennovo.dsdx.model.news.GoodsGiftModel;

import java.util.List;

public class ShopGoodsInfo {

	private String custom_image; // 定制图片
	private int gcat_id; // 3,
	private int iscustmade; // 0,
	/**
	 * attrlist has package access rather than private, so code in the same package can read or
	 * replace it without going through the accessors. It stays null until assigned.
	 */
	List<GoodsCustomAttrValueModel> attrlist;
	private String specnames; // 120×60mm,
	private String PostTime; // 2015-11-17 18:30,
	private String goods_mark; // 名称,
	private int cart_id; // 263,
	private int goods_id; // 96,
	private String goods_name; // 餐牌台卡FB014,
	/**
	 * goods_num is a float, so a fractional quantity such as 1.5 is kept without truncation. It
	 * widens to double when combined with store_price or final_price.
	 */
	private float goods_num; // 2,
	private int goods_type; // 2,
	private String util; // 默认
	private int sku_id; // 96,
	private String goods_images_thum_220;
	private double store_price; // 12,
	/**
	 * order_discount is a String, not a number, so it must be parsed before any arithmetic. It is
	 * null when never set.
	 */
	private String order_discount;
	private double final_price; // 12,
	/**
	 * The setter stores the caller's list itself. Later additions or removals on that list show
	 * through getGiftlist, and passing null clears the field.
	 */
	private List<GoodsGiftModel> giftlist;
	/**
	 * custom_cost defaults to 0.0, the same as an explicitly zero cost, so an unset cost cannot be
	 * told from a free one.
	 */
	private double custom_cost; // 0.00

	public String getUtil() {
		return util;
	}

	public void setUtil(String util) {
		this.util = util;
	}

	public String getOrder_discount() {
		return order_discount;
	}

	public void setOrder_discount(String order_discount) {
		this.order_discount = order_discount;
	}

	public List<GoodsCustomAttrValueModel> getAttrlist() {
		return attrlist;
	}

	public void setAttrlist(List<GoodsCustomAttrValueModel> attrlist) {
		this.attrlist = attrlist;
	}

	public int getGcat_id() {
		return gcat_id;
	}

	public void setGcat_id(int gcat_id) {
		this.gcat_id = gcat_id;
	}

	public String getGoods_mark() {
		return goods_mark;
	}

	public void setGoods_mark(String goods_mark) {
		this.goods_mark = goods_mark;
	}

	public String getCustom_image() {
		return custom_image;
	}

	public void setCustom_image(String custom_image) {
		this.custom_image = custom_image;
	}

	public int getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * This returns the stored list, not a copy, so callers that modify it change this object's
	 * gifts.
	 */
	public List<GoodsGiftModel> getGiftlist() {
		return giftlist;
	}

	public void setGiftlist(List<GoodsGiftModel> giftlist) {
		this.giftlist = giftlist;
	}

	public double getFinal_price() {
		return final_price;
	}

	public void setFinal_price(double final_price) {
		this.final_price = final_price;
	}

	public double getCustom_cost() {
		return custom_cost;
	}

	public void setCustom_cost(double custom_cost) {
		this.custom_cost = custom_cost;
	}

	public int getIscustmade() {
		return iscustmade;
	}

	public void setIscustmade(int iscustmade) {
		this.iscustmade = iscustmade;
	}

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public float getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(float goods_num) {
		this.goods_num = goods_num;
	}

	public int getSku_id() {
		return sku_id;
	}

	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
	}

	public String getPostTime() {
		return PostTime;
	}

	/**
	 * The field PostTime and the parameter postTime differ only in case. Renaming the parameter to
	 * PostTime would make this a self-assignment that never reaches the field.
	 */
	public void setPostTime(String postTime) {
		PostTime = postTime;
	}

	public String getSpecnames() {
		return specnames;
	}

	public void setSpecnames(String specnames) {
		this.specnames = specnames;
	}

	public double getStore_price() {
		return store_price;
	}

	public void setStore_price(double store_price) {
		this.store_price = store_price;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public void setGoods_images_thum_220(String goods_images_thum_220) {
		this.goods_images_thum_220 = goods_images_thum_220;
	}

}
