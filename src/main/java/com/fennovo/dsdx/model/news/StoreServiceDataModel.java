/*
 * Holds six integer service counters for a store as a mutable bean. It has no logic or relation
 * between fields, so each counter is only what was last set, and 0 if never set.
 * StoreServiceDataResult carries a list of these.
 */
package com.fennovo.dsdx.model.news;

public class StoreServiceDataModel {
  /**
   * None of these is derived from another. For example, processedcount is not computed from
   * dealcount or newcount here.
   */
  private int dealcount;
  private int newcount;
  private int gjcount;
  private int aftersalescount;
  private int hsalescount;
  private int processedcount;

  public int getDealcount() {
    return dealcount;
  }

  public void setDealcount(int dealcount) {
    this.dealcount = dealcount;
  }

  public int getNewcount() {
    return newcount;
  }

  public void setNewcount(int newcount) {
    this.newcount = newcount;
  }

  public int getGjcount() {
    return gjcount;
  }

  public void setGjcount(int gjcount) {
    this.gjcount = gjcount;
  }

  public int getAftersalescount() {
    return aftersalescount;
  }
  public void setAftersalescount(int aftersalescount) {
    this.aftersalescount = aftersalescount;
  }
  public int getHsalescount() {
    return hsalescount;
  }

  public void setHsalescount(int hsalescount) {
    this.hsalescount = hsalescount;
  }

  public int getProcessedcount() {
    return processedcount;
  }

  public void setProcessedcount(int processedcount) {
    this.processedcount = processedcount;
  }
}
