/*
 * Bottom popup for editing a list of SKUs for one attribute picked by a type number: 1 price, 2
 * size, 3 volume. The constructor shows the matching header bar, then builds the list, adapter and
 * popup. initData fills the list given to the adapter and refreshes it. The confirm button checks
 * or summarizes that list, hands it and a summary string to the listener, and dismisses the popup.
 * Every dismissal hides the soft keyboard through onDismiss.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsSkuEditPopAdapter;
import com.fennovo.dsdx.comminterface.IEditGoodsSkuListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSkuEditPopWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private MyApplication application;
    private View view;
    private PopupWindow popupWindow;
    private List<SkuModel> mList = null;
    private ListView mListView = null;
    private GoodsSkuEditPopAdapter mListViewAdapter = null;
    private IEditGoodsSkuListener listener;
    /**
     * Picks the attribute being edited; a value other than 1, 2 or 3 shows no header bar and
     * yields an empty summary.
     */
    private int edittype=1;

    public GoodsSkuEditPopWindow(Context mContext, int type){
        context = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.editgoodssku_pop, null);
        edittype=type;
        application = (MyApplication) context.getApplicationContext();
        // HidenSkuBar only needs view and edittype, so it can run before InitUI builds the popup.
        HidenSkuBar();
        InitUI();
    }
    private void InitUI(){

        RelativeLayout layout_popskubg = (RelativeLayout) view.findViewById(R.id.layout_popskubg);
        layout_popskubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        Button btn_editgoodssku = (Button) view.findViewById(R.id.btn_editgoodssku);
        btn_editgoodssku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list makes the button do nothing.
                if (mList != null && mList.size() > 0) {
                    String sStr = "";
                    switch (edittype) {
                        case 1:
                            // For prices, every SKU must have nonzero market and store prices. The
                            // first zero found shows a toast and returns without calling back or
                            // dismissing. The summary is the first SKU's market price, formatted
                            // by NumberUtils.
                            for (int i = 0; i < mList.size(); i++) {
                                SkuModel sModel = mList.get(i);
                                if(i == 0) {
                                    sStr = NumberUtils.formatPrice1(sModel.getMarket_price());
                                }
                                if (sModel.getMarket_price() == 0 || sModel.getStore_price() == 0) {
                                    MsLToastUtil.showToast("不填写价格将无法发布商品!");
                                    return;
                                }
                            }
                            break;
                        case 2:
                            // Size and volume use only the first SKU's value with its unit
                            // appended; a size of 30 gives "30 cm". An empty value leaves the
                            // summary as an empty string.
                            if(!MsLStrUtil.isEmpty(mList.get(0).getSize())) {
                                sStr = mList.get(0).getSize()+" cm";
                            }
                            break;
                        case 3:
                            if(!MsLStrUtil.isEmpty(mList.get(0).getVolume())) {
                                sStr = mList.get(0).getVolume()+" m³";
                            }
                            break;
                    }

                    listener.EditGoodsSkuCallBack(mList, sStr);
                    popupWindow.dismiss();
                }
            }
        });
        mListView = (ListView) view.findViewById(R.id.lv_editgoodssku);
        mList = new ArrayList<>();
        mListViewAdapter = new GoodsSkuEditPopAdapter(context, mList,edittype);
        mListView.setAdapter(mListViewAdapter);
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    private void HidenSkuBar(){
        switch (edittype){
            case 1:
                LinearLayout layout_skuprice_bar= view.findViewById(R.id.layout_skuprice_bar);
                layout_skuprice_bar.setVisibility(View.VISIBLE);
                break;
            case 2:
                LinearLayout layout_skusize_bar= view.findViewById(R.id.layout_skusize_bar);
                layout_skusize_bar.setVisibility(View.VISIBLE);
                break;
            case 3:
                LinearLayout layout_skuvolume_bar= view.findViewById(R.id.layout_skuvolume_bar);
                layout_skuvolume_bar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null or empty list is ignored and the current rows stay. isnoprice is passed to the
     * adapter before the refresh.
     */
    public void initData(List<SkuModel> list,boolean isnoprice){
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            mListViewAdapter.SetNoEditPrice(isnoprice);
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    public void setPriceRate(double rate){
        mListViewAdapter.setRate(rate);
    }


    /**
     * The popup is shown at the bottom of the parent's window, not below the view. Outside touches
     * are enabled after showing, and update() is skipped only on API level 24.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    public void setIEditGoodsSkuListener(IEditGoodsSkuListener listener) {
        this.listener =listener;
    }

    @Override
    public void onDismiss() {
        CommonUtil.hintKeyboard(context);
    }
}
