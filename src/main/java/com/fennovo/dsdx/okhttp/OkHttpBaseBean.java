package com.fennovo.dsdx.okhttp;

/**
 * The backend's answer as the okhttp callbacks read it: result code, message and items, plus the
 * "which" tag that the caller sets to tell its EventBus posts apart.
 */
public class OkHttpBaseBean {
    private int resultCode;
    private String resultMessage;
    private Object items;
    private int which;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Object getItems() {
        return items;
    }

    public void setItems(Object items) {
        this.items = items;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }
}
