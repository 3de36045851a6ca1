/*
 * Holds one wallet detail line as a mutable bean in which every field is a String, the date and
 * amount included. No parsing or validation happens here. WalletModel keeps a list of these.
 */
package com.fennovo.dsdx.model.news;

public class WalletDetailModel {
  private String fname;
  private String fbillno;
  private String fdate;
  /**
   * Amount is text, so callers must parse it before doing arithmetic. An unparsable value only
   * fails at that point.
   */
  private String famt;
  private String isord;
  private String finorout;

  public String getFname() {
    return fname;
  }

  public void setFname(String fname) {
    this.fname = fname;
  }

  public String getFbillno() {
    return fbillno;
  }

  public void setFbillno(String fbillno) {
    this.fbillno = fbillno;
  }

  public String getFdate() {
    return fdate;
  }

  public void setFdate(String fdate) {
    this.fdate = fdate;
  }

  public String getFamt() {
    return famt;
  }

  public void setFamt(String famt) {
    this.famt = famt;
  }

  public String getIsord() {
    return isord;
  }

  public void setIsord(String isord) {
    this.isord = isord;
  }

  public String getFinorout() {
    return finorout;
  }

  public void setFinorout(String finorout) {
    this.finorout = finorout;
  }

  public String getFremark() {
    return fremark;
  }

  public void setFremark(String fremark) {
    this.fremark = fremark;
  }

  /**
   * Declared after its accessors. The placement has no effect on behaviour.
   */
  private String fremark;
}
