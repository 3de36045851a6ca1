/*
 * Holds one goods promotion activity: name, id, store, cover, content, approval state, begin and
 * end time text, remark, promotion type, full-amount gift state and sale count. Accessors are
 * plain reads and writes. Nothing here checks fType or state1 against their noted values or parses
 * the time strings.
 */
package com.fennovo.dsdx.model.news;

public class GoodsPromotionModel {

	private String activityName;
	private int id;
	private String activity_conver;
	private String activity_content;
	private int fAppState;
	/**
	 * Kept as raw text, so comparing beginTime and endTime means parsing them in an agreed format
	 * first; plain string order matches time order only for fixed-width formats.
	 */
	private String beginTime;
	private String endTime;
	private String fremark;
	private int fType;//0，单品促销，1，组合促销，2，满减促销
	private int state1;//满额赠状态 0，无优惠，1，已优惠
	private int sale_count;

	public int getState1() {
		return state1;
	}

	public void setState1(int state1) {
		this.state1 = state1;
	}

	public int getSale_count() {
		return sale_count;
	}

	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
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

	/**
	 * Declared after its accessors; Java resolves fields regardless of position, so moving it
	 * changes nothing.
	 */
	private int store_id;

	public int getfType() {
		return fType;
	}

	public void setfType(int fType) {
		this.fType = fType;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivity_conver() {
		return activity_conver;
	}

	public void setActivity_conver(String activity_conver) {
		this.activity_conver = activity_conver;
	}

	public String getActivity_content() {
		return activity_content;
	}

	public void setActivity_content(String activity_content) {
		this.activity_content = activity_content;
	}

	public int getfAppState() {
		return fAppState;
	}

	public void setfAppState(int fAppState) {
		this.fAppState = fAppState;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFremark() {
		return fremark;
	}

	public void setFremark(String fremark) {
		this.fremark = fremark;
	}

}
