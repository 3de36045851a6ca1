/*
 * A bottom-anchored popup lets the user pick one CRM process node for the current store and hands
 * that node to an ISelectProcessNodeListener. The constructor inflates the layout and wires the
 * buttons. initData records the preselected id and requests the node list, and its success
 * callback fills mList and builds one label per node. Clicking a label updates node_id and
 * mposition, and OK checks that both still agree before passing mList.get(mposition) on and
 * dismissing. Call setISelectProcessNodeListener before OK can be pressed, and initData before
 * showing. Labels are built only while the view group is empty, so a later initData refreshes
 * mList but not the labels.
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
import android.widget.LinearLayout;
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
import com.fennovo.dsdx.crm.model.CrmNodeModel;
import com.fennovo.dsdx.crm.model.CrmNodeResult;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明  流程节点 选择
 */
public class SelectProcessNodePopWindow implements OnDismissListener {

    private PopupWindow popupWindow;
    /**
     * 0 means nothing is chosen, and OK refuses it, so a real node must have a nonzero id.
     */
    private int node_id = 0;//选择的节点编号
    /**
     * Index into mList of the chosen node, which is the item OK passes on. OK proceeds only while
     * that item's id is node_id.
     */
    private int mposition= 0;

    private View view;
    private TextView tv_select_attrtitle;
    private MyViewGroup zt_viewgroup;

    private ISelectProcessNodeListener listener;
    private Button btn_select_cancel;
    private Button btn_select_ok;

    private AbHttpUtil httpUtil;
    /**
     * Created empty in InitUI and refilled by each successful response; its size is the upper
     * bound that OK checks mposition against.
     */
    private List<CrmNodeModel> mList = null;
    private List<BasicTypeModel> type_list = new ArrayList<>();
    private Context context;
    private MyApplication application;

    public SelectProcessNodePopWindow(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the root's own layout params are not applied;
        // the popup's MATCH_PARENT width and WRAP_CONTENT height set in InitUI decide its size.
        view = LayoutInflater.from(context).inflate(
                R.layout.item_select_processnode, null);
        httpUtil = AbHttpUtil.getInstance(context);
        application = MyApplication.getApplicationInstance();
        InitUI();
    }

    private void InitUI() {

        // A tap anywhere on the layout's background area closes the popup, the same as Cancel.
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
                if (node_id==0 || mposition >= mList.size() || mList.get(mposition).getId() != node_id){
                    MsLToastUtil.showToast("请选择节点");
                    return;
                }
                // The listener must already be set, because it is called without a null check.
                listener.SelectCallBack(mList.get(mposition));
                popupWindow.dismiss();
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
     * nodeId is stored as the preselected node id and matched against each node's id when the
     * labels are built. The request itself sends only store_id.
     */
    public void initData(int nodeId) {
        this.node_id = nodeId;

        AbRequestParams requestParams = new AbRequestParams();
        requestParams.put("store_id", application.mUser.getStore_id());
        String mUrl = "http://apis.example/api/" + "project/getcustcrmnodelist";//获取流程配置节点
        // The response arrives asynchronously, so mList and the labels are only ready after
        // onSuccess has run.
        httpUtil.get(mUrl, requestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String s) {
                // The list is cleared before the result code is checked, so an error response
                // leaves mList empty and OK then shows its toast.
                mList.clear();
                AbResult res = new AbResult(s);
                if (res.getResultCode() > 0) {//请求成功
                    CrmNodeResult nodeResult = AbJsonUtil.fromJson(s, CrmNodeResult.class);
                    List<CrmNodeModel> pList = nodeResult.getItems();
                    if (pList != null && pList.size() > 0) {
                        mList.addAll(pList);
                        // Only takes effect on the first successful load, while zt_viewgroup still
                        // has no children.
                        InitSelectView(zt_viewgroup, mList);
                    }
                } else {
                    MsLToastUtil.showToast(res.getResultMessage());
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLToastUtil.showToast(s);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void InitSelectView(MyViewGroup viewGroup, List<CrmNodeModel> mList) {
        int dispaly_w = AbAppUtil.getDisplayMetrics(context).widthPixels;
        int ipadding = CommonUtil.Dp2Px(context, 70);
        // Three labels share the width left after the horizontal padding. Example: if the display
        // is 1080 px wide and Dp2Px(70) returns 210, each label is (1080 - 210) / 3 = 290 px.
        int itemWidth = (dispaly_w - ipadding) / 3;

        //仅在尚未添加子view时初始化
        if (viewGroup.getChildCount() == 0) {

            // Keeping every label in one array lets each click handler restyle all its siblings.
            TextView[] mTextViews = new TextView[mList.size()];
            // 初始化 流式布局
            for (int i = 0; i < mList.size(); i++) {
                TextView mTextView = new TextView(context);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setPadding(0, 22, 0, 22);
                mTextView.setSingleLine();
                mTextView.setEllipsize(TextUtils.TruncateAt.END);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, CommonUtil.Dp2Px(context, 40));
                params.setMargins(0, 10, 0, 0);
                mTextView.setLayoutParams(params);

                mTextViews[i] = mTextView;
                mTextViews[i].setBackgroundResource(R.drawable.button_selector_gray6);
                mTextViews[i].setText(mList.get(i).getName());
                mTextViews[i].setTextColor(ContextCompat.getColor(context, R.color.text2));
                // Holds the index only briefly, because the second loop replaces it with the whole
                // array.
                mTextViews[i].setTag(i);
                // The view id carries the node id, so a click can both find its label and set
                // node_id from it.
                mTextViews[i].setId(mList.get(i).getId());
                // The preselected node sets mposition here. If no node matches, mposition keeps
                // its old value, and the id check in OK rejects it.
                if (mList.get(i).getId() == node_id) {
                    mposition = i;
                    mTextViews[i].setBackgroundResource(R.drawable.button_selector_green5);
                    mTextViews[i].setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                viewGroup.addView(mTextViews[i]);
            }

            // Runs as a second pass because the tag has to be the finished array, which only
            // exists after the first loop.
            for (int j = 0; j < mTextViews.length; j++) {
                mTextViews[j].setTag(mTextViews);
                mTextViews[j].setOnClickListener(new LableClickListener());
            }
        }
    }

    /**
     * Click handler shared by all labels: it marks the clicked label green, turns every other
     * label gray, and records its id and index.
     */
    class LableClickListener implements View.OnClickListener {
        public LableClickListener() {
        }

        @Override
        public void onClick(View v) {
            TextView[] mTextViews = (TextView[]) v.getTag();
            TextView tv = (TextView) v;
            for (int i = 0; i < mTextViews.length; i++) {
                // Labels are matched by id, so if two nodes shared an id, both would be
                // highlighted and mposition would end at the later one.
                if (tv.getId() == mTextViews[i].getId()) {
                    mTextViews[i].setBackgroundResource(R.drawable.button_selector_green5);//选中效果
                    mTextViews[i].setTextColor(ContextCompat.getColor(context, R.color.white));
                    node_id = tv.getId();
                    mposition = i;
                } else {
                    mTextViews[i].setBackgroundResource(R.drawable.button_selector_gray6);
                    mTextViews[i].setTextColor(ContextCompat.getColor(context, R.color.text2));
                }
            }
        }

    }

    public void showAsDropDown(View parent) {
        // The popup is anchored to the bottom of the window that holds parent, at zero offset, not
        // below parent itself.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        /// 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //Android 7.0 上不调用 update
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Must be called before OK is pressed.
     */
    public void setISelectProcessNodeListener(ISelectProcessNodeListener l) {
        this.listener = l;
    }


}
