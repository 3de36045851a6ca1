/*
 * One row of a customer's project list, read-only with getters only; state is a plain int code and
 * createtime a string, and neither is checked or parsed here.
 */
package com.fennovo.dsdx.crm.model;

import java.io.Serializable;

/**
 * 客户项目：名称、状态（1 未开始，2 进行中，3 完成，4 中断）、创建人与创建时间
 */
public class ProjectModel implements Serializable {
    private int project_id;
    private String name;
    private int state;
    private String user_name;
    private String createtime;

    public int getProject_id() {
        return project_id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreatetime() {
        return createtime;
    }
}
