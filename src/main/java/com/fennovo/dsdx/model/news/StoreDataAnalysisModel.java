/*
 * Holds one row of store or distributor analysis figures as a mutable bean: a rank, ids, a name, a
 * logo and an area, money figures and several integer counts, plus a free string and a rate. It
 * has no logic. Each private field is read and written only through its own getter and setter. A
 * field that is never set keeps the Java default of 0, 0.0 or null. StoreDataAnalysisResult
 * carries a list of these rows.
 */
package com.fennovo.dsdx.model.news;

public class StoreDataAnalysisModel {
  /**
   * Free-form string. This class gives it no meaning; it is stored and returned unchanged.
   */
  private String value;

  /**
   * A double rate kept on the row. It is not computed here from amount or any other field, so
   * whatever fills the bean has to set it.
   */
  private double oamount_rate;
  /**
   * dist_id (integer): 分销商ID ,
   rows (integer): 排名 ,
   store_id (integer): 搜索商ID ,
   store_name (string): 商铺或分销商名称 ,
   store_logo (string): 商铺logo ,
   area (string): 所在地区 ,
   amount (number): 成交额 ,
   ocount (integer): 订单量 ,
   mcount (integer): 访客量 ,
   vcount (integer): 成交客户 ,
   logcount (integer): 分销商数 ,
   ucount1 (integer): 商铺数 ,
   ucount2 (integer): 用户数(一级) ,
   peffect (number): 用户效益(快钱) ,
   */
  private int dist_id;
  /**
   * The rank is only stored. The class neither computes it nor checks it against the row's
   * position in a list, so two rows can hold the same rank.
   */
  private int rows;
  private int store_id;
  private String store_name;
  private String store_logo;
  private String area;
  /**
   * The money figures, amount here and peffect below, are doubles, so summing many rows can pick
   * up binary rounding error. Round them before display or comparison.
   */
  private double amount;
  private int ocount;
  private int mcount;
  private int vcount;
  private int logcount;
  private int ucount1;
  private int ucount2;
  private double peffect;


  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public double getOamount_rate() {
    return oamount_rate;
  }

  public void setOamount_rate(double oamount_rate) {
    this.oamount_rate = oamount_rate;
  }

  /**
   * Accessor names keep the underscores of their fields, so under JavaBeans naming each property
   * name matches its field name exactly. Rename a field and its pair together.
   */
  public int getDist_id() {
    return dist_id;
  }

  public void setDist_id(int dist_id) {
    this.dist_id = dist_id;
  }

  public int getRows() {
    return rows;
  }

  public void setRows(int rows) {
    this.rows = rows;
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

  public String getStore_logo() {
    return store_logo;
  }

  public void setStore_logo(String store_logo) {
    this.store_logo = store_logo;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public int getOcount() {
    return ocount;
  }

  public void setOcount(int ocount) {
    this.ocount = ocount;
  }

  public int getMcount() {
    return mcount;
  }

  public void setMcount(int mcount) {
    this.mcount = mcount;
  }

  public int getVcount() {
    return vcount;
  }

  public void setVcount(int vcount) {
    this.vcount = vcount;
  }

  public int getLogcount() {
    return logcount;
  }

  public void setLogcount(int logcount) {
    this.logcount = logcount;
  }

  public int getUcount1() {
    return ucount1;
  }

  public void setUcount1(int ucount1) {
    this.ucount1 = ucount1;
  }

  public int getUcount2() {
    return ucount2;
  }

  public void setUcount2(int ucount2) {
    this.ucount2 = ucount2;
  }

  public String getArea() {
    return area;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public double getPeffect() {
    return peffect;
  }

  public void setPeffect(double peffect) {
    this.peffect = peffect;
  }
}
