/*
 * Holds one goods entry from a browse listing, linking an id with user, store and goods ids, and
 * carrying price, name, image strings, an add time, a description and the sold count. Values are
 * only stored and returned, with no parsing or conversion, so text fields such as the price range
 * and the time keep whatever form they arrived in.
 */
package com.fennovo.dsdx.model;

public class BrowseGoodsModel {

	/**
	 * id is a separate field from goods_id, user_id and store_id.
	 */
	private int id;
    private int store_id;
    private int user_id;
    /**
     * total_goods and goods_sold_amount are separate ints, and neither is derived from the other
     * here.
     */
    private int total_goods;
    /**
     * The single store price is a double, while goods_price_range beside it is free text.
     */
    private double goods_store_price;
    private int goods_id;
    private String goods_price_range;
    private String goods_name;
    private String goods_conver;
    /**
     * Two image strings, kept apart only by the 80 and 220 in their names.
     */
    private String goods_images_thum_80;
    private String goods_images_thum_220;
    /**
     * add_time is a String and is never parsed in this class.
     */
    private String add_time;
    private String goods_seodescription;
    private int goods_sold_amount;
    
    
    
	public int getGoods_sold_amount() {
		return goods_sold_amount;
	}
	public void setGoods_sold_amount(int goods_sold_amount) {
		this.goods_sold_amount = goods_sold_amount;
	}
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
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getTotal_goods() {
		return total_goods;
	}
	public void setTotal_goods(int total_goods) {
		this.total_goods = total_goods;
	}
	public double getGoods_store_price() {
		return goods_store_price;
	}
	public void setGoods_store_price(double goods_store_price) {
		this.goods_store_price = goods_store_price;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_price_range() {
		return goods_price_range;
	}
	public void setGoods_price_range(String goods_price_range) {
		this.goods_price_range = goods_price_range;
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
	public String getGoods_images_thum_80() {
		return goods_images_thum_80;
	}
	public void setGoods_images_thum_80(String goods_images_thum_80) {
		this.goods_images_thum_80 = goods_images_thum_80;
	}
	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}
	public void setGoods_images_thum_220(String goods_images_thum_220) {
		this.goods_images_thum_220 = goods_images_thum_220;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getGoods_seodescription() {
		return goods_seodescription;
	}
	public void setGoods_seodescription(String goods_seodescription) {
		this.goods_seodescription = goods_seodescription;
	}

    
	
}
