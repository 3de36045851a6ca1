/*
 * Carries a list of CustomerChannelModel items on top of AbResult; getItems returns null until a
 * list is set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class CustomerChannelResult extends AbResult {
    private List<CustomerChannelModel> items;

    public List<CustomerChannelModel> getItems() {
        return items;
    }

    public void setItems(List<CustomerChannelModel> items) {
        this.items = items;
    }
}
