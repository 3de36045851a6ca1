/*
 * Adds a list of StoreDataModel entries to what AbResult holds. The list reference is kept as
 * passed and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StoreDataResult extends AbResult {
  private List<StoreDataModel> items;

  public List<StoreDataModel> getItems() {
    return items;
  }

  public void setItems(List<StoreDataModel> items) {
    this.items = items;
  }
}
