/*
 * Holds one sign-up record behind getters only; with no setters, its private fields can be filled
 * only from outside the public API, such as by reflection.
 */
package com.fennovo.dsdx.model.news;

/**
 * 促销活动的报名记录（报名人、邀请人、核销和付款状态）
 */
public class CustPromotionModel {

	private int id;
	private int activity_id;
	private String name;
	private String user_name;
	private String user_tel;
	private String user_avatar;
	private String uname;
	private String fCrDate;
	/**
	 * status and feeState are separate integer codes whose values this class does not interpret.
	 */
	private int status;
	private int feeState;

	public int getId() {
		return id;
	}

	public int getActivity_id() {
		return activity_id;
	}

	public String getName() {
		return name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUname() {
		return uname;
	}

	public String getfCrDate() {
		return fCrDate;
	}

	public int getStatus() {
		return status;
	}

	public int getFeeState() {
		return feeState;
	}
}
