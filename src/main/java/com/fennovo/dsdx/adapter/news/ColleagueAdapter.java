/*
 * Lists colleagues in a ListView with an avatar, a name and a check box, and records which users
 * are ticked in a map keyed by user id, 1 for checked and 0 for unchecked. The constructor seeds
 * that map with 0 for every user in the list, so the list must be non-null when the adapter is
 * built. getView restores each check box from the map and its listener writes changes back, while
 * getCheckMap hands the same map to callers for reading the selection.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 同事列表适配
 */

public class ColleagueAdapter extends BaseAdapter {
	private Context mContext;
	private List<User> mList;
	private MyApplication application;
	private HashMap<Integer,Integer> isCheckMap=null;

	private  boolean IsShow=false;


	public ColleagueAdapter(Context context, List<User> list) {
		mContext = context;
		mList = list;
		application = MyApplication.getApplicationInstance();
        isCheckMap = new HashMap<>();
        configCheckMap( 0);
	}

	@Override
	public int getCount() {
		if(mList==null){
			return 0;
		} else {
			return mList.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_colleague_list, parent, false);
			holder = new ViewHolder();
			holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
			holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			convertView.setTag(holder);
        } else {
           holder = (ViewHolder) convertView.getTag();
        }
		User data = mList.get(position);

		String user_avatar = data.getUser_avatar();


		// An empty avatar string skips the image loader and shows the default logo directly;
		// otherwise the same drawable is passed along to UILUtils.
		if(! MsLStrUtil.isEmpty(user_avatar)){
			UILUtils.displayImageWithLoadingPicture1(user_avatar, holder.iv_user_avatar, R.drawable.store_dlogo_icon);
		} else {
			holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
		}
		holder.txt_user_name.setText(data.getUser_name()) ;

		// The listener is replaced before setChecked below, so a callback fired by that call
		// writes the current row's state under this user's id, not under the previous owner of a
		// recycled view.
		holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isCheckMap.put(data.getUser_id(),1);
				}else {
					isCheckMap.put(data.getUser_id(),0);
				}
			}
		});

        // A user id missing from the map, for example one added to the list after construction,
        // shows unchecked.
        if(isCheckMap.containsKey(data.getUser_id()) && isCheckMap != null  && isCheckMap.get(data.getUser_id()) == 1){
			holder.cbCheck.setChecked(true);
		}else{
			holder.cbCheck.setChecked(false);
        }

		return convertView;
	}


	public static class ViewHolder {
		ImageView iv_user_avatar;
        TextView txt_user_name;
        public CheckBox cbCheck;
        LinearLayout ll_browse_checkbox;
	}

	/**
	 * Sets the state of every user now in the list to value, for example 1 to select all or 0 to
	 * clear; users that share an id share one entry.
	 */
	public void configCheckMap(int value){
		for (int i=0;i<mList.size();i++){
			isCheckMap.put(mList.get(i).getUser_id(),value);
		}
	}

	/**
	 * Removes the row from the list only; the check map keeps the entry for that user's id.
	 */
	public void remove(int position) {
		mList.remove(position);
	}

	public HashMap<Integer, Integer> getCheckMap() {
		return isCheckMap;
	}

	public void ShowCheck(boolean isShow) {
		IsShow=isShow;
	}
}
