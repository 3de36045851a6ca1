/*
 * Extends AbResult with a list of PromotionFormModel items, each bundling counters and its own row
 * list.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionFormResult extends AbResult {
    private List<PromotionFormModel> items;

    public List<PromotionFormModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionFormModel> items) {
        this.items = items;
    }
}
