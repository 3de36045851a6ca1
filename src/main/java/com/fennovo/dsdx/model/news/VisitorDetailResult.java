/*
 * Adds a list of VisitorDetailModel items to what AbResult holds. The list reference is stored as
 * passed and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class VisitorDetailResult extends AbResult {

  private List<VisitorDetailModel> items;

  public List<VisitorDetailModel> getItems() {
    return items;
  }

  public void setItems(List<VisitorDetailModel> items) {
    this.items = items;
  }
}
