/*
 * A bottom-anchored popup for choosing a space type. It reuses the process-node layout with its
 * own title and reports the pick through ISelectProcessNodeListener. initData chooses one of two
 * endpoints by type_id and, on success, replaces mList with the returned TypeModel items. OK
 * passes mList.get(position) to the listener when position is in range and leaves the popup open.
 * InitSelectView builds one fixed-width label per GoodsTagModel, highlights the one whose tag id
 * equals tag_id and adds them only while the group is empty. LableClickListener resets every label
 * except the clicked one to the unselected look.
 */
package com.fennovo.dsdx.crm.custview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.ISelectProcessNodeListener;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.news.GoodsTagModel;
import com.fennovo.dsdx.model.news.TypeModel;
import com.fennovo.dsdx.model.news.TypeResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明  空间 选择
 */
public class SelectSpacePopWindow implements OnDismissListener {

    private PopupWindow popupWindow;
    /**
     * Compared with each tag's id in InitSelectView to choose which label starts highlighted.
     */
    private int tag_id = 0;//选择的tag 标签 id;
    /**
     * Index into mList that OK passes on. It starts at 0, so once mList has items OK sends the
     * first one.
     */
    private int position = 0;

    private View view;
    private TextView tv_select_attrtitle;
    private MyViewGroup zt_viewgroup;

    private ISelectProcessNodeListener listener;
    private Button btn_select_cancel;
    private Button btn_select_ok;

    private AbHttpUtil httpUtil;
    private List<TypeModel> mList = null;
    private List<BasicTypeModel> type_list = new ArrayList<>();
    private Context context;
    private MyApplication application;

    public SelectSpacePopWindow(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.item_select_processnode, null);
        httpUtil = AbHttpUtil.getInstance(context);
        application = MyApplication.getApplicationInstance();
        InitUI();
    }

    private void InitUI() {

        RelativeLayout layout_popupg = (RelativeLayout) view.findViewById(R.id.layout_popattrbg);
        layout_popupg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        tv_select_attrtitle = (TextView) view.findViewById(R.id.tv_select_attrtitle);
        // The title is replaced because the layout is shared with the process-node popup.
        tv_select_attrtitle.setText("空间选择");
        zt_viewgroup = (MyViewGroup) view.findViewById(R.id.zt_viewgroup);

        btn_select_cancel = (Button) view.findViewById(R.id.btn_select_cancel);

        btn_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        btn_select_ok = (Button) view.findViewById(R.id.btn_select_ok);
        btn_select_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确按钮
                if (position < 0 || position >= mList.size()) {
                    return;
                }
                // The popup is not dismissed here, so it stays open after the listener runs.
                listener.SelectCallBack(mList.get(position));
            }
        });

        mList = new ArrayList<>();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // The background is fully transparent, so the inflated layout supplies all of the visible
        // background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }


    /**
     * Only store_id and type_id are sent; dbid is not put into the request.
     */
    public void initData(String dbid,int type_id) {
        AbRequestParams requestParams = new AbRequestParams();
        requestParams.put("store_id", application.mUser.getStore_id());
        requestParams.put("type_id",type_id);

        String mUrl = "http://apis.example/api/";
        // A positive type_id asks for the items of that type. 0 or a negative value asks for the
        // list of types, for example 3 goes to getaftertypeitem and 0 goes to getaftertype.
        if (type_id>0){
            mUrl+="aftermarket/getaftertypeitem";
        }else {
            mUrl+="aftermarket/getaftertype";
        }
        httpUtil.get(mUrl, requestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String s) {
                // Cleared before the result code is checked, so an error response leaves the list
                // empty.
                mList.clear();
                AbResult res = new AbResult(s);
                if (res.getResultCode() > 0) {//请求成功
                    TypeResult typeResult = AbJsonUtil.fromJson(s, TypeResult.class);
                    List<TypeModel> pList = typeResult.getItems();
                    if (pList != null && pList.size() > 0) {
                        mList.addAll(pList);
                    }
                } else {
                    MsLToastUtil.showToast(res.getResultMessage());
                }
            }

            // On failure no message is shown, and mList keeps whatever the last success left in
            // it.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds its labels from a GoodsTagModel list, separate from the TypeModel items held in the
     * mList field.
     */
    private void InitSelectView(MyViewGroup viewGroup, List<GoodsTagModel> mList) {
        int dispaly_w = AbAppUtil.getDisplayMetrics(context).widthPixels;
        int ipadding = CommonUtil.Dp2Px(context, 60);
        // Uses 60 dp of padding where the node popup uses 70. Example: on a 1080 px display with
        // Dp2Px(60) returning 180, each label is (1080 - 180) / 3 = 300 px.
        int itemWidth = (dispaly_w - ipadding) / 3;

        //仅在尚未添加子view时初始化
        if (viewGroup.getChildCount() == 0) {

            TextView[] mTextViews = new TextView[mList.size()];
            // 初始化 流式布局
            for (int i = 0; i < mList.size(); i++) {
                TextView mTextView = new TextView(context);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setPadding(0, 18, 0, 18);
                mTextView.setSingleLine();
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                // The width is set on the TextView directly, not through layout params as in the
                // node popup.
                mTextView.setWidth(itemWidth);
                mTextViews[i] = mTextView;
                mTextViews[i].setBackgroundResource(R.drawable.border_radius_gray);
                mTextViews[i].setText(mList.get(i).getTag_name());
                mTextViews[i].setTag(i);
                // Here the view id is the list index, not a model id.
                mTextViews[i].setId(i);
                if (mList.get(i).getTag_id().equals(tag_id)) {
                    mTextViews[i].setBackgroundResource(R.drawable.border_radius_green);
                    mTextViews[i].setTextColor(ContextCompat.getColor(context, R.color.button_selector_green));
                }
                viewGroup.addView(mTextViews[i]);
            }

            for (int j = 0; j < mTextViews.length; j++) {
                // As in the node popup, the tag becomes the shared array only after all labels
                // exist.
                mTextViews[j].setTag(mTextViews);
                mTextViews[j].setOnClickListener(new LableClickListener());
            }
        }
    }

    class LableClickListener implements View.OnClickListener {
        public LableClickListener() {
        }

        @Override
        public void onClick(View v) {
            TextView[] mTextViews = (TextView[]) v.getTag();
            TextView tv = (TextView) v;
            for (int i = 0; i < mTextViews.length; i++) {
                // Only the non-clicked labels are restyled. The clicked label keeps its current
                // look, and neither position nor tag_id changes.
                if (!tv.equals(mTextViews[i])) {
                    mTextViews[i].setBackgroundResource(R.drawable.border_radius_gray);//未选中效果
                    mTextViews[i].setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * 设置窗口显示
     */
    public void showAsDropDown(View parent) {
        // The popup is anchored to the bottom of parent's window at zero offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        /// 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //Android 7.0 上不调用 update
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            // update() pushes the focus and outside-touch settings made after showing; on API
            // level N they are not pushed.
            popupWindow.update();
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Must be set before OK is pressed, since OK calls the listener without a null check.
     */
    public void setISelectProcessNodeListener(ISelectProcessNodeListener l) {
        this.listener = l;
    }


}
