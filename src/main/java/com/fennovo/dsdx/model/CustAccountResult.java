/*
 * Extends AbResult with a list of CustAccountModel rows, which stays null until setItems is
 * called.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class CustAccountResult extends AbResult {
    private List<CustAccountModel> items;

    public List<CustAccountModel> getItems() {
        return items;
    }

    public void setItems(List<CustAccountModel> items) {
        this.items = items;
    }
}
