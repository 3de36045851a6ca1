/*
 * Extends AbResult with a list of CrmNodeModel items, exposed through a plain getter and setter.
 */
package com.fennovo.dsdx.crm.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * CRM流程回调信息
 *
 */
public class CrmNodeResult extends AbResult {
    private List<CrmNodeModel> items;

    public List<CrmNodeModel> getItems() {
        return items;
    }

    public void setItems(List<CrmNodeModel> items) {
        this.items = items;
    }
}
