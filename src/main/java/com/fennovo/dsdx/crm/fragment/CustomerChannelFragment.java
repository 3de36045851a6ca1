/*
 * Shows and edits one customer's channel record: channel type, whether there is a store, store
 * name, store area, business style and a remark. onCreate reads the customer id from the fragment
 * arguments, and onCreateView binds the widgets and fetches the saved record, filling the fields
 * from the first item returned. Each row click goes through onClick and either opens a local
 * dialog that writes straight into that row's TextView, or fetches an option list into the shared
 * type_list and then opens the wheel picker for that row. The type and style rows keep their
 * selected id in the TextView tag, and the save button reads the texts and tags back into one JSON
 * post, so the views themselves hold the form state.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.CustomerChannelModel;
import com.fennovo.dsdx.model.CustomerChannelResult;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.GoodsStyleResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.ui.view.picker.MsLWheelView;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：渠道信息
 */

public class CustomerChannelFragment extends Fragment implements OnClickListener {

    /**
     * Passed to MobclickAgent as the page name in onResume and onPause, so each visible period of
     * this fragment is timed under this one name.
     */
    private static final String TAG = "CustomerChannelFragment";
    public static final int SET_NEWSLIST = 0;

    /**
     * Root of the inflated layout. initview looks up every widget through it, so it must be
     * assigned before initview runs.
     */
    private View view;
    private Activity mActivity = null;
    private MyApplication application;

    private LinearLayout l_customchannel_type, layout_hasstore, layout_store_name, layout_area, layout_style;
    private TextView tv_customchannel_typename, tv_customchannel_hasstore,
            tv_customchannel_storename, tv_customchannel_area, tv_customchannel_stylename;
    private EditText tv_customchannel_remark;
    private Button btn_save_addcustomchannel;

    private String type = "";
    /**
     * Options shown by the wheel picker. GetTypeList and GetGoodsstyle each refill it just before
     * opening the picker, so its contents always belong to whichever list was fetched last.
     */
    private List<KeyValueModel> type_list = new ArrayList();
    private AbHttpUtil httpUtil;
    /**
     * Customer id from the "id" argument. It stays 0 when no arguments were supplied, and it is
     * sent as custid both when loading and when saving.
     */
    int custom_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without a Bundle, so the id is read
        // only when one is present.
        Bundle args = getArguments();
        if (args != null) {
            custom_id = args.getInt("id");
        }
        mActivity = getActivity();
        // Kept for its logged-in user, whose ERP store is sent when the channel types are fetched.
        application = (MyApplication) mActivity.getApplication();
        httpUtil = AbHttpUtil.getInstance(mActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means the root's own layout_ attributes are not applied
        // against the container.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.customerchannel_fragment, null);
        // initview must run before initRefreshData, because the load response writes into the
        // widgets that initview looks up.
        initview();
        initRefreshData();
        return view;

    }

    /**
     * Binds every field and makes each clickable row and the save button report to this fragment's
     * onClick, which dispatches by view id.
     */
    private void initview() {
        tv_customchannel_typename = (TextView) view.findViewById(R.id.tv_customchannel_typename);
        tv_customchannel_hasstore = (TextView) view.findViewById(R.id.tv_customchannel_hasstore);
        tv_customchannel_storename = (TextView) view.findViewById(R.id.tv_customchannel_storename);
        tv_customchannel_area = (TextView) view.findViewById(R.id.tv_customchannel_area);
        tv_customchannel_stylename = (TextView) view.findViewById(R.id.tv_customchannel_stylename);
        tv_customchannel_remark = (EditText) view.findViewById(R.id.tv_customchannel_remark);

        l_customchannel_type = (LinearLayout) view.findViewById(R.id.l_customchannel_type);
        l_customchannel_type.setOnClickListener(this);
        layout_hasstore = (LinearLayout) view.findViewById(R.id.layout_hasstore);
        layout_hasstore.setOnClickListener(this);
        layout_store_name = (LinearLayout) view.findViewById(R.id.layout_store_name);
        layout_store_name.setOnClickListener(this);
        layout_area = (LinearLayout) view.findViewById(R.id.layout_area);
        layout_area.setOnClickListener(this);
        layout_style = (LinearLayout) view.findViewById(R.id.layout_style);
        layout_style.setOnClickListener(this);
        btn_save_addcustomchannel = (Button) view.findViewById(R.id.btn_save_addcustomchannel);
        btn_save_addcustomchannel.setOnClickListener(this);

    }

