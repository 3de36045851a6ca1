/*
 * Static entry points that wrap OkhttpUtils requests in a progress dialog and deliver the results.
 * Each call shows MProgressDialog before sending and dismisses it in both callbacks. Results reach
 * callers in two ways: most methods post the OkHttpBaseBean to the default EventBus, tagged with
 * the caller's which code, while the overloads that take a LoadFinishCallBack also hand the bean
 * to that callback, either on a shared executor or on the main thread. Failures are shown as a
 * toast, except in UserLogin, which posts a bean with result code 0 and the error text.
 */
package com.fennovo.dsdx.okhttp;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ab.task.thread.AbThreadFactory;
import com.fennovo.dsdx.callback.LoadFinishCallBack;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

public class Net {

    /**
     * A shared static that is reassigned on each call to the callback overload of getAsync and
     * read later inside that call's success handler.
     */
    public static Executor mExecutorService;

    /**
     * 用户登录
     */
    public static void UserLogin(final Context context, String logincode, String pwd) {
        // Both callbacks below dismiss this dialog, so it closes whether the request succeeds or
        // fails.
        MProgressDialog.showProgress(context);
        String url = "http://apis.shop-backend.example/api/login/userlogin";
        OkhttpUtils.postJsonAsync(url, new MslJsonParams() {
            @Override
            public String getJson() {
                Map<String, Object> params = new HashMap<>();
                params.put("user_acct",logincode);
                params.put("user_password",pwd);
                params.put("type","1");
                // Joins the app version with the OS release, brand and model; for example version
                // 1.2, release 13, brand X and model Y give 1.2[系统版本：13设备型号：X:Y].
                params.put("version", CommonUtil.GetAppVersion(context)+"[系统版本："+Build.VERSION.RELEASE+"设备型号："+ Build.BRAND+":"+Build.MODEL+"]");
                return MslJsonUtil.toJson(params);
            }
        }, new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                OkHttpBaseBean okHttpBaseBean = new OkHttpBaseBean();
                // A result code of 0 lets subscribers tell a failure apart from a real response;
                // which is not set on this bean.
                okHttpBaseBean.setResultCode(0);
                okHttpBaseBean.setResultMessage(errMsg);
                EventBus.getDefault().post(okHttpBaseBean);
            }

            @Override
            public void onSuccess(OkHttpBaseBean okHttpBaseBean) {
                MProgressDialog.dismissProgress();
                EventBus.getDefault().post(okHttpBaseBean);
            }
        });
    }

    public static void getAsync(final Context context, String url, final int which, MsLRequestParams params) {
        MProgressDialog.showProgress(context);
        OkhttpUtils.getAsync(url, params, new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast(errMsg);

            }

            @Override
            public void onSuccess(OkHttpBaseBean okHttpBaseBean) {
                MProgressDialog.dismissProgress();
                // Tagging the bean with which lets EventBus subscribers match the response to the
                // request that made it, since every request type posts the same bean class.
                okHttpBaseBean.setWhich(which);
                EventBus.getDefault().post(okHttpBaseBean);
            }
        });
    }

    public static void getAsync(final Context context, String url, final int which, MsLRequestParams params, final LoadFinishCallBack loadFinishCallBack) {
        MProgressDialog.showProgress(context);
        //得到线程池对象
        mExecutorService = AbThreadFactory.getExecutorService();
        OkhttpUtils.getAsync(url, params, new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast(errMsg);
                // On failure loadFinish receives the error message string and runs directly on the
                // calling thread, while on success it receives the bean.
                loadFinishCallBack.loadFinish(errMsg);

            }

            @Override
            public void onSuccess(final OkHttpBaseBean obj) {
                MProgressDialog.dismissProgress();
                obj.setWhich(which);
                // The EventBus post is issued before loadFinish is queued, and both receive the
                // same bean object.
                EventBus.getDefault().post(obj);
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown by loadFinish are caught and printed, so they do not
                        // escape the executor task.
                        try {
                            loadFinishCallBack.loadFinish(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Works like the plain getAsync but sends the JSON built by params; failures only raise a
     * toast.
     */
    public static void postJsonAsync(final Context context, String url, final int which, MslJsonParams params) {
        MProgressDialog.showProgress(context);
        OkhttpUtils.postJsonAsync(url, params, new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(OkHttpBaseBean okHttpBaseBean) {
                MProgressDialog.dismissProgress();
                okHttpBaseBean.setWhich(which);
                EventBus.getDefault().post(okHttpBaseBean);
            }
        });
    }

    public static void upLoadFile(final Context context, String url, List<String> filepaths, final LoadFinishCallBack loadFinishCallBack) {
        MProgressDialog.showProgress(context, "上传中");
        OkhttpUtils.upLoadFile(url, filepaths, new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                // On failure only a toast is shown; loadFinishCallBack is not called.
                MsLToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(final OkHttpBaseBean bean) {
                MProgressDialog.dismissProgress();
                // Posting to the main looper makes loadFinish run on the main thread, whatever
                // thread delivered the response.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadFinishCallBack.loadFinish(bean);
                    }
                });
            }
        });
    }

    /**
     * Same as the previous overload, but param is also handed to OkhttpUtils together with the
     * files.
     */
    public static void upLoadFile(final Context context, String url, List<String> filepaths, HashMap<String, Object> param, final LoadFinishCallBack loadFinishCallBack) {
        MProgressDialog.showProgress(context, "上传中");
        OkhttpUtils.upLoadFile(url, filepaths, param, new OkHttpListCallback() {
            @Override
            public void onFail(String errMsg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(final OkHttpBaseBean bean) {
                MProgressDialog.dismissProgress();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadFinishCallBack.loadFinish(bean);
                    }
                });
            }
        });
    }
}
