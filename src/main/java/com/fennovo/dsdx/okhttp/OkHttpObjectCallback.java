/*
 * Turns the items string from OkHttpCallBack2 into a T with fastjson, using getClassType for the
 * target class, then passes it to onSuccess.
 */
package com.fennovo.dsdx.okhttp;

import com.alibaba.fastjson.JSON;

public abstract class OkHttpObjectCallback<T> extends OkHttpCallBack2<T> {

    public abstract void onSuccess(T items);

    @Override
    public void parseData(String items) {
        T classT = JSON.parseObject(String.valueOf(items), getClassType());
        onSuccess(classT);
    }


}
