/*
 * Holds store marketing figures: two cumulative amounts, a platform service figure, today's
 * volume, collection and purchase amounts, and two shipment counts for today. Each accessor is a
 * direct field read or write, and no total or rate is derived from the other values here.
 */
package com.fennovo.dsdx.model.news;

public class MarketingDataModel {
	
	/**
	 * oamount and amount share one declaration and the cumulative note; both are doubles that
	 * default to 0.0.
	 */
	private double oamount,amount;//累计
	private double oamount_rate;//平台服务
	private double todaysvolume,todaycollection,todaypurchase;//今日
	/**
	 * These counts are ints, unlike the double money figures above them.
	 */
	private int todayshipment,todaydshipment;
	public double getOamount() {
		return oamount;
	}

	public void setOamount(double oamount) {
		this.oamount = oamount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getOamount_rate() {
		return oamount_rate;
	}

	public void setOamount_rate(double oamount_rate) {
		this.oamount_rate = oamount_rate;
	}

	public double getTodaysvolume() {
		return todaysvolume;
	}

	public void setTodaysvolume(double todaysvolume) {
		this.todaysvolume = todaysvolume;
	}

	public double getTodaycollection() {
		return todaycollection;
	}

	public void setTodaycollection(double todaycollection) {
		this.todaycollection = todaycollection;
	}

	public double getTodaypurchase() {
		return todaypurchase;
	}

	public void setTodaypurchase(double todaypurchase) {
		this.todaypurchase = todaypurchase;
	}

	public int getTodayshipment() {
		return todayshipment;
	}

	public void setTodayshipment(int todayshipment) {
		this.todayshipment = todayshipment;
	}

	public int getTodaydshipment() {
		return todaydshipment;
	}

	public void setTodaydshipment(int todaydshipment) {
		this.todaydshipment = todaydshipment;
	}


}
