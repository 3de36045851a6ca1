/*
 * Carries one goods record as plain fields, each with a getter and a setter. No method computes,
 * checks or converts anything, so every getter returns exactly what was last set. Fields that are
 * never set keep Java defaults: 0 for int, 0.0 for double and null for String. Accessor names
 * repeat the underscored field names, so a field and its two accessors must be renamed together to
 * stay one JavaBeans property. Every field is a primitive or a String, so a whole instance can
 * pass through Java serialization.
 */
package com.fennovo.dsdx.model;

import java.io.Serializable;

/**
 * 商品数据实体
 */
public class GoodsModel implements Serializable {
	/**
	 * Separate from goods_id. An unset value stays 0, which cannot be told apart from a real id of
	 * 0.
	 */
	private int fav_id;//收藏ID
	private int goods_id;//商品id
	private String goods_name;//商品名称
	private String gcat_name;//分类名
	private String gcat_path;//分类Path
	/**
	 * Held as a String while the sub-category id scat_id is an int, so comparing the two needs an
	 * explicit conversion.
	 */
	private String gcat_id;//大分类ID
	private String category_style_name;//自定义的风格名称
	private int category_style_id;//自定义的风格ID
	private int type_id;//自定义的类别ID
	private String goods_conver;//商品小图缩略图
	private String goods_seodescription;//商品描述
	/**
	 * Prices are doubles, so sums carry binary rounding. For example, 0.1 + 0.2 gives
	 * 0.30000000000000004, so format before display and avoid exact equality checks.
	 */
	private double goods_market_price;//平台默认指导市场价
	private double goods_store_price;//平台默认指导供货价
	private double retailprice;//零售价格
	private double market_price;//商家自定义的市场价
	/**
	 * Kept as one raw String. Callers must split it and parse each part themselves, and must
	 * handle null when it was never set.
	 */
	private String goods_stock;//记录商品各个规格的库存，以','分割
	/**
	 * Counts here are ints, while goods_click below is a String, so the two kinds of count are
	 * read differently.
	 */
	private int goods_sold_amount;//已售出数量(代付款+已付款)
	private int goods_collect_amount;//收藏人数
	/**
	 * Flag fields such as this one, goods_show, goods_recommend and spec_open are ints, not
	 * booleans. Nothing here limits them to 0 or 1.
	 */
	private int is_custom;//商品是否属于定制
	private String goods_bigimages;//商品描述中的图片
	private int goods_show;//商品是否前台显示
	private int goods_recommend;//商品是否推荐
	/**
	 * Stored as given; nothing here rejects a code outside the listed ones.
	 */
	private int goods_audit;//商品是否审核 0,1  //0未审核，1通过 2未通过 3违规
	private String goods_images_thum_80;//商品图片80
	private String goods_images_thum_220;//商品图片220
	private String goods_images_thum_400;//商品图片400
	/**
	 * minprice, maxprice and goods_price_range are set independently. Nothing here derives the
	 * range text from the two numbers or keeps them consistent.
	 */
	private double minprice;//最小价格
	private double maxprice;//最大价格
	private String scat_name;//子分类明细
	private String goods_price_range;//价格区间
	private int scat_id;//子分类ID
	/**
	 * Unlike the int flags above, this state is a String, so checks against it must compare text.
	 */
	private String goods_state;//商品是否出售
	private int store_id;//店铺Id
	private String store_name; //店铺名称
	private int spec_open;//商品是否支持自建规格 0，1
	private String spec_name;//商品的规格名称
	private int giftcount;	//购买商品赠送赠品数
	private double line_price;	//划线价

	/**
	 * These two strings are only stored and returned; nothing here validates them.
	 */
	private String vedio_url;
	private String vedio_bg;   //第一帧

	private int fromgoods_id;  //平台商品ID
	private int goods_sort;  //商品排序
	private int agent;  //代理模式

	private int statu; //货品状态
	/**
	 * The update time is kept as text, not a date type, so ordering by it depends on the string
	 * format.
	 */
	private String goods_update_time; //商品更新时间

