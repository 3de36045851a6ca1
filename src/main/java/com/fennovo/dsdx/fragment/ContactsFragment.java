/*
 * Shows the logged-in user's contacts as an expandable list of groups, fetched once when the view
 * is created. The list object is shared with the adapter: the response handler refills it in place
 * and then notifies the adapter. The click handler indexes into that same list. Tapping a contact
 * that has an account opens its profile.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.activity.news.UserProfileActivity;
import com.fennovo.dsdx.adapter.news.ContactsExpandableAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImFriendsModel;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.model.news.ImGroupResult;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人: the user's friends by group, as the backend lists them; a tap on a contact opens the
 * contact's profile.
 */
public class ContactsFragment extends Fragment {

	private Activity mActivity;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private ExpandableListView mListView;
	private ContactsExpandableAdapter mAdapter;
	private List<ImGroupModel> mList = new ArrayList<ImGroupModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mListView = new ExpandableListView(mActivity);
		// The adapter gets mList itself, not a copy, so the list must only be changed in place and
		// followed by notifyDataSetChanged.
		mAdapter = new ContactsExpandableAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Positions come from the adapter over mList, so they index the same groups and
				// friends that are on screen.
				ImFriendsModel model = mList.get(groupPosition).getData().get(childPosition);
				if (!MsLStrUtil.isEmpty(model.getUser_acct())) {
					Intent intent = new Intent(mActivity, UserProfileActivity.class);
					intent.putExtra("username", model.getUser_acct());
					startActivity(intent);
				}
				// Returning true consumes the tap, even for a contact without an account, where
				// nothing opens.
				return true;
			}
		});
		loadFriends();
		return mListView;
	}

	private void loadFriends() {
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.example/api/imfriendsmg/getimfriendslist", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// The old groups are dropped on every successful response, so an error result
				// leaves an empty list rather than stale data.
				mList.clear();
				AbResult result = new AbResult(content);
				// Only a positive result code is parsed into groups; any other code shows the
				// server's message when there is one.
				if (result.getResultCode() > 0) {
					List<ImGroupModel> groups = AbJsonUtil.fromJson(content, ImGroupResult.class).getItems();
					if (groups != null) {
						mList.addAll(groups);
					}
				} else if (!MsLStrUtil.isEmpty(result.getResultMessage())) {
					MsLToastUtil.showToast(result.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure keeps whatever list is already shown and stays silent when the
				// error has no message.
				if (error != null && !MsLStrUtil.isEmpty(error.getMessage())) {
					MsLToastUtil.showToast(error.getMessage());
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
