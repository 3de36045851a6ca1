/*
 * Adds a list of TransactionAnalysisModel items to what AbResult holds. The setter keeps the
 * passed list reference, and the list is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class TransactionAnalysisResult extends AbResult {
  private List<TransactionAnalysisModel> items;

  public List<TransactionAnalysisModel> getItems() {
    return items;
  }

  public void setItems(List<TransactionAnalysisModel> items) {
    this.items = items;
  }
}
