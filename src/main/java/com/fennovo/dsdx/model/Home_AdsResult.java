/*
 * Gathers many separate home-page lists from one API response, each in its own field with a getter
 * and a setter. The lists hold AdsModel, StoreModel, DivCollModel, GoodsModel or NewsModel items.
 * Nothing links the lists to each other, and any list left unset stays null.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API接口返回 广告和商圈和最新数据的实体
 */
public class Home_AdsResult extends AbResult {

	private List<AdsModel> home_specials;

	
	/**
	 * 今日特购
	 */
	private List<AdsModel> home_buyone;
	/**
	 * home_pt_store, home_dist_store and home_hot_store all hold StoreModel items but are filled
	 * and read independently.
	 */
	private List<StoreModel> home_pt_store;

	private List<StoreModel> home_dist_store;

	public List<StoreModel> getHome_dist_store() {
		return home_dist_store;
	}

	public void setHome_dist_store(List<StoreModel> home_dist_store) {
		this.home_dist_store = home_dist_store;
	}

	public List<StoreModel> getHome_pt_store() {
		return home_pt_store;
	}

	public void setHome_pt_store(List<StoreModel> home_pt_store) {
		this.home_pt_store = home_pt_store;
	}

	/**
	 * 热门推荐
	 */
	private List<DivCollModel> home_hot_package;

	/**
	 * Hot packages use DivCollModel, unlike the AdsModel lists around them.
	 */
	public List<DivCollModel> getHome_hot_package() {
		return home_hot_package;
	}

	public void setHome_hot_package(List<DivCollModel>  home_hot_package) {
		this.home_hot_package = home_hot_package;
	}

	/**
	 * 热门标签
	 */
	private List<AdsModel> home_hot_tag;

	public List<AdsModel> getHome_hot_tag() {
		return home_hot_tag;
	}

	public void setHome_hot_tag(List<AdsModel> home_hot_tag) {
		this.home_hot_tag = home_hot_tag;
	}

	private List<GoodsModel> home_hotgoods;

	public List<GoodsModel> getHome_hotgoods() {
		return home_hotgoods;
	}

	public void setHome_hotgoods(List<GoodsModel> home_hotgoods) {
		this.home_hotgoods = home_hotgoods;
	}

	/**
	 * home_banner2 and home_banner3 are separate lists; nothing here merges or orders them.
	 */
	private List<AdsModel> home_banner3;

	private List<AdsModel> home_banner2;

	/**
	 * 首页热门商圈
	 */
	private List<StoreModel> home_hot_store;


	public List<StoreModel> getHome_hot_store() {
		return home_hot_store;
	}

	public void setHome_hot_store(List<StoreModel> home_hot_store) {
		this.home_hot_store = home_hot_store;
	}

	public List<AdsModel> getHome_banner2() {
		return home_banner2;
	}

	public void setHome_banner2(List<AdsModel> home_banner2) {
		this.home_banner2 = home_banner2;
	}
	
	private List<AdsModel> home_ads;
	
	private List<NewsModel> hot_news;
	

	/**
	 * The accessors for home_ads are named AdsItems, so anything matching JavaBeans property names
	 * sees adsItems rather than home_ads. The same holds for BuyoneItems and HotNewsItems.
	 */
	public List<AdsModel> getAdsItems() {
		return home_ads;
	}

	public void setAdsItems(List<AdsModel> home_ads) {
		this.home_ads = home_ads;
	}

	public List<AdsModel> getBuyoneItems() {
		return home_buyone;
	}

	public void setBuyoneItems(List<AdsModel> home_buyone) {
		this.home_buyone = home_buyone;
	}

	public List<AdsModel> getHome_banner3() {
		return home_banner3;
	}

	public void setHome_banner3(List<AdsModel> home_banner3) {
		this.home_banner3 = home_banner3;
	}

	public List<NewsModel> getHotNewsItems() {
		return hot_news;
	}

	public void setHotNewsItems(List<NewsModel> hot_news) {
		this.hot_news = hot_news;
	}

	public List<AdsModel> getSpecialstems() {
		return home_specials;
	}

	public void setSpecialsItems(List<AdsModel> home_specials) {
		this.home_specials = home_specials;
	}



}
