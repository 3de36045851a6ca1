/*
 * Wraps a list of ProvinceModelModel entries on top of AbResult. The setter stores the caller's
 * list reference unchanged.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class ProvinceModelResult extends AbResult {
    private List<ProvinceModelModel> items;

    public List<ProvinceModelModel> getItems() {
        return items;
    }

    public void setItems(List<ProvinceModelModel> items) {
        this.items = items;
    }

}
