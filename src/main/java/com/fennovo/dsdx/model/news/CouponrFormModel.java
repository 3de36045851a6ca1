/*
 * Holds one claim record or one report summary row behind getters only; with no setters, the
 * private fields can be filled only from outside the public API, such as by reflection.
 */
package com.fennovo.dsdx.model.news;

/**
 * 优惠券、秒杀、拼团的领取记录（报表和客户的活动列表）；lcount 已领、scount 剩余、xcount 已核销为报表的汇总数
 */
public class CouponrFormModel {

	private int id;
	private String name;
	private String user_name;
	private String phone;
	private String fCrDate;
	private int status;
	private double amount;
	private String activityName;
	/**
	 * The activity price is kept as text, unlike amount, so it is shown as given and takes part in
	 * no arithmetic here.
	 */
	private String activity_price;
	private int goods_id;
	private String goods_name;
	private String specnames;
	/**
	 * The three counters default to 0 whenever the source leaves them out.
	 */
	private int lcount;
	private int scount;
	private int xcount;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPhone() {
		return phone;
	}

	public String getfCrDate() {
		return fCrDate;
	}

	public int getStatus() {
		return status;
	}

	public double getAmount() {
		return amount;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivity_price() {
		return activity_price;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getSpecnames() {
		return specnames;
	}

	public int getLcount() {
		return lcount;
	}

	public int getScount() {
		return scount;
	}

	public int getXcount() {
		return xcount;
	}
}
