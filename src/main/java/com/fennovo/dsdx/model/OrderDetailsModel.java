/*
 * Carries one order's details as plain fields with getters and setters: the goods lines in
 * goods_data, plus amounts, statuses, installation, logistics, payment and customer values. No
 * method computes or validates anything, so each getter returns exactly what was last set, and
 * unset fields keep Java defaults of 0, 0.0 or null. Many fields are declared after their
 * accessors, which Java allows because methods can refer to fields anywhere in the class. The
 * class implements Serializable, so the nested list must also be serializable for an instance to
 * serialize.
 */
package com.fennovo.dsdx.model;

import com.fennovo.dsdx.model.news.ordergoods;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsModel implements Serializable {


	/**
	 * Serializing an instance succeeds only if this list and every ordergoods in it are
	 * serializable. A null list serializes as null.
	 */
	private List<ordergoods> goods_data;

	/**
	 * order_id and id below are two separate ints; nothing here keeps them equal or copies one
	 * into the other.
	 */
	private int order_id;

	private String order_no;

	private String store_name;

	private int store_id;

	/**
	 * This is the only float field, while the money amounts are double. Mixing it into that
	 * arithmetic widens it to double; for example, 2.1f becomes 2.0999999046325684.
	 */
	private float total_num;
	/**
	 * order_amount, goods_amount, final_amount, discount, install, trans_amount and frecamt are
	 * stored side by side. No method derives final_amount or any total from the others.
	 */
	private double order_amount;


	private String installation_party;//供应方名称（平台／品牌名称）
	private String user_name;//物流商姓名
	private String mob_phone;//物流商联系电话

	private String order_message;//订单留言

	/**
	 * Three independent int status codes. Setting one never changes another, and no range is
	 * checked.
	 */
	private int order_status;
	private int shipping_status;
	private int pay_status;

	public String getSingledate() {
		return singledate;
	}

	public void setSingledate(String singledate) {
		this.singledate = singledate;
	}

	/**
	 * Dates such as singledate, create_time and fdate are kept as Strings, with no parsing or
	 * format check here.
	 */
	private String singledate;  //导单日期

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	private String buyer_name ;//门店员工信息

	public double getFrecamt() {
		return frecamt;
	}

	public void setFrecamt(double frecamt) {
		this.frecamt = frecamt;
	}

	private double frecamt ;//用户承担运费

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

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	/**
	 * address and areainfo are two independent strings. bomid is a separate int, and nothing here
	 * ties the id to either text.
	 */
	private String address;//地址信息

	public int getBomid() {
		return bomid;
	}

	public void setBomid(int bomid) {
		this.bomid = bomid;
	}

	private int bomid;//地址id

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreainfo() {
		return areainfo;
	}

	public void setAreainfo(String areainfo) {
		this.areainfo = areainfo;
	}

	private String areainfo;//地址信息

	/**
	 * Stored as received; nothing here compares this balance with any amount due.
	 */
	private double available_predeposit;

	public double getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(double available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public int getEvaluation_status() {
		return evaluation_status;
	}

	public void setEvaluation_status(int evaluation_status) {
		this.evaluation_status = evaluation_status;
	}

	private int evaluation_status;


	public double getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(double goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	private double goods_amount;//商品总金额
	private String create_time;//下单时间

	//物流信息
	private String Receiver; //收货人
	private String phone; //店铺手机号码
	private int is_install; //是否需要安装费用
	/**
	 * Nothing here ties install_way, is_install, install and install_wayname together. For
	 * example, is_install can be 0 while install holds a positive fee.
	 */
	private int install_way; //安装方式 1.专业安装  2.自行安装 3.不需安装
	private double install;//安装费用
	private String install_wayname; //安装方式名称
	private double final_amount;//最终金额
	private String fdate;//结算日期
	private String freightCommitment;//物流承付方式
	private int order_type;
	private int exp_id;
	private double trans_amount;
	private String cust_name;
	private String cust_tel;
	private String contract_no;

	public String getInstall_wayname() {
		return install_wayname;
	}

	public void setInstall_wayname(String install_wayname) {
		this.install_wayname = install_wayname;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	/**
	 * shopid, store_id and ustore_id are three distinct int ids, with no link enforced between
	 * them.
	 */
	private int shopid;
	private String exp_name;
	private double discount;
	private String order_type_name;
	private String pay_file;
	private String signFile;

	public double getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(double refund_amount) {
		this.refund_amount = refund_amount;
	}

	private double refund_amount; //小订金额
	private double deposit; //下小订金额

	public int getOrder_point() {
		return order_point;
	}

	public void setOrder_point(int order_point) {
		this.order_point = order_point;
	}

	private int order_point; //支付定金后确认

	private int ustore_id; //二饭店

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private int id; //订单ID

	public String getPay_file() {
		return pay_file;
	}

	public void setPay_file(String pay_file) {
		this.pay_file = pay_file;
	}

	public int getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(int payment_id) {
		this.payment_id = payment_id;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	/**
	 * payment_id and payment_name are set separately; the name is not looked up from the id.
	 */
	private int payment_id;
	private String payment_name;

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public String getSignFile() {
		return signFile;
	}

	public void setSignFile(String signFile) {
		this.signFile = signFile;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public String getOrder_type_name() {
		return order_type_name;
	}

	public void setOrder_type_name(String order_type_name) {
		this.order_type_name = order_type_name;
	}

	public int getExp_id() {
		return exp_id;
	}

	public void setExp_id(int exp_id) {
		this.exp_id = exp_id;
	}

	public String getExp_name() {
		return exp_name;
	}

	public void setExp_name(String exp_name) {
		this.exp_name = exp_name;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_tel() {
		return cust_tel;
	}

	public void setCust_tel(String cust_tel) {
		this.cust_tel = cust_tel;
	}

	public double getTrans_amount() {
		return trans_amount;
	}

	public void setTrans_amount(double trans_amount) {
		this.trans_amount = trans_amount;
	}

	public String getFrom_pono() {
		return from_pono;
	}

	public void setFrom_pono(String from_pono) {
		this.from_pono = from_pono;
	}

	private String from_pono;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContract_no() {
		return contract_no;
	}

	public void setContract_no(String contract_no) {
		this.contract_no = contract_no;
	}

	public int getUstore_id() {
		return ustore_id;
	}

	public void setUstore_id(int ustore_id) {
		this.ustore_id = ustore_id;
	}

	public double getInstall() {
		return install;
	}

	public void setInstall(double install) {
		this.install = install;
	}

	public int getIs_install() {
		return is_install;
	}

	public void setIs_install(int is_install) {
		this.is_install = is_install;
	}

	public int getInstall_way() {
		return install_way;
	}

	public void setInstall_way(int install_way) {
		this.install_way = install_way;
	}

	public double getFinal_amount() {
		return final_amount;
	}

	public void setFinal_amount(double final_amount) {
		this.final_amount = final_amount;
	}

	public String getFdate() {
		return fdate;
	}

	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	public String getFreightCommitment() {
		return freightCommitment;
	}

	public void setFreightCommitment(String freightCommitment) {
		this.freightCommitment = freightCommitment;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		// The field is capitalised Receiver and the parameter is receiver, so they do not shadow
		// each other and the plain assignment writes the field.
		Receiver = receiver;
	}

	public float getTotal_num() {
		return total_num;
	}

	public void setTotal_num(float total_num) {
		this.total_num = total_num;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getOrder_message() {
		return order_message;
	}

	public void setOrder_message(String order_message) {
		this.order_message = order_message;
	}

	public String getInstallation_party() {
		return installation_party;
	}

	public void setInstallation_party(String installation_party) {
		this.installation_party = installation_party;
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

	/**
	 * Returns the stored list itself, so changes made through it alter this order's goods.
	 */
	public List<ordergoods> getGoods_data() {
		return goods_data;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here. Passing null clears the goods.
	 */
	public void setGoods_data(List<ordergoods> goods_data) {
		this.goods_data = goods_data;
	}



}
