/*
 * Lists help articles and opens one when its row is tapped. onCreate styles the title bar, then
 * initUI binds mList to a HelpListAdapter and sets an item-click handler, and then refreshTask
 * fetches the whole list in a single request with no parameters. On success the parsed NewsModel
 * items replace the contents of mList. Tapping a row starts HelpinfoActivity with that row's
 * article_id as the "article_id" extra.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.HelpListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.model.NewsListResult;
import com.fennovo.dsdx.model.NewsModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表页面
 * 
 */
public class HelpInfoListActivity extends MsLActivity {
	
	//题头
	private MsLTitleBar mAbTitleBar;
	
	/**
	 * The adapter and the click handler share this list, so a row position maps directly to the
	 * item the adapter draws.
	 */
	private List<NewsModel> mList = null;
	private HelpListAdapter myListViewAdapter = null;
	private ListView mnewsListView = null;
	private AbPullToRefreshView mnewsRefreshView = null;
	private int currentPage = 1;
	private int pageSize=10;

	private AbHttpUtil httpUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_helpllist);
		//标题部分
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_helpInfo_title);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		

		httpUtil = AbHttpUtil.getInstance(this);
		
		// initUI has to run before refreshTask, because the success callback writes into the mList
		// and adapter that initUI creates.
		initUI();
		refreshTask();
	}
	
	
	private void initUI(){
		mnewsListView = (ListView) findViewById(R.id.mhelp_list);
		mList = new ArrayList<NewsModel>();
		myListViewAdapter = new HelpListAdapter(this, mList);
		mnewsListView.setAdapter(myListViewAdapter);
		mnewsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the same list the adapter draws, so the tapped row's own
				// article_id is sent.
				NewsModel item = mList.get(position);
				Intent intent = new Intent(HelpInfoListActivity.this,HelpinfoActivity.class);
				intent.putExtra("article_id", item.getArticle_id());
				startActivity(intent); 
			}	
		});
		
	}
	/**
	 * 刷新任务
	 */
	public void refreshTask(){
		currentPage = 1;
		
		httpUtil.get("http://apis.shop.example/api/news/gethelpnews", new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(HelpInfoListActivity.this, R.drawable.ic_load, "正在加载...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(HelpInfoListActivity.this);
				// Clearing first means each response replaces the earlier rows instead of adding
				// to them.
				mList.clear();
				//解析json格式的数据
				AbResult result=new AbResult(content);
				// A positive result code means the body holds items; any other code shows the
				// no-records toast.
				if(result.getResultCode()>0){
					List<NewsModel> items=AbJsonUtil.fromJson(content,NewsListResult.class).getItems();
					if(items!=null && items.size()>0){
						mList.addAll(items);
						myListViewAdapter.notifyDataSetChanged();
						// The height is recomputed after notifyDataSetChanged, so it is measured
						// from the new rows and not the old ones.
						CommonUtil.setListViewHeightBasedOnChildren(mnewsListView);//listview中套listview下，保证第一个listview完全显示出来
						items.clear();
					}
				}else{
					MsLToastUtil.showToast(HelpInfoListActivity.this, "无数据记录");
				}
					
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// The dialog is removed on failure as well, so the one opened in onStart never
				// stays on screen.
				MsLDialogUtil.removeDialog(HelpInfoListActivity.this);
				MsLToastUtil.showToast(HelpInfoListActivity.this, "加载失败");
				
			}

			@Override
			public void onFinish() {
			}

		});
	}
	
	
	
}
