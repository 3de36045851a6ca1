/*
 * Lists the current user's IM friend groups and moves one friend into the tapped group. onCreate
 * sets up the title bar, InitUI wires the list and its tap handler, and initData loads the groups.
 * A tap posts the new group through updateFriendsGroup; on success the activity returns group_id
 * and group_name to the caller with RESULT_OK and finishes. The caller supplies friends_id and the
 * current group_id as intent extras, and a RESULT_OK return from EditImGroupActivity reloads the
 * list.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ImGroupListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.model.news.ImGroupResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectImGroupActivity extends MsLActivity{
	@AbIocView(id = R.id.lv_imgroup)
	ListView lv_imgroup;
	@AbIocView(id = R.id.img_add_group)
	ImageView img_add_group;
	/**
	 * The annotation names addGroup as the click handler for this layout, so that method's name
	 * and View parameter must stay as they are.
	 */
	@AbIocView(id = R.id.layout_add_im_group,click="addGroup")
	LinearLayout layout_add_im_group;
	private List<ImGroupModel> mList = null;
	private ImGroupListAdapter myListViewAdapter = null;
	private MsLTitleBar mAbTitleBar;
	
	private AbHttpUtil httpUtil;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_editim_group);
		httpUtil=AbHttpUtil.getInstance(SelectImGroupActivity.this);
		application=(MyApplication)getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("选择分组");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		InitUI();
		initData();
	}

	private void InitUI() {
		img_add_group.setBackgroundResource(R.drawable.add_selectgroup_icon2x);
		mList = new ArrayList<ImGroupModel>();
		int group_id=getIntent().getIntExtra("group_id",0);
		// The adapter receives the caller's group_id extra, or 0 when it is absent.
		myListViewAdapter = new ImGroupListAdapter(SelectImGroupActivity.this, mList,group_id);
		lv_imgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				ImGroupModel model=mList.get(position);
				// friends_id is read from the launching intent on every tap and defaults to 0 when
				// missing.
				int friends_id=getIntent().getIntExtra("friends_id",0);
				updateFriendsGroup(model.getGroup_id(),friends_id,model.getGroup_name());
			}
		});
		lv_imgroup.setAdapter(myListViewAdapter);
	}
	
	private void initData() {
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.shop.example/api/imfriendsmg/getimgrouplist", params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				mList.clear();
				// Empties the list on screen right away, so a response with no groups or with a
				// result code of zero or below leaves no stale rows.
				myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					ImGroupResult rs = AbJsonUtil.fromJson(content,ImGroupResult.class);
					List<ImGroupModel> list= rs.getItems();
					if(list!=null&&list.size()>0){
						mList.addAll(list);
						myListViewAdapter.notifyDataSetChanged();
                        // Only the parsed list is cleared; addAll has already put its elements
                        // into mList, so the shown rows stay.
                        list.clear();
					}					
				}
			}			
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SelectImGroupActivity.this, "载入中...");
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.remove();
			}
		});
	}
	
	public void addGroup(View v){
		Intent newintent = new Intent(SelectImGroupActivity.this,EditImGroupActivity.class);
		startActivityForResult(newintent, 5006);
	}
	
	//修改好友分组
	private void updateFriendsGroup(final int group_id,final int friends_id,final String group_name){
		// The parameters are final so that the anonymous JSON params and the response listener can
		// use them; both ids are sent as strings.
		AbJsonParams jsonParams=new AbJsonParams(){
			@Override
			public String getJson() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("group_id", String.valueOf(group_id));
				map.put("friends_id", String.valueOf(friends_id));
				
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://apis.shop.example/api/imfriendsmg/updatefriendsgroup",jsonParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SelectImGroupActivity.this, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0){
					Intent intent = new Intent();
					intent.putExtra("group_id", group_id);
					intent.putExtra("group_name", group_name);
					// The caller gets the chosen group's id and name back only when the server
					// reports a result code above zero; otherwise the activity stays open and
					// shows the error message.
					setResult(RESULT_OK, intent);
					finish();
				}else{
					MsLToastUtil.showTips(SelectImGroupActivity.this,R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// A failed request only closes the loading dialog, which leaves the user on the
				// list.
				MsLDialogUtil.remove();
			}

			@Override
			public void onFinish() {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// 5006 matches the request code used in addGroup, so when EditImGroupActivity returns
			// RESULT_OK the list is reloaded from the server.
			case 5006:
				initData();				
				break;
			default:
				break;
			}
			return;
		}
	}
}
