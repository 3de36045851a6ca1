/*
 * Describes one push message as a flat bean: text fields for its time, title, content and phone,
 * and int ids and flags for push, store, message, view state and type.
 */
package com.fennovo.dsdx.model.news;

public class PushMsgModel {

    /**
     * createtime is a plain String that nothing here parses or validates, so any ordering or
     * formatting is up to the code that reads it.
     */
    private String createtime;
    private String push_content;
    private String push_title;
    private String phone;
    private int push_id;
    private int store_id;
    private int msgid;
    /**
     * view_state and type are bare ints with no allowed range enforced here; an unset value reads
     * as 0.
     */
    private int view_state;
    private int type;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getPush_id() {
        return push_id;
    }

    public void setPush_id(int push_id) {
        this.push_id = push_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public String getPush_content() {
        return push_content;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getView_state() {
        return view_state;
    }

    public void setView_state(int view_state) {
        this.view_state = view_state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
