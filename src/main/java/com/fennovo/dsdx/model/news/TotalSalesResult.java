/*
 * Adds a list of TotalSalesModel entries to what AbResult holds. The list reference is kept as
 * passed and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class TotalSalesResult extends AbResult {
  private List<TotalSalesModel> items;

  public List<TotalSalesModel> getItems() {
    return items;
  }

  public void setItems(List<TotalSalesModel> items) {
    this.items = items;
  }

}
