/*
 * Response holder that adds a list of StkMstModel items to whatever AbResult carries; items stays
 * null until setItems is called.
 */
package com.fennovo.dsdx.model.news.model2023;

import com.ab.model.AbResult;
import com.fennovo.dsdx.model.news.StkMstModel;

import java.util.List;

public class StkMstResult extends AbResult {

    private List<StkMstModel> items;

    public List<StkMstModel> getItems() {
        return items;
    }

    public void setItems(List<StkMstModel> items) {
        this.items = items;
    }
}
