/*
 * Binds a push alias for a user by posting a JSON body with the user id and IM token to the shop
 * API through the caller's AbHttpUtil. The call returns at once, the listener methods run as the
 * request progresses, and nothing is passed back to the caller.
 */
package com.fennovo.dsdx.util;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PushUtils {

    // 绑定别名
    public static void BindPushAlias(AbHttpUtil httpUtil, final int user_id, final String im_token) {
        httpUtil.postJson("http://apis.shop.example/api/user/bindpushalias", new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                // The int id is turned into its decimal string so every JSON value is a string;
                // for example, 42 becomes "42".
                map.put("user_id", String.valueOf(user_id));
                map.put("im_token", im_token);
                return AbJsonUtil.toJson(map);
            }
        }, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                int code = result.getResultCode();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
