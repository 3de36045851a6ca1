/*
 * Holds one purchase order header: order number, store and user ids, supplier name, total, paid
 * and offset amounts, two date strings, store name, approval and closed flags, bill source,
 * quantity, cover image, goods lines, order type name, and several display and operation fields.
 * Every accessor is a plain read or write; nothing derives one amount from another or sums
 * goods_data into fQty. The field declarations are split, because payState is declared among the
 * accessors rather than in the block above.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class PchsmstModel {

	private String fPoNo;
	private int store_id;
	private int user_id;
	private String fprvname;
	private String user_name;
	/**
	 * fAmt, fPayAmt and fOffsetAmt are separate doubles; given fAmt 100, fPayAmt 60 and fOffsetAmt
	 * 10, this class stores all three as given and has no method that returns a balance such as
	 * 30.
	 */
	private double fAmt;
	private double fPayAmt;
	private double fOffsetAmt;
	private String fDDate;
	private String fCrDate;
	private String store_name;
	private int fAppState;
	private String fRemark;
	private int fClosed;
	private int fBillSource;
	/**
	 * A double, unlike GoodsGiftModel.fQty, which is an int, so a fractional quantity can be held
	 * here.
	 */
	private double fQty;
	private String goods_conver;
	/**
	 * Stored by reference; getGoods_data returns null, not an empty list, until setGoods_data is
	 * called.
	 */
	private List<PchsmstGoodsModel> goods_data;
	private String order_typename;
	private String addr;//配置客户需要显示
	/**
	 * The note singles out only 0, so every other value, negatives included, falls into the second
	 * case; when the field is never set it keeps its default of 0.
	 */
	private int shipping_status;//0,为待支付按钮,否则为订单回款操作
	private String prvcode;//供应商编号
	private String adminname;//操作人
	private String admin_time;//操作时间
	private String tel;//客户电话号码
	private String receiptcode;
	
	public String getReceiptcode() {
		return receiptcode;
	}

	public void setReceiptcode(String receiptcode) {
		this.receiptcode = receiptcode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getfRemark() {
		return fRemark;
	}

	public void setfRemark(String fRemark) {
		this.fRemark = fRemark;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getOrder_typename() {
		return order_typename;
	}

	public void setOrder_typename(String order_typename) {
		this.order_typename = order_typename;
	}

	public int getPayState() {
		return payState;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	/**
	 * Declared after its accessors, which Java allows since fields resolve by name; when unset it
	 * keeps the default 0, the first of the two noted cases.
	 */
	private int payState;//0,未包含支付   1包含支付

	public String getPrvcode() {
		return prvcode;
	}

	public void setPrvcode(String prvcode) {
		this.prvcode = prvcode;
	}

	public int getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getAdminname() {
		return adminname;
	}

	public void setAdminname(String adminname) {
		this.adminname = adminname;
	}

	public String getAdmin_time() {
		return admin_time;
	}

	public void setAdmin_time(String admin_time) {
		this.admin_time = admin_time;
	}

	public List<PchsmstGoodsModel> getGoods_data() {
		return goods_data;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setGoods_data(List<PchsmstGoodsModel> goods_data) {
		this.goods_data = goods_data;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getfPoNo() {
		return fPoNo;
	}

	public void setfPoNo(String fPoNo) {
		this.fPoNo = fPoNo;
	}

	public String getFprvname() {
		return fprvname;
	}

	public void setFprvname(String fprvname) {
		this.fprvname = fprvname;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public double getfAmt() {
		return fAmt;
	}

	public void setfAmt(double fAmt) {
		this.fAmt = fAmt;
	}

	public double getfPayAmt() {
		return fPayAmt;
	}

	public void setfPayAmt(double fPayAmt) {
		this.fPayAmt = fPayAmt;
	}

	public double getfOffsetAmt() {
		return fOffsetAmt;
	}

	public void setfOffsetAmt(double fOffsetAmt) {
		this.fOffsetAmt = fOffsetAmt;
	}

	public String getfDDate() {
		return fDDate;
	}

	public void setfDDate(String fDDate) {
		this.fDDate = fDDate;
	}

	public String getfCrDate() {
		return fCrDate;
	}

	public void setfCrDate(String fCrDate) {
		this.fCrDate = fCrDate;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public int getfAppState() {
		return fAppState;
	}

	public void setfAppState(int fAppState) {
		this.fAppState = fAppState;
	}

	public int getfClosed() {
		return fClosed;
	}

	public void setfClosed(int fClosed) {
		this.fClosed = fClosed;
	}

	public int getfBillSource() {
		return fBillSource;
	}

	public void setfBillSource(int fBillSource) {
		this.fBillSource = fBillSource;
	}

	public double getfQty() {
		return fQty;
	}

	public void setfQty(double fQty) {
		this.fQty = fQty;
	}

	public String getGoods_conver() {
		return goods_conver;
	}

	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}

}
