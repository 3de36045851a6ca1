/*
 * Extends AbResult with a list of WxPayModel items, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class WxPayResult extends AbResult {
    private List<WxPayModel> items;

    public List<WxPayModel> getItems() {
        return items;
    }

    public void setItems(List<WxPayModel> items) {
        this.items = items;
    }
}
