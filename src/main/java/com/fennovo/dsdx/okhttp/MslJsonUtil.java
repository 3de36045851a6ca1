/*
 * Serializes any object to a JSON string with fastjson; on any exception it prints the stack trace
 * and returns null instead of throwing.
 */
package com.fennovo.dsdx.okhttp;

import com.alibaba.fastjson.JSON;

public class MslJsonUtil {
    /**
     * 将Object转换成Json的工具类
     */

    /**
     * 将Object转换成Json字符串
     */
    public static String toJson(Object object) {
        String result = null;
        try {
            result = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
