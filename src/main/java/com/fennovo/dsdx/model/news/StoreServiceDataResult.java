/*
 * Adds a list of StoreServiceDataModel counters to what AbResult holds. The list reference is
 * stored as passed and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StoreServiceDataResult extends AbResult {
  private List<StoreServiceDataModel> items;

  public List<StoreServiceDataModel> getItems() {
    return items;
  }

  public void setItems(List<StoreServiceDataModel> items) {
    this.items = items;
  }
}
