/*
 * Adds a list of GoodsEvaluateModel items to AbResult; getItems returns the exact list that was
 * last set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsEvaluateResult extends AbResult {
    private List<GoodsEvaluateModel> items;

    public List<GoodsEvaluateModel> getItems() {
        return items;
    }

    public void setItems(List<GoodsEvaluateModel> items) {
        this.items = items;
    }
}
