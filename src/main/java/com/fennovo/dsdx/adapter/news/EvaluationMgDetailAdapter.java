/*
 * Turns a list of evaluation detail models into list rows showing the goods thumbnail, price,
 * buyer, date, rating, text and a grid of attached images. The type field picks one of two row
 * modes: mode 0 shows a button that opens a bottom dialog to set the show status, and any other
 * value shows state tags plus a popup menu for the show status and topping. Both paths end in a
 * JSON POST whose body holds the logged-in user and store from the application singleton. On a
 * positive result code, two refresh MessageEvents go out on EventBus, and the server message is
 * toasted.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.adapter.ImageGridViewAdapter;
import com.fennovo.dsdx.adapter.MyGridView;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.EvaluationDetailModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvaluationMgDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<EvaluationDetailModel> mList;
	private ImageGridViewAdapter imagesAdapter;
	/**
	 * Width in pixels of one image cell: screen width minus 70dp, split three ways. For example,
	 * 1080px at density 3 gives (1080 - 210) / 3 = 290.
	 */
	private int wh;
    private MyApplication application;
    private AbHttpUtil httpUtil;
	/**
	 * Stores the list reference as given, so edits to that list appear after notifyDataSetChanged.
	 * The cell width is computed once here and is not updated if the screen width changes later.
	 */
	public EvaluationMgDetailAdapter(Context mContext, List<EvaluationDetailModel> list){
		this.mContext=mContext;
		this.mList=list;
		DisplayMetrics dm2 = AbAppUtil.getDisplayMetrics(mContext);
		wh=(dm2.widthPixels-CommonUtil.Dp2Px(mContext, 70))/3;
		 application= MyApplication.getApplicationInstance();
		 httpUtil = AbHttpUtil.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are never reached for it.
		if (mList == null)
			return 0;
		else {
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
		// A new row is inflated only when there is nothing to recycle, and its child views are
		// cached in a ViewHolder on the tag. A recycled row reuses the holder, so every field
		// below must be set on each bind or it keeps the previous row's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluationmg_detail,parent,false);
			holder = new ViewHolder();
			holder.iv_order_goods_pic = (ImageView) convertView.findViewById(R.id.iv_order_goods_pic);
			holder.tv_evgoods_name = (TextView) convertView.findViewById(R.id.tv_evgoods_name);
			holder.order_price = (TextView)convertView.findViewById(R.id.tv_order_amount);
			holder.img_user_logo=(ImageView) convertView.findViewById(R.id.img_user_logo);
			holder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
			holder.itemsCreatetime = (TextView)convertView.findViewById(R.id.tv_eval_time);
			holder.btn_ev_review=(Button)convertView.findViewById(R.id.btn_ev_review);
			holder.rate=(RatingBar)convertView.findViewById(R.id.goods_evaluate_item_rate);
			holder.tv_satisfaction=(TextView)convertView.findViewById(R.id.tv_satisfaction);
			holder.tv_ev_content=(TextView)convertView.findViewById(R.id.tv_ev_content);
			holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
			holder.layout_eval= (LinearLayout) convertView.findViewById(R.id.layout_eval);

			holder.img_ev_menu=(ImageView)convertView.findViewById(R.id.img_ev_menu);
			holder.layout_ev_tag=(LinearLayout)convertView.findViewById(R.id.layout_ev_tag);
			holder.tv_ev_show_statetag=(TextView)convertView.findViewById(R.id.tv_ev_show_statetag);
			holder.tv_ev_redep_tag=(TextView)convertView.findViewById(R.id.tv_ev_redep_tag);
			holder.tv_ev_toppingtag=(TextView)convertView.findViewById(R.id.tv_ev_toppingtag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EvaluationDetailModel model = mList.get(position);
        String img_url=model.getGoods_images_thum_220();
        // The thumbnail field may hold several URLs joined by '|', and only the first is shown.
        // Splitting an empty string still yields one empty element, so index 0 exists and leads to
        // the placeholder image.
        String[] strimgs=img_url.split("\\|");

		if (!MsLStrUtil.isEmpty(strimgs[0])) {
			UILUtils.displayGlideImageRounded(mContext, strimgs[0], holder.iv_order_goods_pic,20);
		} else {
			holder.iv_order_goods_pic.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.loading_200x200));
		}

		holder.tv_evgoods_name.setText(model.getGoods_name());
		holder.order_price.setText(NumberUtils.formatPrice(model.getFinal_price()));

		if (! MsLStrUtil.isEmpty(model.getUser_avatar())) {
			UILUtils.displayGlideImage(mContext, model.getUser_avatar(), holder.img_user_logo);
		} else {
			holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.store_dlogo_icon));
		}

		holder.tv_user_name.setText(model.getBuyer_name());
		// The createtime value is passed to the date utility together with a full date-time
		// pattern.
		holder.itemsCreatetime.setText(CommonDateUtil.getStringByFormat1(model.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));

		// The mode is read from the type field on every bind, so a call to setType only affects
		// rows bound after it.
		if(type==0){
			holder.btn_ev_review.setVisibility(View.VISIBLE);
			holder.img_ev_menu.setVisibility(View.GONE);
			holder.layout_ev_tag.setVisibility(View.GONE);

			// An fAppState of 0 enables the button and attaches a listener for this row's ids. Any
			// other value disables the button, so a listener left over from a recycled row cannot
			// fire.
			if(model.getfAppState()==0){
				holder.btn_ev_review.setEnabled(true);
				holder.btn_ev_review.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Evreview(model.getGeval_id(),model.getOrder_id());
					}
				});
			}else{
                holder.btn_ev_review.setEnabled(false);
			}
		}else{
			holder.btn_ev_review.setVisibility(View.GONE);
			holder.img_ev_menu.setVisibility(View.VISIBLE);
			holder.layout_ev_tag.setVisibility(View.VISIBLE);

			// A status of 1 gets the green tag, and any other value gets the red tag. The menu in
			// initPopWindow uses the same test, so the tag and the offered action always match.
			if(model.getStatus()==1){
				holder.tv_ev_show_statetag.setText("展示中");
				holder.tv_ev_show_statetag.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
				holder.tv_ev_show_statetag.setBackgroundResource(R.drawable.button_selector_green9);
			}else{
				holder.tv_ev_show_statetag.setText("评价不展示");
				holder.tv_ev_show_statetag.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
				holder.tv_ev_show_statetag.setBackgroundResource(R.drawable.button_selector_red4);
			}

			if(model.getIsrede()==1){
				holder.tv_ev_redep_tag.setText("已发红包");
				holder.tv_ev_redep_tag.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
				holder.tv_ev_redep_tag.setBackgroundResource(R.drawable.button_selector_green9);
			}else{
				holder.tv_ev_redep_tag.setText("未发红包");
				holder.tv_ev_redep_tag.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
				holder.tv_ev_redep_tag.setBackgroundResource(R.drawable.button_selector_red4);
			}

			// A sort value of 1 or below counts as topped. The same threshold picks the menu label
			// and the value sent by UpdateToping.
			if(model.getSort()<=1){
				holder.tv_ev_toppingtag.setVisibility(View.VISIBLE);
				holder.tv_ev_toppingtag.setText("置顶中");
				holder.tv_ev_toppingtag.setTextColor(ContextCompat.getColor(mContext,R.color.orange3));
				holder.tv_ev_toppingtag.setBackgroundResource(R.drawable.button_selector_orange5);
			}else{
				holder.tv_ev_toppingtag.setText("");
				holder.tv_ev_toppingtag.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind so it captures this row's model rather than
			// the model of an earlier row that used the same view.
			holder.img_ev_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initPopWindow(v,model);
				}
			});
		}


		// The rating bar, satisfaction label and content text are set in both modes.
		holder.rate.setRating(model.getScores());
		holder.tv_satisfaction.setText(model.getScores_name());
		holder.tv_ev_content.setText(model.getContent());

		String imgs=model.getImages();
		// The image grid is shown only when the images string is non-empty. It is hidden otherwise
		// so a recycled row does not keep the previous row's pictures.
		if(!MsLStrUtil.isEmpty(imgs)){
			holder.gv_images.setVisibility(View.VISIBLE);
			initInfoImages(holder.gv_images,imgs);
		}else{
			holder.gv_images.setVisibility(View.GONE);
		}
		return convertView;
	}


    /**
     * Set to 0 for the button mode. Any other value selects the tag and menu mode.
     */
    private int type=0;

	public void setType(int type){
		this.type=type;
	}
	/**
	 * Splits the '|'-joined URLs, then sizes and fills the grid. Each call replaces the
	 * imagesAdapter field, so the field only ever refers to the last grid bound.
	 */
	public void initInfoImages(MyGridView myGridView,final String resUrls) {
		// Empty input leaves the grid untouched, and getView has already hidden it in that case.
		if (resUrls == null || resUrls.equals("")) {


		} else {
			final String[] imgs = resUrls.split("\\|");
			List<String> imgList = new ArrayList<String>();
			int all_w=0;
			for (int i=0;i<imgs.length;i++){
				imgList.add(imgs[i]);
			}

			// One image gives a single column exactly wh wide. Two to six images give three
			// columns of 3*wh plus two 10dp gaps. With wh = 290 at density 3, that is 870 + 60 =
			// 930px.
			switch (imgs.length){
				case 1:
					all_w=wh;
					myGridView.setNumColumns(1);
					break;
				case 2:case 4:
					all_w=wh*3+CommonUtil.Dp2Px(mContext, 10)*2;
					myGridView.setNumColumns(3);
					break;
				case 3:case 5:case 6:
					all_w=wh*3+CommonUtil.Dp2Px(mContext, 10)*2;
					myGridView.setNumColumns(3);
					break;
			}

			// The width is applied through LinearLayout params, which assumes the grid's parent is
			// a LinearLayout.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(all_w, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = CommonUtil.Dp2Px(mContext, 10);
			myGridView.setLayoutParams(lp);

			imagesAdapter = new ImageGridViewAdapter(mContext, imgList);
			imagesAdapter.setWh(wh);
			myGridView.setAdapter(imagesAdapter);

			myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					// Passes the whole URL array and the tapped index so the viewer can open at
					// that picture. FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext
					// is not an Activity.
					Intent intent=new Intent(mContext, ShowBigPic.class);
					intent.putExtra("position", position);
					intent.putExtra("resUrl", imgs);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});


		}
	}

	/**
	 * Holds the child views looked up once per inflated row.
	 */
	static class ViewHolder {
		ImageView iv_order_goods_pic;
		TextView tv_evgoods_name;
		RelativeLayout rl4;
		TextView tv_uname;
		TextView order_price;
		ImageView img_user_logo;
		TextView tv_user_name,tv_satisfaction,tv_ev_content;
		TextView itemsCreatetime;
		Button btn_ev_review;
		MyGridView gv_images;
		LinearLayout layout_eval;
		RatingBar rate;

		ImageView img_ev_menu;
		LinearLayout layout_ev_tag;
		TextView tv_ev_show_statetag;
		TextView tv_ev_redep_tag;
		TextView tv_ev_toppingtag;
	}


	/**
	 * Builds a popup with exactly two items whose positions must match the switch. Position 0
	 * toggles the show status, sending 0 when it is currently 1 and 1 otherwise. Position 1
	 * toggles topping, sending 0 when sort is 1 or below and 1 otherwise. Reordering the addAction
	 * calls would swap the actions.
	 */
	private void initPopWindow(View view, final EvaluationDetailModel model) {
		TitlePopup titlePopup = new TitlePopup(mContext, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position){
					case 0:
						if(model.getStatus()==1){
							UpdateStatus(model.getGeval_id(),0,model.getOrder_id());
						}else{
							UpdateStatus(model.getGeval_id(),1,model.getOrder_id());
						}
						break;
					case 1:
						if(model.getSort()<=1){
							UpdateToping(model.getGeval_id(),0);
						}else{
							UpdateToping(model.getGeval_id(),1);
						}
						break;
				}

			}
		});

		// The label is chosen from the same status test used in the click handler.
		if(model.getStatus()==1){
			titlePopup.addAction(new ActionItem(mContext, "不展示"));
		}else{
			titlePopup.addAction(new ActionItem(mContext, "展示评价"));
		}

		if(model.getSort()<=1){
			titlePopup.addAction(new ActionItem(mContext, "取消置顶"));
		}else{
			titlePopup.addAction(new ActionItem(mContext, "置顶评价"));
		}

		titlePopup.show(view,0);

	}

	/**
	 * Opens a bottom dialog with two choices. A selected key of 0 sends status 1, and any other
	 * key sends status 0, in both cases with this row's evaluation and order ids.
	 */
	private void Evreview(final int geval_id, final int order_id) {
		String[] strs = {"展示评论", "不展示评论"};
		BottomDialog mBottomDialog = BottomDialog.getInstance(mContext,
				strs);
		mBottomDialog.setIObjectListener(new IObjectListener() {
			@Override
			public void SelectCallBack(Object content) {
				KeyValueModel valueModel = (KeyValueModel) content;
				if (valueModel.getmKey() == 0) {
					UpdateStatus(geval_id,1,order_id);
				} else {
					UpdateStatus(geval_id,0,order_id);
				}
			}

		});
		mBottomDialog.show();
	}


	/**
	 * The loading dialog is shown in onStart and removed in onSuccess or onFailure. The request body uses the
	 * user and store of the current login, so application.mUser must be set.
	 */
	private void UpdateStatus(final int geval_id, final int status, final int order_id) {
		// The body is built inside getJson, so the user and store ids are read from the
		// application only when the request is assembled.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id",String.valueOf(application.mUser.getUser_id()));
				map.put("store_id",String.valueOf(application.mUser.getStore_id()));
				map.put("geval_id",String.valueOf(geval_id));
				map.put("order_id",String.valueOf(order_id));
				map.put("status",String.valueOf(status));
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/evaluate/updatestatus1",params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abResult=new AbResult(content);
				// Only a positive result code posts the refresh events, with which codes 1071 and
				// then 1070, so subscribers can reload. The server message is toasted whatever the
				// code.
				if(abResult.getResultCode()>0){
					MessageEvent messageEvent= new MessageEvent("刷新");
					messageEvent.setWhich(1071);
					EventBus.getDefault().post(messageEvent);
					MessageEvent messageEvent2= new MessageEvent("刷新");
					messageEvent2.setWhich(1070);
					EventBus.getDefault().post(messageEvent2);
				}
				MsLToastUtil.showToast(abResult.getResultMessage());
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Any transport failure dismisses the loading dialog and shows a fixed message;
				// the adapter's data is not changed.
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("请求失败");
			}

			@Override
			public void onFinish() {

			}
		});

	}

	/**
	 * Sends the topping change for one evaluation. Status 1 tops it and 0 removes the top, as
	 * chosen in initPopWindow. Unlike UpdateStatus, the body has no order id. Loading, success and
	 * failure handling are the same as in UpdateStatus.
	 */
	private void UpdateToping(final int id, final int status) {
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id",String.valueOf(application.mUser.getUser_id()));
				map.put("store_id",String.valueOf(application.mUser.getStore_id()));
				map.put("geval_id",String.valueOf(id));
				map.put("status",String.valueOf(status));
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/evaluate/evaluationtopping",params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abResult=new AbResult(content);
				// The same pair of refresh events as in UpdateStatus, posted only on a positive
				// result code.
				if(abResult.getResultCode()>0){
					MessageEvent messageEvent= new MessageEvent("刷新");
					messageEvent.setWhich(1071);
					EventBus.getDefault().post(messageEvent);
					MessageEvent messageEvent2= new MessageEvent("刷新");
					messageEvent2.setWhich(1070);
					EventBus.getDefault().post(messageEvent2);

				}
				MsLToastUtil.showToast(abResult.getResultMessage());
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("请求失败");
			}

			@Override
			public void onFinish() {

			}
		});

	}
}
