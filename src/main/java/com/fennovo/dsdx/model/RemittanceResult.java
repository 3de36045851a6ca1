/*
 * Wraps a list of RemittanceModel rows on top of AbResult; the setter keeps the caller's list
 * itself.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class RemittanceResult extends AbResult {
    private List<RemittanceModel> items;

    public List<RemittanceModel> getItems() {
        return items;
    }

    public void setItems(List<RemittanceModel> items) {
        this.items = items;
    }
}
