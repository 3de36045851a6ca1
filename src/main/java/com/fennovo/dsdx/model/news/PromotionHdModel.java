/*
 * One promotion row of the activity list; every field has only a getter, so code cannot change a
 * row after it is parsed. Serializable so a row can be passed to another screen as it is.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 促销活动列表中的一个活动
 */
public class PromotionHdModel implements Serializable {

	private int id;
	private String name;
	private String activity_des;
	private String activity_cover;
	private String address;
	private String BeginTime;
	private String EndTime;
	private String promotion_begintime;
	private String promotion_endtime;
	/**
	 * state and state1 are two separate int codes from the backend; this class does not interpret
	 * either.
	 */
	private int state;
	private int state1;
	/**
	 * The store the promotion row belongs to.
	 */
	private int store_id;
	private String store_name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getActivity_des() {
		return activity_des;
	}

	public String getActivity_cover() {
		return activity_cover;
	}

	public String getAddress() {
		return address;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getPromotion_begintime() {
		return promotion_begintime;
	}

	public String getPromotion_endtime() {
		return promotion_endtime;
	}

	public int getState() {
		return state;
	}

	public int getState1() {
		return state1;
	}

	public int getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}
}