	private String server_acct; //客服账号

	private int tag_id;	//标记的ID
	private String tag_name;	//标记的类别名称
	/**
	 * Commission and ratio are Strings rather than numbers, so any arithmetic needs parsing and
	 * must cope with null or non-numeric text.
	 */
	private String goods_commission;  //商品赚取的佣金
	private String goods_ratio;  //置换赚取比例
	private String goods_body;	//商品描述
	private String goods_serial;	//商品货号
	private String goods_click;	//商品浏览量
	private String goods_areainfo;  //商品范围

	/**
	 * market_price is distinct from goods_market_price. The two can hold different values, and
	 * neither getter falls back to the other.
	 */
	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public int getCategory_style_id() {
		return category_style_id;
	}

	public void setCategory_style_id(int category_style_id) {
		this.category_style_id = category_style_id;
	}

	public String getCategory_style_name() {
		return category_style_name;
	}

	public void setCategory_style_name(String category_style_name) {
		this.category_style_name = category_style_name;
	}

	public int getIs_custom() {
		return is_custom;
	}

	public void setIs_custom(int is_custom) {
		this.is_custom = is_custom;
	}

	public double getLine_price() {
		return line_price;
	}

	public void setLine_price(double line_price) {
		this.line_price = line_price;
	}

	public int getGiftcount() {
		return giftcount;
	}

	public void setGiftcount(int giftcount) {
		this.giftcount = giftcount;
	}

	public String getVedio_url() {
		return vedio_url;
	}

