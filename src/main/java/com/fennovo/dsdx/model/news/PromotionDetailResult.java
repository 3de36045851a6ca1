/*
 * Wraps a list of PromotionDetailModel items on top of AbResult; the list is kept by reference and
 * starts as null.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionDetailResult extends AbResult {
    private List<PromotionDetailModel> items;

    public List<PromotionDetailModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionDetailModel> items) {
        this.items = items;
    }
}
