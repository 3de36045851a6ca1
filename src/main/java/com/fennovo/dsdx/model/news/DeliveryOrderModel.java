/*
 * Holds one delivery or installation order: counts, state ints, buyer and customer details,
 * courier and waybill text, amounts, time values kept as Strings, and a list of DeliveryOrderGoods
 * lines. Every accessor only reads or assigns its field, with no parsing, validation or derived
 * values. Ints default to 0, the float and doubles to 0.0, and Strings and the goods list to null
 * until set. Three fields begin with a capital letter, so their setters assign them without this.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

/**
 * 安装 配送返回的数据结构
 */
public class DeliveryOrderModel {

    /**
     * dcount and icount are separate ints, and neither is computed from goods_data.
     */
    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public int getIcount() {
        return icount;
    }

    public void setIcount(int icount) {
        this.icount = icount;
    }

    // 配送的件数
    private int dcount;
    // 安装的件数
    private int icount;

    // 配货单状态
    public int getDeliveryState() {
        return deliveryState;
    }

    public void setDeliveryState(int deliveryState) {
        this.deliveryState = deliveryState;
    }

    /**
     * deliveryState is an int that defaults to 0, so an unset value looks the same as an explicit
     * 0.
     */
    private int deliveryState;
    // 送货
    private String deliverys;
    // 安装
    private String installs;

    /**
     * deliverys and installs are Strings, apart from the int counts dcount and icount.
     */
    public String getDeliverys() {
        return deliverys;
    }

    public void setDeliverys(String deliverys) {
        this.deliverys = deliverys;
    }

    public String getInstalls() {
        return installs;
    }

    public void setInstalls(String installs) {
        this.installs = installs;
    }

    // 商家名称
    private String store_name;
    // 配送安装备注
    private String remark;
    // 配送安装地址
    private String address;

    // 配货单ID fgstkout_id,列表商品详情使用
    private int id;

    // 商品详情列表
    private List<DeliveryOrderGoods> goods_data;

    // 订单编号
    private String ffgstkoutno;
    /**
     * fAppState is an int that starts at 0 and is separate from deliveryState and recState.
     */
    private int fAppState;
    /**
     * fQty is a float while amount is a double, so 0.1f widens to about 0.10000000149 when it is
     * mixed with doubles.
     */
    private float fQty;
    // 订单金额
    private double amount;

    // 记录创建时间
    private String create_time;
    /**
     * fdate and create_time are two unrelated Strings, and setting one leaves the other as it was.
     */
    private String fdate;
    //  客户姓名
    private String buyer_name;
    // 客户电话
    private String buyer_phone;

    /**
     * goods_images_thum_220 holds text for the order as a whole, apart from the entries in
     * goods_data.
     */
    private String goods_images_thum_220;

    /**
     * DeliveryMan and DeliveryTel start with a capital letter, so the setter parameters
     * (deliveryMan, deliveryTel) differ only in case and need no this prefix.
     */
    private String DeliveryMan;
    private String DeliveryTel;

    public String getDeliveryMan() {
        return DeliveryMan;
    }

    /**
     * Assigns the capitalized field directly; Java is case-sensitive, so the parameter deliveryMan
     * does not shadow the field DeliveryMan.
     */
    public void setDeliveryMan(String deliveryMan) {
        DeliveryMan = deliveryMan;
    }

    public String getDeliveryTel() {
        return DeliveryTel;
    }

    public void setDeliveryTel(String deliveryTel) {
        DeliveryTel = deliveryTel;
    }

    public String getWayBillNo() {
        return WayBillNo;
    }

    /**
     * As with DeliveryMan, the parameter wayBillNo differs from the field WayBillNo only in case,
     * so the plain assignment sets the field.
     */
    public void setWayBillNo(String wayBillNo) {
        WayBillNo = wayBillNo;
    }

    // 运单号
    private String WayBillNo;

    // 物流公司
    private String exp_name;
    // 单号图片
    private String file_path;

    // 物流公司运费
    private double trans_amount;
    // 完工日期
    private String financeDate;
    // 签收图片
    private String signpic;
    // 签收状态
    private int recState;
    // 客户姓名
    private String cust_name;

    /**
     * cust_name and buyer_name are stored separately, and neither setter fills in the other.
     */
    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    /**
     * sign_date is a String with no format check, kept apart from financeDate and fdate.
     */
    private String sign_date;

    /**
     * recState defaults to 0 until it is set.
     */
    public int getRecState() {
        return recState;
    }

    public void setRecState(int recState) {
        this.recState = recState;
    }

    public String getSignpic() {
        return signpic;
    }

    public void setSignpic(String signpic) {
        this.signpic = signpic;
    }

    /**
     * trans_amount is a double that is independent of amount, and no total combines them.
     */
    public double getTrans_amount() {
        return trans_amount;
    }

    public void setTrans_amount(double trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getExp_name() {
        return exp_name;
    }

    public void setExp_name(String exp_name) {
        this.exp_name = exp_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFinanceDate() {
        return financeDate;
    }

    public void setFinanceDate(String financeDate) {
        this.financeDate = financeDate;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list reference, which is null until setGoods_data is called, so callers
     * must check for null before iterating.
     */
    public List<DeliveryOrderGoods> getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(List<DeliveryOrderGoods> goods_data) {
        this.goods_data = goods_data;
    }

    /**
     * id is an int that defaults to 0, so 0 also stands for an id that was never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFfgstkoutno() {
        return ffgstkoutno;
    }

    public void setFfgstkoutno(String ffgstkoutno) {
        this.ffgstkoutno = ffgstkoutno;
    }

    /**
     * The lowercase f after get/set mirrors the field names fAppState and fQty, and renaming them
     * changes the method names callers use.
     */
    public int getfAppState() {
        return fAppState;
    }

    public void setfAppState(int fAppState) {
        this.fAppState = fAppState;
    }

    public float getfQty() {
        return fQty;
    }

    public void setfQty(float fQty) {
        this.fQty = fQty;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * create_time is returned exactly as it was set, with no parsing or formatting.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_phone() {
        return buyer_phone;
    }

    public void setBuyer_phone(String buyer_phone) {
        this.buyer_phone = buyer_phone;
    }

    public String getGoods_images_thum_220() {
        return goods_images_thum_220;
    }

    public void setGoods_images_thum_220(String goods_images_thum_220) {
        this.goods_images_thum_220 = goods_images_thum_220;
    }
}
