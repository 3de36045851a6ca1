/*
 * Extends AbResult with a list of OfferGoodsModel items, read and replaced through its getter and
 * setter.
 */
package com.fennovo.dsdx.crm.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 报价单产品列表
 *
 */
public class OfferGoodsResult extends AbResult {
    private List<OfferGoodsModel> items;

    public List<OfferGoodsModel> getItems() {
        return items;
    }

    public void setItems(List<OfferGoodsModel> items) {
        this.items = items;
    }
}