	public void setVedio_url(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	public String getVedio_bg() {
		return vedio_bg;
	}

	public void setVedio_bg(String vedio_bg) {
		this.vedio_bg = vedio_bg;
	}

	public int getFromgoods_id() {
		return fromgoods_id;
	}

	public void setFromgoods_id(int fromgoods_id) {
		this.fromgoods_id = fromgoods_id;
	}

	public int getGoods_sort() {
		return goods_sort;
	}

	public void setGoods_sort(int goods_sort) {
		this.goods_sort = goods_sort;
	}

	public int getAgent() {
		return agent;
	}

	public void setAgent(int agent) {
		this.agent = agent;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getGoods_update_time() {
		return goods_update_time;
	}

	public void setGoods_update_time(String goods_update_time) {
		this.goods_update_time = goods_update_time;
	}

	public String getServer_acct() {
		return server_acct;
	}

	public void setServer_acct(String server_acct) {
		this.server_acct = server_acct;
	}

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	/**
	 * Returns retailprice as last set. It is independent of goods_store_price and line_price, and
	 * no getter here chooses among the prices.
	 */
	public double getRetailprice() {
		return retailprice;
	}

	public void setRetailprice(double retailprice) {
		this.retailprice = retailprice;
	}

	public int getGoods_recommend() {
		return goods_recommend;
	}

	public void setGoods_recommend(int goods_recommend) {
		this.goods_recommend = goods_recommend;
	}

	public double getMinprice() {
		return minprice;
	}

	public void setMinprice(double minprice) {
		this.minprice = minprice;
	}

	public double getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(double maxprice) {
		this.maxprice = maxprice;
	}

	public String getScat_name() {
		return scat_name;
	}

	public void setScat_name(String scat_name) {
		this.scat_name = scat_name;
	}

	public int getFav_id() {
		return fav_id;
	}

	public void setFav_id(int fav_id) {
		this.fav_id = fav_id;
	}


	/**
	 * goods_body and goods_seodescription are separate description strings, and each getter
	 * returns only its own field.
	 */
	public String getGoods_body() {
		return goods_body;
	}

	public void setGoods_body(String goods_body) {
		this.goods_body = goods_body;
	}

	public String getGoods_bigimages() {
		return goods_bigimages;
	}

	public void setGoods_bigimages(String goods_bigimages) {
		this.goods_bigimages = goods_bigimages;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGcat_id() {
		return gcat_id;
	}

	public void setGcat_id(String gcat_id) {
		this.gcat_id = gcat_id;
	}

	public String getGcat_name() {
		return gcat_name;
	}

	public void setGcat_name(String gcat_name) {
		this.gcat_name = gcat_name;
	}

	public String getGcat_path() {
		return gcat_path;
	}

	public void setGcat_path(String gcat_path) {
		this.gcat_path = gcat_path;
	}

	public int getScat_id() {
		return scat_id;
	}

	public void setScat_id(int scat_id) {
		this.scat_id = scat_id;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	/**
	 * store_id and store_name are set separately; nothing here checks that the name belongs to the
	 * id.
	 */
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

	public int getSpec_open() {
		return spec_open;
	}

	public void setSpec_open(int spec_open) {
		this.spec_open = spec_open;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public double getGoods_market_price() {
		return goods_market_price;
	}

	public void setGoods_market_price(double goods_market_price) {
		this.goods_market_price = goods_market_price;
	}

	public double getGoods_store_price() {
		return goods_store_price;
	}

	public void setGoods_store_price(double goods_store_price) {
		this.goods_store_price = goods_store_price;
	}

	public String getGoods_stock() {
		return goods_stock;
	}

	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}

	public String getGoods_price_range() {
		return goods_price_range;
	}

	public void setGoods_price_range(String goods_price_range) {
		this.goods_price_range = goods_price_range;
	}

	public String getGoods_serial() {
		return goods_serial;
	}

	public void setGoods_serial(String goods_serial) {
		this.goods_serial = goods_serial;
	}

	public int getGoods_show() {
		return goods_show;
	}

	public void setGoods_show(int goods_show) {
		this.goods_show = goods_show;
	}

	public String getGoods_click() {
		return goods_click;
	}

	public void setGoods_click(String goods_click) {
		this.goods_click = goods_click;
	}

	public String getGoods_state() {
		return goods_state;
	}

	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}

	/**
	 * Returns the raw int code; turning it into a label is left to the caller.
	 */
	public int getGoods_audit() {
		return goods_audit;
	}

	public void setGoods_audit(int goods_audit) {
		this.goods_audit = goods_audit;
	}

	public String getGoods_seodescription() {
		return goods_seodescription;
	}

	public void setGoods_seodescription(String goods_seodescription) {
		this.goods_seodescription = goods_seodescription;
	}

	public int getGoods_sold_amount() {
		return goods_sold_amount;
	}

	public void setGoods_sold_amount(int goods_sold_amount) {
		this.goods_sold_amount = goods_sold_amount;
	}

	public int getGoods_collect_amount() {
		return goods_collect_amount;
	}

	public void setGoods_collect_amount(int goods_collect_amount) {
		this.goods_collect_amount = goods_collect_amount;
	}

	/**
	 * Each image size has its own field and getter, with no fallback to another size when one is
	 * null.
	 */
	public String getGoods_images_thum_80() {
		return goods_images_thum_80;
	}

	public void setGoods_images_thum_80(String goods_images_thum_80) {
		this.goods_images_thum_80 = goods_images_thum_80;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public void setGoods_images_thum_220(String goods_images_thum_220) {
		this.goods_images_thum_220 = goods_images_thum_220;
	}

	public String getGoods_images_thum_400() {
		return goods_images_thum_400;
	}

	public void setGoods_images_thum_400(String goods_images_thum_400) {
		this.goods_images_thum_400 = goods_images_thum_400;
	}

	public String getGoods_conver() {
		return goods_conver;
	}

	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}

	/**
	 * Returns the commission text unparsed, or null if it was never set.
	 */
	public String getGoods_commission() {
		return goods_commission;
	}

	public void setGoods_commission(String goods_commission) {
		this.goods_commission = goods_commission;
	}

	public String getGoods_ratio() {
		return goods_ratio;
	}

	public void setGoods_ratio(String goods_ratio) {
		this.goods_ratio = goods_ratio;
	}

	public String getGoods_areainfo() {
		return goods_areainfo;
	}

	public void setGoods_areainfo(String goods_areainfo) {
		this.goods_areainfo = goods_areainfo;
	}
}
