/*
 * Extends AbResult with a DeliveryOrderModel list, held by reference and null until setItems is
 * called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 安装 配送返回data结构
 */
public class DeliveryOrderResult extends AbResult {

    public List<DeliveryOrderModel> getItems() {
        return items;
    }

    public void setItems(List<DeliveryOrderModel> items) {
        this.items = items;
    }

    private List<DeliveryOrderModel> items;
}
