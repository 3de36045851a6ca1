/*
 * Extends AbResult with an EvaluationMgModel list, held by reference and null until setItems runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/*
 *  评价管理返回的结果结构
 */
public class EvaluationMgResult extends AbResult {

    public List<EvaluationMgModel> getItems() {
        return items;
    }

    public void setItems(List<EvaluationMgModel> items) {
        this.items = items;
    }

    private List<EvaluationMgModel> items;

}
