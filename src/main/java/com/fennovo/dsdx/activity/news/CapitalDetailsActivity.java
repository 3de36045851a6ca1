/*
 * Shows paged capital detail records for one activity, using the activity_id passed in the
 * starting Intent. Records are held in mList, shown through CapitalDetailsAdapter, with
 * layout_view_null as the empty view. Opening the screen, pulling down or changing the radio
 * selection calls refreshTask, which resets to page 1 and replaces the list contents. Pulling up
 * calls loadMoreTask, which asks for the next page and appends it. Both requests send the same
 * paging, store, admin, user and activity parameters.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.CapitalDetailsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedEDetailModel;
import com.fennovo.dsdx.model.news.RedEDetailResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *红包资金
 */
public class CapitalDetailsActivity extends MsLActivity {
	private Intent intent;
	private MyApplication application;
	private MsLTitleBar mAbTitleBar = null;//标头
	private AbHttpUtil httpUtil=null;
	/**
	 * Page most recently requested. refreshTask sets it to 1, and loadMoreTask increments it
	 * before sending and rolls it back on a transport failure so that a retry asks for the same
	 * page.
	 */
	private int currentPage = 1;// 当前页数
	private int pageSize = 20;// 每页请求的数量
	private CapitalDetailsAdapter mAdapter = null;
	private LayoutInflater inflaters;
    /**
     * Backing list shared with mAdapter. It is created once in initView and afterwards only
     * cleared or appended to, so notifyDataSetChanged picks up every change.
     */
    private List<RedEDetailModel> mList=null;
    private String activity_id;
    @AbIocView(id= R.id.tv_name)
    TextView tv_name;
	@AbIocView(id= R.id.tv_rporm_ylcount)
    TextView tv_rporm_ylcount;
	@AbIocView(id= R.id.tv_rform_surplus)
    TextView tv_rform_surplus;
	@AbIocView(id= R.id.tv_rform_writeoff)
    TextView tv_rform_writeoff;
	@AbIocView(id= R.id.lv_rForm)
    ListView lv_rForm;
    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;
	@AbIocView(id= R.id.layout_view_null)
    LinearLayout layout_view_null;
	@AbIocView(id= R.id.rg_promotion_capitaldetails)
    RadioGroup rg_promotion_capitaldetails;
	private int id = 0;
    private AdapterView.OnItemClickListener onListener=new AdapterView.OnItemClickListener() {
   		@Override
   		public void onItemClick(AdapterView<?> parent, View view, int position,
   				long id) { 
   			
   		}
   		
   	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_promotion_capitaldetails);
		application=(MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("资金明细");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		intent=this.getIntent();
		httpUtil=AbHttpUtil.getInstance(this);
		inflaters=LayoutInflater.from(this);
	    id = intent.getIntExtra("id", 0);
		activity_id=intent.getStringExtra("activity_id");
		initView();
		refreshTask();
	}
	private void initView(){

		rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {

				refreshTask();

			}

		});

		rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				loadMoreTask();
			}
		});
		rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
		rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mList= new ArrayList<>();
        mAdapter = new CapitalDetailsAdapter(this, mList);
        lv_rForm.setAdapter(mAdapter);
        lv_rForm.setOnItemClickListener(onListener);
        lv_rForm.setEmptyView(layout_view_null);
		// Any change of the radio selection reloads from page 1; the checked button is not among
		// the request parameters.
		rg_promotion_capitaldetails.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				refreshTask();
			}
		});
	}

	/**
	 * Fetches the first page. On success, mList is cleared before the result code is checked, so a
	 * non-positive code leaves the list empty without a toast. With a positive code, the items are
	 * copied in and the returned list is cleared, while an empty page shows the server message.
	 * Both outcomes dismiss the loading dialog and end the header refresh.
	 */
	private void refreshTask() {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());
		params.put("activity_id", activity_id);
		httpUtil.get("http://api.shop-service.example/api/rederecharge/getcapitaldetaillist", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(CapitalDetailsActivity.this, "加载中...");
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				rForm_RefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
                mList.clear();
                List<RedEDetailModel> items= null;
                AbResult abResult=new AbResult(content);
                if(abResult.getResultCode()>0){
					items = AbJsonUtil.fromJson(content, RedEDetailResult.class).getItems();
					if (items!=null&&items.size() > 0) {
						mList.addAll(items);
						items.clear();
					} else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}
				mAdapter.notifyDataSetChanged();
				rForm_RefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * Appends the next page: after the first load, the first pull-up asks for page 2, the next for
	 * page 3. Unlike refreshTask, a non-positive result code shows the server message. currentPage
	 * stays advanced after that and after an empty page; only onFailure moves it back.
	 */
	private void loadMoreTask() {
		currentPage+=1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());
		params.put("activity_id", activity_id);
		httpUtil.get("http://api.shop-service.example/api/rederecharge/getcapitaldetaillist", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(CapitalDetailsActivity.this, "加载中...");
			}
			@Override
			public void onFinish() {
				

			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				currentPage-=1;
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				rForm_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				List<RedEDetailModel> items=null;
                AbResult abResult=new AbResult(content);
                if(abResult.getResultCode()>0){
					items = AbJsonUtil.fromJson(content, RedEDetailResult.class).getItems();
					if (items!=null&&items.size()>0) {
						mList.addAll(items);
						items.clear();
					}else{
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}else{
					MsLToastUtil.showToast(abResult.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
				rForm_RefreshView.onFooterLoadFinish();
			}
		});
	}
}
