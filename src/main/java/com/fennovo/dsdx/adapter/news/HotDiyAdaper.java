/*
 * Binds a list of DIY package models to home-page rows, each showing the package's name, price,
 * creator, date and banner, plus the owning store with buttons to favorite it, apply for agency,
 * open the store page or open a popup menu. Every button click ends in a network call through the
 * one shared AbHttpUtil instance. Successful replies either change the row's model in mList and
 * the tapped button's text directly, or post a refresh event for other screens. Applying runs in
 * order: quota check, notice dialog, then AddAuthor. Menu actions that change data first pass
 * through UpdateDiyTypeDialog, which picks one of three requests.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.DiyShareQrCodeActivity;
import com.fennovo.dsdx.adapter.ImageGridViewAdapter;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页热门套餐适配器
 * 
 */
public class HotDiyAdaper extends BaseAdapter {

	private int mCount = 0;// 数量
	private Context mContext;
	private List<DivCollModel> mList;
	/**
	 * Replaced by a new adapter on every call to initInfoImages, so it only ever refers to the
	 * most recently bound grid.
	 */
	private ImageGridViewAdapter imagesAdapter;
	/**
	 * Width of one image cell: the screen width minus 99 dp, split into three. For example, if the
	 * screen is 1080 px wide and 99 dp converts to 297 px, wh is (1080 - 297) / 3 = 261.
	 */
	private int wh;
	private MyApplication application;
	/**
	 * One HTTP helper serves all requests below, and each request reports through its own
	 * listener.
	 */
	private AbHttpUtil httpUtil;
	/**
	 * Shared between the favorite button's click handler and store_favorite: the click writes the
	 * tapped row's fav_id here just before calling store_favorite, which reads it to choose
	 * between adding and removing.
	 */
	private int fav_id = 0;

