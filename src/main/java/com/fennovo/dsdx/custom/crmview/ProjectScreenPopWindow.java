/*
 * A full-screen popup that lets the user pick one project state from a group of labels and report
 * it through IProjectScreenPopCallback. The constructor inflates the layout and wires the
 * background and both buttons through InitUI. initData builds the labels, and showAsDropDown
 * displays the popup. custom_state is shared between LableClickListener, which sets it on a tap,
 * and onClick: clear resets it to 0 and rebuilds the labels, while OK passes it to ScreenClick and
 * dismisses. Each dismissal reaches onDismiss, which calls CloseViewClick.
 */
package com.fennovo.dsdx.custom.crmview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.IProjectScreenPopCallback;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectScreenPopWindow implements
        PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private Context mContext;// 主页上下文
    private LinearLayout layout_pop_customersearch; // 主页布局
    private MyViewGroup zt_viewgroup; // 选择状态布局

    private View view;
    private IProjectScreenPopCallback mCallback;

    private Button btn_custsearch_clear; // 恢复重置
    private Button btn_custsearch_ok; // 确定筛选

    private AbHttpUtil httpUtil;
    private MyApplication application;

    private final int ADDORREDUCE = 1;

    private List<KeyValueModel> type_list = new ArrayList<KeyValueModel>();

    /**
     * Compared with each label's key, which is the label's index in the state list, so 0 selects
     * the first label.
     */
    private int custom_state = 0;   // 当前选中的状态

    /**
     * Opens with the label whose key equals custom_state shown as selected.
     */
    public ProjectScreenPopWindow(Context context,int custom_state,IProjectScreenPopCallback mCallback) {
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_project_screen, null);

        httpUtil = AbHttpUtil.getInstance(mContext);
        application = (MyApplication) context.getApplicationContext();

        this.mCallback = mCallback;
        this.custom_state = custom_state;

        InitUI();
    }

    /**
     * custom_state keeps its default of 0, so the first label starts selected.
     */
    public ProjectScreenPopWindow(Context context,IProjectScreenPopCallback mCallback) {
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_project_screen, null);

        httpUtil = AbHttpUtil.getInstance(mContext);
        application = (MyApplication) context.getApplicationContext();

        this.mCallback = mCallback;

        InitUI();
    }


    private void InitUI() {
        layout_pop_customersearch = (LinearLayout) view.findViewById(R.id.layout_pop_customersearch);
        // A tap on this background layout reaches onClick and closes the popup.
        layout_pop_customersearch.setOnClickListener(this);

        zt_viewgroup = (MyViewGroup) view.findViewById(R.id.zt_viewgroup);

        btn_custsearch_clear = (Button) view.findViewById(R.id.btn_custsearch_clear);
        btn_custsearch_clear.setOnClickListener(this);

        btn_custsearch_ok = (Button) view.findViewById(R.id.btn_custsearch_ok);
        btn_custsearch_ok.setOnClickListener(this);

        // 这里设置显示PopuWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A non-null background, here a transparent one, lets older platform versions close the
        // popup on outside touch and on the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Each dismissal calls onDismiss, which notifies the callback.
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Type 13 is the only value for which InitTextView highlights the current state and
     * LableClickListener writes the tapped key back to custom_state.
     */
    public void initData() {
        GetTypeList(zt_viewgroup,13);
    }

    /**
     * 获取状态列表
     */
    private void GetTypeList(MyViewGroup my_viewgroup,int type) {
        // Cleared first so that calling initData again, as the clear button does, does not append
        // a second set of states.
        type_list.clear();
        String[] stateNames = {"全部", "未开始", "进行中", "完成","中断"};
        for (int i = 0; i < stateNames.length; i++) {
            KeyValueModel model = new KeyValueModel();
            // The key is the array index, so the third name gets key 2.
            model.setmKey(i);
            model.setmValue(stateNames[i]);
            type_list.add(model);
        }
        InitTextView(my_viewgroup, type_list,type);
    }

    /**
     * 加载TextView
     *
     * @param typelist
     */
    private void InitTextView(MyViewGroup my_viewgroup, List<KeyValueModel> typelist, int type) {
        // 先清除
        my_viewgroup.removeAllViews();

        // Always true right after removeAllViews, so the labels are rebuilt on every call.
        if (my_viewgroup.getChildCount() == 0) {
            TextView[] views = new TextView[typelist.size()];

            TextView itemView = null;

            for (int i = 0; i < typelist.size(); i++) {
                itemView = new TextView(mContext);
                itemView.setGravity(Gravity.CENTER);
                itemView.setPadding(10, 10, 10, 10);
                itemView.setMinWidth(150);
                itemView.setSingleLine();
                views[i] = itemView;
                views[i].setBackgroundColor(Color.parseColor("#EFEFEF"));
                views[i].setText(typelist.get(i).getmValue());
                // This index tag is replaced by the whole array in the second loop below.
                views[i].setTag(i);
                // The view id is the model key, and LableClickListener compares ids to find the
                // tapped label and reads the chosen state from it.
                views[i].setId(typelist.get(i).getmKey());

                if(type == 13){
                    // Only the label whose key equals custom_state gets the selected colours; the
                    // others keep the grey background and the default text colour.
                    if(typelist.get(i).getmKey() == custom_state){
                        // 当前为选中状态
                        views[i].setTextColor(Color.parseColor("#FFFFFF"));
                        views[i].setBackgroundColor(Color.parseColor("#0EB976"));
                    }
                }

                my_viewgroup.addView(views[i]);
            }

            // 循环添加点击事件
            for (int i = 0; i < views.length; i++) {
                // Each label carries the full array in its tag, so a click on any one label can
                // recolour all of its siblings.
                views[i].setTag(views);
                views[i].setOnClickListener(new LableClickListener(type));
            }
        }
    }

    /**
     * 关闭popWindow
     */
    public void dissmiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pop_customersearch:
                dissmiss();
                break;
            case R.id.btn_custsearch_clear:
                // Only the selection is reset, and the labels are rebuilt with the first one
                // highlighted; the caller hears nothing until OK is pressed.
                custom_state = 0;
                initData();
                break;
            case R.id.btn_custsearch_ok:
                // ScreenClick runs before dismissal, so the caller gets ScreenClick first and then
                // CloseViewClick from onDismiss.
                mCallback.ScreenClick(custom_state);
                dissmiss();
                break;

            default:
                break;
        }
    }

    /**
     * 在anchor下方显示
     *
     * @param anchor
     */
    public void showAsDropDown(View anchor,int type) {
        // 这里是位置显示方式,在anchor的下方
            popupWindow.showAsDropDown(anchor, 0, 0);

        // These flags are set after the popup is shown; update() applies them to the window that
        // is already open, except on API level N, where the call is skipped.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }

    }

    @Override
    public void onDismiss() {
        // Also runs after OK, so the callback must handle CloseViewClick following ScreenClick.
        mCallback.CloseViewClick();
    }

    /**
     * 标签点击事件
     *
     */
    class LableClickListener implements View.OnClickListener {
        /**
         * The type passed to InitTextView; it decides whether a tap changes custom_state.
         */
        private int type;
        public LableClickListener(int type){
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            // Relies on the array tag that InitTextView sets in its second loop, so this listener
            // only works on labels built there.
            TextView[] views = (TextView[]) v.getTag();
            TextView itemView = (TextView) v;

            // 循环重置颜色 找出当前点击的lable
            for (int i = 0; i < views.length; i++) {
                // 判断id的id是否一致
                if (itemView.getId() == views[i].getId()) {
                    // 选中
                    views[i].setTextColor(Color.parseColor("#FFFFFF"));
                    views[i].setBackgroundColor(Color.parseColor("#0EB976"));
                    if(type == 13){
                        // With any type other than 13 the tap only changes colours and leaves
                        // custom_state as it was.
                        custom_state = views[i].getId();
                    }
                } else {
                    // 未选中
                    views[i].setBackgroundColor(Color.parseColor("#EFEFEF"));
                    // Unselected labels get explicit black text here, while InitTextView left them
                    // with the default text colour.
                    views[i].setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

}
