/*
 * Extends AbResult with PromotionStoreRformModel items, the same row type that PromotionFormModel
 * nests in its own list.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionStoreRformResult extends AbResult {
    private List<PromotionStoreRformModel> items;

    public List<PromotionStoreRformModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionStoreRformModel> items) {
        this.items = items;
    }
}
