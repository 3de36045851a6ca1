/*
 * Base OkHttp callback that reads the response body, parses it with fastjson into an
 * OkHttpBaseBean and passes it to parseData. Transport errors become onFail with a network
 * message; a null parse result or any exception becomes onFail with a server message. Subclasses
 * supply onFail and parseData.
 */
package com.fennovo.dsdx.okhttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OkHttpCallBack<T> implements Callback{

    public abstract void onFail(String errMsg);

    public abstract void parseData(OkHttpBaseBean bean);

    /**
     * Returns the first type argument of the runtime class's direct generic superclass, so an
     * anonymous new OkHttpObjectCallback<Foo>(){...} yields Foo.class; if that superclass is raw,
     * the ParameterizedType cast throws ClassCastException.
     */
    protected Class<T> getClassType(){
        Type superType = getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType)superType;

        Type[] actualType = parameterizedType.getActualTypeArguments();
        return (Class<T>)actualType[0];
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("yt", "=====net error======"+e.toString());
        onFail("网络连接异常！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        try {
            // string() reads the whole body in one go, and the body cannot be read a second time.
            String result = response.body().string();
            OkHttpBaseBean baseBean = JSON.parseObject(result, OkHttpBaseBean.class);
            Log.e("dg","json=========>"+result+" 实体="+baseBean);
            if(baseBean!=null){
                    baseBean.getItems();
                    parseData(baseBean);
            }else{
                onFail("服务器开小差了！");
            }

        } catch (Exception e) {
            onFail("服务器开小差了！");
        }
    }


}
