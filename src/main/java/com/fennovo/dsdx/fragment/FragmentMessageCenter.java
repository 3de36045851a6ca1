/*
 * Runs a message center screen with two tabs and a friend search. A segment control switches
 * between a notice fragment and a contacts fragment, which share one container as child fragments.
 * A search mode hides the tabs and shows a list of friends, fetched over HTTP on every edit of the
 * search box. Groups in each reply are flattened into fList, the list behind the adapter, and a
 * reply is dropped if its query no longer matches the box. Tapping a result opens a profile
 * screen, and activity results are passed on to the notice fragment.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.UserProfileActivity;
import com.fennovo.dsdx.adapter.news.SearchImFriendsAdapter;
import com.fennovo.dsdx.custom.view.SegmentControlView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImFriendsModel;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.model.news.ImGroupResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab state lives in fragments and currentTabIndex, and search state lives in fList and its
 * adapter, and these two never touch each other.
 */
public class FragmentMessageCenter extends AbFragment {

	private Activity mActivity = null;
	private MyApplication application;
	private Fragment[] fragments;
	/**
	 * Starts at 0, which matches noticeFragment at index 0 being the fragment initView shows
	 * first; it is used directly as an index into fragments.
	 */
	private int currentTabIndex;
	private SegmentControlView msg_seg;
	private ImageView iv_msgcenter_back;// 返回图标
	private RelativeLayout llmsgcenter_title;
	private LinearLayout layout_contacts_search;
	private RelativeLayout fragment_msgcontainer;
	private RelativeLayout layout_search;
	private ContactsFragment contactListFragment;
	private FragmentNotice noticeFragment;
	private ListView lv_friends;
	private SearchImFriendsAdapter friendsAdapter;
	/**
	 * The same list object is read by the adapter, refilled by the HTTP callbacks and indexed by
	 * item clicks, so a row position maps straight to an entry here.
	 */
	private List<ImFriendsModel> fList = null;
	// 搜索
	private LinearLayout layout_im_search;
	private EditText et_im_search;
	private TextView tv_cancel_search;
	private AbHttpUtil httpUtil;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_messagecenter, container,
				false);
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		// Order matters: initUIView must run first because initSearchView and initView use the
		// views it looks up, and initSearchView creates fList and the adapter before the user can
		// type.
		initUIView(mView);
		initSearchView();
		initView();
		setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				showContentView();
			}
		});
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void setResource() {
		this.setLoadDrawable(R.drawable.ic_load);
		this.setLoadMessage("正在查询,请稍候");
		this.setRefreshDrawable(R.drawable.ic_error_network);
		this.setRefreshMessage("网络断开请点击重试");
		this.setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
	}

	/**
	 * 初始化布局View
	 */
	@SuppressWarnings("deprecation")
	private void initUIView(View view) {
		msg_seg = (SegmentControlView) view.findViewById(R.id.msg_seg);
		// 返回图标
		iv_msgcenter_back = (ImageView) view
				.findViewById(R.id.iv_msgcenter_back);
		iv_msgcenter_back.setVisibility(View.GONE);
		llmsgcenter_title = (RelativeLayout) view
				.findViewById(R.id.llmsgcenter_title);
		layout_contacts_search = (LinearLayout) view
				.findViewById(R.id.layout_contacts_search);
		fragment_msgcontainer = (RelativeLayout) view
				.findViewById(R.id.fragment_msgcontainer);
		layout_search = (RelativeLayout) view.findViewById(R.id.layout_search);
		layout_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchClick();
			}
		});
		lv_friends = (ListView) view.findViewById(R.id.lv_friends);
		layout_im_search = (LinearLayout) view
				.findViewById(R.id.layout_im_search);
		et_im_search = (EditText) view.findViewById(R.id.et_im_search);
		tv_cancel_search = (TextView) view.findViewById(R.id.tv_cancel_search);
		tv_cancel_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CancelSearchClick();
			}
		});
		// Fixes the title bar at 45dp tall and pushes it down by the status bar height through its
		// top margin.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				CommonUtil.Dp2Px(mActivity, 45));
		linearParams.topMargin = CommonUtil.getStatusBarHeight(mActivity);
		llmsgcenter_title.setLayoutParams(linearParams);
	}

	private void initView() {
		msg_seg.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {

			@Override
			public void onSegmentChanged(int index) {
				// 点击切换
				onTabClicked(index);
			}
		});
		// After recreation the child fragment manager has already restored both fragments, so they
		// are reused and only the first is shown.
		noticeFragment = (FragmentNotice) getChildFragmentManager().findFragmentByTag("notice");
		if (noticeFragment != null) {
			contactListFragment = (ContactsFragment) getChildFragmentManager().findFragmentByTag("contacts");
			// Array order must match the segment indices, 0 for notice and 1 for contacts, because
			// onTabClicked indexes it by segment number.
			fragments = new Fragment[] { noticeFragment, contactListFragment };
			getChildFragmentManager().beginTransaction().hide(contactListFragment).show(noticeFragment)
					.commitAllowingStateLoss();
			return;
		}
		noticeFragment = new FragmentNotice();
		contactListFragment = new ContactsFragment();
		fragments = new Fragment[] { noticeFragment, contactListFragment };
		// 添加显示第一个fragment
		getChildFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_msgcontainer, noticeFragment, "notice")
				.add(R.id.fragment_msgcontainer, contactListFragment, "contacts")
				.hide(contactListFragment).show(noticeFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 选项卡点击
	 *
	 * @param index 选中的选项卡序号
	 */
	public void onTabClicked(int index) {
		// Selecting the tab that is already current commits no transaction; only the index is
		// written again.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getChildFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// Adds the fragment only if it is not yet attached, so it is never added twice to the
			// container.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_msgcontainer, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}

	/**
	 * 初始化搜索好友
	 */
	private void initSearchView() {
		et_im_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty edit sends a new request; emptying the box clears the results
				// locally and sends nothing.
				if (s.length() > 0) {
					searchImFriends();
				} else {
					// The watcher is registered before fList is assigned, which works because no
					// text change can happen until the fragment's view is shown.
					fList.clear();
					friendsAdapter.notifyDataSetChanged();
				}
			}
		});
		fList = new ArrayList<>();
		friendsAdapter = new SearchImFriendsAdapter(mActivity, fList);
		lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose user account is empty are ignored; the others open the profile with
				// that account as the username extra.
				ImFriendsModel imFriendsModel = fList.get(position);
				if (!MsLStrUtil.isEmpty(imFriendsModel.getUser_acct())) {
					Intent infoIntent = new Intent(mActivity,
							UserProfileActivity.class);
					infoIntent.putExtra("username", imFriendsModel.getUser_acct());
					// The result comes back through onActivityResult below.
					startActivityForResult(infoIntent, 5006);
				}
			}
		});
		lv_friends.setAdapter(friendsAdapter);
	}

	/**
	 * 查询好友录
	 */
	private void searchImFriends() {
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		// Kept final so both callbacks can compare the text that was sent with the text in the box
		// when the reply arrives.
		final String query = et_im_search.getText().toString();
		params.put("user_name", query);
		httpUtil.get("http://apis.example/api/imfriendsmg/getimfriendslist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The list is cleared before parsing, so a result code of 0 or less leaves
						// an empty list. onFailure also empties the list.
						if (!query.equals(et_im_search.getText().toString())) {
							return;
						}
						fList.clear();
						// AbResult reads the result code from the raw content, and only a positive
						// code leads to parsing the groups.
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							List<ImGroupModel> groupModels = AbJsonUtil
									.fromJson(content, ImGroupResult.class)
									.getItems();
							if (groupModels != null && groupModels.size() > 0) {
								for (int i = 0; i < groupModels.size(); i++) {
									// Each group's data list is appended in order, so groups of 2
									// and 3 friends give five rows, with the first group's friends
									// first.
									fList.addAll(groupModels.get(i).getData());
								}
								friendsAdapter.notifyDataSetChanged();
								// Clears the parsed group list only after its entries have been
								// copied into fList.
								groupModels.clear();
							} else {
								friendsAdapter.notifyDataSetChanged();
							}
						} else {
							friendsAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The same staleness check is used here, so a failed older request cannot
						// wipe the results of a newer query.
						if (query.equals(et_im_search.getText().toString())) {
							fList.clear();
							friendsAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 搜索点击
	 */
	private void SearchClick() {
		// Search mode swaps the title, the search entry bar and the fragment container for the
		// search panel; CancelSearchClick reverses each of these four changes.
		llmsgcenter_title.setVisibility(View.GONE);
		layout_contacts_search.setVisibility(View.GONE);
		fragment_msgcontainer.setVisibility(View.GONE);
		layout_im_search.setVisibility(View.VISIBLE);
	}

	/**
	 * 取消搜索点击
	 */
	public void CancelSearchClick() {
		llmsgcenter_title.setVisibility(View.VISIBLE);
		layout_contacts_search.setVisibility(View.VISIBLE);
		fragment_msgcontainer.setVisibility(View.VISIBLE);
		layout_im_search.setVisibility(View.GONE);
		// Setting empty text fires afterTextChanged with length 0, which clears fList and
		// refreshes the list, so the old results are gone the next time search opens.
		et_im_search.setText("");
		CommonUtil.hintKeyboard(mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the notice fragment gets the forwarded result; the contacts fragment is not called
		// here.
		if (noticeFragment != null) {
			// Keeps only the low 16 bits of the request code, so for example 0x21389 becomes
			// 0x1389 before it is passed on.
			noticeFragment.onActivityResult(requestCode & 0xffff, resultCode,
					data);
		}
	}
}
