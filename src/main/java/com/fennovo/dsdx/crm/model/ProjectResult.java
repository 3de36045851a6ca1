/*
 * Reply to a project list request: the result fields of AbResult plus items, the ProjectModel
 * rows, which stay null until set.
 */
package com.fennovo.dsdx.crm.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 项目列表返回信息
 *
 */
public class ProjectResult extends AbResult {
    private List<ProjectModel> items;

    public List<ProjectModel> getItems() {
        return items;
    }

    public void setItems(List<ProjectModel> items) {
        this.items = items;
    }
}
