/*
 * One line of employee or channel results, shared by several screens that each read a different
 * subset of its fields; a field the answer leaves out keeps Java's default 0 or null. store_logo,
 * ucount, mcount and gcount have getters only, so these four can only come from parsing, while
 * every other field can also be set.
 */
package com.fennovo.dsdx.model.news;

/**
 * Results of one employee or channel (userType 6): rank, person, store, conversion rate, value, orders, shares, visits, customers; each row also brings the store's totals of employees (ucount1) and channels (ucount2); the share list reads the store logo, its users (ucount) and members (mcount), and each person's goods shares (gcount).
 */
public class UserShareModel {
	/**
	 * rows is the rank given by the backend; the list is not re-sorted here.
	 */
	private int rows;
	private int user_id;
	private String user_name;
	private String user_avatar;
	private int userType;
	private int store_id;
	private String store_name;
	private String area_name;
	/**
	 * oamount_rate and value are doubles taken as sent; neither is computed here from ocount,
	 * orderamount or the visit counts.
	 */
	private double oamount_rate;
	private double value;
	private int ocount;
	private double orderamount;
	private int dcount;
	private int scount;
	private int vcount;
	/**
	 * ucount1 and ucount2 are store totals repeated on every row of the same store, so adding them
	 * across rows counts the store once per row; take them from a single row instead.
	 */
	private int ucount1;
	private int ucount2;
	private int ucount3;
	private int ucount4;
	/**
	 * These four fields serve the share list and have no setters.
	 */
	private String store_logo;
	private int ucount;
	private int mcount;
	private int gcount;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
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

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public double getOamount_rate() {
		return oamount_rate;
	}

	public void setOamount_rate(double oamount_rate) {
		this.oamount_rate = oamount_rate;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getOcount() {
		return ocount;
	}

	public void setOcount(int ocount) {
		this.ocount = ocount;
	}

	public double getOrderamount() {
		return orderamount;
	}

	public void setOrderamount(double orderamount) {
		this.orderamount = orderamount;
	}

	public int getDcount() {
		return dcount;
	}

	public void setDcount(int dcount) {
		this.dcount = dcount;
	}

	public int getScount() {
		return scount;
	}

	public void setScount(int scount) {
		this.scount = scount;
	}

	public int getVcount() {
		return vcount;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	public int getUcount1() {
		return ucount1;
	}

	public void setUcount1(int ucount1) {
		this.ucount1 = ucount1;
	}

	public int getUcount2() {
		return ucount2;
	}

	public void setUcount2(int ucount2) {
		this.ucount2 = ucount2;
	}

	public int getUcount3() {
		return ucount3;
	}

	public void setUcount3(int ucount3) {
		this.ucount3 = ucount3;
	}

	public int getUcount4() {
		return ucount4;
	}

	public void setUcount4(int ucount4) {
		this.ucount4 = ucount4;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public int getUcount() {
		return ucount;
	}

	public int getMcount() {
		return mcount;
	}

	public int getGcount() {
		return gcount;
	}
}
