/*
 * A serializable holder for a list of ordergoods entries, so the whole list can be passed as one
 * object.
 */
package com.fennovo.dsdx.crm.model;

import com.fennovo.dsdx.model.news.ordergoods;

import java.io.Serializable;
import java.util.List;

/**
 * 暂存购物车列表显示
 *
 */
public class SpaceGodsModel implements Serializable {
    private List<ordergoods> list;

    public List<ordergoods> getList() {
        return list;
    }

    public void setList(List<ordergoods> list) {
        this.list = list;
    }
}
