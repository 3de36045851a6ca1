/*
 * Adds a single WalletModel to what AbResult holds. Unlike its siblings, it holds no list.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

public class WalletResult extends AbResult {
  private WalletModel items;

  public WalletModel getItems(){
    return items;

  }

  public void setItems(WalletModel items){

    this.items=items;
  }

}
