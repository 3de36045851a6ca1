/*
 * Binds visitor records to list rows that show an avatar, a source badge, the name, the phone, the
 * last visit time and a colored visit count. getView reuses rows through a ViewHolder kept in the
 * view's tag. It resets every field it uses on each bind, because rows are recycled. Tapping a row
 * builds a web page address from the signed-in user's store id and the visitor's user id, then
 * opens it in the in-app web view screen. The application object that supplies the store id comes
 * either from the global instance or from the second constructor.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.VisitorDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class VisitorDetailAdapter extends BaseAdapter{
	
	//声明context对象
	private Context mContext;
	//要显示的信息数据集合
	private List<VisitorDetailModel> mList;
	//全局变量
	private MyApplication application;

	public VisitorDetailAdapter(Context mContext, List<VisitorDetailModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// Falls back to the global application instance, so the click handler can read the current
		// user's store id.
		this.application = MyApplication.getApplicationInstance();
	}

	public VisitorDetailAdapter(Context mContext, List<VisitorDetailModel> mList, MyApplication application) {
		this.mContext = mContext;
		this.mList = mList;
		// Lets the caller supply the application object instead of the global one.
		this.application = application;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		// 声明viewHolder对象，用来存放item的各控件，便于缓存复用
		ViewHolder viewHolder = null;
		// 当item第一次加载时
		if (convertView == null) {
			// 创建viewHolder，获取item各控件相应的实例
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visitordetail_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layout_fk = (RelativeLayout) convertView.findViewById(R.id.layout_fk);
			viewHolder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);//用户头像
			viewHolder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname); //用户名称
			viewHolder.tv_utel = (TextView) convertView.findViewById(R.id.tv_utel); //用户电话
			viewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);//访问来源
			viewHolder.tv_v_time = (TextView) convertView.findViewById(R.id.tv_v_time); //时间
			viewHolder.tv_v_type = (TextView) convertView.findViewById(R.id.tv_v_type); //访问类型
			convertView.setTag(viewHolder);
		}else{
			// 否则，直接去获取之前的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//数据项
		final VisitorDetailModel mumodel = mList.get(position);
		//设置iconLogo
		String avatarUrl = mumodel.getImg_url();

		// The store logo drawable is passed along with the avatar address as the loading picture.
		UILUtils.displayImageWithLoadingPicture1(avatarUrl,viewHolder.itemsIcon,R.drawable.store_dlogo_icon);

		// A source value of 11 gets the green mini-program badge. Any other value, including
		// unknown ones, gets the orange web-store badge.
		if(mumodel.getSource()==11){
			viewHolder.tv_source.setText("小程序");
			viewHolder.tv_source.setBackgroundResource(R.drawable.button_selector_green9);
			viewHolder.tv_source.setTextColor(ContextCompat.getColor(mContext, R.color.green_qr_menu));
		}else{
			viewHolder.tv_source.setText("微商城");
			viewHolder.tv_source.setBackgroundResource(R.drawable.button_selector_orange5);
			viewHolder.tv_source.setTextColor(ContextCompat.getColor(mContext, R.color.orange3));
		}

		// An empty user name is shown as a guest label instead of a blank field.
		if(MsLStrUtil.isEmpty(mumodel.getUsername())){
			viewHolder.tv_uname.setText("游客");
		}else{
			viewHolder.tv_uname.setText(mumodel.getUsername());
		}
		if(MsLStrUtil.isEmpty(mumodel.getUser_tel())){
			// GONE rather than INVISIBLE, so the row gives up the phone line's space when there is
			// no number.
			viewHolder.tv_utel.setVisibility(View.GONE);
		}else{
			viewHolder.tv_utel.setVisibility(View.VISIBLE);
			viewHolder.tv_utel.setText(mumodel.getUser_tel());
		}

		viewHolder.tv_v_time.setText("最新一次"+CommonDateUtil.getStringByFormat1(mumodel.getCreatetime(), "yyyy-MM-dd HH:mm"));

		// The count is wrapped in a font tag so it shows in green inside the sentence. For
		// example, a count of 3 reads as 访问了3次 with the 3 in green.
		String text1 = String.format("访问了<font color=\"#0BA84E\">"+mumodel.getView_count()+"</font>次");
		Spanned sp1;
		// On API 24 and above, the flag form of fromHtml is used; older versions only have the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sp1 = Html.fromHtml(text1, Html.FROM_HTML_MODE_LEGACY);
		} else {
			sp1 = Html.fromHtml(text1);
		}
		viewHolder.tv_v_type.setText(sp1);

		viewHolder.layout_fk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current time in milliseconds makes each opened address different. The store
				// id comes from the application's current user, and the user id comes from the
				// record captured at bind time.
				String url = "http://visitor.example/app/visitorDetail.aspx?tostore="+application.mUser.getStore_id()+"&user_id="+mumodel.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
				Intent intent = new Intent(mContext, MsLWebViewActivity.class);
				intent.putExtra("title", "访客详情");
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}


	/**
	 * ViewHolder类中定义item中各控件的实例。将item的布局view的每个元素创建为ViewHolder的成员变量
	 *
	 */
	static class ViewHolder {
		RelativeLayout layout_fk; //访客项布局
		ImageView itemsIcon; //用户头像
		TextView tv_uname;//用户名
		TextView tv_utel;//电话
		TextView tv_v_time;//最新一次访问时间
		TextView tv_v_type; //访问类型
		TextView tv_source;//访问来源
		TextView tv_sort;//顺序
	}

}
