/*
 * Adds a list of TypeModel items to what AbResult holds. The list reference is stored as passed
 * and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class TypeResult extends AbResult {
  private List<TypeModel> items;

  public List<TypeModel> getItems() {
    return items;
  }

  public void setItems(List<TypeModel> items) {
    this.items = items;
  }
}
