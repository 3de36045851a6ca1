package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.StyleGvAdapter;
import com.fennovo.dsdx.model.news.StyleInfoBean;
import com.fennovo.dsdx.model.news.StyleListResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 风格选择
 */
public class StyleActivity extends AbActivity implements View.OnClickListener {

	private List<StyleInfoBean> styleInfos=new ArrayList<>();
	private StyleGvAdapter adapter;
	/**
	 * The caller's earlier choice; after filter() it is reused as the result list.
	 */
	private List<StyleInfoBean> checkStyles;
	/**
	 * Value 3 changes only the title.
	 */
	private int type;

	private GridView gv;
	private Button btn_define;
	private ImageView iv_back;
	private TextView tv_title;
	private AbHttpUtil httpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_style);
		httpUtil=AbHttpUtil.getInstance(this);

		Intent intent = getIntent();
		checkStyles = (List<StyleInfoBean>) intent.getSerializableExtra("checkStyle");
		if (checkStyles==null){
			checkStyles=new ArrayList<>();
		}
		type=intent.getIntExtra("type", 0);
		initUI();
		obtainStyle();

	}

	private void initUI() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gv = (GridView) findViewById(R.id.gv);
		btn_define = (Button) findViewById(R.id.btn_define);
		
		iv_back.setOnClickListener(this);
		btn_define.setOnClickListener(this);
		if (type==3){
			tv_title.setText("您喜好的风格");
		}
	}

	private void setAdapter() {
		if (checkStyles!=null&&checkStyles.size()>0){
			for (StyleInfoBean bean1 : styleInfos) {
				for (StyleInfoBean bean2 : checkStyles) {
					if (bean1.getStyle_id()==bean2.getStyle_id()){
						bean1.setCheck(true);
					}
				}
			}
		}
		adapter = new StyleGvAdapter(this, styleInfos);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_define:
			filter();
			Intent intent=new Intent();
			// When nothing is checked the screen stays open and shows a toast; otherwise it
			// returns result code 0 with the list and closes.
			if (checkStyles!=null&&checkStyles.size()>0){
				intent.putExtra("checkStyles", (Serializable) checkStyles);
				setResult(0, intent);
				finish();
			}else{
				MsLToastUtil.showToast("请至少选择一个风格!");
			}
			break;
		default:
			break;
		}
	
	}

	private void filter() {
		checkStyles.clear();
		for (StyleInfoBean bean : styleInfos) {
			if (bean.isCheck()){
				checkStyles.add(bean);
			}
		}

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			StyleInfoBean styleInfoBean = styleInfos.get(position);
			// Flips the flag in place; the adapter reads it again when the grid redraws.
			styleInfoBean.setCheck(!styleInfoBean.isCheck());

			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取风格信息
	 */
	private void obtainStyle() {
		String url="http://apis.shop.example/api/goodsstyle/getgoodsstyle";
		
		httpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(StyleActivity.this,"载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);
				// Only result code 1 with a non-empty list fills and binds the grid; any other
				// response leaves it empty.
				if (result.getResultCode()==1) {
					List<StyleInfoBean> items = AbJsonUtil.fromJson(content,
							StyleListResult.class).getItems();
					if (items!=null&&items.size()>0) {
						styleInfos.clear();
						styleInfos.addAll(items);
						setAdapter();
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("载入失败，请检查网络!");
				
			}

			@Override
			public void onFinish() {
				
			}
		});
	}
	
}
