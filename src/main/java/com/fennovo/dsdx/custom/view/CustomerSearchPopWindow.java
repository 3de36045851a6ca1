/*
 * Builds a full-screen popup where the user picks one value in each of four customer filter
 * groups, then hands the four chosen ids back through a callback. A constructor inflates the
 * layout and wires the buttons. The caller then runs initData, which sends one request per group;
 * each reply rebuilds that group's row of labels with the current value highlighted. Tapping a
 * label stores its id in the matching int field, the reset button zeroes all four and reloads, and
 * the confirm button reports the fields and then dismisses, with every dismissal ending in the
 * callback's close method.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.ICustomerSearchPopCallback;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchPopWindow implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    private Context mContext;
    private View view;

    /**
     * These are the four label containers, one per filter group, and each is filled by
     * InitTextView from the reply to its own request.
     */
    private MyViewGroup zt_viewgroup, ly_viewgroup, dj_viewgroup, type_viewgroup;
    private Button btn_custsearch_clear, btn_custsearch_ok;
    private LinearLayout layout_pop_customersearch;

    /**
     * This scratch list is shared by all four replies; each success handler clears it, refills it
     * and then builds that group's labels from it.
     */
    private List<BasicTypeModel> type_list;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private PopupWindow popupWindow;
    private ICustomerSearchPopCallback mCallback;

    private final int ADDORREDUCE = 1;
    // 状态
    private int custom_state = 0;
    // 来源
    private int custom_ly = 0;
    // 等级
    private int custom_level = 0;
    // 客户类型
    private int type_id = 0;

    /**
     * Seeds all four selections so that previously chosen filters show as highlighted once
     * initData loads the labels; a value of 0 highlights nothing in that group unless the server
     * returns an fid of 0.
     */
    public CustomerSearchPopWindow(Context context, int custom_state,
                                   int custom_ly, int custom_level, int type_id,
                                   ICustomerSearchPopCallback mCallback) {
        type_list = new ArrayList<BasicTypeModel>();
        mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_customer_search, null);

        httpUtil = AbHttpUtil.getInstance(mContext);
        application = (MyApplication) mContext.getApplicationContext();
        this.mCallback = mCallback;
        this.custom_state = custom_state;
        this.custom_ly = custom_ly;
        this.custom_level = custom_level;
        this.type_id = type_id;
        InitUI();
    }

    /**
     * Works like the full constructor, but type_id keeps its default of 0, so no type label starts
     * highlighted unless its fid is 0.
     */
    public CustomerSearchPopWindow(Context context, int custom_state,
                                   int custom_ly, int custom_level,
                                   ICustomerSearchPopCallback mCallback) {
        type_list = new ArrayList<BasicTypeModel>();
        mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_customer_search, null);

        httpUtil = AbHttpUtil.getInstance(mContext);
        application = (MyApplication) mContext.getApplicationContext();
        this.mCallback = mCallback;
        this.custom_state = custom_state;
        this.custom_ly = custom_ly;
        this.custom_level = custom_level;

        InitUI();
    }

    /**
     * Every selection starts at 0. No constructor loads labels, so the caller must call initData
     * before any group shows its choices.
     */
    public CustomerSearchPopWindow(Context context,
                                   ICustomerSearchPopCallback mCallback) {
        type_list = new ArrayList<BasicTypeModel>();
        mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_customer_search, null);

        httpUtil = AbHttpUtil.getInstance(mContext);
        application = (MyApplication) mContext.getApplicationContext();
        this.mCallback = mCallback;

        InitUI();

    }

    private void InitUI() {
        // 点击空白处退出
        layout_pop_customersearch = (LinearLayout) view
                .findViewById(R.id.layout_pop_customersearch);
        // A click that lands on the root layout itself goes to onClick, which dismisses the popup.
        layout_pop_customersearch.setOnClickListener(this);

        zt_viewgroup = (MyViewGroup) view.findViewById(R.id.zt_viewgroup);
        ly_viewgroup = (MyViewGroup) view.findViewById(R.id.ly_viewgroup);
        dj_viewgroup = (MyViewGroup) view.findViewById(R.id.dj_viewgroup);
        type_viewgroup = (MyViewGroup) view.findViewById(R.id.type_viewgroup);

        // 重置
        btn_custsearch_clear = (Button) view
                .findViewById(R.id.btn_custsearch_clear);
        btn_custsearch_clear.setOnClickListener(this);
        // 确定
        btn_custsearch_ok = (Button) view.findViewById(R.id.btn_custsearch_ok);
        btn_custsearch_ok.setOnClickListener(this);

        // The window spans the parent in both directions, so the root layout's empty area works as
        // the backdrop that closes it.
        popupWindow = new PopupWindow(this.view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every dismissal, whether from a button, the backdrop or an outside touch, goes through
        // onDismiss and from there to the callback's close method.
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Four independent requests go out, one per group code: 13 fills the state group, 9 the source
     * group, 6 the level group and 7 the type group, the same codes used in getSelectedId,
     * InitTextView and LableClickListener. Each reply rebuilds only its own container.
     */
    public void initData() {
        GetTypeList(zt_viewgroup, 13);
        GetTypeList(ly_viewgroup, 9);
        GetTypeList(dj_viewgroup, 6);
        GetTypeList(type_viewgroup, 7);
    }

    /**
     * 获取列表
     */
    private void GetTypeList(final MyViewGroup viewgroup, final int Ftype_id) {

        AbRequestParams params = new AbRequestParams();
        // The store id is read from the user held by the application, so mUser must already be set
        // when initData runs.
        params.put("store_id", application.mUser.getStore_id());
        params.put("type_id", Ftype_id);

        httpUtil.get("http://api.customer-service.example/api/custom/getcustombasictype", params,
                new AbStringHttpResponseListener() {

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        type_list.clear();
                        AbResult result = new AbResult(content);
                        // Only a positive result code is parsed further; a zero or negative code
                        // leaves the group's existing labels as they were.
                        if (result.getResultCode() > 0) {

                            BasicTypeResult typeResult = AbJsonUtil.fromJson(
                                    content, BasicTypeResult.class);
                            List<BasicTypeModel> ltypeModels = typeResult
                                    .getItems();
                            // A missing or empty item list also leaves the existing labels
                            // untouched.
                            if (ltypeModels != null && ltypeModels.size() > 0) {

                                // addAll copies the element references, so clearing ltypeModels
                                // afterwards does not empty the list that InitTextView just used.
                                type_list.addAll(ltypeModels);
                                InitTextView(viewgroup, type_list, Ftype_id);
                                ltypeModels.clear();
                            }
                        }
                    }

                    // 开始执行前
                    @Override
                    public void onStart() {

                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLToastUtil.showToast(mContext, "获取数据失败");
                        // Repaint any labels still shown so they match the current filter value.
                        int selected = getSelectedId(Ftype_id);
                        for (int i = 0; i < viewgroup.getChildCount(); i++) {
                            TextView tv = (TextView) viewgroup.getChildAt(i);
                            boolean on = tv.getId() == selected;
                            tv.setTextColor(Color.parseColor(on ? "#FFFFFF" : "#000000"));
                            tv.setBackgroundColor(Color.parseColor(on ? "#0EB976" : "#EFEFEF"));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * Any code other than 13, 9 or 6 falls to the default and returns type_id, so code 7 and
     * unknown codes are treated alike here, whereas InitTextView highlights nothing for an unknown
     * code.
     */
    private int getSelectedId(int Ftype_id) {
        switch (Ftype_id) {
            case 13:
                return custom_state;
            case 9:
                return custom_ly;
            case 6:
                return custom_level;
            default:
                return type_id;
        }
    }

    /**
     * 初始化类型按钮(lable)
     */
    private void InitTextView(final MyViewGroup viewgroup,
                              List<BasicTypeModel> list, int Ftype_id) {

        // 清空之前的数据
        viewgroup.removeAllViews();
        if (viewgroup.getChildCount() == 0) {

            int iCount = list.size();
            // The array collects the group's labels so that each one's click handler can reach all
            // of its siblings.
            final TextView[] jianpin = new TextView[iCount];

            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(10, 10, 10, 10);
                // 设置最小宽度
                tv.setMinWidth(150);
                tv.setSingleLine();
                jianpin[i] = tv;
                jianpin[i].setBackgroundColor(Color.parseColor("#EFEFEF"));
                jianpin[i].setText(list.get(i).getFname());

                jianpin[i].setTag(i);// 设置tag，以便获取其在集合中id
                // The view id is the server fid, and both selection matching and the stored filter
                // value rely on it, so two items with the same fid would light up together.
                jianpin[i].setId(list.get(i).getFid());
                // 状态置为选择
                switch (Ftype_id) {
                    // A label is marked selected when its fid equals the group's current field,
                    // the same rule the failure handler applies.
                    case 13:
                        if (list.get(i).getFid() == custom_state) {
                            jianpin[i].setTextColor(Color.parseColor("#FFFFFF"));
                            jianpin[i].setBackgroundColor(Color
                                    .parseColor("#0EB976"));
                        }
                        break;
                    case 9:
                        if (list.get(i).getFid() == custom_ly) {
                            jianpin[i].setTextColor(Color.parseColor("#FFFFFF"));
                            jianpin[i].setBackgroundColor(Color
                                    .parseColor("#0EB976"));
                        }
                        break;

                    case 6:
                        if (list.get(i).getFid() == custom_level) {
                            jianpin[i].setTextColor(Color.parseColor("#FFFFFF"));
                            jianpin[i].setBackgroundColor(Color
                                    .parseColor("#0EB976"));
                        }
                        break;

                    case 7:
                        if (list.get(i).getFid() == type_id) {
                            jianpin[i].setTextColor(Color.parseColor("#FFFFFF"));
                            jianpin[i].setBackgroundColor(Color
                                    .parseColor("#0EB976"));
                        }
                        break;

                }
                viewgroup.addView(jianpin[i]);
            }

            // Listeners are attached only after the array is full, and each label's tag is
            // replaced by the whole array, which LableClickListener reads back.
            for (int t = 0; t < iCount; t++) {

                // 点击事件
                jianpin[t].setTag(jianpin);
                jianpin[t].setOnClickListener(new LableClickListener(Ftype_id));
            }
        }
    }

    /**
     * Handles a label tap for one group; type is the group code passed in by InitTextView.
     */
    class LableClickListener implements View.OnClickListener {

        private int type;

        public LableClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {

            // The tag holds every label of the tapped one's group, so the loop repaints the whole
            // row: the tapped label as selected and the rest as plain.
            TextView[] labels = (TextView[]) v.getTag();
            TextView lableview = (TextView) v;
            for (int i = 0; i < labels.length; i++) {
                // Labels are matched by view id, that is, by fid. For example, tapping the label
                // with id 5 in group 6 sets custom_level to 5 and greys every label whose id
                // differs.
                if (lableview.getId() == labels[i].getId()) {

                    labels[i].setTextColor(Color.parseColor("#FFFFFF"));
                    labels[i].setBackgroundColor(Color.parseColor("#0EB976"));

                    // A tap never clears a selection; only the reset button returns a group to 0.
                    switch (type) {
                        case 13:
                            custom_state = labels[i].getId();
                            break;
                        case 9:
                            custom_ly = labels[i].getId();
                            break;
                        case 6:
                            custom_level = labels[i].getId();
                            break;

                        case 7:
                            type_id = labels[i].getId();
                            break;
                    }
                } else {
                    labels[i].setBackgroundColor(Color.parseColor("#EFEFEF"));
                    labels[i].setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * 退出
     */
    public void dissmiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 重置
            case R.id.btn_custsearch_clear:
                // Zeroing the fields before initData makes the rebuilt labels highlight against 0,
                // and the caller hears nothing until confirm is pressed.
                custom_state = 0;
                custom_ly = 0;
                custom_level = 0;
                type_id = 0;
                initData();
                break;
            case R.id.btn_custsearch_ok:
                // SearchClick runs before the dismissal, so the caller receives the chosen ids
                // before CloseViewClick arrives through onDismiss.
                mCallback.SearchClick(custom_state, custom_ly, custom_level,
                        type_id);
                dissmiss();
                break;

            case R.id.layout_pop_customersearch:
                dissmiss();
                break;
        }
    }

    // 显示搜索框
    public void showAsDropDown(View v, int menuHeight) {
        popupWindow.showAsDropDown(v, 0, 0);
        // Focus and outside touch are set after the window is already showing, so update() is
        // called next to apply them.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // On API level 24 the update() call is skipped, so those two settings are applied there
        // without a refresh.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // 与7.0兼容
        } else {
            popupWindow.update();
        }
    }

    @Override
    public void onDismiss() {
        // This runs for every dismissal, including the one after confirm, so in that path callers
        // see CloseViewClick after SearchClick.
        mCallback.CloseViewClick();
    }
}
