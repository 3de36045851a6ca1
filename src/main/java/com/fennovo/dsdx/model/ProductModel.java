/*
 * Holds one clearance product, with its seller's contact and store fields, as a plain get/set
 * bean. Every field has a getter and setter, nothing is computed from another field, and unset
 * fields stay 0, 0.0 or null. Each product object holds its own contact, tel and address strings,
 * even when two products share a store.
 */
package com.fennovo.dsdx.model;

/**
 * 清仓产品: one product of the clearance market, with its seller's contact and store.
 */
public class ProductModel {

	private int id;
	private String name;
	/**
	 * gcat_name and style_name are names only, with no id held for them here, so matching by
	 * category or style must use the text.
	 */
	private String gcat_name;
	private String style_name;
	/**
	 * price is a double and holds the nearest binary value, so shown prices need rounding; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double price;
	/**
	 * showPrice, forDis, source and type are plain ints with no range checks in their setters, so
	 * any value is accepted.
	 */
	private int showPrice;
	/**
	 * fQty and minFqty are separate ints, and the setters do not compare them, so nothing here
	 * stops minFqty from exceeding fQty.
	 */
	private int fQty;
	private int minFqty;
	private int source;
	private int type;
	private int forDis;
	/**
	 * tags is held as one string, with no splitting here.
	 */
	private String tags;
	private String remark;
	private String createtime;
	/**
	 * The two image fields are independent strings, so setting one does not change the other.
	 */
	private String goods_images_thum_220;
	private String goods_images_thum_400;
	private String contact;
	private String tel;
	private String provices;
	private String city;
	private String address;
	private String img;
	private String store_descript;
	private int store_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGcat_name() {
		return gcat_name;
	}

	public void setGcat_name(String gcat_name) {
		this.gcat_name = gcat_name;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(int showPrice) {
		this.showPrice = showPrice;
	}

	public int getfQty() {
		return fQty;
	}

	public void setfQty(int fQty) {
		this.fQty = fQty;
	}

	public int getMinFqty() {
		return minFqty;
	}

	public void setMinFqty(int minFqty) {
		this.minFqty = minFqty;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getForDis() {
		return forDis;
	}

	public void setForDis(int forDis) {
		this.forDis = forDis;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvices() {
		return provices;
	}

	public void setProvices(String provices) {
		this.provices = provices;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStore_descript() {
		return store_descript;
	}

	public void setStore_descript(String store_descript) {
		this.store_descript = store_descript;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
}
