/*
 * Extends AbResult with a list of CrmNodeUserModel items, read and replaced through its getter and
 * setter.
 */
package com.fennovo.dsdx.crm.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * CRM流程协作人返回信息
 *
 */
public class CrmNodeUserResult extends AbResult {
    private List<CrmNodeUserModel> items;

    public List<CrmNodeUserModel> getItems() {
        return items;
    }

    public void setItems(List<CrmNodeUserModel> items) {
        this.items = items;
    }
}
