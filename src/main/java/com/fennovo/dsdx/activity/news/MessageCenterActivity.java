/*
 * Hosts a message center with two tabs, a notice fragment and a contacts fragment switched by a
 * segment control, plus a friend search overlay. onCreate wires the search box first, then
 * initView adds or reuses the two fragments and shows the notice tab. onTabClicked swaps tabs with
 * hide and show. Typing in the search box queries the server for friends by name and fills fList,
 * which the list adapter renders. SearchClick and CancelSearchClick switch between the tab views
 * and the search layout, and activity results are forwarded to the notice fragment.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SearchImFriendsAdapter;
import com.fennovo.dsdx.custom.view.SegmentControlView;
import com.fennovo.dsdx.fragment.ContactsFragment;
import com.fennovo.dsdx.fragment.FragmentNotice;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImFriendsModel;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.model.news.ImGroupResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends MsLActivity {

	@AbIocView(click = "MsgBackClick", id = R.id.iv_msgcenter_back)
	ImageView iv_msgcenter_back; // 返回
	@AbIocView(id = R.id.msg_seg)
	SegmentControlView msg_seg; // 切换TAB
	// Tab页面列表
	private Fragment[] fragments;
	// 当前Tab页面索引
	private int index;
	// 上一个Tab页面索引
	private int currentTabIndex;
	/**
	 * Index 0 of fragments is the notice fragment and index 1 the contacts fragment, which matches
	 * the segment positions passed to onTabClicked.
	 */
	private ContactsFragment contactListFragment;
	private FragmentNotice noticeFragment;
	// 搜索好友
	@AbIocView(click = "SearchClick", id = R.id.layout_search)
	RelativeLayout layout_search;
	// 填写搜索条件
	@AbIocView(id = R.id.et_im_search)
	EditText et_im_search;

	@AbIocView(id = R.id.lv_friends)
	ListView lv_friends;
	@AbIocView(id = R.id.layout_contacts_search)
	LinearLayout layout_contacts_search;
	@AbIocView(id = R.id.layout_im_search)
	LinearLayout layout_im_search;
	@AbIocView(id = R.id.llmsgcenter_title)
	RelativeLayout llmsgcenter_title;
	@AbIocView(id = R.id.fragment_msgcontainer)
	RelativeLayout fragment_msgcontainer;
	@AbIocView(click = "CancelSearchClick", id = R.id.tv_cancel_search)
	TextView tv_cancel_search; // 取消搜索清楚搜索内容

	private MyApplication application;
	private AbHttpUtil httpUtil;
	// 通讯录好友列表
	private List<ImFriendsModel> fList = null;
	/**
	 * Built over fList in initSearchView; each change to fList is followed by notifyDataSetChanged
	 * on it.
	 */
	private SearchImFriendsAdapter friendsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_messagecenter);

		application = (MyApplication) getApplicationContext();
		httpUtil = AbHttpUtil.getInstance(this);
		initSearchView();
		initView();
	}

	private void initView() {

		// The segment position is used directly as the index into fragments.
		msg_seg.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
			@Override
			public void onSegmentChanged(int position) {
				onTabClicked(position);
			}
		});
		// After recreation the fragment manager has already restored both fragments, so they are
		// reused and only the first is shown.
		noticeFragment = (FragmentNotice) getSupportFragmentManager().findFragmentByTag("notice");
		if (noticeFragment != null) {
			contactListFragment = (ContactsFragment) getSupportFragmentManager().findFragmentByTag("contacts");
			fragments = new Fragment[] {noticeFragment, contactListFragment };
			getSupportFragmentManager().beginTransaction().hide(contactListFragment).show(noticeFragment).commit();
			return;
		}
		noticeFragment = new FragmentNotice();
		contactListFragment = new ContactsFragment();
		fragments = new Fragment[] {noticeFragment, contactListFragment };
		// On first creation both fragments are added with the tags notice and contacts so the
		// lookup above finds them after recreation; contacts starts hidden and notice shown,
		// matching index and currentTabIndex both starting at 0.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_msgcontainer, noticeFragment, "notice").add(R.id.fragment_msgcontainer, contactListFragment, "contacts").hide(contactListFragment).show(noticeFragment).commit();
	}

	public void MsgBackClick(View view) {
		finish();
	}

	public void onTabClicked(int position) {
		index = position;
		// Choosing the tab already shown does nothing; otherwise one transaction hides the
		// previous fragment and shows the new one, adding it first if the manager does not hold
		// it. Example: going from notice (0) to contacts (1) hides fragments[0] and shows
		// fragments[1].
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_msgcontainer, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Kept as the tab to hide on the next switch.
		currentTabIndex = index;
	}

	/**
	 * 搜索好友
	 *
	 */
	private void initSearchView() {
		et_im_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text sends a server query on each change; empty text clears the
				// results locally without a request.
				if (s.length() > 0) {
					searchImFriends();// 查询好友
				} else {
					fList.clear();
					friendsAdapter.notifyDataSetChanged();
				}
			}
		});
		fList = new ArrayList<>();
		friendsAdapter = new SearchImFriendsAdapter(MessageCenterActivity.this, fList);
		lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a row with a non-empty account opens the profile screen, passing the
				// account as username with request code 5006; rows without one do nothing.
				ImFriendsModel m = fList.get(position);
				String hx_user_acct = m.getUser_acct();
				if (!MsLStrUtil.isEmpty(hx_user_acct)) {
					Intent intent = new Intent(MessageCenterActivity.this, UserProfileActivity.class);
					intent.putExtra("username", m.getUser_acct());
					startActivityForResult(intent, 5006);

				}
			}
		});
		lv_friends.setAdapter(friendsAdapter);
	}

	/**
	 * 查询好友
	 *
	 */
	private void searchImFriends() {
		final AbRequestParams param = new AbRequestParams();
		param.put("user_id", application.mUser.getUser_id());
		// The query uses the box's text at the moment it is sent.
		param.put("user_name", et_im_search.getText().toString());
		httpUtil.get("http://api.shop.example/api/imfriendsmg/getimfriendslist", param, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Old results are dropped when any successful response arrives, so a result code
				// of 0 or less leaves the list empty.
				fList.clear();
				friendsAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					ImGroupResult fr = AbJsonUtil.fromJson(content, ImGroupResult.class);
					List<ImGroupModel> fGList = fr.getItems();
					if (fGList != null && fGList.size() > 0) {
						// The server returns friends in groups; each group's data list is appended
						// in order, so all groups end up in the single fList shown.
						for (int i = 0; i < fGList.size(); i++) {
							ImGroupModel m = fGList.get(i);
							List<ImFriendsModel> fItem = m.getData();
							fList.addAll(fItem);
						}
						friendsAdapter.notifyDataSetChanged();
						fGList.clear();
					}
				}
			}

			// A failed request leaves the previous results on screen.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 搜索
	 *
	 * @param view
	 */
	public void SearchClick(View view) {
		// Hides the title, the contact search bar and the fragment container so only the search
		// layout shows; CancelSearchClick restores the same four views.
		llmsgcenter_title.setVisibility(View.GONE);
		layout_contacts_search.setVisibility(View.GONE);
		fragment_msgcontainer.setVisibility(View.GONE);
		layout_im_search.setVisibility(View.VISIBLE);

	}

	/**
	 * 取消搜索
	 *
	 * @param view
	 */
	public void CancelSearchClick(View view) {
		llmsgcenter_title.setVisibility(View.VISIBLE);
		layout_contacts_search.setVisibility(View.VISIBLE);
		fragment_msgcontainer.setVisibility(View.VISIBLE);
		layout_im_search.setVisibility(View.GONE);
		// Clearing the text runs the watcher's empty branch, which empties fList, before the
		// keyboard is hidden.
		et_im_search.setText("");
		CommonUtil.hintKeyboard(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (noticeFragment != null) {
			// Masking with 0xffff keeps the low 16 bits of the request code; the support fragment
			// manager packs a fragment index into the upper bits when a fragment starts an
			// activity, so this recovers the code the fragment used. Every result, including 5006
			// from the friend search, is forwarded whenever noticeFragment is not null.
			noticeFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
		}
	}
}
