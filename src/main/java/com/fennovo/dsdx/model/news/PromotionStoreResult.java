/*
 * Carries a list of PromotionStoreModel items on an AbResult; the reference is returned as stored
 * and is null before setItems.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionStoreResult extends AbResult {
    private List<PromotionStoreModel> items;

    public List<PromotionStoreModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionStoreModel> items) {
        this.items = items;
    }
}
