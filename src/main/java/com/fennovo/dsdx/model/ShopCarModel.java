/*
 * Holds one store's cart group as a plain get/set bean. Its totals are stored fields, not sums, so
 * replacing goods_data leaves total_num and total_price unchanged until they are set too.
 */
package com.fennovo.dsdx.model;

import java.util.List;

/**
 * 购物车: one store's group of cart lines, with the store's totals and the user's points.
 */
public class ShopCarModel {

	private int store_id;
	private String store_name;
	private int user_id;
	private int total_num;
	/**
	 * total_price and groupprice are doubles and need rounding for display; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double total_price;
	private int user_points;
	private double groupprice;
	/**
	 * goods_data is null until set, and the getter returns the stored list itself, so edits
	 * through it change this group.
	 */
	private List<ShopGoodsInfo> goods_data;

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getTotal_num() {
		return total_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public int getUser_points() {
		return user_points;
	}

	public void setUser_points(int user_points) {
		this.user_points = user_points;
	}

	public double getGroupprice() {
		return groupprice;
	}

	public void setGroupprice(double groupprice) {
		this.groupprice = groupprice;
	}

	public List<ShopGoodsInfo> getGoods_data() {
		return goods_data;
	}

	public void setGoods_data(List<ShopGoodsInfo> goods_data) {
		this.goods_data = goods_data;
	}
}
