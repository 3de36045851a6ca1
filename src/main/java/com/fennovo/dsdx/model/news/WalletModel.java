/*
 * Holds a wallet summary: three amount figures kept as Strings and a list of WalletDetailModel
 * lines. It has no logic. WalletResult carries one of these.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class WalletModel {


  private String fTatolAmt;
  //累计已结算酬金：
  private String fOrdAmt;
  //累计待结算酬金：
  private String fUnordAmt;
  /**
   * The field name is capitalised while the setter's parameter is detailData, so the plain
   * assignment in the setter reaches this field. The list reference is stored as passed.
   */
  private List<WalletDetailModel> DetailData;

  public String getfTatolAmt() {
    return fTatolAmt;
  }

  public void setfTatolAmt(String fTatolAmt) {
    this.fTatolAmt = fTatolAmt;
  }

  public String getfOrdAmt() {
    return fOrdAmt;
  }

  public void setfOrdAmt(String fOrdAmt) {
    this.fOrdAmt = fOrdAmt;
  }

  public String getfUnordAmt() {
    return fUnordAmt;
  }

  public void setfUnordAmt(String fUnordAmt) {
    this.fUnordAmt = fUnordAmt;
  }

  public List<WalletDetailModel> getDetailData() {
    return DetailData;
  }

  public void setDetailData(List<WalletDetailModel> detailData) {
    DetailData = detailData;
  }
}