	public HotDiyAdaper(Context mContext, List<DivCollModel> list) {
		this.mContext = mContext;
		this.mList = list;
		DisplayMetrics metrics = AbAppUtil.getDisplayMetrics(mContext);
		wh = (metrics.widthPixels - CommonUtil.Dp2Px(mContext, 99)) / 3;
		this.httpUtil = AbHttpUtil.getInstance(mContext);
		application = MyApplication.getApplicationInstance();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never asked for a position
		// while mList is null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder caches the row's child views, so findViewById runs only when a row is first
		// inflated, not each time it is recycled.
		ViewHolder holder = null;
		final DivCollModel mstore = mList.get(position);
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_hot_diy, parent, false);
			holder = new ViewHolder();
			holder.itemsIcon = (ImageView) convertView
					.findViewById(R.id.img_store_logo);
			holder.tv_store_name = (TextView) convertView
					.findViewById(R.id.tv_home_storename);
			holder.tv_home_store_address = (TextView) convertView
					.findViewById(R.id.tv_home_store_address);
			holder.btn_home_apply_store = (Button) convertView
					.findViewById(R.id.btn_home_apply_store);
			holder.img_diy_banner = (ImageView) convertView
					.findViewById(R.id.img_diy_banner);
			holder.tv_diy_name = (TextView) convertView
					.findViewById(R.id.tv_diy_name);
			holder.tv_diy_amount = (TextView) convertView
					.findViewById(R.id.tv_diy_amount);
			holder.layout_imgs = (LinearLayout) convertView
					.findViewById(R.id.layout_imgs);
			holder.btn_home_tostore = (Button) convertView
					.findViewById(R.id.btn_home_store_view);
			holder.btn_home_fav_store = (Button) convertView
					.findViewById(R.id.btn_home_fav_store1);
			holder.img_button_menu = (ImageView) convertView
					.findViewById(R.id.img_button_menu);
			holder.tv_diy_cruser = (TextView) convertView
					.findViewById(R.id.tv_diy_cruser);
			holder.tv_diy_date = (TextView) convertView
					.findViewById(R.id.tv_diy_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep the previous row's texts and listeners, so every field below is set
		// again on each call, and both branches of every condition write the same views.
		holder.tv_diy_name.setText(mstore.getName());
		holder.tv_diy_amount.setText(NumberUtils.formatPrice((mstore.getAmount())));
		holder.tv_store_name.setText(mstore.getStore_name());
		holder.tv_diy_cruser.setText("创建人：" + mstore.getfCrUser());
		holder.tv_diy_date.setText(CommonDateUtil.getStringByFormat1(
				mstore.getfCrDate(), "yyyy.MM.dd"));
		// Status 2 shows the applied text with the button enabled, status 1 shows the under-review
		// text with it disabled, and any other value shows the apply text with it enabled.
		if (mstore.getStatu() == 2)// 已申请
		{
			holder.btn_home_apply_store.setText("已申请");
			holder.btn_home_apply_store.setEnabled(true);
		} else if (mstore.getStatu() == 1) {
			holder.btn_home_apply_store.setText("审核中");
			holder.btn_home_apply_store.setEnabled(false);
		} else {
			holder.btn_home_apply_store.setText("申请代理");
			holder.btn_home_apply_store.setEnabled(true);
		}
		// A positive fav_id means the store is already favorited, so the button offers to cancel;
		// zero or a negative value offers to favorite.
		if (mstore.getFav_id() > 0) {
			holder.btn_home_fav_store.setText("取消收藏");
		} else {
			holder.btn_home_fav_store.setText("收藏工厂");
		}
		holder.tv_home_store_address.setText(mstore.getStore_address());
		// A non-empty image path is loaded into the banner with the loading drawable as
		// placeholder; otherwise the banner is set straight to that drawable, so a recycled row
		// never keeps another row's picture.
		if (!MsLStrUtil.isEmpty(mstore.getImgPath())) {
			holder.layout_imgs.setVisibility(View.VISIBLE);
			UILUtils.displayImageWithLoadingPicture1(mstore.getImgPath(),
					holder.img_diy_banner, R.drawable.loading_320x160);
		} else {
			holder.img_diy_banner.setImageDrawable(ContextCompat.getDrawable(
					mContext, R.drawable.loading_320x160));
		}

		// A final copy of the holder lets the anonymous listeners below reach this row's buttons.
		final ViewHolder holder2 = holder;
		holder.btn_home_fav_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model's fav_id must be stored in the shared field before the call, because
				// store_favorite decides add or remove by reading that field.
				fav_id = mstore.getFav_id();
				store_favorite(String.valueOf(mstore.getStore_id()),
						holder2.btn_home_fav_store, position);

			}
		});

		holder.btn_home_apply_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a model with status 3 continues to the quota check, and the user must also
				// be an admin (isadmin 1); any other status makes the click do nothing.
				if (mstore.getStatu() == 3) {
					if (application.mUser.getIsadmin() == 1) {
						GetAuthorzedCount(mstore.getStore_id(), position,
								holder2.btn_home_apply_store);
					} else {
						MsLToastUtil.showToast("非管理员没有申请权限!");
					}
				}
			}
		});

		holder.btn_home_tostore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store id is passed as a String extra, together with the store name for the
				// next screen.
				Intent intent = new Intent(mContext, StoreContentActivity.class);
				intent.putExtra("store_id", String.valueOf(mstore.getStore_id()));
				intent.putExtra("store_name", mstore.getStore_name());
				mContext.startActivity(intent);

			}
		});

		holder.img_button_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is rebuilt on every tap from this row's model and the current user.
				initPopWindow(v, mstore);
			}
		});
		return convertView;
	}

	/**
	 * Splits a pipe-separated URL string into a grid of images and opens the tapped image full
	 * size. Null or empty input leaves the grid untouched. Empty entries and anything containing
	 * ".gif" are dropped from the list shown in the grid.
	 */
	public void initInfoImages(GridView gv_images, String goodimgs) {
		if (goodimgs != null && !goodimgs.equals("")) {
			// split takes a regex, so the pipe is escaped; otherwise it would act as alternation.
			// For example "a.jpg||b.gif|c.png" gives 4 entries, and the kept list becomes [a.jpg,
			// c.png].
			String[] resUrl = goodimgs.split("\\|");
			List<String> imgurls = new ArrayList<String>();
			for (int i = 0; i < resUrl.length; i++) {
				if (!MsLStrUtil.isEmpty(resUrl[i])
						&& !resUrl[i].contains(".gif")) {
					imgurls.add(resUrl[i]);
				}
			}

			// GridView 网格显示图片
			int width = 0;
			LinearLayout.LayoutParams ps = null;
			// The column count follows the raw split count, not the filtered list. One entry gives
			// one column, two to six give three columns, and any other count leaves the column
			// setting and width as they were.
			switch (resUrl.length) {
			case 1:
				width = wh;
				gv_images.setNumColumns(1);
				break;
			case 2:
			case 4:
				width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
				// for 4, view layout is as same as 6 image do.
				gv_images.setNumColumns(3);
				break;

			case 3:
			case 5:
			case 6:
				// for 5, view layout is as same as 6 image do.
				width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
				gv_images.setNumColumns(3);
				break;

			}
			ps = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The grid always shows only the filtered URLs.
			imagesAdapter = new ImageGridViewAdapter(mContext, imgurls);
			gv_images.setAdapter(imagesAdapter);
			gv_images.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView,
						int position, long id) {
					Intent intent = new Intent(mContext, ShowBigPic.class);
					intent.putExtra("position", position);
					// The viewer receives the unfiltered array along with the tapped grid
					// position.
					intent.putExtra("resUrl", resUrl);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

		}
	}

	/**
	 * 商品展示图片控件
	 * 
	 * @param viewgroup
	 * @param goodimgs
	 */
	private void InitGoodsImgView(MyViewGroup viewgroup, String goodimgs) {
		// Builds one square ImageView per non-gif, non-empty URL inside the given view group. Null
		// or empty input leaves the group unchanged.
		if (goodimgs != null && !goodimgs.equals("")) {
			String[] resUrl = goodimgs.split("\\|");
			List<String> imgurls = new ArrayList<String>();
			for (int i = 0; i < resUrl.length; i++) {
				if (!MsLStrUtil.isEmpty(resUrl[i])
						&& !resUrl[i].contains(".gif")) {
					imgurls.add(resUrl[i]);
				}
			}
			// 每行显示三个
			int imgsize = (AbAppUtil.getDisplayMetrics(mContext).widthPixels - CommonUtil
					.Dp2Px(mContext, 50)) / 3;
			// Each side is a third of the screen width less 50 dp. The group is emptied first, so
			// the child-count check below always passes and images are never appended twice.
			viewgroup.removeAllViews();
			if (viewgroup.getChildCount() == 0) {
				// The array is sized from the filtered list, so its indices match imgurls.
				ImageView[] iv = new ImageView[imgurls.size()];
				for (int i = 0; i < imgurls.size(); i++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							imgsize, imgsize));
					iv[i] = imageView;
					UILUtils.displayImageWithLoadingPicture1(imgurls.get(i),
							iv[i], R.drawable.loading_200x200);
					iv[i].setMaxWidth(imgsize);
					iv[i].setMaxHeight(imgsize);
					// Each image view's tag and id hold its index in the filtered list.
					iv[i].setTag(i);
					iv[i].setId(i);
					viewgroup.addView(iv[i]);
				}

			}
		}
	}

	/** 获取是否还有授权数 */
	private void GetAuthorzedCount(final int store_id, final int position,
			final Button btn) {
		// Asks the server how many agency applications the user has left. The request carries the
		// logged-in user's store id, while the row's store_id and position are only carried
		// through to the notice dialog and then to AddAuthor.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.shop.example/api/store/getuserauthorzedcount", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						int isTrue = result.getResultCode();
						// A positive result code is read as the remaining count; for example, 3
						// becomes "您还剩余3个…" in the notice. Zero or a negative value shows the
						// no-quota dialog instead.
						if (isTrue > 0) {
							ShowNoticeInfo(store_id, position, btn, isTrue);
						} else {
							ShowNotCountNotice();
						}
					}

					@Override
					public void onStart() {
						// The loading dialog is shown here and closed with MsLDialogUtil.remove()
						// on both success and failure.
						MsLDialogUtil.showloadingdialog(mContext, "载入中...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Shows the confirmation before applying. The count is only used in the text for users whose
	 * fee_type is not 1.
	 */
	public void ShowNoticeInfo(final int store_id, final int position,
			final Button btn, int count) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		View view = factory.inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);

		TextView title = (TextView) view
				.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) view
				.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) view
				.findViewById(R.id.tv_dialog_notice_content2);
		String content1 = "";
		String content2 = "";
		// Users with fee_type 1 see a plain confirmation; all other users see how many free slots
		// remain and that applying uses one.
		if (application.mUser.getFee_type() == 1) {
			content1 = "您要申请代理本工厂产品";
			content2 = "注：审核通过的工厂产品会显示在您的展厅，您可以自定义零售倍率标价。";
		} else {
			content1 = "您还剩余" + count + "个申请代理的名额，点击申请将扣除1个名额。";
			content2 = "注:申请后未获工厂审核通过，被扣除的免费名额不能恢复。";
		}
		tv_content.setText(content1);
		tv_content2.setText(content2);
		Button but_confirm = (Button) view.findViewById(R.id.left_btn_notice);
		Button but_cancel = (Button) view.findViewById(R.id.right_btn_notice);
		// The left button only closes the dialog.
		but_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);

			}
		});

		// The right button closes the dialog and then submits the application for the row's store.
		but_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
				AddAuthor(store_id, position, btn);
			}
		});
	}

	/**
	 * Shown when the quota check returns no remaining slots; the right button leads to the
	 * purchase screen.
	 */
	public void ShowNotCountNotice() {
		LayoutInflater factory = LayoutInflater.from(mContext);
		View view = factory.inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);

		TextView title = (TextView) view
				.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) view
				.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) view
				.findViewById(R.id.tv_dialog_notice_content2);
		String content1 = "未付费经销商享有的免费申请代理工厂名额，您已经使用完。";
		String content2 = "注：如要继续申请，请购买工厂资源包。";
		tv_content.setText(content1);
		tv_content2.setText(content2);
		Button but_confirm = (Button) view.findViewById(R.id.left_btn_notice);
		Button but_cancel = (Button) view.findViewById(R.id.right_btn_notice);
		but_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);

			}
		});

		but_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);

				// The type extra 10 tells CertificationDetail which screen to show.
				Intent intent = new Intent(mContext, CertificationDetail.class);
				intent.putExtra("type", 10);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 初始化弹出窗
	 * 
	 * @param v
	 */
	private void initPopWindow(View v, final DivCollModel model) {
		// Builds a popup whose entries depend on whether the package has an owner (user_id > 0)
		// and whether the user is an admin. The click switch tests the same two conditions, so its
		// position numbers line up with whatever entries were added below.
		TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// There are four possible layouts. Owner and admin: edit, to public, link, image,
				// delete (0–4). Owner, non-admin: edit, link, image, delete (0–3). No owner,
				// admin: edit, copy, link, image, delete (0–4). No owner, non-admin: copy, link,
				// image (0–2). Changing the entries below without changing this switch would make
				// a tap run the wrong action.
				switch (position) {
				case 0:
					// Position 0 is edit whenever an edit entry exists. Otherwise the only case
					// left is the no-owner, non-admin layout, where position 0 is copy (state 2).
					if (model.getUser_id() > 0 || application.mUser.getIsadmin() > 0) {
						// The user name is URI-encoded so spaces or symbols cannot break the
						// query. v is the current time in milliseconds, so every generated URL is
						// different.
						String weburl = application.weburl2 + "makeprogramme.aspx?tostore=" + application.mUser.getStore_id()
								+ "&user_name=" + Uri.encode(application.mUser.getUser_name()) + "&user_id=" + application.mUser.getUser_id()
								+ "&id=" + model.getId() + "&v=" + System.currentTimeMillis() + "&source=app";
						Intent intent = new Intent(mContext, MsLWebViewActivity.class);
						intent.putExtra("title", "编辑套餐");
						intent.putExtra("url", weburl);
						mContext.startActivity(intent);
					} else {
						UpdateDiyTypeDialog(model.getId(), 0, 2);
						return;
					}
					break;
				// Position 1 is "to public" (state 1) or "copy" (state 2) for admins. For
				// non-admins it is the link share, which uses the first image of the
				// pipe-separated path, or an empty string if there is none.
				case 1:
					if(model.getUser_id()>0){
						if (application.mUser.getIsadmin() > 0) {
							UpdateDiyTypeDialog(model.getId(), 0, 1);
						}else{
							String imgUrl="";
							String imgs[]=null;
							if(!MsLStrUtil.isEmpty(model.getImgPath())){
								imgs = model.getImgPath().split("\\|");
								imgUrl = imgs[0];
							}
							String url = "http://web.shop.example/diycollocation.aspx"+"?fid="+ model.getId() +"&tostore="+model.getStore_id();
							ShareUtils.showShare(mContext, null, true, model.getName(),
									model.getRemark(), imgUrl, url);
						}
					}else{
						if (application.mUser.getIsadmin() > 0) {
							UpdateDiyTypeDialog(model.getId(), 0, 2);
						} else {
							String imgUrl="";
							String imgs[]=null;
							if(!MsLStrUtil.isEmpty(model.getImgPath())){
								imgs = model.getImgPath().split("\\|");
								imgUrl = imgs[0];
							}
							String url = "http://web.shop.example/diycollocation.aspx"+"?fid="+ model.getId() +"&tostore="+model.getStore_id();
							ShareUtils.showShare(mContext, null, true, model.getName(),
									model.getRemark(), imgUrl, url);
						}
					}
					break;
				// Position 2 is the link share for admins, with the user's account added to the
				// URL. For non-admins it is the image share, which opens the QR-code screen with
				// the model.
				case 2:
					if(model.getUser_id()>0){
						if (application.mUser.getIsadmin() > 0) {
							String[] imgs = null;
							String imgUrl="";
							String url = "";
							if(!MsLStrUtil.isEmpty(model.getImgPath())){
								imgs = model.getImgPath().split("\\|");
								imgUrl = imgs[0];
							}
							url = "http://web.shop.example/diycollocation.aspx" + "?fid=" + model.getId() + "&tostore="+model.getStore_id()
									+ "&usercode=" + application.mUser.getUser_acct();
							ShareUtils.showShare(mContext, null, true, model.getName(),
									model.getRemark(), imgUrl,
									url);
						}else{
							//弹出二维码
							Intent  intent =new Intent(mContext,DiyShareQrCodeActivity.class);
							intent.putExtra("model", model);
							mContext.startActivity(intent);
						}
					}else{
						if (application.mUser.getIsadmin() > 0) {
							String[] imgs = null;
							String imgUrl="";
							String url = "";
							if(!MsLStrUtil.isEmpty(model.getImgPath())){
								imgs = model.getImgPath().split("\\|");
								imgUrl = imgs[0];
							}
							url = "http://web.shop.example/diycollocation.aspx" + "?fid=" + model.getId() + "&tostore="+model.getStore_id()
									+ "&usercode=" + application.mUser.getUser_acct();
							ShareUtils.showShare(mContext, null, true, model.getName(),
									model.getRemark(), imgUrl,
									url);
						} else {
							//弹出二维码
							Intent  intent =new Intent(mContext,DiyShareQrCodeActivity.class);
							intent.putExtra("model", model);
							mContext.startActivity(intent);
						}
					}
					break;
				// Position 3 is the image share for admins and for packages with no owner. For an
				// owned package shown to a non-admin it is delete.
				case 3:
					if(model.getUser_id()>0){
						if (application.mUser.getIsadmin() > 0) {
							//弹出二维码
							Intent  intent =new Intent(mContext,DiyShareQrCodeActivity.class);
							intent.putExtra("model", model);
							mContext.startActivity(intent);
						}else{
							UpdateDiyTypeDialog(model.getId(), 0, 3);
						}
					}else{
						//弹出二维码
						Intent  intent =new Intent(mContext,DiyShareQrCodeActivity.class);
						intent.putExtra("model", model);
						mContext.startActivity(intent);
					}
						
					break;
				// Only the two five-entry layouts reach position 4, and in both it is delete.
				case 4:

					UpdateDiyTypeDialog(model.getId(), 0, 3);
					break;
				}
			}
		});
		// Edit appears for owned packages, and for unowned ones only when the user is an admin.
		if(model.getUser_id() > 0){
			titlePopup.addAction(new ActionItem(mContext, "编辑"));
		}else{
			if(application.mUser.getIsadmin()>0){
				titlePopup.addAction(new ActionItem(mContext, "编辑"));
			}
		}
		
		if (model.getUser_id() > 0) {
			if (application.mUser.getIsadmin() > 0) {
				titlePopup.addAction(new ActionItem(mContext, "转为公共套餐"));
			}
		} else {
			titlePopup.addAction(new ActionItem(mContext, "复制到个人套餐"));
		}

		// The two share entries are always present, so every layout has at least three entries.
		titlePopup.addAction(new ActionItem(mContext, "链接推广"));
		titlePopup.addAction(new ActionItem(mContext, "图片推广"));
		// Delete appears under the same condition as edit.
		if (model.getUser_id() > 0 || application.mUser.getIsadmin() > 0) {
			titlePopup.addAction(new ActionItem(mContext, "删除"));
		}
		titlePopup.show(v);
	}

	/**
	 * Shows a confirm dialog whose text and confirm action both come from state: 1 makes a package
	 * public, 2 copies it to the user's own packages, and 3 deletes it. Any other state leaves the
	 * layout's default text, and confirming only closes the dialog. All callers pass 0 for mtype.
	 */
	public void UpdateDiyTypeDialog(final int id, final int mtype, final int state) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		View view = factory.inflate(R.layout.dialog_update, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		TextView title = (TextView) view
				.findViewById(R.id.title_update_choices);
		title.setText("提示");

		TextView tv_dialog_update_content = (TextView) view
				.findViewById(R.id.tv_dialog_update_content);
		switch (state) {
		case 1:
			tv_dialog_update_content.setText("确认将个人套餐转为公共套餐吗？");
			break;
		case 2:
			tv_dialog_update_content.setText("确认将公共套餐复制到个人套餐吗？");
			break;
		case 3:
			tv_dialog_update_content.setText("确认将套餐删除吗？");
			break;
		}

		Button confirm = (Button) view.findViewById(R.id.left_btn_update);
		confirm.setText("确定");
		Button cancel = (Button) view.findViewById(R.id.right_btn_update);
		cancel.setText("取消");
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
				// The dialog is closed before the request starts, so the request's own loading
				// dialog is the only one on screen.
				switch (state) {
				case 1:
					updatediytype(id, mtype);
					break;
				case 2:
					adddiy2(id);
					break;
				case 3:
					deletediy(id);
					break;
				}

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);

			}
		});
	}

	/**
	 * 申请代理后改变
	 * 
	 * @param store_id
	 * @param position
	 * @param btn
	 */
	private void AddAuthor(final int store_id, final int position,
			final Button btn) {
		// Submits an agency application from the user's store to the row's store, sending JSON
		// built from the current user's id, name, store and phone.
		AbJsonParams params = new AbJsonParams() {

			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id",
						String.valueOf(application.mUser.getUser_id()));
				map.put("fcruser", application.mUser.getUser_name());
				map.put("fromstore", String.valueOf(store_id));
				map.put("tostore",
						String.valueOf(application.mUser.getStore_id()));
				map.put("user_tel", application.mUser.getUser_tel());
				return AbJsonUtil.toJson(map);
			}
		};

		httpUtil.postJson("https://api.shop.example/api/authorization/addauthor", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(mContext);
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						// On success the row's model changes to status 1 and the button reads
						// under review. The button stays enabled until the next getView binds the
						// row again and disables it.
						if (resultcode > 0) {
							DivCollModel model = mList.get(position);
							model.setStatu(1);
							mList.set(position, model);
							btn.setText("审核中");
							MsLToastUtil.showToast(mContext,
									result.getResultMessage());
						} else {
							MsLToastUtil.showToast(mContext,
									result.getResultMessage());
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						// This loading dialog is closed with removeDialog in both onSuccess and
						// onFailure.
						MsLDialogUtil.showLoadDialog(mContext,
								R.drawable.ic_load, "加载中...");
					}

					@Override
					public void onFinish() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(mContext);
						MsLToastUtil.showToast(content);
					}
				});
	}

	/**
	 * 收藏/取消 收藏
	 * 
	 * @param store_id
	 * @param btn
	 * @param position
	 */
	private void store_favorite(final String store_id, final Button btn,
			final int position) {
		// Adds or removes the store as a favorite for the current user, choosing the endpoint from
		// the shared fav_id written by the click handler.
		AbJsonParams params = new AbJsonParams() {

			@Override
			public String getJson() {

				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id",
						String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", store_id);
				return AbJsonUtil.toJson(map);
			}
		};
		String address = "http://api.shop.example/api/store/addstorefavorite";
		// The value is copied to a final local, so the reply handler uses the choice made when the
		// request was sent, even if another click changes fav_id meanwhile.
		final int favId = fav_id;
		if (favId > 0) {
			address = "http://api.shop.example/api/store/delstorefavorite";
		}
		httpUtil.postJson(address, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(mContext);
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if (resultcode > 0) {
							DivCollModel model = mList.get(position);
							// After a removal the model's fav_id is reset to 0, so the next bind
							// shows the favorite text again.
							if (favId > 0) {
								model.setFav_id(0);
								MsLToastUtil.showToast(mContext, "已取消");
								btn.setText("收藏工厂");
							} else {
								// store_id always comes from String.valueOf of an int, so parseInt
								// succeeds. For example, store "42" gives fav_id 42, which is
								// positive and makes later binds show the cancel text.
								model.setFav_id(Integer.parseInt(store_id));
								mList.set(position, model);
								MsLToastUtil.showToast(mContext, "收藏成功");
								btn.setText("取消收藏");
							}

						} else {
							// A non-positive result code leaves the model and the button text
							// unchanged.
							MsLToastUtil.showToast(mContext, "收藏失败");
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						MsLDialogUtil.showLoadDialog(mContext,
								R.drawable.ic_load, "处理中...");
					}

					@Override
					public void onFinish() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(mContext);
						MsLToastUtil.showToast(content);
					}
				});
	}

	/**
	 * 将个人套餐转为公共套餐
	 */
	private void updatediytype(final int id, final int type) {
		// Posts a request to turn a personal package into a public one. Nothing in the list
		// changes locally; other screens are told to reload instead.
		AbJsonParams params = new AbJsonParams() {

			@Override
			public String getJson() {

				Map<String, String> map = new HashMap<String, String>();
				// The user_id key carries the type argument, which is 0 from every caller here;
				// the acting user goes under userid.
				map.put("user_id", String.valueOf(type));
				map.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				map.put("id", String.valueOf(id));
				map.put("userid",
						String.valueOf(application.mUser.getUser_id()));
				return AbJsonUtil.toJson(map);
			}
		};
		String address = "http://api.shop.example/api/diycollocation/updatediytype";
		httpUtil.postJson(address, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(mContext);
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if (resultcode > 0) {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_success,
									result.getResultMessage());
							// On success a MessageEvent with which = 1010 is posted so EventBus
							// subscribers reload package data. The same event is posted by adddiy2
							// and deletediy.
							MessageEvent message = new MessageEvent("刷新套餐数据");
							message.setWhich(1010);
							EventBus.getDefault().post(message);
						} else {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_error,
									result.getResultMessage());
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						MsLDialogUtil.showLoadDialog(mContext,
								R.drawable.ic_load, "处理中...");
					}

					@Override
					public void onFinish() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(mContext);
						MsLToastUtil.showToast(content);
					}
				});
	}

	/**
	 * 将公共套餐复制到个人套餐
	 */
	private void adddiy2(final int id) {
		// Copies a public package into the user's own packages. Unlike the other two package
		// requests, this one sends query parameters with a GET.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		params.put("id", String.valueOf(id));
		params.put("user_id", String.valueOf(application.mUser.getUser_id()));
		httpUtil.get("http://api.shop.example/api/diycollocation/adddiycollocatio2", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(mContext);
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if (resultcode > 0) {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_success,
									result.getResultMessage());
							MessageEvent message = new MessageEvent("刷新套餐数据");
							message.setWhich(1010);
							EventBus.getDefault().post(message);
						} else {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_error,
									result.getResultMessage());
						}
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showLoadDialog(mContext,
								R.drawable.ic_load, "处理中...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(mContext);
						MsLToastUtil.showToast(content);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 删除套餐
	 */
	private void deletediy(final int id) {
		// Deletes a package on behalf of the current user's store. On success it posts the same
		// reload event instead of removing the row from mList.
		AbJsonParams params = new AbJsonParams() {

			@Override
			public String getJson() {

				Map<String, String> map = new HashMap<String, String>();
				map.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				map.put("id", String.valueOf(id));
				map.put("user_id",
						String.valueOf(application.mUser.getUser_id()));
				return AbJsonUtil.toJson(map);
			}
		};
		String address = "http://api.shop.example/api/diycollocation/deletediycollocatio";
		httpUtil.postJson(address, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(mContext);
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if (resultcode > 0) {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_success,
									result.getResultMessage());
							MessageEvent message = new MessageEvent("刷新套餐数据");
							message.setWhich(1010);
							EventBus.getDefault().post(message);
						} else {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_error,
									result.getResultMessage());
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						MsLDialogUtil.showLoadDialog(mContext,
								R.drawable.ic_load, "处理中...");
					}

					@Override
					public void onFinish() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(mContext);
						MsLToastUtil.showToast(content);
					}
				});
	}

	/**
	 * Opens the tapped image full size from a set of image views. It expects the clicked view's
	 * tag to hold the array of sibling image views.
	 */
	class LableClickListener implements OnClickListener {
		private String[] imgs;

		public LableClickListener(String[] imgs) {
			this.imgs = imgs;
		}

		@Override
		public void onClick(View v) {

			// A tag that is not an ImageView[] throws ClassCastException. The index of the
			// matching view becomes the position passed to the viewer, along with the URL array
			// given to the constructor.
			ImageView[] img = (ImageView[]) v.getTag();
			ImageView imgtemp = (ImageView) v;
			for (int i = 0; i < img.length; i++) {
				if (imgtemp.equals(img[i])) {
					Intent intent = new Intent(mContext, ShowBigPic.class);
					intent.putExtra("position", i);
					intent.putExtra("resUrl", imgs);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Holds the views looked up once per inflated row and stored in the row's tag for reuse.
	 */
	static class ViewHolder {
		TextView itemsText;
		ImageView itemsIcon;
		TextView tv_store_name;
		TextView tv_home_store_type;
		TextView tv_home_store_address;
		Button btn_home_apply_store;
		MyViewGroup goodsimgs_viewgroup;
		GridView gv_goods_images;
		ImageView img_diy_banner;
		TextView tv_diy_name;
		TextView tv_diy_amount;
		LinearLayout layout_imgs;
		Button btn_home_tostore;
		Button btn_home_fav_store;
		ImageView img_button_menu;
		TextView tv_diy_cruser;
		TextView tv_diy_date;
	}
}
