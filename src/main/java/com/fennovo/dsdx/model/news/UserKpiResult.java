/*
 * Adds a list of UserKpiModel records to what AbResult holds. The list reference is stored as
 * passed and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class UserKpiResult extends AbResult {

  private List<UserKpiModel> items;

  public List<UserKpiModel> getItems() {
    return items;
  }

  public void setItems(List<UserKpiModel> items) {
    this.items = items;
  }

}
