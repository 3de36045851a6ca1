/*
 * Flat mutable record that gathers, in one type, the fields for several kinds of order rows:
 * member-transaction amounts and dates, the fgstkout price and admin fields, a final amount, and
 * general order, buyer, store and goods fields. No method checks or derives anything. Each getter
 * returns its field and each setter overwrites it. A row filled for one purpose leaves the other
 * groups at their defaults, 0 for numbers and null for strings. Amounts are doubles, goods_num is
 * a float, and ids and statuses are ints.
 */
package com.fennovo.dsdx.model;

public class OrderModel {
	
	/**
	 * Nothing keeps this within 0, 1 or 2. A record whose type was never set reads 0, which looks
	 * the same as an explicit 0.
	 */
	private int type;//收支类型 0,1,2
	
	//membertransantion
	private double frecamt;
	/**
	 * Like frecamt, this is a primitive double, so a value that was never supplied reads 0.0 and
	 * cannot be told apart from a real zero amount.
	 */
	private double freturnamt;
	/**
	 * fdate and create_time are kept as raw strings with no parsing or format check. Any ordering
	 * or comparison by date must parse them first.
	 */
	private String fdate;
	private String create_time;
	/**
	 * from_pono is a free string with no link enforced to order_no or order_id.
	 */
	private String from_pono;
	
	//fgstkout
	private String cust_name;
	/**
	 * final_price belongs to the fgstkout group and final_amount to the buyer-balance group. These
	 * are two separate doubles, and neither is computed from the other or from order_amount.
	 */
	private double final_price;
	private String adminname;
	/**
	 * admintime is a string like the other time fields, so the same parsing caveat applies.
	 */
	private String admintime;
	//buyerbarlance
	private double final_amount;
	
	//others
	private int custid;
	/**
	 * Status and flag fields are plain ints, and this type defines no constants for their values.
	 * Unset, each reads 0.
	 */
	private int pay_status;
	private int shipping_status;
	private int pchsate;
	private int iscustmade;
	private int bomid;

	private String buyer_phone;
	/**
	 * The setter accepts any int. An order that never had this set also reads 0, the same value
	 * the comment gives for self-delivery.
	 */
	private int receipt_type;//发货方式 0自送1物流
	private String address;

	/**
	 * order_point is an int while commission and available_predeposit are doubles. Mixing them in
	 * arithmetic widens the int to double.
	 */
	private int order_point;
    private double commission;
	private double available_predeposit;
	/**
	 * user_name and user_acct are independent strings. Neither is derived from buyer_id.
	 */
	private String user_name;
	private int buyer_id;
	private String user_acct;
	private double goods_amount;
	private int goods_id;
	private String store_name;
	/**
	 * goods_num is a float, not a double, so it keeps about seven significant digits. For example,
	 * 2.5 is stored exactly, and it widens to double when multiplied by a double price such as
	 * order_amount.
	 */
	private float goods_num;
	private double order_amount;
	/**
	 * order_id is a numeric key and order_no a separate string. Nothing here keeps the two
	 * consistent.
	 */
	private int order_id;
	private int order_status;
	private int store_id;
	private int evaluation_status;
	private String order_no;
	private String goods_name;
	/**
	 * The SKU info and the two image fields are opaque strings, stored and returned unchanged.
	 */
	private String goods_sku_info;
	private String goods_bigimages;
	private String goods_images_thum_220;

	/**
	 * Every accessor pair below is a bare pass-through with no validation. A string setter also
	 * accepts null, and a numeric setter accepts any value, including negatives.
	 */
	public double getFreturnamt() {
		return freturnamt;
	}

	public void setFreturnamt(double freturnamt) {
		this.freturnamt = freturnamt;
	}

	public String getAdmintime() {
		return admintime;
	}

	public void setAdmintime(String admintime) {
		this.admintime = admintime;
	}

	public String getAdminname() {
		return adminname;
	}

	public void setAdminname(String adminname) {
		this.adminname = adminname;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public int getReceipt_type() {
		return receipt_type;
	}

	public void setReceipt_type(int receipt_type) {
		this.receipt_type = receipt_type;
	}

	public String getBuyer_phone() {
		return buyer_phone;
	}

	public void setBuyer_phone(String buyer_phone) {
		this.buyer_phone = buyer_phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFrom_pono() {
		return from_pono;
	}

	public void setFrom_pono(String from_pono) {
		this.from_pono = from_pono;
	}

	public int getIscustmade() {
		return iscustmade;
	}

	public void setIscustmade(int iscustmade) {
		this.iscustmade = iscustmade;
	}

	public int getPchsate() {
		return pchsate;
	}

	public void setPchsate(int pchsate) {
		this.pchsate = pchsate;
	}

	public String getFdate() {
		return fdate;
	}

	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	public double getFrecamt() {
		return frecamt;
	}

	public void setFrecamt(double frecamt) {
		this.frecamt = frecamt;
	}

	public double getFinal_price() {
		return final_price;
	}

	public void setFinal_price(double final_price) {
		this.final_price = final_price;
	}

	public int getCustid() {
		return custid;
	}

	public void setCustid(int custid) {
		this.custid = custid;
	}

	public double getFinal_amount() {
		return final_amount;
	}

	public void setFinal_amount(double final_amount) {
		this.final_amount = final_amount;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public int getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}

	public int getBomid() {
		return bomid;
	}

	public void setBomid(int bomid) {
		this.bomid = bomid;
	}

	/**
	 * Returns the raw int as stored. Callers must handle values outside 0 to 2 themselves.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(double available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public int getOrder_point() {
		return order_point;
	}

	public void setOrder_point(int order_point) {
		this.order_point = order_point;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public String getUser_acct() {
		return user_acct;
	}

	public void setUser_acct(String user_acct) {
		this.user_acct = user_acct;
	}

	public double getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(double goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getGoods_sku_info() {
		return goods_sku_info;
	}

	public void setGoods_sku_info(String goods_sku_info) {
		this.goods_sku_info = goods_sku_info;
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

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public void setGoods_images_thum_220(String goods_images_thum_220) {
		this.goods_images_thum_220 = goods_images_thum_220;
	}

	public int getEvaluation_status() {
		return evaluation_status;
	}

	public void setEvaluation_status(int evaluation_status) {
		this.evaluation_status = evaluation_status;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public float getGoods_num() {
		return goods_num;
	}

	/**
	 * Accepts any float, including negative values or NaN, without rounding.
	 */
	public void setGoods_num(float goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_bigimages() {
		return goods_bigimages;
	}

	public void setGoods_bigimages(String goods_bigimages) {
		this.goods_bigimages = goods_bigimages;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(int buyer_id) {
		this.buyer_id = buyer_id;
	}

}
