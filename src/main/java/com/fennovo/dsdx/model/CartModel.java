package com.fennovo.dsdx.model;

/**
 * A goods line of the cart list: store, goods, spec, price and the count in the cart (goods_num);
 * total_num keeps the count the user has set on the row.
 */
public class CartModel {

	private int goods_id;
	private String goods_name;
	private String store_name;
	private String specnames;
	private String goods_images_thum_220;
	private double store_price;
	private int goods_num;
	private int total_num;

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

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getSpecnames() {
		return specnames;
	}

	public void setSpecnames(String specnames) {
		this.specnames = specnames;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public void setGoods_images_thum_220(String goods_images_thum_220) {
		this.goods_images_thum_220 = goods_images_thum_220;
	}

	public double getStore_price() {
		return store_price;
	}

	public void setStore_price(double store_price) {
		this.store_price = store_price;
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

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}
}
