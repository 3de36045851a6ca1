/*
 * An OkHttp callback that reduces every answer to one of two outcomes: parseData with the items as
 * JSON text, or onFail with a message. A network error, a body that cannot be read or parsed, and
 * a resultCode of 0 or less all go to onFail; subclasses implement both methods and fix the type
 * T.
 */
package com.fennovo.dsdx.okhttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Like OkHttpCallBack, but hands on the answer's items as JSON text when the result code is
 * positive, and the answer's message as a failure otherwise.
 */
public abstract class OkHttpCallBack2<T> implements Callback {

    public abstract void onFail(String errMsg);

    public abstract void parseData(String items);

    /**
     * Reads T from the subclass's generic superclass, so it works only when the concrete class
     * directly extends OkHttpCallBack2 with a type argument, as an anonymous new
     * OkHttpCallBack2<Foo>(){...} does; a raw subclass makes the cast throw ClassCastException.
     */
    protected Class<T> getClassType() {
        Type superType = getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) superType;
        Type[] actualType = parameterizedType.getActualTypeArguments();
        return (Class<T>) actualType[0];
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("yt", "=====net error======" + e.toString());
        onFail("网络连接异常！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        JSONObject json;
        try {
            // string() consumes the body, so it can be read only once; any exception while reading
            // or parsing leaves json null and so ends in onFail.
            json = JSON.parseObject(response.body().string());
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            onFail("服务器开小差了！");
        } else if (json.getIntValue("resultCode") > 0) {
            parseData(json.getString("items"));
        } else {
            onFail(json.getString("resultMessage"));
        }
    }
}
