/*
 * Holds one review row behind getters only; with no setters, its private fields can be filled only
 * from outside the public API, such as by reflection.
 */
package com.fennovo.dsdx.model.news;

/**
 * One review: reviewer, score, text and pictures (split by |), the goods, and its review (fAppState), show (status), topping (sort) and red packet (isrede) states.
 */
public class EvaluationDetailModel {
	private int geval_id;
	private int order_id;
	private int user_id;
	private String buyer_name;
	private String user_avatar;
	/**
	 * The score comes as a number and a ready display name side by side; nothing here maps one to
	 * the other.
	 */
	private int scores;
	private String scores_name;
	private String content;
	private String images;
	private String createtime;
	private String goods_name;
	private String goods_images_thum_220;
	/**
	 * The price is a double and defaults to 0.0 when absent.
	 */
	private double final_price;
	/**
	 * Four independent integer states; none is derived from another here, and all default to 0
	 * when absent.
	 */
	private int fAppState;
	private int status;
	private int sort;
	private int isrede;

	public int getGeval_id() {
		return geval_id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public int getScores() {
		return scores;
	}

	public String getScores_name() {
		return scores_name;
	}

	public String getContent() {
		return content;
	}

	public String getImages() {
		return images;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public double getFinal_price() {
		return final_price;
	}

	public int getfAppState() {
		return fAppState;
	}

	public int getStatus() {
		return status;
	}

	public int getSort() {
		return sort;
	}

	public int getIsrede() {
		return isrede;
	}
}
