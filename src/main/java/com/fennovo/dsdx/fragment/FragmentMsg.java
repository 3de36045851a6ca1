/*
 * Lists the eight kinds of push message as plain text rows. Tapping a row opens MsgListActiviy for
 * that kind.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennovo.dsdx.activity.news.MsgListActiviy;

/**
 * 通知: the kinds of push messages, one row each; a tap opens the list of that kind
 * (MsgListActiviy with its message_type, 1 to 8 in this order).
 */
public class FragmentMsg extends Fragment {

	private static final String[] TYPES = {"系统通知", "申请提醒", "单据提醒", "会员提醒", "商品消息", "动态消息", "CRM消息", "项目消息"};

	private Activity mActivity;
	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		ListView listView = new ListView(mActivity);
		mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, TYPES);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, MsgListActiviy.class);
				// The message type is the row index plus one, so the array order fixes the type
				// numbers. Example: the third row, at position 2, opens type 3.
				intent.putExtra("message_type", position + 1);
				startActivity(intent);
			}
		});
		return listView;
	}
}
