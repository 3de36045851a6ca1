/*
 * Extends AbResult with a list of OfferModel items, exposed through a plain getter and setter.
 */
package com.fennovo.dsdx.crm.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 报价单返回信息
 *
 */
public class OfferResult extends AbResult {
    private List<OfferModel> items;

    public List<OfferModel> getItems() {
        return items;
    }

    public void setItems(List<OfferModel> items) {
        this.items = items;
    }
}
