/*
 * Adds a PromotionHdModel item list to AbResult; setItems keeps the given list itself, not a copy.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionHdResult extends AbResult {
    private List<PromotionHdModel> items;

    public List<PromotionHdModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionHdModel> items) {
        this.items = items;
    }
}
