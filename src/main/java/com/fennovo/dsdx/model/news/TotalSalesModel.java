/*
 * Holds sales totals as a mutable bean: an overall amount and count, plus separate amount and
 * count pairs for zy, dist and other. It has no logic, and the getters return exactly what was
 * stored. TotalSalesResult carries a list of these.
 */
package com.fennovo.dsdx.model.news;

public class TotalSalesModel {

  private double amount;
  private int count;
  /**
   * The split pairs are stored apart from the totals, and nothing checks that they add up. For
   * example, amount 100.0 with zyamount 60.0, distamount 30.0 and otheramount 5.0 is kept as is.
   */
  private double zyamount;
  private int zycount;
  private double distamount;
  private int distcount;
  private double otheramount;
  private int othercount;
  public double getAmount() {
    return amount;
  }
  public void setAmount(double amount) {
    this.amount = amount;
  }
  public int getCount() {
    return count;
  }
  public void setCount(int count) {
    this.count = count;
  }
  public double getZyamount() {
    return zyamount;
  }
  public void setZyamount(double zyamount) {
    this.zyamount = zyamount;
  }
  public int getZycount() {
    return zycount;
  }
  public void setZycount(int zycount) {
    this.zycount = zycount;
  }
  public double getDistamount() {
    return distamount;
  }
  public void setDistamount(double distamount) {
    this.distamount = distamount;
  }
  public int getDistcount() {
    return distcount;
  }
  public void setDistcount(int distcount) {
    this.distcount = distcount;
  }
  public double getOtheramount() {
    return otheramount;
  }
  public void setOtheramount(double otheramount) {
    this.otheramount = otheramount;
  }
  public int getOthercount() {
    return othercount;
  }
  public void setOthercount(int othercount) {
    this.othercount = othercount;
  }
}
