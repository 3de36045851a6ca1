package com.fennovo.dsdx.model.news;

/**
 * EventBus event between screens. which tells subscribers what happened (for example 1003 asks
 * lists to reload) and content carries the value that goes with it (a model, a row index). The
 * message names the event for a reader of the code.
 */
public class MessageEvent {
	private final String message;
	private int which;
	private Object content;

	public MessageEvent(String message) {
		this.message = message;
	}

	public int getWhich() {
		return which;
	}

	public void setWhich(int which) {
		this.which = which;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
