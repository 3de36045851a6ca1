package com.fennovo.dsdx.okhttp;

/**
 * Json提交的数据
 */

public abstract class MslJsonParams {
    /**
     * 生成提交的Json数据
     */
    public abstract String getJson();
}
