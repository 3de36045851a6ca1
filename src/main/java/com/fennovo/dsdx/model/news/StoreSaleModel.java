/*
 * Holds one ranked store's sales line as a mutable bean: a rank, id, name, logo, area name, amount
 * and three counts. It has no logic, and the getters return exactly what the setters stored.
 * StoreSaleResult carries a list of these.
 */
package com.fennovo.dsdx.model.news;

public class StoreSaleModel {

  private int rows;
  private int store_id;
  private String store_name;
  private String store_logo;
  /**
   * The area is held as area_name, whereas StoreDataAnalysisModel calls it area. Code copying
   * between the two types must map the names by hand.
   */
  private String area_name;
  /**
   * Amount is a double, so add values up with rounding in mind.
   */
  private double amount;
  private int ocount;
  private int mcount;
  private int vcount;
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
  public String getArea_name() {
    return area_name;
  }
  public void setArea_name(String area_name) {
    this.area_name = area_name;
  }

}
