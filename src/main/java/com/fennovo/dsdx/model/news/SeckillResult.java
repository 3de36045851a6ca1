/*
 * Extends AbResult with a list of SeckillModel items, stored and returned by reference.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class SeckillResult extends AbResult {
    private List<SeckillModel> items;

    public List<SeckillModel> getItems() {
        return items;
    }

    public void setItems(List<SeckillModel> items) {
        this.items = items;
    }
}
