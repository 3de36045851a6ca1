/*
 * Shows the evaluations for one order, passed in as order_id and type, in a pull-to-refresh list,
 * and lets the user change whether the comments are shown or send a red packet to the reviewer.
 * onCreate reads the extras, builds the list, and starts refreshTask, which replaces mList and
 * sets the two action buttons from the first page. loadMoreTask appends further pages to the same
 * mList. UpdateStatus and sendredpacket post JSON, then call refreshTask again on success and post
 * a MessageEvent with which set to 1070. onMessageEvent refreshes only for which 1071, so this
 * screen's own posts do not reach it.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.EvaluationMgDetailAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.EvaluationDetailModel;
import com.fennovo.dsdx.model.news.EvaluationDetailResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * @Description 评价详情
 */
public class EvaluationDetailActivity extends MsLActivity {

	//全局Title
	private MsLTitleBar mAbTitleBar = null;

	//全局变量
	private MyApplication application;

	//分页加载
	private int currentPage = 1;
	/**
	 * Rows requested per page; the same value goes to both refreshTask and loadMoreTask.
	 */
	private int pageSize = 30;

	//数据列表
	@AbIocView(id = R.id.mAfterSale_List)
	ListView mAfterSale_List;
	private EvaluationMgDetailAdapter mAdapter = null;
	/**
	 * Shared by the adapter and both loaders: refreshTask clears it, loadMoreTask appends to it,
	 * and RedEClick reads its first row.
	 */
	private List<EvaluationDetailModel> mList = null;

	//下拉刷新和加载更多
	@AbIocView(id = R.id.mdelegation_RefreshView)
	AbPullToRefreshView mdelegation_RefreshView;

	/**
	 * The click attribute names the public method AllReviewClick, so that method's name and View
	 * parameter must stay as they are.
	 */
	@AbIocView(id = R.id.btn_ev_allreview, click = "AllReviewClick")
	Button btn_ev_allreview;
	@AbIocView(id = R.id.btn_ev_rede, click = "RedEClick")
	Button btn_ev_rede;

	//定义Intent对象
	private Intent intent = null;
	//自定义全局变量
	private AbHttpUtil httpUtil;

