/*
 * Holds one line of data in plain mutable fields, each read and written through a matching getter
 * and setter. The setters do no validation, conversion or side effects. Nothing links one field to
 * another: quantities, prices and the rate are stored separately, so the caller must compute any
 * total or tax figure. Number fields start at 0 and text fields at null until a setter runs, and
 * setters keep whatever they receive, including negatives or null.
 */
package com.fennovo.dsdx.model.new2024;

public class PchsitemModel {
	/**
	 * Starts at 0, and nothing in this class assigns or increments it, so any position or ordering
	 * meaning comes from the caller.
	 */
	private int idx;
	private int goods_id;
	private int skuid;
	private String goods_name;
	private String fUnit;
	/**
	 * These quantities, prices and the rate are doubles, so sums such as 0.1 + 0.2 are not exact;
	 * compare them with a tolerance or convert to a decimal type before doing money arithmetic.
	 */
	private double fQty;
	private double fUp;
	private double final_price;
	private double fTaxRate;
	private int taxid;
	private int taxfun;
	/**
	 * Held as text exactly as set, with no date parsing or format check, so an unparseable value
	 * is kept.
	 */
	private String fDDate;
	private String fRemark;
	private double price;
	private int type;
	private double custom_cost;
	private int order_details_id;
	private int goods_type;
	private int source_id;
	private int product_progess_id;
	/**
	 * Kept separately from fQty, and no rule here keeps it at or below fQty, so callers comparing
	 * the two must handle either order.
	 */
	private double fRecQty;
	private int order_id;
	private int from_order_id;
	private String order_no;
/**
 * An int rather than a boolean, so any value, not only 0 or 1, is accepted and returned unchanged.
 */
private int iscustmade;
/**
 * Stored as text while completeState is an int, so callers compare the two status fields
 * differently.
 */
private String verifyState;
/**
 * Stored as given, with no check that the path exists.
 */
private String filePath;
private int completeState;
private String videoPath;

public int getCompleteState() {
	return completeState;
}

public void setCompleteState(int completeState) {
	this.completeState = completeState;
}

public String getVerifyState() {
	return verifyState;
}

public void setVerifyState(String verifyState) {
	this.verifyState = verifyState;
}

public int getIscustmade() {
	return iscustmade;
}

public void setIscustmade(int iscustmade) {
	this.iscustmade = iscustmade;
}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getFrom_order_id() {
		return from_order_id;
	}

	public void setFrom_order_id(int from_order_id) {
		this.from_order_id = from_order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public double getfRecQty() {
		return fRecQty;
	}

	public void setfRecQty(double fRecQty) {
		this.fRecQty = fRecQty;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getSkuid() {
		return skuid;
	}

	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getfUnit() {
		return fUnit;
	}

	public void setfUnit(String fUnit) {
		this.fUnit = fUnit;
	}

	public double getfQty() {
		return fQty;
	}

	public void setfQty(double fQty) {
		this.fQty = fQty;
	}

	public double getfUp() {
		return fUp;
	}

	public void setfUp(double fUp) {
		this.fUp = fUp;
	}

	public double getFinal_price() {
		return final_price;
	}

	public void setFinal_price(double final_price) {
		this.final_price = final_price;
	}

	public double getfTaxRate() {
		return fTaxRate;
	}

	public void setfTaxRate(double fTaxRate) {
		this.fTaxRate = fTaxRate;
	}

	public int getTaxid() {
		return taxid;
	}

	public void setTaxid(int taxid) {
		this.taxid = taxid;
	}

	public int getTaxfun() {
		return taxfun;
	}

	public void setTaxfun(int taxfun) {
		this.taxfun = taxfun;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getfDDate() {
		return fDDate;
	}

	public void setfDDate(String fDDate) {
		this.fDDate = fDDate;
	}

	public String getfRemark() {
		return fRemark;
	}

	public void setfRemark(String fRemark) {
		this.fRemark = fRemark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getCustom_cost() {
		return custom_cost;
	}

	public void setCustom_cost(double custom_cost) {
		this.custom_cost = custom_cost;
	}

	public int getOrder_details_id() {
		return order_details_id;
	}

	public void setOrder_details_id(int order_details_id) {
		this.order_details_id = order_details_id;
	}

	public int getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getProduct_progess_id() {
		return product_progess_id;
	}

	public void setProduct_progess_id(int product_progess_id) {
		this.product_progess_id = product_progess_id;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
