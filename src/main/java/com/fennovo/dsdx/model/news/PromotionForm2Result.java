/*
 * Its items are PromotionUserRformModel objects, not a Form2 model type; the list is stored by
 * reference and is null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PromotionForm2Result extends AbResult {
    private List<PromotionUserRformModel> items;

    public List<PromotionUserRformModel> getItems() {
        return items;
    }

    public void setItems(List<PromotionUserRformModel> items) {
        this.items = items;
    }
}
