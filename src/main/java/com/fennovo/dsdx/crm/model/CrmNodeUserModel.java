/*
 * Read-only holder of one collaborator's user id and display name, with getters only.
 */
package com.fennovo.dsdx.crm.model;

/**
 * CRM流程节点的协作人（跟进人）
 *
 */
public class CrmNodeUserModel {
    private int user_id;
    private String user_name;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
