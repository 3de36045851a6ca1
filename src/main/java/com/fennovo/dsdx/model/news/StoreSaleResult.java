/*
 * Adds a list of StoreSaleModel lines to what AbResult holds. The list reference is stored as
 * passed and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StoreSaleResult extends AbResult {
  private List<StoreSaleModel> items;

  public List<StoreSaleModel> getItems() {
    return items;
  }

  public void setItems(List<StoreSaleModel> items) {
    this.items = items;
  }
}
