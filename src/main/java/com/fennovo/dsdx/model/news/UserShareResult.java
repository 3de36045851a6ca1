/*
 * Adds a list of UserShareModel items to what AbResult holds. The list reference is kept as passed
 * and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class UserShareResult extends AbResult {

  private List<UserShareModel> items;

  public List<UserShareModel> getItems() {
    return items;
  }

  public void setItems(List<UserShareModel> items) {
    this.items = items;
  }

}