	/**
	 * Both are 0 when the starting Intent lacks the extra; type == 1 switches the screen into
	 * red-packet mode in refreshTask.
	 */
	private int order_id = 0;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the base activity can apply it while it builds the
		// window.
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_evaluation_detail);
		application = (MyApplication) this.getApplication();

		//设置头部
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("评价详情");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		//Init http util;
		this.httpUtil = AbHttpUtil.getInstance(this);

		//获取传入的订单和类型
		intent = getIntent();
		// The extras must be read before initView and refreshTask, because the adapter's type and
		// the request's order_id come from them.
		order_id = intent.getIntExtra("order_id", 0);
		type = intent.getIntExtra("type", 0);

		initView();
		refreshTask();

		//注册
		EventBus.getDefault().register(this);
	}

	//初始化组件
	private void initView() {
		mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		// Only the header refresh is enabled here; loadMoreTask is reachable only through the
		// footer listener below.
		mdelegation_RefreshView.setLoadMoreEnable(false);
		mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		// 设置进度条的样式
		mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

		//创建评价列表适配器
		mList = new ArrayList<>();
		mAdapter = new EvaluationMgDetailAdapter(this, mList);
		// The adapter gets the same type that refreshTask uses to choose the button mode.
		mAdapter.setType(type);
		mAfterSale_List.setAdapter(mAdapter);

		//无数据的空试图
		LinearLayout layout = findViewById(R.id.layout_view_null);
		// With an empty mList, the ListView shows this layout instead of rows.
		mAfterSale_List.setEmptyView(layout);
	}

	//评论展示设置
	public void AllReviewClick(View view) {
		Evreview();
	}

	//选择展示或不展示评论
	private void Evreview() {
		// The dialog's option index becomes the key of the KeyValueModel passed back to
		// SelectCallBack.
		BottomDialog bottomDialog = BottomDialog.getInstance(this, new String[]{"展示评论", "不展示评论"});
		bottomDialog.setIObjectListener(new IObjectListener() {
			@Override
			public void SelectCallBack(Object object) {
				KeyValueModel mKeyValueModel = (KeyValueModel) object;
				// Key 0 is the first option, "展示评论", and sends status 1; any other key sends
				// status 0.
				if (mKeyValueModel.getmKey() == 0) {
					UpdateStatus(order_id, 1);
				} else {
					UpdateStatus(order_id, 0);
				}
			}
		});
		bottomDialog.show();
	}

	//发送红包
	public void RedEClick(View view) {
		// With no rows loaded, the tap does nothing; otherwise the red packet goes to the user of
		// the first evaluation.
		if (mList != null && mList.size() > 0) {

			ShowNotice(mList.get(0).getUser_id());
		}
	}

	//顶部下拉刷新
	private void refreshTask() {
		//初始化数据
		currentPage = 1;
		//封装请求数据
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("order_id", String.valueOf(order_id));
		String urlStr = "https://api.shop.example/api/" + "evaluate/getevaluatelist";
		this.httpUtil.get(urlStr, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The old rows are dropped on any HTTP success, even when the result code is not
				// positive, so the list can end up empty.
				mList.clear();
				AbResult mAbResult = new AbResult(content);
				if (mAbResult.getResultCode() > 0) {
					EvaluationDetailResult mResult = AbJsonUtil.fromJson(content, EvaluationDetailResult.class);
					List<EvaluationDetailModel> list = mResult.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						list.clear();
						// Counts the rows with fAppState 1; for example, with 3 rows of which 2
						// have fAppState 1, shownCount is 2, not 3, so the all-review button is
						// shown.
						int shownCount = 0;
						for (int j = 0; j < mList.size(); j++) {
							if (mList.get(j).getfAppState() == 1) {
								shownCount = shownCount + 1;
							}
						}
						if (shownCount == mList.size()) {
							btn_ev_allreview.setVisibility(View.GONE);
						} else {
							btn_ev_allreview.setVisibility(View.VISIBLE);
						}
						// In type 1 mode, the red-packet button depends only on the first row's
						// isrede (0 shows it), and the all-review button is always hidden.
						if (type == 1) {
							if (mList.get(0).getIsrede() == 0) {
								btn_ev_rede.setVisibility(View.VISIBLE);
							} else {
								btn_ev_rede.setVisibility(View.GONE);
							}
							btn_ev_allreview.setVisibility(View.GONE);
						} else {
							btn_ev_rede.setVisibility(View.GONE);
						}
					} else {
						MsLToastUtil.showToast(mAbResult.getResultMessage());
					}
				}
				// Runs on every success path, including a non-positive result code, so the list
				// and the header spinner always match mList.
				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(EvaluationDetailActivity.this, "加载中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
			                      Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				// The list is left untouched on a network failure; only the spinner is stopped.
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	//底部加载更多
	private void loadMoreTask() {
		//初始化数据
		currentPage = currentPage + 1;

		//封装请求数据
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("order_id", String.valueOf(order_id));
		String urlStr = "https://api.shop.example/api/" + "evaluate/getevaluatelist";
		this.httpUtil.get(urlStr, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult mAbResult = new AbResult(content);
				if (mAbResult.getResultCode() > 0) {
					EvaluationDetailResult mResult = AbJsonUtil.fromJson(content, EvaluationDetailResult.class);
					List<EvaluationDetailModel> list = mResult.getItems();
					if (list != null && list.size() > 0) {
						// Appends without clearing, so rows from earlier pages stay above the new
						// ones.
						mList.addAll(list);
						list.clear();
					} else {
						MsLToastUtil.showToast(mAbResult.getResultMessage());
					}
				}else {

					MsLToastUtil.showToast(mAbResult.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(EvaluationDetailActivity.this, "加载中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
			                      Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				// Undoes the increment from loadMoreTask; a non-positive result code in onSuccess
				// keeps the advanced page.
				currentPage = currentPage - 1;
				mdelegation_RefreshView.onFooterLoadFinish();
			}


			@Override
			public void onFinish() {
			}
		});
	}

	//评价是否展示
	private void UpdateStatus(final int order_id, final int status) {
		AbJsonParams params=new AbJsonParams(){
			@Override
			public String getJson() {
				HashMap<String, String> strMap = new HashMap<>();
				strMap.put("user_id", String.valueOf(application.mUser.getUser_id()));
				strMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
				strMap.put("order_id", String.valueOf(order_id));
				strMap.put("status", String.valueOf(status));
				return AbJsonUtil.toJson(strMap);
			}
		};
		String urlStr = "https://api.shop.example/api/evaluate/updatestatus";
		this.httpUtil.postJson(urlStr, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult mAbResult = new AbResult(content);
				if (mAbResult.getResultCode() > 0) {
					// Reloads the first page so fAppState and the all-review button reflect the
					// new status before the event is posted.
					refreshTask();
					MessageEvent mMessageEvent = new MessageEvent("刷新");
					mMessageEvent.setWhich(1070);
					EventBus.getDefault().post(mMessageEvent);
				}
				// Shown for both success and failure codes; on a network failure only the dialog
				// is removed, and no message appears.
				MsLToastUtil.showToast(mAbResult.getResultMessage());
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(EvaluationDetailActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
			}

			@Override
			public void onFinish() {

			}

		});
	}

	//发送红包确认框
	private void ShowNotice(final int user_id) {
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
		int enter = R.animator.fragment_top_enter;
		int exit = R.animator.fragment_top_exit;
		int itementer = R.animator.fragment_pop_top_enter;
		int itemexit = R.animator.fragment_pop_top_exit;
		// The four animator ids are passed in enter, exit, pop-enter, pop-exit order.
		MsLDialogUtil.showDialog(view, enter, exit, itementer, itemexit);

		TextView title = view.findViewById(R.id.title_update_choices);
		TextView title_content = view.findViewById(R.id.tv_dialog_notice_content);
		TextView title_content2 = view.findViewById(R.id.tv_dialog_notice_content2);

		title.setText("发红包");
		title_content.setText("您确定要发送红包吗？");
		// Cleared so that no text from another use of this layout remains in the second line.
		title_content2.setText("");

		Button cancel = view.findViewById(R.id.left_btn_notice);
		Button sure = view.findViewById(R.id.right_btn_notice);

		cancel.setText("取消");
		sure.setText("确定");

		//取消
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(EvaluationDetailActivity.this);
			}
		});

		//提交
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(EvaluationDetailActivity.this);
				// The dialog is closed before the request starts, so a second tap on sure cannot
				// reach the same dialog.
				sendredpacket(user_id, order_id);
			}
		});
	}

	private void sendredpacket(final int user_id, final int order_id) {
		// Disabled for the duration of the request so repeated taps do not send more red packets;
		// every failure path enables it again.
		btn_ev_rede.setEnabled(false);
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> strMap = new HashMap<>();
				strMap.put("user_id", String.valueOf(application.mUser.getUser_id()));
				strMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
				strMap.put("uid", String.valueOf(user_id));
				strMap.put("order_id", String.valueOf(order_id));
				// Fixed type value sent with every red-packet request from this screen.
				strMap.put("type", "2");
				return AbJsonUtil.toJson(strMap);
			}
		};
		String urlStr = "https://api.shop.example/api/rederecharge/sendredpacket";
		this.httpUtil.postJson(urlStr, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// 移除环形进度条
				MsLDialogUtil.remove();
				AbResult mAbResult = new AbResult(content);
				if (mAbResult.getResultCode() > 0) {
					MessageEvent event = new MessageEvent("刷新");
					event.setWhich(1070);
					EventBus.getDefault().post(event);
					MsLToastUtil.showTips(EvaluationDetailActivity.this, R.drawable.tips_success, mAbResult.getResultMessage());
					// On success the button stays disabled; refreshTask changes only its
					// visibility, based on the first row's isrede.
					refreshTask();
				} else {
					btn_ev_rede.setEnabled(true);
					//余额不足时跳转到充值页面
					if (mAbResult.getResultCode() == -1) {
						Intent intent = new Intent(EvaluationDetailActivity.this, RedERechargeActivity.class);
						startActivity(intent);
						MsLToastUtil.showToast(mAbResult.getResultMessage());
					} else {
						MsLToastUtil.showTips(EvaluationDetailActivity.this, R.drawable.tips_error, mAbResult.getResultMessage());
					}
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(EvaluationDetailActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				btn_ev_rede.setEnabled(true);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	//Event接收
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent messageEvent) {
		// Reacts to 1071 but not to 1070, the value this activity posts, so its own events do not
		// trigger a second refresh.
		if (messageEvent.getWhich() == 1071) {
			refreshTask();
		}
	}

	//注销
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checks registration first, so unregister is called only for a subscriber that onCreate
		// actually registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
