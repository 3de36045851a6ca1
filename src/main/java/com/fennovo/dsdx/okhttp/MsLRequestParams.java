/*
 * Collects string query parameters and renders them as one URL-encoded string. Entries live in a
 * ConcurrentHashMap, so getParamString does not follow insertion order, and a repeated put with
 * the same key keeps only the last value.
 */
package com.fennovo.dsdx.okhttp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MsLRequestParams {
    protected ConcurrentHashMap<String, String> urlParams;


    public MsLRequestParams() {
        this.init();
    }

    private void init() {
        this.urlParams = new ConcurrentHashMap();
    }

    /**
     * 添加String的键值对
     */
    public void put(String key, String value) {
        // ConcurrentHashMap throws NullPointerException on null keys or values, so pairs with a
        // null are silently dropped here.
        if (key != null && value != null) {
            try {
                urlParams.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将参数转换成字符串
     */
    public String getParamString() {
        List params = new LinkedList();
        Iterator iterator = this.urlParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Values are trimmed and then form-encoded, so a key k with value " a b " becomes
            // k=a+b.
            params.add(new BasicNameValuePair((String) entry.getKey(), ((String) entry.getValue()).trim()));
        }
        return URLEncodedUtils.format(params, "UTF-8");
    }
}
