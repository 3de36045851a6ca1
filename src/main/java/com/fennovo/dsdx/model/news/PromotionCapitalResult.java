/*
 * Adds to AbResult a list of PromotionCapitalModel items that setItems stores and getItems returns
 * as the same reference.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionCapitalResult extends AbResult {
    private List<PromotionCapitalModel> items;

    public List<PromotionCapitalModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionCapitalModel> items) {
        this.items = items;
    }
}
