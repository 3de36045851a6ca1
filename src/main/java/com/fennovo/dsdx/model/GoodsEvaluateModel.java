/*
 * Holds one review as a plain get/set bean; every field has a getter and setter, and unset fields
 * stay 0, 0.0 or null.
 */
package com.fennovo.dsdx.model;

/**
 * 商品评价: one review of a goods item; images holds the picture URLs joined by '|'.
 */
public class GoodsEvaluateModel {

	private int goods_id;
	private String user_name;
	private String user_avatar;
	/**
	 * isanonymous is an int flag, not a boolean, so code tests its number.
	 */
	private int isanonymous;
	/**
	 * scores is a float, so a score such as 4.5 keeps its half step.
	 */
	private float scores;
	private String content;
	/**
	 * Splitting images on the bar needs the regex escape split("\\|"), since a bare "|" splits
	 * between every character, and a null value must be checked first.
	 */
	private String images;
	private String goods_sku_info;
	/**
	 * createtime and create_time are separate fields with separate accessors, so filling one
	 * leaves the other null.
	 */
	private String createtime;
	private String create_time;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public int getIsanonymous() {
		return isanonymous;
	}

	public void setIsanonymous(int isanonymous) {
		this.isanonymous = isanonymous;
	}

	public float getScores() {
		return scores;
	}

	public void setScores(float scores) {
		this.scores = scores;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getGoods_sku_info() {
		return goods_sku_info;
	}

	public void setGoods_sku_info(String goods_sku_info) {
		this.goods_sku_info = goods_sku_info;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
