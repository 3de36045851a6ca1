/*
 * Extends AbResult with an EvaluationDetailModel list, stored by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 评价明细返回的结果结构
 */

public class EvaluationDetailResult extends AbResult {

    public List<EvaluationDetailModel> getItems() {
        return items;
    }

    public void setItems(List<EvaluationDetailModel> items) {
        this.items = items;
    }

    private List<EvaluationDetailModel> items;
}
