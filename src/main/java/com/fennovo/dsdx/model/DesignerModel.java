/*
 * Holds one designer or service worker as a plain get/set bean. Each field has a matching getter
 * and setter, so it can be filled by a parser or built by hand, and unset fields stay 0 or null.
 * No method derives one field from another, and the region names, address and point are kept
 * separately.
 */
package com.fennovo.dsdx.model;

/**
 * 设计师/服务人员: one designer or service worker with the area served and the map point\n("longitude,latitude").
 */
public class DesignerModel {

	private int id;
	private String name;
	private String photo;
	/**
	 * type is the numeric code and typename its text; the setters store them independently, so a
	 * caller updating one must also update the other.
	 */
	private int type;
	private String typename;
	private String tel;
	private String contact;
	/**
	 * cardid and tel are strings, so leading zeros survive.
	 */
	private String cardid;
	private String entryTime;
	private String servertime;
	private String remark;
	private String provincesName;
	private String cityname;
	private String districtname;
	private String address;
	/**
	 * Splitting point at the comma gives longitude first: "116.40,39.90" yields "116.40" then
	 * "39.90". A null point must be checked before splitting.
	 */
	private String point;
	/**
	 * distance is text, so sorting by it needs parsing; compared as strings, "10" sorts before
	 * "9".
	 */
	private String distance;
	private int fav_id;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProvincesName() {
		return provincesName;
	}

	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getDistrictname() {
		return districtname;
	}

	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getFav_id() {
		return fav_id;
	}

	public void setFav_id(int fav_id) {
		this.fav_id = fav_id;
	}
}
