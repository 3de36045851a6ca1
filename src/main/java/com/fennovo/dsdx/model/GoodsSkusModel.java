/*
 * Wraps a list of SkuModel behind one getter and setter pair.
 */
package com.fennovo.dsdx.model;

import java.util.List;

public class GoodsSkusModel {

    private List<SkuModel> list;

    public List<SkuModel> getList() {
        return list;
    }

    public void setList(List<SkuModel> list) {
        this.list = list;
    }
}
