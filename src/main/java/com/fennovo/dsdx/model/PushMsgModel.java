/*
 * Holds one push notice. The example keys msgid and content differ from the fields msgId and msg,
 * and its numbers come as strings, so each value must be mapped and converted before a setter
 * stores it.
 */
package com.fennovo.dsdx.model;

/**
 * A push notice as parsed from its custom content, e.g.
 * {"msgid":"23","title":"...","content":"...","type":"8"}.
 */
public class PushMsgModel {

	private String title;
	private String msg;
	private int msgId;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
