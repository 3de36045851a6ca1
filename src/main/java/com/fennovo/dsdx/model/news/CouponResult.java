/*
 * Extends AbResult with a list of CouponModel items; the list is null until setItems stores a
 * reference.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class CouponResult extends AbResult {

    private List<CouponModel> items;

    public List<CouponModel> getItems() {
        return items;
    }

    public void setItems(List<CouponModel> items) {
        this.items = items;
    }

}
