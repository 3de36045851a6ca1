/*
 * Holds the form of one promotion. Every field has a getter, but only the cover, content,
 * slideshow, fees, awards, total and store list have setters, so these are the parts a screen can
 * change after loading. It is Serializable so the whole form can be handed between screens, which
 * also needs every element of storelist to be Serializable, as PromotionStoreModel is.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动详情：新增/编辑活动的表单数据，也在报名费、推广设置和成员管理之间传递
 */
public class PromotionDetailModel implements Serializable {

	private int id;
	private String name;
	private String activity_des;
	private String address;
	/**
	 * BeginTime, EndTime and the promotion times are plain text; nothing here parses or compares
	 * them, so their format is whatever the backend sends.
	 */
	private String BeginTime;
	private String EndTime;
	private String promotion_begintime;
	private String promotion_endtime;
	private String activity_cover;
	private String activity_content;
	/**
	 * slideshow_images is a single String rather than a list; how several images are packed into
	 * it is not decided in this class.
	 */
	private String slideshow_images;
	private int activity_num;
	/**
	 * is_entry_fee, is_read_award and is_show_num are int flags; entry_fee and read_award hold the
	 * matching amounts.
	 */
	private int is_entry_fee;
	/**
	 * The money fields are Strings, so whatever the user typed is stored and sent unchanged; any
	 * check that it is a valid number must happen before the setter is called.
	 */
	private String entry_fee;
	private String brokerage;
	private String brokerage2;
	private int is_read_award;
	private String read_award;
	private String read_award2;
	private String total_fee;
	private int is_show_num;
	/**
	 * Starts empty, so it is non-null until setStorelist is given null; PromotionStoreModel
	 * compares by store_id, so contains and remove on this list match a store by id alone.
	 */
	private List<PromotionStoreModel> storelist = new ArrayList<PromotionStoreModel>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getActivity_des() {
		return activity_des;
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

	public String getActivity_cover() {
		return activity_cover;
	}

	public void setActivity_cover(String activity_cover) {
		this.activity_cover = activity_cover;
	}

	public String getActivity_content() {
		return activity_content;
	}

	public void setActivity_content(String activity_content) {
		this.activity_content = activity_content;
	}

	public String getSlideshow_images() {
		return slideshow_images;
	}

	public void setSlideshow_images(String slideshow_images) {
		this.slideshow_images = slideshow_images;
	}

	public int getActivity_num() {
		return activity_num;
	}

	public int getIs_entry_fee() {
		return is_entry_fee;
	}

	public void setIs_entry_fee(int is_entry_fee) {
		this.is_entry_fee = is_entry_fee;
	}

	public String getEntry_fee() {
		return entry_fee;
	}

	public void setEntry_fee(String entry_fee) {
		this.entry_fee = entry_fee;
	}

	public String getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}

	public String getBrokerage2() {
		return brokerage2;
	}

	public void setBrokerage2(String brokerage2) {
		this.brokerage2 = brokerage2;
	}

	public int getIs_read_award() {
		return is_read_award;
	}

	public void setIs_read_award(int is_read_award) {
		this.is_read_award = is_read_award;
	}

	public String getRead_award() {
		return read_award;
	}

	public void setRead_award(String read_award) {
		this.read_award = read_award;
	}

	public String getRead_award2() {
		return read_award2;
	}

	public void setRead_award2(String read_award2) {
		this.read_award2 = read_award2;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public int getIs_show_num() {
		return is_show_num;
	}

	public List<PromotionStoreModel> getStorelist() {
		return storelist;
	}

	public void setStorelist(List<PromotionStoreModel> storelist) {
		this.storelist = storelist;
	}
}
