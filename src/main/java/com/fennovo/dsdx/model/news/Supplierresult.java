/*
 * Adds a list of SupplierModel items to what AbResult holds. The list reference is kept as passed
 * and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class Supplierresult extends AbResult {
  private List<SupplierModel> items;

  public List<SupplierModel> getItems() {
    return items;
  }

  public void setItems(List<SupplierModel> items) {
    this.items = items;
  }

}