    /**
     * 功能：加载数据
     */
    private void initRefreshData() {
        // Asks the server for this customer's saved channel record.
        AbRequestParams params = new AbRequestParams();
        params.put("custid", custom_id);

        httpUtil.get("https://api.shop.example/api/custom/getcustomerchannelinfo",params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A result code above zero counts as success. Any other code, and any network
                // failure, leaves the fields exactly as the layout declares them.
                if (result.getResultCode() > 0) {
                    CustomerChannelResult customerChannelResult = AbJsonUtil.fromJson(content,CustomerChannelResult.class);
                    List<CustomerChannelModel> list = customerChannelResult.getItems();
                    // Only the first item is used. An empty list leaves the form blank, which is
                    // the state a save then treats as adding a new record.
                    if (list.size() > 0) {
                        tv_customchannel_typename.setText(list.get(0).getType_name());
                        // The tag keeps the type id next to the shown name.
                        // AddOrEditCustomerChannelInfo later sends it as type_id.
                        tv_customchannel_typename.setTag(list.get(0).getType_id());
                        tv_customchannel_hasstore.setText(list.get(0).getHasStore());
                        tv_customchannel_storename.setText(list.get(0).getStore_name());
                        // Concatenating with "" turns whatever getArea returns into its text form,
                        // so an area of 80 shows as "80".
                        tv_customchannel_area.setText(list.get(0).getArea() + "");
                        tv_customchannel_stylename.setText(list.get(0).getStyle_name());
                        // Style id kept as the tag and later sent as style_id.
                        tv_customchannel_stylename.setTag(list.get(0).getStyle_id() );
                        tv_customchannel_remark.setText(list.get(0).getRemark());
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    //类型
    private void showTypeWheelDialog(final TextView textview) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
        final MsLWheelView wv = (MsLWheelView) view.findViewById(R.id.wheel_view_wv);
        RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.dpicker_submit);
        final TextView selectTextView = (TextView) view.findViewById(R.id.dtype_select_textview);
        wv.SetInitData(type_list);
        // The header starts on the row's current value and follows the wheel as it scrolls.
        selectTextView.setText(textview.getText().toString());
        //滑动监听
        wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
            @Override
            public void selected(boolean selected) {
                if (selected) {
                    // Updates only when the listener reports a settled selection, so the header
                    // tracks the wheel as it moves.
                    selectTextView.setText(wv.getType_string());
                }
            }
        });
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        wv.setdefaultdtypeinfo(textview.getText().toString());
        //提交监听
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The row is written only when the chosen text differs. Picking the value already
                // shown, say "A" over "A", leaves both the text and the existing tag untouched.
                if (!(wv.getType_string().equals(textview.getText().toString()))) {
                    textview.setText(wv.getType_string());
                    // The code of the chosen entry becomes the tag, which is the id the save sends
                    // for this row.
                    textview.setTag(wv.getType_code_string());
                }
            }
        });
    }

    /**
     * Fetches the channel types for the user's ERP store, with type_id fixed at 10, then opens the
     * picker on the type row.
     */
    private void GetTypeList() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getErpStore());
        params.put("type_id", 10);
        httpUtil.get("https://api.shop.example/api/custom/getcustombasictype",params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is cleared before the result code is checked, so a response with a
                // failing code leaves type_list empty and opens no picker.
                type_list.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    BasicTypeResult basicTypeResult = AbJsonUtil.fromJson(content,BasicTypeResult.class);
                    List<BasicTypeModel> list = basicTypeResult.getItems();
                    // The picker opens only when at least one type came back. With none, the click
                    // has no visible effect.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            KeyValueModel textModel = new KeyValueModel();
                            // Each entry maps fid to the key the picker reports as its code, and
                            // fname to the text it shows.
                            textModel.setmKey(list.get(i).getFid());
                            textModel.setmValue(list.get(i).getFname());
                            type_list.add(textModel);
                        }
                        showTypeWheelDialog(tv_customchannel_typename);
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    //是否有店
    private void showIsStore() {
        // Yes/no choice for the has-store row, built on the dialog_order_service layout with its
        // title and two option labels replaced.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_order_service, null);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout_mj);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout_fmj);
        final ImageView yesIcon = (ImageView) view.findViewById(R.id.iv_male);
        final ImageView noIcon = (ImageView) view.findViewById(R.id.iv_female);
        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        TextView yesText = (TextView) view.findViewById(R.id.tv_item_1);
        TextView noText = (TextView) view.findViewById(R.id.tv_item_2);
        title.setText("选项");
        yesText.setText("是");
        noText.setText("否");
        // Any current text other than "是", including an empty field, marks the "否" option.
        if (tv_customchannel_hasstore.getText().toString().equals("是")) {
            yesIcon.setVisibility(View.VISIBLE);
        } else {
            noIcon.setVisibility(View.VISIBLE);
        }

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        layout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Tapping the option already shown just closes the dialog without rewriting the
                // field.
                if (!(tv_customchannel_hasstore.getText().toString().equals("是"))) {
                    tv_customchannel_hasstore.setText("是");
                    yesIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        layout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (!(tv_customchannel_hasstore.getText().toString().equals("否"))) {
                    tv_customchannel_hasstore.setText("否");
                    noIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //店铺名称
    private void showDnameDialog() {
        // Text dialog for the store name, prefilled with the current value.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_nickname, null);
        final EditText inputET = (EditText) view.findViewById(R.id.dialog_edittext);
        Button cancleBTN = (Button) view.findViewById(R.id.dialog_cancle);
        Button sureBTN = (Button) view.findViewById(R.id.dialog_sure);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        tv_title.setText("店铺名称");
        inputET.setHint("请输入店铺名称");
        inputET.setText(tv_customchannel_storename.getText().toString());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        cancleBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        sureBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so empty input shows a warning tip and
                // keeps the old name instead of reopening the dialog.
                dialog.dismiss();
                String input = inputET.getText().toString();
                if (MsLStrUtil.isEmpty(input)) {
                    MsLToastUtil.showTips(mActivity, R.drawable.tips_warning, "请填写店铺名称");
                } else {
                    tv_customchannel_storename.setText(input);
                }
            }
        });
    }

    //店铺面积
    private void showStoreareaDialog() {
        // Same text dialog as the store name, used here for the store area.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_nickname, null);
        final EditText inputET = (EditText) view.findViewById(R.id.dialog_edittext);
        Button cancleBTN = (Button) view.findViewById(R.id.dialog_cancle);
        Button sureBTN = (Button) view.findViewById(R.id.dialog_sure);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        tv_title.setText("店铺面积");
        inputET.setHint("请输入店铺面积如：80");
        inputET.setText(tv_customchannel_area.getText().toString());
        // Switches the field to a numeric keyboard that accepts digits only, matching the example
        // value 80 in the hint.
        inputET.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        cancleBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        sureBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String input = inputET.getText().toString();
                // Empty input keeps the previous area and shows a warning. Non-empty input is
                // stored as typed text and sent as-is on save.
                if (MsLStrUtil.isEmpty(input)) {
                    MsLToastUtil.showTips(mActivity, R.drawable.tips_warning, "请填写店铺面积");
                } else {
                    tv_customchannel_area.setText(input);
                }
            }
        });
    }

    //经营风格
    public void GetGoodsstyle(){
        AbRequestParams params = new AbRequestParams();

        httpUtil.get("https://api.shop.example/api/goodsstyle/getgoodsstyle",params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                // type_list is shared with the channel type picker
                type_list.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    GoodsStyleResult goodsStyleResult = AbJsonUtil.fromJson(content,GoodsStyleResult.class);
                    List<GoodsStyleModel> list = goodsStyleResult.getItems();
                    // A null or empty items list leaves type_list empty and opens no picker.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            KeyValueModel textModel = new KeyValueModel();
                            // style_id becomes the key, so the picker writes it into the style
                            // row's tag.
                            textModel.setmKey(list.get(i).getStyle_id());
                            textModel.setmValue(list.get(i).getName());
                            type_list.add(textModel);
                        }
                        showTypeWheelDialog(tv_customchannel_stylename);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 功能：添加/编辑渠道信息
     */
    private void AddOrEditCustomerChannelInfo(){
        if (TextUtils.isEmpty(tv_customchannel_typename.getText())){
            MsLToastUtil.showToast(mActivity,"请选择渠道类型");
            return;
        }
        if (TextUtils.isEmpty(tv_customchannel_stylename.getText())){
            MsLToastUtil.showToast(mActivity,"请选择经营风格");
            return;
        }
        // The body is built inside getJson, so the field values are read when the request asks for
        // its JSON, not when this method starts.
        AbJsonParams params = new AbJsonParams(){

            @Override
            public String getJson(){
                Map<String,String> map=new HashMap<>();
                // The has-store value is sent as the shown text, "是" or "否", or empty if never
                // set.
                map.put("hasstore",tv_customchannel_hasstore.getText().toString());
                // The ids come from the tags set either by the initial load or by the picker.
                map.put("type_id",tv_customchannel_typename.getTag().toString());
                map.put("style_id",tv_customchannel_stylename.getTag().toString());
                // custid ties the record to the customer whose id arrived in the arguments.
                map.put("custid",String.valueOf(custom_id));
                map.put("store_name",tv_customchannel_storename.getText().toString());
                map.put("remark",tv_customchannel_remark.getText().toString());
                map.put("area",tv_customchannel_area.getText().toString());
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("https://api.shop.example/api/custom/addcustomchannel", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The progress dialog opened here is removed in onSuccess, before the result code
                // is checked, and in onFailure.
                MsLDialogUtil.showProgressDialog(mActivity, 0, "正在提交...");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                // The progress dialog is removed first, so it closes whether the server accepts or
                // rejects the record.
                MsLDialogUtil.removeDialog(mActivity);
                AbResult result = new AbResult(content);
                // The same above-zero result code rule as the load decides between the success and
                // failure tips. The form is left as it is either way.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mActivity, R.drawable.tips_success, "提交成功");

                }else {
                    MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Network failures show the same failure tip as a rejected result code.
                MsLDialogUtil.removeDialog(mActivity);
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "提交失败");
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing each time the fragment becomes active, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(TAG);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onClick(View view) {
        // Each clickable row maps to exactly one action. The type and style rows wait on a network
        // fetch before any dialog appears, while the other rows open their dialogs at once.
        switch (view.getId()) {
            case R.id.l_customchannel_type:
                GetTypeList();
                break;
            case R.id.layout_hasstore:
                showIsStore();
                break;
            case R.id.layout_store_name:
                showDnameDialog();
                break;
            case R.id.layout_area:
                showStoreareaDialog();
                break;
            case R.id.layout_style:
                GetGoodsstyle();
                break;
            case R.id.btn_save_addcustomchannel:
                AddOrEditCustomerChannelInfo();
                break;
            default:
                break;

        }
    }

}
