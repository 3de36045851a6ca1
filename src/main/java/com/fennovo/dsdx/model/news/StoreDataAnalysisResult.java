/*
 * Adds a list of StoreDataAnalysisModel rows to what AbResult holds. The setter keeps the given
 * list reference, and the list is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StoreDataAnalysisResult extends AbResult {
  private List<StoreDataAnalysisModel> items;

  public List<StoreDataAnalysisModel> getItems() {
    return items;
  }

  public void setItems(List<StoreDataAnalysisModel> items) {
    this.items = items;
  }
}
