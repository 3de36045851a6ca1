/*
 * Adds a list of GoodsAttrModel items to AbResult; setItems keeps the reference it is given.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsAttrResult extends AbResult {

    private List<GoodsAttrModel> items;

    public List<GoodsAttrModel> getItems() {
        return items;
    }

    public void setItems(List<GoodsAttrModel> items) {
        this.items = items;
    }
}
