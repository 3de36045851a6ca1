/*
 * Bottom-anchored popup titled 品牌 that lists BrandModel rows and reports the tapped one through
 * ISelectPopWindowListener. A boolean chosen at construction picks which brand list the request
 * asks for: by default the brands of the store's own goods, otherwise the full brand list. Each
 * constructor inflates the layout, builds the UI and starts the single request at once. Rows
 * arrive asynchronously and are not reloaded, and showAsDropDown displays the popup.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SelectStoreBrandAdapter;
import com.fennovo.dsdx.comminterface.ISelectPopWindowListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.BrandModel;
import com.fennovo.dsdx.model.news.BrandResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌
 */
public class SelectStoreBrandPopWindow implements PopupWindow.OnDismissListener {
    private List<BrandModel> mList = null;
    private ListView mListView = null;
    private SelectStoreBrandAdapter mListViewAdapter = null;
    private PopupWindow popupWindow;
    private TextView tv_select_attrtitle;
    // view
    private Context context;
    private View view;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private ISelectPopWindowListener listener;

    /**
     * Read only by initData, so its value must be settled before that call in the constructor.
     */
    private boolean IsStoreGoodsBrand = true;// 是否获取店内商品品牌 true店内商品，false 所有品牌

    public SelectStoreBrandPopWindow(Context context) {
        this.context = context;

        this.view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(context);
        InitUI();
        initData();
    }

    /**
     * @param context            context
     * @param IsStoreGoodsBrand  true店内品牌 false 所有品牌
     */
    public SelectStoreBrandPopWindow(Context context, boolean IsStoreGoodsBrand) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(context);
        // Assigned before InitUI and initData run; otherwise the default true would choose the
        // store-goods request.
        this.IsStoreGoodsBrand = IsStoreGoodsBrand;
        InitUI();
        initData();
    }

    /**
     * 控件初始化
     */
    private void InitUI() {
        // Tapping the root layout around the list closes the popup.
        RelativeLayout layout_popattrbg = (RelativeLayout) view.findViewById(R.id.layout_popattrbg);
        layout_popattrbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        tv_select_attrtitle = (TextView) view.findViewById(R.id.tv_select_attrtitle);
        mListView = (ListView) view.findViewById(R.id.lv_goodsattr_val);

        mList = new ArrayList<BrandModel>();

        mListViewAdapter = new SelectStoreBrandAdapter(context, mList);

        mListView.setAdapter(mListViewAdapter);

        // The window is full width, and its height follows the list content.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);

        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // This popup calls SelectPopCallBack of ISelectPopWindowListener, not the style
                // listener; position indexes mList, and the listener must already be set.
                listener.SelectPopCallBack(mList.get(position));
                popupWindow.dismiss();

            }
        });
        tv_select_attrtitle.setText("品牌");
    }

    //获取数据
    private void initData() {
        AbRequestParams params = new AbRequestParams();
        // The store id comes from the application's current user, which must exist before
        // construction.
        params.put("store_id", application.mUser.getStore_id());
        String surl = "http://api.store.example/api/";
        // true asks for the brands of goods in this store, false for all brands; both requests
        // send the same store_id parameter.
        if (IsStoreGoodsBrand)
            surl += "brand/getstoregoodsbrand";
        else
            surl += "brand/getbrandlist";
        httpUtil.get(surl, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 开始执行前
            }

            @Override
            public void onFinish() {
                // 完成后执行
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Cleared before parsing, so a non-positive result code leaves the list empty
                // after the notify below.
                mList.clear();
                //转换请求结果
                AbResult result = new AbResult(content);
                //请求成功
                if (result.getResultCode() > 0) {
                    //转换返回的对象
                    List<BrandModel> list = AbJsonUtil.fromJson(content, BrandResult.class).getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        // The adapter is refreshed here only when at least one brand arrived.
                        mListViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    mListViewAdapter.notifyDataSetChanged();
                    // The server's own message explains a non-positive result code.
                    MsLToastUtil.showToast(result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Network failures show a fixed message and keep whatever rows mList already held.
                MsLToastUtil.showToast("获取品牌失败");
            }

        });
    }


    public void showAsDropDown(View parent) {
        // The window is placed at the bottom of the parent's window, not below the parent view.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // update() applies the focus and outside-touch flags to the shown window; it is skipped
        // only on API level 24 (N).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    public void setISelectPopWindowListener(ISelectPopWindowListener l) {
        listener = l;
    }

    /**
     * Nothing is reset on dismiss; the loaded brands stay for the next show.
     */
    @Override
    public void onDismiss() {

    }
}
