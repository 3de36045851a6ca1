/*
 * Holds one hot-goods record: store and goods ids, name, an image field and several counters plus
 * a double price. Each field has a getter and setter that only read or assign it. Ints default to
 * 0 and Strings to null. scount is the one field declared public, so it can be changed directly as
 * well as through its accessors.
 */
package com.fennovo.dsdx.model.news;

/**
 * 数据分析--热门商品数据
 */
public class DataAnalysisHotGoodsModel {
	// 商家编号
	private int store_id;
	/**
	 * Because scount is public, code can write it without calling setScount, so setScount is not
	 * the only place its value changes.
	 */
	public int scount;// 成交笔数 scount
	    /**
	     * rows is an int like the other counters and starts at 0 until setRows is called.
	     */
	    private int rows;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getScount() {
		return scount;
	}

	public void setScount(int scount) {
		this.scount = scount;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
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

	// 商品编号
	private int goods_id;
	// 商品名称
	private String goods_name;
	// 商品缩略图220
	private String goods_images_thum_220;

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public void setGoods_images_thum_220(String goods_images_thum_220) {
		this.goods_images_thum_220 = goods_images_thum_220;
	}

	/**
	 * gcount, vcount and goodscount are independent ints, and setting one never changes another.
	 */
	public int getGcount() {
		return gcount;
	}

	public void setGcount(int gcount) {
		this.gcount = gcount;
	}

	/**
	 * discount is a double, so a price such as 19.9 is held as the nearest binary value and may
	 * print with extra digits after arithmetic.
	 */
	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getVcount() {
		return vcount;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	public int getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(int goodscount) {
		this.goodscount = goodscount;
	}

	// 热卖浏览度 vcount
	private int vcount;
	// 热卖产品数 goodscount
	private int goodscount;

	// 成交数
	private int gcount;
	// 价格
	private double discount;
}
