/*
 * One offer placed at a project's process node; each OfferGoodsModel in list also repeats the
 * offer's customer and totals.
 */
package com.fennovo.dsdx.crm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 报价单（方案）：所属项目、流程节点及其产品列表
 *
 */
public class OfferModel implements Serializable {
    private int project_id;
    private int node_id;
    private List<OfferGoodsModel> list;

    public int getProject_id() {
        return project_id;
    }

    public int getNode_id() {
        return node_id;
    }

    public List<OfferGoodsModel> getList() {
        return list;
    }
}
