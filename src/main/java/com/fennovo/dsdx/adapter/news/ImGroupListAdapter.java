/*
 * Lists IM groups, with row 0 shown grey and without delete or edit controls. When constructed
 * with a group id above 0, the adapter is in selection mode: every row hides delete and edit, and
 * only the row whose group id matches shows the selection mark. A delete tap opens a confirmation
 * dialog through MsLDialogUtil, and on confirm the adapter calls
 * IMGroupListener.ImDeleteGroupCallBack with the row position. An edit tap calls
 * ImEditGroupCallBack. setIMGroupListener must be called before either tap, since listener is used
 * directly.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.IMGroupListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.util.MsLDialogUtil;

import java.util.List;

public class ImGroupListAdapter extends BaseAdapter {

	private Context mContext;

	private List<ImGroupModel> mList;

	private MyApplication application;
	
	private IMGroupListener listener;
	
	/**
	 * Zero means not in selection mode; the two-argument constructor leaves it at 0.
	 */
	private int select_group_id=0;

	public ImGroupListAdapter(Context context,List<ImGroupModel> list){
		this.mContext = context;
		this.mList = list;
	}
	public ImGroupListAdapter(Context context,List<ImGroupModel> list,int group_id){

		this.mContext = context;
		this.mList = list;
		this.select_group_id = group_id;
	}


	@Override
	public int getCount() {
		if (mList == null) {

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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_im_group, parent, false);
			holder = new ViewHolder();

			holder.img_del_group = (ImageView) convertView
            		.findViewById(R.id.img_del_group);
			holder.tv_groupname = (TextView) convertView
        					.findViewById(R.id.tv_groupname);
			holder.tv_edit = (TextView) convertView
					.findViewById(R.id.tv_edit);
			holder.img_select_group = (ImageView) convertView
					.findViewById(R.id.img_select_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();                
		}

		final ImGroupModel group = mList.get(position);
		holder.tv_groupname.setText(group.getGroup_name());

		// Both branches set all three states, because a recycled row may arrive styled for the
		// other case.
		if(position ==0){
			holder.tv_groupname.setTextColor(Color.GRAY);
			holder.img_del_group.setVisibility(View.INVISIBLE);
			holder.tv_edit.setVisibility(View.GONE);
		}else{
			holder.tv_groupname.setTextColor(Color.BLACK);
			holder.img_del_group.setVisibility(View.VISIBLE);
			holder.tv_edit.setVisibility(View.VISIBLE);
		}
		// Selection mode overrides the row-0 styling: with group_id 5, only the row whose group id
		// is 5 shows the mark, and all rows turn black with delete and edit gone. Outside
		// selection mode the mark keeps whatever visibility the layout gives it.
		if(select_group_id>0){
			if(select_group_id==group.getGroup_id()){
				holder.img_select_group.setVisibility(View.VISIBLE);
			}else{
				holder.img_select_group.setVisibility(View.GONE);
			}
			holder.img_del_group.setVisibility(View.GONE);
			holder.tv_groupname.setTextColor(Color.BLACK);
			holder.tv_edit.setVisibility(View.GONE);
		}


		holder.img_del_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, and that captured value is what the
				// dialog later passes to the listener.
				GroupDialog(position);


			}
		});
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.ImEditGroupCallBack(position);
			}
		});
		return convertView;
	}

	
	public void setIMGroupListener(IMGroupListener listener){
		this.listener = listener;
	}
	
	/**
	 * 显示删除分组的确认对话框
	 * @param pos 分组位置
	 */
	public void GroupDialog(final int pos){
        //加载布局文件
        LayoutInflater inflater= LayoutInflater.from(mContext);
        // The dialog layout is inflated with no parent and handed whole to MsLDialogUtil.
        View updateview=inflater.inflate(R.layout.dialog_update, null);

		MsLDialogUtil.showDialog(updateview, R.animator.fragment_top_enter
                ,R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
		TextView tv_dialog_update_choices= (TextView) updateview.findViewById(R.id.title_update_choices);
		tv_dialog_update_choices.setText("温馨提示");

		TextView tv_dialog_update_content= (TextView) updateview.findViewById(R.id.tv_dialog_update_content);
		tv_dialog_update_content.setText("确定要删除该分组？");

		Button btnleft_update= (Button) updateview.findViewById(R.id.left_btn_update);
		btnleft_update.setText("取消");
		
		Button btnright_update= (Button) updateview.findViewById(R.id.right_btn_update);
		btnright_update.setText("确定");

		btnleft_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MsLDialogUtil.removeDialog(mContext);
            }
        });

		btnright_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The dialog is removed before the callback runs, so the listener sees the dialog
            	// already closed.
            	MsLDialogUtil.removeDialog(mContext);
            	listener.ImDeleteGroupCallBack(pos);
            }
        });
	}
	
	static class ViewHolder {
		public ImageView img_del_group;

		public TextView tv_groupname;
		public TextView tv_edit;
		public ImageView img_select_group;
	}
}
