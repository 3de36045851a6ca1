/*
 * Holds a goods summary with getters and setters: id, title, price, two image fields, store name,
 * gift count and a category style id and name.
 */
package com.fennovo.dsdx.model.news;

/**
 * The goods a detail screen shows, as handed to customer service and to an order line.
 */
public class GoodsMsgModel {

	private int goods_id;
	private String title;
	/**
	 * Price is text, not a number, so it is shown as given and no arithmetic is done on it here.
	 */
	private String price;
	/**
	 * imgurl and goods_conver are two separate image fields; setting one leaves the other
	 * unchanged.
	 */
	private String imgurl;
	private String store_name;
	private String goods_conver;
	/**
	 * giftcount defaults to 0 when unset.
	 */
	private int giftcount;
	/**
	 * The category style name and id are stored independently and are not checked against each
	 * other.
	 */
	private String category_style_name;
	private int category_style_id;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getGoods_conver() {
		return goods_conver;
	}

	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}

	public int getGiftcount() {
		return giftcount;
	}

	public void setGiftcount(int giftcount) {
		this.giftcount = giftcount;
	}

	public String getCategory_style_name() {
		return category_style_name;
	}

	public void setCategory_style_name(String category_style_name) {
		this.category_style_name = category_style_name;
	}

	public int getCategory_style_id() {
		return category_style_id;
	}

	public void setCategory_style_id(int category_style_id) {
		this.category_style_id = category_style_id;
	}
}
