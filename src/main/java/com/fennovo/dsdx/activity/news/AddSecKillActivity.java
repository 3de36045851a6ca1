/*
 * Runs a form for creating or viewing a seckill activity, with name, product and SKU, seckill
 * price, time range, stock and a stock switch, then posts it as JSON to the server. When the
 * launching intent carries a "model" extra, the form is prefilled from it, and a "tag" of 1 makes
 * it read-only. A product is picked in SearchGoodsActivity, and the choice comes back as an
 * EventBus MessageEvent with which 1001, which fills goods_id and sku_id. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, so picks only arrive while it exists.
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
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.SeckillModel;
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

public class AddSecKillActivity extends MsLActivity {
	private MsLTitleBar mAbTitleBar;
	private Intent intent;
	private LayoutInflater inflaters;
	private AbHttpUtil httpUtil;
	@AbIocView(id = R.id.et_seckill_name)
	EditText et_seckill_name;
	@AbIocView(id = R.id.tv_seckill_goodsname)
	TextView tv_seckill_goodsname;
	@AbIocView(id = R.id.tv_seckill_skuname)
	TextView tv_seckill_skuname;
	@AbIocView(id = R.id.et_seckill_ptprice)
	EditText et_seckill_ptprice;
	@AbIocView(id = R.id.et_seckill_time, click = "LTimeClick")
	TextView et_seckill_time;
	@AbIocView(id = R.id.img_seckill_goods, click = "AddGoodsClick")
	ImageView img_seckill_goods;
	@AbIocView(id = R.id.tv_mxprice, click = "MxClick")
	TextView tv_mxprice;
	@AbIocView(id = R.id.btn_save_seckill, click = "SaveClick")
	Button btn_save_seckill;
	@AbIocView(id = R.id.layout_seckill)
	LinearLayout layout_seckill;
	@AbIocView(id = R.id.tv_seckill_gprice)
	TextView tv_seckill_gprice;
	@AbIocView(id = R.id.et_seckill_kc)
	EditText et_seckill_kc;
	@AbIocView(id = R.id.btn_check_kc)
	CheckBox btn_check_kc;

	private MyApplication application;
	private CustomDatePicker customDatePicker1;

	/**
	 * Begin and end times as "yyyy-MM-dd HH:mm" strings, set either by the date picker callback or
	 * from the passed model, and sent unchanged by save.
	 */
	private String lbegintime, lendtime;
	/**
	 * Zero means no product has been chosen yet; both are filled from the passed model or from a
	 * 1001 event, and SaveClick refuses to submit while goods_id is 0.
	 */
	private int goods_id=0,sku_id=0;
	/**
	 * Either the model from the intent or a new empty one, so initView and save can always call
	 * its getters; save sends its id.
	 */
	private SeckillModel amodel=null;
	/**
	 * A value of 1 disables every input and hides layout_seckill after prefilling.
	 */
	private int tag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_add_seckill);
		application = (MyApplication) getApplication();
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("秒杀活动");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		this.intent = getIntent();
		this.httpUtil=AbHttpUtil.getInstance(this);
		// The model and tag must be read before initView, which branches on both.
		this.amodel=(SeckillModel)intent.getSerializableExtra("model");
		this.tag=intent.getIntExtra("tag",0);

		this.initDatePicker();
		this.initView();
		this.EditEvents();

		//注册Eventbus
		EventBus.getDefault().register(this);
	}

	private void  initView()
	{
		if(amodel==null) {
			amodel=new SeckillModel();
		}
		else {
			goods_id=amodel.getGoods_id();
			sku_id=amodel.getSkuid();

			et_seckill_name.setText(amodel.getName());
			tv_seckill_goodsname.setText(amodel.getGoods_name());
			tv_seckill_skuname.setText(amodel.getSpecnames());

			//商品图片
			String image_url=amodel.getGoods_images_thum_220().split("\\|")[0];
			if (!MsLStrUtil.isEmpty(image_url)) {
				UILUtils.displayImageWithLoadingPicture1(image_url, img_seckill_goods, R.drawable.loading_200x200);
			} else {
				img_seckill_goods
						.setImageDrawable(ContextCompat.getDrawable(this,
								R.drawable.loading_200x200));
			}
			tv_seckill_gprice.setText(NumberUtils.formatPrice1(amodel.getGoods_price()));
			//秒杀价格
			et_seckill_ptprice.setText(NumberUtils.formatPrice1(amodel.getActivity_price()));

			// The stored times are reformatted to the same pattern the picker produces, so an
			// unchanged edit submits times in the same form as a newly picked range.
			lbegintime=CommonDateUtil.getStringByFormat1(amodel.getActivity_beginTime(),"yyyy-MM-dd HH:mm");
			lendtime=CommonDateUtil.getStringByFormat1(amodel.getActivity_endTime(),"yyyy-MM-dd HH:mm");
			et_seckill_time.setText(CommonUtil.DatetimeFormate2(lbegintime)+"-"+ CommonUtil.DatetimeFormate2(lendtime));

			et_seckill_kc.setText(amodel.getStock()+"");
			btn_check_kc.setChecked(amodel.getIs_set_stock()==1);
			tv_mxprice.setVisibility(View.GONE);
			if(this.tag==1)
			{
				et_seckill_name.setEnabled(false);
				img_seckill_goods.setEnabled(false);
				et_seckill_ptprice.setEnabled(false);
				et_seckill_time.setEnabled(false);
				et_seckill_kc.setEnabled(false);
				btn_check_kc.setEnabled(false);
				layout_seckill.setVisibility(View.GONE);
			}
		}
	}
	public void MxClick(View view)
	{
		if(goods_id==0)MsLToastUtil.showToast("请先选择产品！");
	}
	private void  EditEvents()
	{
		et_seckill_ptprice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns when the seckill price exceeds the original price (e.g. 99.00
				// original, typing 120 shows the toast); typing is never blocked, and partial
				// input that fails to parse is silently ignored.
				if(s.length()>0) {
					try {
					if((!MsLStrUtil.isEmpty(tv_seckill_gprice.getText().toString())
							&&Double.parseDouble(et_seckill_ptprice.getText().toString())> Double.parseDouble(tv_seckill_gprice.getText().toString())))
					{
						MsLToastUtil.showToast("秒杀价格已经大于商品原价！");
					}
					} catch (NumberFormatException e) {
					}
				}
			}
		});
	}

	private void initDatePicker() {
		// The picker's range runs from the current minute up to a fixed end date; the two-argument
		// handle stores the chosen range, and the single-time handle does nothing.
		customDatePicker1 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String beginTime, String endTime) { // 回调接口，获得选中的时间
						lbegintime=beginTime;
						lendtime=endTime;
						et_seckill_time.setText(CommonUtil.DatetimeFormate2(beginTime)+"-"+ CommonUtil.DatetimeFormate2(endTime));
					}

					@Override
					public void handle(String time) {

					}
				}, CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"),
				"2030-12-30 00:00");
		customDatePicker1.showSpecificTime(true);
		customDatePicker1.setIsLoop(false);
		customDatePicker1.SetDateInterval(false);
	}
	/**
	 * Opens the picker with the current time as both the initial begin and the initial end.
	 */
	public void LTimeClick(View view) {
		customDatePicker1.show(CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"),CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"));
	}
	public void AddGoodsClick(View view) {
		Intent intent = new Intent(this, SearchGoodsActivity.class);
		// The chosen product does not come back through onActivityResult; it arrives as a
		// MessageEvent with which 1001 handled by onMessageEvent.
		intent.putExtra("isorder", 4);
		startActivity(intent);
	}
	/**
	 * Checks run in a fixed order and stop at the first failure: name, non-empty price, price
	 * above zero (so 0 is rejected, and text that doesn't parse gets the "fill in price" message),
	 * a time range, stock of at least 1, then a chosen product.
	 */
	public void SaveClick(View view) {
		if(MsLStrUtil.isEmpty(et_seckill_name.getText().toString()))
		{
			MsLToastUtil.showToast("请填写活动名称！");
			return;
		}
		if(MsLStrUtil.isEmpty(et_seckill_ptprice.getText().toString()))
		{
			MsLToastUtil.showToast("请填写秒杀价格！");
			return;
		}
		try {
		if((Double.parseDouble(et_seckill_ptprice.getText().toString()) <= 0))
		{
			MsLToastUtil.showToast("秒杀价格不能小于0元！");
			return;
		}
		} catch (NumberFormatException e) {
			MsLToastUtil.showToast("请填写秒杀价格！");
			return;
		}
		if(MsLStrUtil.isEmpty(et_seckill_time.getText().toString()))
		{
			MsLToastUtil.showToast("请选择拼团活动有效期！");
			return;
		}
		if(MsLStrUtil.isEmpty(et_seckill_kc.getText().toString())||Integer.parseInt(et_seckill_kc.getText().toString())<1)
		{
			MsLToastUtil.showToast("库存数量不能小于1！");
			return;
		}
		if(goods_id==0)
		{
			MsLToastUtil.showToast("请选择活动产品！");
			return;
		}
		save();
	}

	private void save()
	{
		// The JSON is built when the request asks for it, so it reads the widgets' current values;
		// every value is sent as a string, and the checkbox becomes "1" or "0".
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> dmap = new HashMap<String, String>();
				dmap.put("id", amodel.getId()+"");
				dmap.put("name",et_seckill_name.getText().toString());
				dmap.put("goods_id",goods_id+"");
				dmap.put("skuid",sku_id+"");
				dmap.put("goods_price", tv_seckill_gprice.getText().toString());
				dmap.put("activity_price", et_seckill_ptprice.getText().toString());
				dmap.put("activity_beginTime", lbegintime);
				dmap.put("activity_endTime", lendtime);
				dmap.put("is_set_stock", btn_check_kc.isChecked()?"1":"0");
				dmap.put("stock", et_seckill_kc.getText().toString());
				dmap.put("fCrUser", application.mUser.getUser_name());
				dmap.put("store_id", application.mUser.getStore_id()+"");
				return AbJsonUtil.toJson(dmap);
			}
		};
		// onStart shows the progress dialog, and both onSuccess and onFailure remove it before
		// showing a tip.
		httpUtil.postJson("https://api.seller.example/api/seckill/addseckill", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(AddSecKillActivity.this);
				AbResult result=new AbResult(content);
				// A positive result code counts as success: the activity returns result code 1001
				// to its caller, finishes, and posts a MessageEvent with which 1003 for other
				// subscribers.
				if(result.getResultCode()> 0) {
					MsLToastUtil.showTips(AddSecKillActivity.this, R.drawable.tips_success, result.getResultMessage());

					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
					MessageEvent msg1=new MessageEvent("更新优惠券数据");
					msg1.setWhich(1003);
					EventBus.getDefault().post(msg1);
				}
				else {
					MsLToastUtil.showTips(AddSecKillActivity.this, R.drawable.tips_error, result.getResultMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable throwable) {
				MsLDialogUtil.removeDialog(AddSecKillActivity.this);
				MsLToastUtil.showTips(AddSecKillActivity.this, R.drawable.tips_error, content);
			}
			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(AddSecKillActivity.this, 0, "正在提交...");
			}
			@Override
			public void onFinish() {
			}
		});
	}
	//订阅方法，当接收到事件的时候，会调用该方法
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent msg) {
		// Events with any other which value are ignored; for 1001 the content is cast to
		// ordergoods, and its price, ids and names replace the current product.
		if(msg.getWhich()==1001)
		{
			ordergoods model=(ordergoods)msg.getContent();
			UILUtils.displayImage(AddSecKillActivity.this,model.getGoods_images_thum_220().split("\\|")[0],img_seckill_goods);
			tv_seckill_gprice.setText(NumberUtils.formatPrice1(model.getGoods_price()));
			goods_id=model.goods_id;
			sku_id=model.getGoods_sku_id();

			tv_seckill_goodsname.setText(model.getGoods_name());
			tv_seckill_skuname.setText(model.getGoods_sku_info());
			tv_mxprice.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消eventbus
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
