/*
 * Holds one record's goods, pricing, stock and time settings in mutable fields behind plain
 * accessors; the fields are declared in three places in the class but all behave alike. It
 * implements Serializable, and every field is a primitive or a String, so Java serialization
 * writes them all. goods_price and activity_price are independent doubles, and nothing requires
 * the activity price to be lower. Nothing requires the begin time to precede the end time either,
 * since both are plain strings. stock is stored whatever is_set_stock holds.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

public class AssembleModel implements Serializable
{
	private int id;
	private int store_id;
	private String name;
	private int goods_id;
	private int skuid;
	/**
	 * An int count with no lower bound enforced, so 0 or negative values are kept.
	 */
	private int group_num;
	private int state;
	private String goods_name;
	private int lcount;
	/**
	 * Separate from state; the two ints are set and read independently, and no rule links them.
	 */
	private int state1;
	private String goods_bigimages;
	/**
	 * Stored unchecked; its default of 0 is given no special meaning here.
	 */
	private int limit_buy_count;

	public int getLimit_buy_count() {
		return limit_buy_count;
	}

	public void setLimit_buy_count(int limit_buy_count) {
		this.limit_buy_count = limit_buy_count;
	}

	public int getGroup_num() {
		return group_num;
	}

	public void setGroup_num(int group_num) {
		this.group_num = group_num;
	}

	public int getEffective_time() {
		return effective_time;
	}

	public void setEffective_time(int effective_time) {
		this.effective_time = effective_time;
	}

	/**
	 * Declared after its accessors, which Java allows; it is an int with no unit stated in this
	 * class, so check the callers before changing it.
	 */
	private int effective_time;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getState1() {
		return state1;
	}

	public void setState1(int state1) {
		this.state1 = state1;
	}

	public String getGoods_bigimages() {
		return goods_bigimages;
	}

	public void setGoods_bigimages(String goods_bigimages) {
		this.goods_bigimages = goods_bigimages;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public double getActivity_price() {
		return activity_price;
	}

	public void setActivity_price(double activity_price) {
		this.activity_price = activity_price;
	}

	public String getActivity_beginTime() {
		return activity_beginTime;
	}

	public void setActivity_beginTime(String activity_beginTime) {
		this.activity_beginTime = activity_beginTime;
	}

	public String getActivity_endTime() {
		return activity_endTime;
	}

	public void setActivity_endTime(String activity_endTime) {
		this.activity_endTime = activity_endTime;
	}

	public int getIs_set_stock() {
		return is_set_stock;
	}

	public void setIs_set_stock(int is_set_stock) {
		this.is_set_stock = is_set_stock;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * Returns a String here, while AfterSaleModel stores fCrUser as an int, so code that moves
	 * values between the two must convert.
	 */
	public String getfCrUser() {
		return fCrUser;
	}

	public void setfCrUser(String fCrUser) {
		this.fCrUser = fCrUser;
	}

	public String getfCrDate() {
		return fCrDate;
	}

	public void setfCrDate(String fCrDate) {
		this.fCrDate = fCrDate;
	}

	public String getfRemark() {
		return fRemark;
	}

	public void setfRemark(String fRemark) {
		this.fRemark = fRemark;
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

	private double goods_price;
	private double activity_price;
	private String activity_beginTime;
	private String activity_endTime;
	private int is_set_stock;
	private int stock;
	private String fCrUser;
	private String fCrDate;
	private String fRemark;
	private String specnames;
	private String goods_images_thum_220;

	public int getLcount() {
		return lcount;
	}

	public void setLcount(int lcount) {
		this.lcount = lcount;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
