/*
 * Holds one store's summary counters as a mutable bean: the counts, a name and a logo, and an
 * erpurl string. It has no logic, and no field is derived from another. Some fields are declared
 * after their accessors, which Java permits and which does not change behaviour. StoreDataResult
 * carries a list of these.
 */
package com.fennovo.dsdx.model.news;

public class StoreDataModel {

  private int bindusercount;
  /**
   * descount1 and descount are separate ints. Nothing keeps them related, so setting one leaves
   * the other unchanged.
   */
  private int descount1;
  private int descount;
  private int reviewcount;
  /**
   * Stored exactly as given, with no format, emptiness or null check.
   */
  private String erpurl;
  /**
   * store_name (string): 项目名称 ,
   ucount (integer): 销售量 ,
   employeecount (integer): 员工数 ,
   store_logo (string): 项目logo图片地址 ,
   ycount (integer): 用户量 ,
   */
  private int employeecount;
  private String store_name;
  private int ucount;

  public String getErpurl() {
    return erpurl;
  }

  public void setErpurl(String erpurl) {
    this.erpurl = erpurl;
  }

  public int getBindusercount() {
    return bindusercount;
  }

  public void setBindusercount(int bindusercount) {
    this.bindusercount = bindusercount;
  }

  public int getDescount1() {
    return descount1;
  }

  public void setDescount1(int descount1) {
    this.descount1 = descount1;
  }

  public int getDescount() {
    return descount;
  }

  public void setDescount(int descount) {
    this.descount = descount;
  }

  public int getReviewcount() {
    return reviewcount;
  }

  public void setReviewcount(int reviewcount) {
    this.reviewcount = reviewcount;
  }

  public int getEmployeecount() {
    return employeecount;
  }

  public void setEmployeecount(int employeecount) {
    this.employeecount = employeecount;
  }

  public String getStore_logo() {
    return store_logo;
  }

  public void setStore_logo(String store_logo) {
    this.store_logo = store_logo;
  }

  /**
   * Declared after its accessors. Field placement within the class body has no effect on
   * behaviour, so moving it is harmless.
   */
  private String store_logo;

  public String getStore_name() {
    return store_name;
  }

  public void setStore_name(String store_name) {
    this.store_name = store_name;
  }

  public int getUcount() {
    return ucount;
  }

  public void setUcount(int ucount) {
    this.ucount = ucount;
  }

  public int getYcount() {
    return ycount;
  }

  public void setYcount(int ycount) {
    this.ycount = ycount;
  }

  /**
   * The ints from here on are independent counters, each defaulting to 0 when never set. No getter
   * combines or checks them, so a total such as agentcount plus channelcount is not kept anywhere
   * in this class.
   */
  private int ycount;
  private int sharecount;
  private int goodscount;
  private int agentcount;
  private int fcount;
  private int channelcount;
  private int menbercount;

  public int getSharecount() {
    return sharecount;
  }

  public void setSharecount(int sharecount) {
    this.sharecount = sharecount;
  }

  public int getGoodscount() {
    return goodscount;
  }

  public void setGoodscount(int goodscount) {
    this.goodscount = goodscount;
  }

  public int getAgentcount() {
    return agentcount;
  }

  public void setAgentcount(int agentcount) {
    this.agentcount = agentcount;
  }

  public int getFcount() {
    return fcount;
  }

  public void setFcount(int fcount) {
    this.fcount = fcount;
  }

  public int getChannelcount() {
    return channelcount;
  }

  public void setChannelcount(int channelcount) {
    this.channelcount = channelcount;
  }

  public int getMenbercount() {
    return menbercount;
  }

  public void setMenbercount(int menbercount) {
    this.menbercount = menbercount;
  }
}
