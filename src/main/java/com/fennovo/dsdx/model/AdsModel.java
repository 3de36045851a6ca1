/*
 * Describes one ad row of the nc_ads table, with each field tied to a column through the ORM
 * Column annotations and _id as the Id column. Instances are Serializable and compare by their
 * ads_sort text, so sorting a list of them orders it by that column.
 */
package com.fennovo.dsdx.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

//广告model
@Table(name = "nc_ads")
public class AdsModel implements Serializable, Comparable<AdsModel> {

	/**
	 * Key column named _id; the other ids below are held as text except store_id, which is an int.
	 */
	@Id
	@Column(name = "_id")
	private int _id;
	@Column(name = "ads_cur_price")
	private String ads_cur_price;
	@Column(name = "ads_id")
	private String ads_id;
	/**
	 * The title column is declared with length 30, and the url and picture columns below with
	 * length 150.
	 */
	@Column(length = 30, name = "ads_title")
	private String ads_title;

	@Column(name = "ap_id")
	private String ap_id;
	@Column(length = 150, name = "ads_url")
	private String ads_url;
	// 图片
	@Column(length = 150, name = "ads_pic")
	private String ads_pic;

	@Column(name = "ads_status")
	private String ads_status;
	@Column(name = "ads_sort")
	private String ads_sort;

	@Column(name = "store_id")
	private int store_id;

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getAds_cur_price() {
		return ads_cur_price;
	}

	public void setAds_cur_price(String ads_cur_price) {
		this.ads_cur_price = ads_cur_price;
	}

	public String getAds_id() {
		return ads_id;
	}

	public void setAds_id(String ads_id) {
		this.ads_id = ads_id;
	}

	public String getAds_title() {
		return ads_title;
	}

	public void setAds_title(String ads_title) {
		this.ads_title = ads_title;
	}

	public String getAp_id() {
		return ap_id;
	}

	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}

	public String getAds_url() {
		return ads_url;
	}

	public void setAds_url(String ads_url) {
		this.ads_url = ads_url;
	}

	public String getAds_pic() {
		return ads_pic;
	}

	public void setAds_pic(String ads_pic) {
		this.ads_pic = ads_pic;
	}

	public String getAds_status() {
		return ads_status;
	}

	public void setAds_status(String ads_status) {
		this.ads_status = ads_status;
	}

	public String getAds_sort() {
		return ads_sort;
	}

	public void setAds_sort(String ads_sort) {
		this.ads_sort = ads_sort;
	}

	@Override
	public int compareTo(AdsModel another) {
		String sort1 = getAds_sort();
		String sort2 = another.getAds_sort();
		// The comparison is by character, not by number: sort values "10" and "9" put "10" first
		// because '1' comes before '9'. A null ads_sort on either object throws
		// NullPointerException.
		return sort1.compareTo(sort2);
	}
}
