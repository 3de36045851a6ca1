/*
 * Pairs AbResult with a list of PromotionForm1Model items; getItems returns exactly what setItems
 * last stored, or null before any call.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionForm1Result extends AbResult {
    private List<PromotionForm1Model> items;

    public List<PromotionForm1Model> getItems() {
        return items;
    }

    public void setItems(List<PromotionForm1Model> items) {
        this.items = items;
    }
}
