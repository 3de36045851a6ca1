/*
 * Holds one user's KPI record for a year and month as a mutable bean: raw counts, order amounts
 * and ratio fields. It has no logic. Each value, the rates included, is only what a caller stored,
 * so no field is computed from another. Several pairs of fields carry the same description yet
 * stay separate. UserKpiResult carries a list of these records.
 */
package com.fennovo.dsdx.model.news;

public class UserKpiModel {

  /**
   * Record id. No other field or method here refers to it.
   */
  private int id;
  //年, integer,
  private int Year;
  //月，integer,
  private int month;
  //用户转发量，integer,
  private int share;
  //用户访问量，integer,
  private int visitor;
  //新增有效客户，integer,
  private int cust;
  //订单数，integer,
  private int ordercount;
  //订单金额，number,
  private double orderamount;
  //销售量，integer,
  private int scount;
  //访问量，integer,
  private int vcount;
  //新增有效客户，integer,
  private int cust_count;
  //订单量，integer,
  private int ocount;
  //订单金额，number,
  private double oamount;
  //转发环比，number,
  private double share_rate;
  //访问环比，number,
  private double visitor_rate;
  //新增有效客户环比，number,
  private double cust_rate;
  //订单量环比，number,
  private double ocount_rate;
  //订单金额环比，number
  private double oamount_rate;
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public int getYear() {
    return Year;
  }
  /**
   * The parameter is year and the field is Year, so the plain assignment reaches the field without
   * needing this.
   */
  public void setYear(int year) {
    Year = year;
  }
  /**
   * Month is stored without a range check, so 0 or 13 is kept as given.
   */
  public int getMonth() {
    return month;
  }
  public void setMonth(int month) {
    this.month = month;
  }
  public int getShare() {
    return share;
  }
  public void setShare(int share) {
    this.share = share;
  }
  public int getVisitor() {
    return visitor;
  }
  public void setVisitor(int visitor) {
    this.visitor = visitor;
  }
  public int getCust() {
    return cust;
  }
  public void setCust(int cust) {
    this.cust = cust;
  }
  public int getOrdercount() {
    return ordercount;
  }
  public void setOrdercount(int ordercount) {
    this.ordercount = ordercount;
  }
  public double getOrderamount() {
    return orderamount;
  }
  public void setOrderamount(double orderamount) {
    this.orderamount = orderamount;
  }
  public int getScount() {
    return scount;
  }
  public void setScount(int scount) {
    this.scount = scount;
  }
  public int getVcount() {
    return vcount;
  }
  public void setVcount(int vcount) {
    this.vcount = vcount;
  }
  /**
   * cust_count is a distinct field from cust although both carry the same description. Setting one
   * leaves the other at its old value.
   */
  public int getCust_count() {
    return cust_count;
  }
  public void setCust_count(int cust_count) {
    this.cust_count = cust_count;
  }
  /**
   * ocount and ordercount are likewise separate, as are oamount and orderamount below. Reading the
   * other member of a pair returns 0 unless it was set too.
   */
  public int getOcount() {
    return ocount;
  }
  public void setOcount(int ocount) {
    this.ocount = ocount;
  }
  public double getOamount() {
    return oamount;
  }
  public void setOamount(double oamount) {
    this.oamount = oamount;
  }
  /**
   * Each rate is only stored. For example, share_rate is not derived from share and a previous
   * month's value, so it stays 0.0 unless set.
   */
  public double getShare_rate() {
    return share_rate;
  }
  public void setShare_rate(double share_rate) {
    this.share_rate = share_rate;
  }
  public double getVisitor_rate() {
    return visitor_rate;
  }
  public void setVisitor_rate(double visitor_rate) {
    this.visitor_rate = visitor_rate;
  }
  public double getCust_rate() {
    return cust_rate;
  }
  public void setCust_rate(double cust_rate) {
    this.cust_rate = cust_rate;
  }
  public double getOcount_rate() {
    return ocount_rate;
  }
  public void setOcount_rate(double ocount_rate) {
    this.ocount_rate = ocount_rate;
  }
  public double getOamount_rate() {
    return oamount_rate;
  }
  public void setOamount_rate(double oamount_rate) {
    this.oamount_rate = oamount_rate;
  }

}
