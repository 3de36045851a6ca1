package com.fennovo.dsdx.model.news;

/**
 * An order under review management: number, customer, buyer, goods pictures (split by |), count, amount, review state, review count and its first review (detail).
 */
public class EvaluationMgModel {
	private int order_id;
	private String order_no;
	private String name;
	private String user_name;
	private int order_from;
	private String goods_images_thum_220;
	private int goods_num;
	private double final_amount;
	private int evaluation_status;
	private int ev_num;
	private EvaluationDetailModel detail;

	public int getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getName() {
		return name;
	}

	public String getUser_name() {
		return user_name;
	}

	public int getOrder_from() {
		return order_from;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public double getFinal_amount() {
		return final_amount;
	}

	public int getEvaluation_status() {
		return evaluation_status;
	}

	public int getEv_num() {
		return ev_num;
	}

	public EvaluationDetailModel getDetail() {
		return detail;
	}
}
