/*
 * Shows one store template (skin) described by the starting intent's extras: title, id, code and
 * preview image. From here the user can preview it, open the banner settings or apply it to the
 * store. onCreate reads the intent and sets up the title bar, whose right-side action opens the
 * same preview as the show button. initView then copies the id, code and image into fields.
 * UseTemplateClick posts the skin id with the user's store and user ids as JSON, but only when a
 * nonzero id arrived.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;

//模板编辑
public class TemplateEditActivity extends MsLActivity {
	private  MsLTitleBar mAbTitleBar;

	/**
	 * Starting intent, kept so initView can read the extras after onCreate.
	 */
	private Intent 					intent;
	private MyApplication 			application;
	@AbIocView(id = R.id.img_skin_path)
	ImageView               img_skin_path;
	
	@AbIocView(id = R.id.btn_show_template,click = "ShowTemplateClick")
	Button                  btn_show_template;
	
	@AbIocView(id = R.id.btn_use_template,click = "UseTemplateClick")
	Button                  btn_use_template;
	
	@AbIocView(id = R.id.layout_skin_banner,click = "SetSkinBannerClick")
	LinearLayout            layout_skin_banner;
	
	private AbHttpUtil              httpUtil;
	/**
	 * Skin id from the "id" extra; 0 means none was supplied and blocks applying the template.
	 */
	private  int 					id=0;
	/**
	 * Template code passed on to the preview screen in the "code" extra.
	 */
	private  String                 code="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_template_edit);
		application = (MyApplication) getApplication();

		mAbTitleBar = this.getTitleBar();
		intent=getIntent();
		mAbTitleBar.setTitleText(intent.getStringExtra("title"));
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);

		mAbTitleBar.ShowAutoTitleRightLayout(titlePopup,"预览",R.color.black);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//预览
				Intent intent=new Intent(TemplateEditActivity.this,StoreShowActivity.class);
				// Uses the outer field code, which initView set before any click can occur.
				intent.putExtra("code",code);
				startActivity(intent);
			}
		});

	    httpUtil=AbHttpUtil.getInstance(this);
		initView();
		
	}
	
	private void initView()
	{
		id=intent.getIntExtra("id", 0);
		// Null if the extra is missing; it is forwarded unchanged to the preview.
		code=intent.getStringExtra("code");
		String imgpath=intent.getStringExtra("img");
		// With no image path, the loading placeholder stays as the final image.
		if(!MsLStrUtil.isEmpty(imgpath))
		{
			UILUtils.displayImageWithLoadingPicture1(imgpath, img_skin_path, R.drawable.loading_800x800);
		}
		else {

			img_skin_path.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.loading_800x800));
		}
	}
	

	
	//设置背景
	public void SetSkinBannerClick(View v)
	{
		Intent intent=new Intent(this,StoreBannerListActivity.class);
		startActivity(intent);
	}
	
	//使用模板
	public void UseTemplateClick(View v)
	{
		// Guards against the missing-id default from initView before any request is sent.
		if(id==0)
		{
			MsLToastUtil.showToast("模板获取异常，请退出当前页重试!");
			return;
		}
		
		AbJsonParams params=new AbJsonParams() {

		@Override
		public String getJson() {
			// Every value goes through String.valueOf, so the map posted as the JSON body holds
			// only strings.
			Map<String, String> map=new HashMap<>();
			map.put("skin_id",String.valueOf(id));
			map.put("store_id",String.valueOf(application.mUser.getStore_id()));
			map.put("user_id",String.valueOf(application.mUser.getUser_id()));

			String json = AbJsonUtil.toJson(map);
			return json;
		}
		};
		httpUtil.postJson("http://api.example/api/skin/addskintostore",params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart() {

				MsLDialogUtil.showProgressDialog(TemplateEditActivity.this,0,"正在提交...");
			}

			@Override
			public void onSuccess(int i, String content) {
				// The progress dialog opened in onStart is removed in both the success and failure
				// callbacks.
				MsLDialogUtil.removeDialog(TemplateEditActivity.this);
				AbResult abresult = new AbResult(content);
				// A positive result code shows the server message as a plain toast; otherwise the
				// same message appears in an error tip.
				if (abresult.getResultCode()>0){
					MsLToastUtil.showToast(abresult.getResultMessage());
				}
				else
				{
					MsLToastUtil.showTips(TemplateEditActivity.this,R.drawable.tips_error,abresult.getResultMessage());
				}
			}

			@Override
			public void onFailure(int i, String content, Throwable throwable) {
				MsLDialogUtil.removeDialog(TemplateEditActivity.this);
				MsLToastUtil.showTips(TemplateEditActivity.this,R.drawable.tips_error,"提交失败，请稍后重试!");
			}

			@Override
			public void onFinish() {

			}
		});


	
	}
	
	//展示模板
	public void ShowTemplateClick(View v)
	{
		Intent intent=new Intent(this,StoreShowActivity.class);
		intent.putExtra("code",code);
		startActivity(intent);
	}
	




}
