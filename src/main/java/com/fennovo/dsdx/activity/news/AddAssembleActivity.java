/*
 * Builds a form for creating or editing a group-buy activity and posts it to a server as JSON.
 * onCreate reads an optional serialized AssembleModel and an integer "tag" from the launching
 * intent and fills the form from the model when one is given. It then registers with EventBus, so
 * that a product choice delivered as a MessageEvent whose which is 1001 sets goods_id and sku_id.
 * The date picker stores the chosen range in lbegintime and lendtime, which save sends as the
 * begin and end times. SaveClick validates the fields before save posts them, and a positive
 * result code closes the screen and broadcasts a refresh event.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AssembleModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAssembleActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar = null;
    private Intent intent;
    private LayoutInflater inflaters;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * Zero means no product has been chosen; PtClick and SaveClick both test for it, and it is set
     * either from the model being edited or from a 1001 event.
     */
    private int goods_id = 0;
    private int sku_id = 0;
    /**
     * The activity being edited, or a fresh AssembleModel when the intent carried none; save
     * always reads its id, so initView must replace null before save can run.
     */
    private AssembleModel amodel = null;
    /**
     * When 1 and a model was given, initView disables the name, product image, price, time, stock
     * and stock checkbox and hides layout_assemble, leaving group size, purchase limit and
     * duration editable.
     */
    private int tag = 0;
    /**
     * Full "yyyy-MM-dd HH:mm" strings that save sends, while the time label shows only the
     * shortened form from CommonUtil.DatetimeFormate2; for a new activity they stay null until the
     * picker's range handler runs.
     */
    private String lbegintime, lendtime;
    @AbIocView(id = R.id.et_assemble_name)
    EditText et_assemble_name;
    /**
     * The click value names the method below that handles taps on this view, so the method name
     * and its public signature taking a View must stay in step with it.
     */
    @AbIocView(id = R.id.img_assemble_goods, click = "AddGoodsClick")
    ImageView img_assemble_goods;
    @AbIocView(id = R.id.tv_assemble_goodsname)
    TextView tv_assemble_goodsname;
    @AbIocView(id = R.id.tv_assemble_skuname)
    TextView tv_assemble_skuname;
    @AbIocView(id = R.id.tv_assemble_gprice)
    TextView tv_assemble_gprice;
    @AbIocView(id = R.id.et_assemble_ptprice)
    EditText et_assemble_ptprice;
    @AbIocView(id = R.id.tv_ptprice, click = "PtClick")
    TextView tv_ptprice;
    @AbIocView(id = R.id.et_assemble_time, click = "LTimeClick")
    TextView et_assemble_time;
    @AbIocView(id = R.id.et_assemble_kc)
    EditText et_assemble_kc;
    @AbIocView(id = R.id.btn_check_kc)
    CheckBox btn_check_kc;
    @AbIocView(id = R.id.et_assemble_r)
    EditText et_assemble_r;
    @AbIocView(id = R.id.et_assemble_pdnum)
    EditText et_assemble_pdnum;
    @AbIocView(id = R.id.et_assemble_date)
    EditText et_assemble_date;
    @AbIocView(id = R.id.btn_save_assemble, click = "SaveClick")
    Button btn_save_assemble;
    @AbIocView(id = R.id.layout_assemble)
    LinearLayout layout_assemble;
    /**
     * Built in initDatePicker during onCreate and opened by LTimeClick.
     */
    private CustomDatePicker customDatePicker1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_add_assemble);
        application = (MyApplication) this.getApplication();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("拼团活动");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        amodel = (AssembleModel) intent.getSerializableExtra("model");
        // Defaults to 0 when the extra is absent, which leaves every field editable.
        tag = intent.getIntExtra("tag", 0);
        initDatePicker();//日期控件
        initView();
        EditEvents();
        // Registering after initView means event values are never overwritten by the model's
        // values; the registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示数据
     */
    private void initView() {
        // With no model a blank one is created so that save can read its id; the form stays empty
        // and goods_id stays 0.
        if (amodel == null) {
            amodel = new AssembleModel();
        } else {
            goods_id = amodel.getGoods_id();
            sku_id = amodel.getSkuid();
            et_assemble_name.setText(amodel.getName());
            tv_assemble_goodsname.setText(amodel.getGoods_name());
            tv_assemble_skuname.setText(amodel.getSpecnames());
            // Takes the first entry of a '|'-separated image list, e.g. "a.jpg|b.jpg" gives
            // "a.jpg"; "|b.jpg" gives an empty first entry, so the placeholder drawable is shown.
            String imgs1 = amodel.getGoods_images_thum_220().split("\\|")[0];
            if (!MsLStrUtil.isEmpty(imgs1)) {
                UILUtils.displayImageWithLoadingPicture1(imgs1, img_assemble_goods, R.drawable.loading_200x200);
            } else {
                img_assemble_goods.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.loading_200x200));
            }
            tv_assemble_gprice.setText(NumberUtils.formatPrice1(amodel.getGoods_price()));
            et_assemble_ptprice.setText(NumberUtils.formatPrice1(amodel.getActivity_price()));
            // Dates are converted to the picker's pattern so that save sends the same format
            // whether the range came from the model or from the picker.
            lbegintime = CommonDateUtil.getStringByFormat1(amodel.getActivity_beginTime(), "yyyy-MM-dd HH:mm");
            lendtime = CommonDateUtil.getStringByFormat1(amodel.getActivity_endTime(), "yyyy-MM-dd HH:mm");
            et_assemble_time.setText(CommonUtil.DatetimeFormate2(lbegintime) + "-" + CommonUtil.DatetimeFormate2(lendtime));
            et_assemble_kc.setText(amodel.getStock() + "");
            // An is_set_stock of 1 checks the box and any other value leaves it unchecked,
            // mirroring the "1"/"0" that save sends.
            btn_check_kc.setChecked(amodel.getIs_set_stock() == 1 ? true : false);
            // Hides the price hint once a product is known; onMessageEvent does the same after a
            // product is picked.
            tv_ptprice.setVisibility(View.GONE);
            et_assemble_r.setText(amodel.getGroup_num() + "");
            et_assemble_pdnum.setText(amodel.getLimit_buy_count() + "");
            et_assemble_date.setText(amodel.getEffective_time() + "");
            if (tag == 1) {
                et_assemble_name.setEnabled(false);
                img_assemble_goods.setEnabled(false);
                et_assemble_ptprice.setEnabled(false);
                et_assemble_time.setEnabled(false);
                et_assemble_kc.setEnabled(false);
                btn_check_kc.setEnabled(false);
                layout_assemble.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only warns when no product has been chosen; once goods_id is set, tapping does nothing.
     */
    public void PtClick(View view) {
        if (goods_id == 0) {
            MsLToastUtil.showToast("请先选择产品！");
        }

    }

    /**
     * Watches the group price and compares it with the original price shown in tv_assemble_gprice;
     * e.g. an original "99.00" and a typed "120" give a toast. It only warns and never changes or
     * blocks the input.
     */
    private void EditEvents() {
        et_assemble_ptprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (!MsLStrUtil.isEmpty(tv_assemble_gprice.getText().toString())) {
                        try {
                            if (Double.parseDouble(et_assemble_ptprice.getText().toString()) > Double.parseDouble(tv_assemble_gprice.getText().toString())) {
                                MsLToastUtil.showToast("拼团价格已经大于商品原价！");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            // incomplete input such as "." is not a number yet
                        }
                    }
                }
            }
        });
    }

    private void initDatePicker() {
        //选择时间1
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            // Left empty, so a single-time result would change neither the stored times nor the
            // label.
            @Override
            public void handle(String time) {

            }

            // Receives the chosen start and end, keeps both full strings for save and shows the
            // shortened pair joined by "-".
            @Override
            public void handle(String time1, String time2) {
                lbegintime = time1;
                lendtime = time2;
                et_assemble_time.setText(CommonUtil.DatetimeFormate2(time1) + "-" + CommonUtil.DatetimeFormate2(time2));
            }
// 选择时间的回调
        }, CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"), "2030-12-30 00:00");
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.SetDateInterval(false);
    }

    /**
     * Opens the picker with the current time as both initial start and end, so an edit does not
     * start from the saved range.
     */
    public void LTimeClick(View view) {
        customDatePicker1.show(CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"), CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"));

    }

    /**
     * Started without a request code, so the chosen product does not come back through
     * onActivityResult; it reaches this screen as a 1001 event in onMessageEvent.
     */
    public void AddGoodsClick(View view) {
        Intent it = new Intent(this, SearchGoodsActivity.class);
        it.putExtra("isorder", 4);
        startActivity(it);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns, so only one
     * problem is reported per tap; e.g. a group price of "0" parses to 0, which is not above zero,
     * and stops here.
     */
    public void SaveClick(View view) {
        if (MsLStrUtil.isEmpty(et_assemble_name.getText().toString())) {
            MsLToastUtil.showToast("请填写活动名称！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_assemble_ptprice.getText().toString())) {
            MsLToastUtil.showToast("请填写拼团价格！");
            return;
        }
        try {
            if (Double.parseDouble(et_assemble_ptprice.getText().toString()) <= 0) {
                MsLToastUtil.showToast("拼团价格不能小于0元！");
                return;
            }
        } catch (NumberFormatException e) {
            MsLToastUtil.showToast("请填写拼团价格！");
            return;
        }
        // Only checks that the label is not empty, not that lbegintime and lendtime are set.
        if (MsLStrUtil.isEmpty(et_assemble_time.getText().toString())) {
            MsLToastUtil.showToast("请选择拼团活动有效期！");
            return;
        }
        // Stock must parse as a whole number of at least 1, while the three checks below parse as
        // doubles and only require a value above zero.
        if (MsLStrUtil.isEmpty(et_assemble_kc.getText().toString()) || Integer.parseInt(et_assemble_kc.getText().toString()) < 1) {
            MsLToastUtil.showToast("库存数量不能小于1！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_assemble_r.getText().toString()) || Double.parseDouble(et_assemble_r.getText().toString()) <= 0) {
            MsLToastUtil.showToast("拼团人数不能小于1！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_assemble_pdnum.getText().toString()) || Double.parseDouble(et_assemble_pdnum.getText().toString()) <= 0) {
            MsLToastUtil.showToast("限购数不能小于1！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_assemble_date.getText().toString()) || Double.parseDouble(et_assemble_date.getText().toString()) <= 0) {
            MsLToastUtil.showToast("有效时长不能小于1！");
            return;
        }
        if (goods_id == 0) {
            MsLToastUtil.showToast("请选择活动产品！");
            return;
        }
        save();
    }

    /**
     * The anonymous getJson reads the fields and amodel when it runs, not when para is created.
     */
    private void save() {
        AbJsonParams para = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> params = new HashMap<String, String>();
                // Needs application.mUser to be set; its user name and store id identify who
                // creates the activity.
                params.put("fCrUser", application.mUser.getUser_name());
                params.put("store_id", String.valueOf(application.mUser.getStore_id()));
                // Sends the model's id, which for a form opened without a model is whatever a new
                // AssembleModel holds.
                params.put("id", String.valueOf(amodel.getId()));
                params.put("name", et_assemble_name.getText().toString());
                params.put("goods_id", String.valueOf(goods_id));
                params.put("skuid", String.valueOf(sku_id));
                // Sends the formatted price text as shown, not a recomputed number.
                params.put("goods_price", tv_assemble_gprice.getText().toString());//原价
                params.put("activity_price", et_assemble_ptprice.getText().toString());//拼团价格
                params.put("activity_beginTime", lbegintime);//开始时间
                params.put("activity_endTime", lendtime);//结束时间
                params.put("is_set_stock", btn_check_kc.isChecked() ? "1" : "0");
                params.put("stock", et_assemble_kc.getText().toString());
                params.put("limit_buy_count", et_assemble_pdnum.getText().toString());
                params.put("group_num", et_assemble_r.getText().toString());
                params.put("effective_time", et_assemble_date.getText().toString());
                return AbJsonUtil.toJson(params);
            }
        };
        String URL = "http://apis.groupbuy.example/api/assemble/addassemble";

        httpUtil.postJson(URL, para, new AbStringHttpResponseListener() {
            public void onStart() {
                MsLDialogUtil.showProgressDialog(AddAssembleActivity.this, 0, "正在提交...");
            }

            // Left empty because success and failure each remove the progress dialog themselves.
            public void onFinish() {

            }

            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(AddAssembleActivity.this);
                AbResult result = new AbResult(content);
                // Any result code above zero counts as success: result code 1001 goes back to the
                // caller, the screen finishes, and a 1003 event tells subscribers to reload. Zero
                // or below shows the server's message as an error tip and keeps the form open.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(AddAssembleActivity.this, R.drawable.tips_success, result.getResultMessage());
                    Intent intent = new Intent();
                    setResult(1001, intent);
                    finish();
                    MessageEvent me = new MessageEvent("更新拼团数据");
                    me.setWhich(1003);
                    EventBus.getDefault().post(me);
                } else {
                    MsLToastUtil.showTips(AddAssembleActivity.this, R.drawable.tips_error, result.getResultMessage());
                }
            }

            // Keeps the form and its input so the user can tap save again.
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(AddAssembleActivity.this);
                MsLToastUtil.showToast("提交失败，请稍后重试！");
            }
        });
    }

    /**
     * Runs on the main thread because it updates views. Only which 1001 is handled, with its
     * content cast to ordergoods; other values, including the 1003 this screen posts itself while
     * still registered, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getWhich() == 1001) {
            ordergoods orderGoodsModel = (ordergoods) event.getContent();
            UILUtils.displayImage(AddAssembleActivity.this, orderGoodsModel.getGoods_images_thum_220().split("\\|")[0], img_assemble_goods);
            tv_assemble_gprice.setText(NumberUtils.formatPrice1(orderGoodsModel.getGoods_price()));
            // Replaces the product and sku chosen earlier. The group price is not re-checked
            // against the new original price until the user next edits it.
            goods_id = orderGoodsModel.goods_id;
            sku_id = orderGoodsModel.getGoods_sku_id();
            tv_assemble_goodsname.setText(orderGoodsModel.getGoods_name());
            tv_assemble_skuname.setText(orderGoodsModel.getGoods_sku_info());
            tv_ptprice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so that the subscriber is not removed twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
