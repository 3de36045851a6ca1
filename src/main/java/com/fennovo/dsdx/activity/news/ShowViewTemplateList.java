/*
 * Shows a paged grid of skin templates for the current user's store and opens the edit screen for
 * the template the user taps. onCreate sets up the title bar. initView then wires the
 * pull-to-refresh header to refreshTask and the footer to loadMoreTask, and binds mList to the
 * grid's adapter. Both tasks fetch one page from the same skin-list endpoint: refreshTask resets
 * currentPage to 1 and replaces mList, while loadMoreTask advances currentPage and appends to it.
 * The adapter holds mList by reference, so each change to the list is followed by
 * notifyDataSetChanged.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.adapter.SkinAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.SkinModel;
import com.fennovo.dsdx.model.news.SkinResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowViewTemplateList extends MsLActivity {
	private MyApplication application;
	private AbHttpUtil httpUtil;
	/**
	 * Filled by AbIocView injection rather than by findViewById. initView dereferences it, so it
	 * must be bound before initView runs.
	 */
	@AbIocView(id = R.id.mSkinRefreshView)
	AbPullToRefreshView mSkinRefreshView;

	@AbIocView(id = R.id.mSkin_grid)
	GridView mSkin_grid;

	/**
	 * Page number last requested, counting from 1. After a refresh and two footer loads it is 3,
	 * so the third page of 20 items has been asked for.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	private SkinAdapter mSkin_Adaper = null;
	/**
	 * Created in initView and shared with mSkin_Adaper, so the item listener and both tasks rely
	 * on initView having run first.
	 */
	private List<SkinModel> mList = null;
	private MsLTitleBar mAbTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_template_list);
		application = (MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("微商城模板");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, "查看商城",
				R.color.black);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setShareViewOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看商城
				Intent intent = new Intent(ShowViewTemplateList.this,
						StoreShowActivity.class);
				intent.putExtra("isshare", 0);
				startActivity(intent);
			}
		});

		httpUtil = AbHttpUtil.getInstance(this);

		// initView must come before refreshTask, because the response handler writes into mList
		// and the adapter that initView creates.
		initView();
		refreshTask();
	}

	private void initView() {
		mSkinRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						refreshTask();
					}
				});

		mSkinRefreshView
				.setOnFooterLoadListener(new OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						loadMoreTask();
					}
				});

		mSkinRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				ContextCompat.getDrawable(this,
						R.drawable.progress_circular));
		mSkinRefreshView.getFooterView().setFooterProgressBarDrawable(
				ContextCompat.getDrawable(this,
						R.drawable.progress_circular));

		mList = new ArrayList<SkinModel>();
		mSkin_Adaper = new SkinAdapter(ShowViewTemplateList.this, mList);
		mSkin_grid.setAdapter(mSkin_Adaper);
		mSkin_grid.setOnItemClickListener(onListener);

	}

	private OnItemClickListener onListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mList directly, because the adapter is built over that same list.
			SkinModel sm = mList.get(position);
			Intent intent = new Intent(ShowViewTemplateList.this,
					TemplateEditActivity.class);
			// The four extras pass the template's id, image path, name and code to
			// TemplateEditActivity, which must read them back under these same keys.
			intent.putExtra("id", sm.getId());
			intent.putExtra("img", sm.getImgPath());
			intent.putExtra("title", sm.getName());
			intent.putExtra("code", sm.getCode());
			startActivity(intent);
		}

	};

	/**
	 * 刷新
	 */
	private void refreshTask() {
		// Resetting to 1 makes a later loadMoreTask continue from page 2.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		// The store id comes from the user object held by the application, so mUser must be set
		// before this screen opens.
		params.put("store_id", application.mUser.getStore_id());
		String URL_PATH = "http://apis.shop.example/api/skin/getskinlist";// 网络上json的地址
		httpUtil.get(URL_PATH, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is emptied as soon as any success response arrives, before its result
				// code is checked. A response with a non-positive code therefore leaves the grid
				// empty.
				mList.clear();
				AbResult result = new AbResult(content);
				// A positive result code marks a usable response. Only then is the same body
				// parsed again as SkinResult to get the items.
				if (result.getResultCode() > 0) {
					SkinResult mResult = AbJsonUtil.fromJson(content,
							SkinResult.class);
					List<SkinModel> mTemp = mResult.getItems();
					if (mTemp != null && mTemp.size() > 0) {
						mList.addAll(mTemp);
						// Clearing mTemp only empties the parsed list; mList keeps its own
						// references to the copied items.
						mTemp.clear();
					} else {
						MsLToastUtil.showToast(result.getResultMessage());
					}
				}
				mSkin_Adaper.notifyDataSetChanged();
				// The header spinner is ended on every success path so the view can accept another
				// pull.
				mSkinRefreshView.onHeaderRefreshFinish();// 刷新完成
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(
						ShowViewTemplateList.this, "加载中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				mSkinRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {

			}

		});
	}

	/**
	 * 加载更多
	 */
	private void loadMoreTask() {
		// Incremented before the request so the next unseen page is asked for; onFailure undoes
		// this.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		String URL_PATH = "http://apis.shop.example/api/skin/getskinlist";// 网络上json的地址
		httpUtil.get(URL_PATH, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// Unlike refreshTask, this does not clear mList, so the new page is appended after
				// the items already shown.
				if (result.getResultCode() > 0) {
					SkinResult mResult = AbJsonUtil.fromJson(content,
							SkinResult.class);
					List<SkinModel> mTemp = mResult.getItems();
					if (mTemp != null && mTemp.size() > 0) {
						mList.addAll(mTemp);
						mTemp.clear();
					} else {
						MsLToastUtil.showToast(result.getResultMessage());
					}
				} else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
				mSkin_Adaper.notifyDataSetChanged();
				mSkinRefreshView.onFooterLoadFinish();// 加载完成
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(
						ShowViewTemplateList.this, "加载中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				// The rollback makes the next footer pull ask for the same page. For example, a
				// failed request for page 3 returns currentPage to 2, so the retry asks for 3
				// again.
				currentPage--;
				mSkinRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {

			}

		});
	}
}
