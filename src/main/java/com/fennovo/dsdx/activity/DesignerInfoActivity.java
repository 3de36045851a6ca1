/*
 * Shows the logged-in designer's profile and lets each field be edited in place. onCreate reads
 * the designer id from the application's user and loads the profile with a GET, filling the text
 * views from the first returned item. Taps on the row layouts all go through onClick, which picks
 * one of three routes: an edit dialog that posts a JSON body of id plus one field; another
 * activity whose answer returns through onActivityResult; or the city pop window, whose callback
 * onClickOKPop posts the new area. A new avatar is picked from the album or taken with the camera,
 * passed through CropImageActivity, shown, and then uploaded as a multipart post with a progress
 * dialog. In each edit handler shown, a text view changes only after the server's result code is
 * above zero.
 */
package com.fennovo.dsdx.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.ab.view.sliding.AbSlidingTabView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.CitySelectPopWindow;
import com.fennovo.dsdx.custom.view.CitySelectXmlPopWindow;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.model.RegionAreaModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.ui.view.picker.DesignerTypePicker;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for every editable row and as the listener for the city pop window,
 * so both kinds of event arrive at methods of this one class.
 */
public class DesignerInfoActivity extends MsLActivity
		implements View.OnClickListener, CitySelectPopWindow.OnCityClickListener {
	/**
	 * Built anew on each tap of the region row; the chosen area comes back through onClickOKPop.
	 */
	private CitySelectXmlPopWindow popWindow;
	private LayoutInflater inflaters;
	private Button btn_d_tel, btn_d_im;
	private ImageView img_designer_back;// 返回键
	private LinearLayout layout_des_name, layout_desinfo_entrytime,
			layout_desinfo_region, layout_desinfo_tel,
			layout_desinfo_region_detail, layout_desinfo_type,layout_desinfo_server_time;
	private RelativeLayout layout_des_photo, layout_desinfo_remark;
	private Intent intent;
	private AbHttpUtil httpUtil;
	@AbIocView(id = R.id.tv_desinfo_name)
	TextView tv_desinfo_name;// 姓名
	@AbIocView(id = R.id.img_desinfo_mainphoto_imageview)
	ImageView img_desinfo_mainphoto_imageview;// 头像
	@AbIocView(id = R.id.tv_desinfo_entryTime)
	TextView tv_desinfo_entryTime;// 入行时间
	@AbIocView(id = R.id.tv_desinfo_remark)
	TextView tv_desinfo_remark;// 备注
	@AbIocView(id = R.id.tv_desinfo_server_time)
	TextView tv_desinfo_server_time;// 服务时间
	@AbIocView(id = R.id.tv_desinfo_region)
	TextView tv_desinfo_region;// 经营区域
	@AbIocView(id = R.id.tv_desinfo_region_detail)
	TextView tv_desinfo_region_detail;// 详细地址
	@AbIocView(id = R.id.tv_desinfo_type)
	TextView tv_desinfo_type;// 服务类型
	@AbIocView(id = R.id.tv_desinfo_tel)
	TextView tv_desinfo_tel;// 联系电话
	private AbHorizontalProgressBar mAbProgressBar;
	private AbSlidingTabView mAbSlidingTabView;
	private TextView maxText;
	private TextView numberText;
	/**
	 * File the camera writes the full-size photo into. It is saved in onSaveInstanceState and
	 * restored in onCreate because the activity can be recreated while the camera app is in front,
	 * and the CAMERA_WITH_DATA branch reads its path afterwards.
	 */
	private File mCurrentPhotoFile;
	private AbImageLoader mAbImageLoader = null; // 图片加载器
	private View mAvatarView = null;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the results apart only by
	 * these values, so each must stay distinct.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int SET_REMARK = 1000;
	private static final int MODIFY_PHONE = 1001;
	private MyApplication application;
	/**
	 * Designer id taken from the application user in onCreate. Every load and modify request sends
	 * it, either as a parameter, in the JSON body or in the upload query.
	 */
	private int d_id = 0;

	/**
	 * Parent folder for camera photos; stays null when AbFileUtil reports no image download
	 * directory.
	 */
	private File PHOTO_DIR = null;
	/**
	 * Progress dialog of the running avatar upload; non-null from the upload's onStart until its
	 * onFinish. uploadFile re-shows it and returns instead of posting again while it is set.
	 */
	private DialogFragment mAlertDialog = null;
	/**
	 * Scale of the upload progress bar, with progress as the starting value, so the label first
	 * reads "0/100".
	 */
	private int max = 100;
	private int progress = 0;
	private String imgurl = "";

	private String mFileName;
	/**
	 * Display label of the service type picked in the type dialog. It is held here because the
	 * request sends only the type code, and the success handler needs the label to show.
	 */
	private String mTypeName = "";
	private MsLTitleBar mAbTitleBar;

	/**
	 * The order matters: the photo file is restored first, d_id is read before InitStoreInfo sends
	 * it, and the rows are wired before the profile arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null only when the activity is being recreated, for example after the process was
		// killed while the camera was open.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setAbContentView(R.layout.activity_designer_info);
		application = (MyApplication) getApplication();
		// 获得TitleBar
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_my_s_desinfo);
		// 设置标题字体大小
		mAbTitleBar.setTitleTextSize(38);
		// 设置导航按钮
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		intent = getIntent();
		httpUtil = AbHttpUtil.getInstance(this);
		// Assumes a logged-in user is already held by the application; the id is fixed for the
		// life of this screen.
		d_id = application.mUser.getDesigerid();
		mAbImageLoader = new AbImageLoader(DesignerInfoActivity.this);
		inflaters = LayoutInflater.from(this);
		InitView();
		InitStoreInfo(d_id);

		// Without a download directory PHOTO_DIR stays null and only a toast tells the user; the
		// other features still work.
		String destDirStr = AbFileUtil.getImageDownloadDir(this);
		if (MsLStrUtil.isEmpty(destDirStr)) {
			MsLToastUtil.showToast(DesignerInfoActivity.this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(destDirStr);
		}
	}

	/**
	 * Registers this activity as click listener on each editable row; every id bound here must
	 * have a matching case in onClick, or the tap does nothing.
	 */
	private void InitView() {

		layout_des_photo = (RelativeLayout) findViewById(R.id.layout_des_photo);// 图标
		layout_des_photo.setOnClickListener(this);
		layout_des_name = (LinearLayout) findViewById(R.id.layout_des_name);// 姓名
		layout_des_name.setOnClickListener(this);
		layout_desinfo_entrytime = (LinearLayout) findViewById(R.id.layout_desinfo_entrytime);// 入行时间
		layout_desinfo_entrytime.setOnClickListener(this);
		layout_desinfo_server_time=(LinearLayout)findViewById(R.id.layout_desinfo_server_time);
		layout_desinfo_server_time.setOnClickListener(this);
		layout_desinfo_remark = (RelativeLayout) findViewById(R.id.layout_desinfo_remark);// 备注
		layout_desinfo_remark.setOnClickListener(this);
		layout_desinfo_region_detail = (LinearLayout) findViewById(R.id.layout_desinfo_region_detail);// 详细地址
		layout_desinfo_region_detail.setOnClickListener(this);
		layout_desinfo_type = (LinearLayout) findViewById(R.id.layout_desinfo_type);// 服务类型
		layout_desinfo_type.setOnClickListener(this);
		layout_desinfo_region = (LinearLayout) findViewById(R.id.layout_desinfo_region);// 运营省市县
		layout_desinfo_region.setOnClickListener(this);
		layout_desinfo_tel = (LinearLayout) findViewById(R.id.layout_desinfo_tel);// 联系电话
		layout_desinfo_tel.setOnClickListener(this);
	}

	/**
	 * GETs the profile with d_id and user_id. The loading dialog opens in onStart and is removed
	 * in both onSuccess and onFailure, because onFinish is empty.
	 */
	private void InitStoreInfo(final int id) {
		AbRequestParams params = new AbRequestParams();
		params.put("d_id", id);
		params.put("user_id", application.mUser.getUser_id());
		String url = "http://apis.example/api/designer/getdesignerinfo";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// A result code of zero or below is treated as no data: the views keep their
				// layout text and no message is shown.
				if (result.getResultCode() > 0) {
					DesignerListResult designerResult = AbJsonUtil.fromJson(content,
							DesignerListResult.class);
					List<DesignerModel> items = designerResult.getItems();
					// Only the first item is used; a null or empty list leaves every field
					// untouched.
					if (items != null && items.size() > 0) {
						imgurl = items.get(0).getPhoto();
						UILUtils.displayImage(DesignerInfoActivity.this,imgurl,img_desinfo_mainphoto_imageview, 50);
						tv_desinfo_name.setText(items.get(0).getName());
						// 服务类型
						tv_desinfo_type.setText(items.get(0).getTypename());
				
						// 运营范围
						tv_desinfo_region.setText(items.get(0)
												.getProvincesName()
												+ items.get(0).getCityname()
												+ items.get(0)
														.getDistrictname());
						
						// 详细地址
						tv_desinfo_region_detail
						.setText(items.get(0).getAddress());
						// A non-empty contact number is preferred over tel, and either one is
						// shown masked through CommonUtil.GetHideMobileNo.
						if(items.get(0).getContact()!=null&&!(items.get(0).getContact()).isEmpty()){
							tv_desinfo_tel
							.setText(CommonUtil.GetHideMobileNo(items.get(0).getContact()));	
						}else{
							tv_desinfo_tel
							.setText(CommonUtil.GetHideMobileNo(items.get(0).getTel()));
						}	
						
						// Server time and remark are set only when non-empty, so the layout text
						// stays otherwise; the server-time, address and remark editors treat the
						// text "未设置" as meaning no value.
						if(!MsLStrUtil.isEmpty(items.get(0).getServertime())){
							tv_desinfo_server_time.setText(items.get(0).getServertime());
						}
						tv_desinfo_entryTime.setText(items.get(0).getEntryTime());
						if (!MsLStrUtil.isEmpty(items.get(0).getRemark())) {
							tv_desinfo_remark.setText(items.get(0).getRemark());
						}
					}
				}
			}
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"载入失败");
			}
		});

	}

	/**
	 * 显示图片选择对话框
	 */
	private void ShowPicView() {
		// 选择图片
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		// The bottom dialog offers album, camera and cancel. Each button first removes the dialog,
		// so it is gone before any other activity opens.
		Button choosePhoto = (Button) mAvatarView
				.findViewById(R.id.choose_album);
		Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancelBt = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		// 从相册中取
		choosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(DesignerInfoActivity.this);
				try {
					// 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
					Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT,
							null);
					getAlbum.setType("image/*");
					startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					MsLToastUtil
							.showToast(DesignerInfoActivity.this, "没有找到照片");
				}
			}
		});
		// 手机拍照
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(DesignerInfoActivity.this);
				doPickPhotoAction();
			}
		});
		// 取消按钮
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(DesignerInfoActivity.this);
			}
		});
		MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);

	}

	/**
	 * The file name is the current time in milliseconds plus ".jpg", so each shot gets a new file.
	 * EXTRA_OUTPUT makes the camera write into that file, which is why the result branch reads
	 * mCurrentPhotoFile instead of the returned intent. Any exception while starting the camera
	 * becomes a toast.
	 */
	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			// 照片的命名，目录，文件名
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);// "android.media.action.IMAGE_CAPTURE"
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			MsLToastUtil.showToast(this, "未找到系统相机程序");
		}
	}

	/**
	 * The camera is started only when external storage reports MEDIA_MOUNTED; any other state
	 * shows a toast and nothing is launched.
	 */
	private void doPickPhotoAction() {
		// 有存储卡时才拍照
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file across recreation; onCreate reads it back under the same
		// key.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not RESULT_OK, such as a cancel, is dropped for every request code,
		// so backing out of a picker, the camera, the cropper or an editor leaves the screen
		// unchanged.
		if (resultCode != RESULT_OK)
			return;
		// Both avatar paths feed the cropper: album and camera results each start
		// CropImageActivity under CAMERA_CROP_DATA, and only the crop result shows and uploads the
		// image.
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			// CameraAndPhotoUtils.getPath turns the returned content URI into a file path; an
			// empty path gives a toast and the crop step is skipped.
			String pickPath = CameraAndPhotoUtils.getPath(
					DesignerInfoActivity.this, data.getData());
			// 裁剪图片
			if (!AbStrUtil.isEmpty(pickPath)) {
				Intent intent = new Intent(DesignerInfoActivity.this,
						CropImageActivity.class);
				intent.putExtra("PATH", pickPath);
				// 通过Intent传递数据
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				MsLToastUtil.showToast(DesignerInfoActivity.this, "未在存储卡中找到这个文件");
			}
			break;
		case CAMERA_WITH_DATA:
			// Reads the file field, not the intent, because the photo was written to the
			// EXTRA_OUTPUT file; after recreation this value comes from the saved bundle.
			String cameraPath = mCurrentPhotoFile.getPath();
			AbLogUtil.d(RegisterDesignerActivity.class, "将要进行裁剪的图片的路径是 = "
					+ cameraPath);

			// 当选择拍照时调用
			// 裁剪图片
			Intent intent = new Intent(DesignerInfoActivity.this,
					CropImageActivity.class);
			intent.putExtra("PATH", cameraPath);
			// 通过Intent传递数据
			startActivityForResult(intent, CAMERA_CROP_DATA);
			break;
		case CAMERA_CROP_DATA:
			// The cropper returns the path of the cropped file and a bitmap extra. The path is
			// shown in the avatar view at 60 by 60 and then passed to uploadFile.
			String cropPath = data.getStringExtra("PATH");
			Bitmap mBitmap = (Bitmap) data.getParcelableExtra("mbitmap");
			AbLogUtil.d(RegisterDesignerActivity.class,
					"裁剪后得到的图片的路径是 = " + cropPath);
			onPhotoHandler(mBitmap);
			// 根据图片路径load图片
			CameraAndPhotoUtils.LoadImgs(DesignerInfoActivity.this,
					mAbImageLoader, cropPath, img_desinfo_mainphoto_imageview, 60,
					60);
			uploadFile(cropPath);
			break;
		case SET_REMARK:// 设置备注信息
			// An empty or missing remark clears the remark text rather than keeping the old value.
			String remark = data.getStringExtra("remark");
			if (!MsLStrUtil.isEmpty(remark)) {
				tv_desinfo_remark.setText(remark);
			} else {
				tv_desinfo_remark.setText("");
			}

			break;
		case MODIFY_PHONE:
			// A new number replaces the phone text only when non-empty, and it is shown as
			// returned, without the masking used when the profile loads.
			String d_tel = data.getStringExtra("d_tel");
			if (!MsLStrUtil.isEmpty(d_tel)) {
				tv_desinfo_tel.setText(d_tel);
			}
			break;
		}
	}

	/**
	 * Posts the cropped image as a multipart form to the logo endpoint, with d_id in the query
	 * string and the file part keyed by the file name. While an earlier upload's dialog is still
	 * set, the method only brings that dialog back and returns, so only one upload runs at a time.
	 */
	public void uploadFile(String filename) {

		if (mAlertDialog != null) {
			mAlertDialog
					.show(DesignerInfoActivity.this.getSupportFragmentManager(),
							"dialog");
			return;
		}
		AbRequestParams params = new AbRequestParams();

		String url = "http://apis.example/api/designer/modifydesignerlogo?id="
				+ d_id;
		// If building the parameters throws, the exception is printed and the post is still sent
		// with whatever parameters were added.
		try {
			params.put("data1",
					URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
			params.put("data2", "100");
			File file = new File(filename);
			params.put(file.getName(), file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				// A success tip appears only when the response list has items; a result code of
				// zero or below shows the failure tip, and a positive code with an empty list
				// shows nothing.
				if (result.getResultCode() > 0) {
					StrListResult uploadResult = AbJsonUtil.fromJson(content,
							StrListResult.class);
					List<String> items = uploadResult.getItems();
					if (items != null && items.size() > 0) {
						MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_success,"头像更换成功！");
					}
				}else{
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"头像更换失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Network failures show the throwable's own message as the toast text.
				MsLToastUtil.showToast(DesignerInfoActivity.this,
						error.getMessage());
			}

			// Builds the progress view each time an upload starts and stores the dialog in
			// mAlertDialog, which blocks another upload until onFinish runs.
			@Override
			public void onStart() {
				// 显示进度框
				View view = LayoutInflater.from(DesignerInfoActivity.this)
						.inflate(R.layout.progress_bar_horizontal, null, false);
				mAbProgressBar = (AbHorizontalProgressBar) view
						.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) view.findViewById(R.id.numberText);
				maxText = (TextView) view.findViewById(R.id.maxText);
				maxText.setText(progress + "/" + String.valueOf(max));
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
				mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
			}

			@Override
			public void onFinish() {
				// Clearing the field after dismissing it is what lets the next call to uploadFile
				// post again.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}

			// 进度发生变化时调用
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Bytes are scaled to the 0 to max range by integer division: with totalSize 50000
				// and max 100 each step is 500 bytes, so 12500 bytes written gives 25 and the
				// label "25/100".
				maxText.setText(bytesWritten
						/ (totalSize / max) + "/" + max);
				mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
			}

		});

	}
	/**
	 * 修改姓名
	 */
	private void showDnameDialog() {
		// Reuses the generic single-field dialog layout, given a name title and prefilled with the
		// name on screen.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_nickname, null);
		final EditText nicknameET = (EditText) dialogview
				.findViewById(R.id.dialog_edittext);
		final Button cancle = (Button) dialogview
				.findViewById(R.id.dialog_cancle);
		final Button sure = (Button) dialogview.findViewById(R.id.dialog_sure);
		final TextView dialogTitle = (TextView) dialogview
				.findViewById(R.id.dialog_title);
		dialogTitle.setText("姓名");
		nicknameET.setHint("请输入姓名");
		nicknameET.setText(tv_desinfo_name.getText().toString());
		aBuilder.setView(dialogview);
		final AlertDialog nicknameDialog = aBuilder.create();
		nicknameDialog.show();
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nicknameDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before validation; an empty entry only shows a warning tip and
				// sends no request.
				nicknameDialog.dismiss();
				final String name = nicknameET.getText().toString();
				if (!MsLStrUtil.isEmpty(name)) {
					ModifyDName(name);
				} else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_warning,"请填写姓名");
				}
			}
		});

	}
	/**
	 * Posts a JSON body of id (as a string) and the new name. On success only the name view is
	 * updated and no success tip is shown; failure and network errors both show "修改失败".
	 */
	public void ModifyDName(final String name) {
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap map = new HashMap();
				map.put("id", String.valueOf(d_id));
				map.put("name", name);
				return AbJsonUtil.toJson(map);
			}

		};

		String url = "http://apis.example/api/designer/modifydesignername";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_desinfo_name.setText(name);
				}else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
				}

			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
			}

		});

	}
	/**
	 * 修改入行时间
	 */
	private void showDEntryTimeDialog() {
		// Same single-field dialog for the entry time; no hint is set, and the current text is
		// copied in as it is.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_nickname, null);
		final EditText etimeET = (EditText) dialogview
				.findViewById(R.id.dialog_edittext);
		final Button cancle = (Button) dialogview
				.findViewById(R.id.dialog_cancle);
		final Button sure = (Button) dialogview.findViewById(R.id.dialog_sure);
		final TextView dialogTitle = (TextView) dialogview
				.findViewById(R.id.dialog_title);
		dialogTitle.setText("入行时间");
		etimeET.setText(tv_desinfo_entryTime.getText().toString());
		aBuilder.setView(dialogview);
		final AlertDialog etimeDialog = aBuilder.create();
		etimeDialog.show();
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etimeDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etimeDialog.dismiss();
				final String etime = etimeET.getText().toString();
				if (!MsLStrUtil.isEmpty(etime)) {
					ModifyDEntryTime(etime);
				} else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_warning,"请填写入行时间");
				}
			}
		});

	}

	/**
	 * Posts id and entryTime as JSON; the view takes the new value and a success tip shows only
	 * when the result code is positive.
	 */
	public void ModifyDEntryTime(final String etime) {
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap map = new HashMap();
				map.put("id", String.valueOf(d_id));
				map.put("entryTime", etime);
				return AbJsonUtil.toJson(map);
			}

		};

		String url = "http://apis.example/api/designer/modifydesignerentrytime";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_desinfo_entryTime.setText(etime);
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_success,"修改成功");
				}else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
				}

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}

		});

	}

	/**
	 * 修改服务时间
	 */
	private void showDServerTimeDialog() {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_nickname, null);
		final EditText stimeET = (EditText) dialogview
				.findViewById(R.id.dialog_edittext);
		final Button cancle = (Button) dialogview
				.findViewById(R.id.dialog_cancle);
		final Button sure = (Button) dialogview.findViewById(R.id.dialog_sure);
		final TextView dialogTitle = (TextView) dialogview
				.findViewById(R.id.dialog_title);
		dialogTitle.setText("服务时间");
		stimeET.setHint("请输入服务时间");
		// The placeholder text is not copied into the field, so an unset server time opens empty
		// and shows the hint.
		if(!"未设置".equals(tv_desinfo_server_time.getText().toString())){
			stimeET.setText(tv_desinfo_server_time.getText().toString());
		}
	
		aBuilder.setView(dialogview);
		final AlertDialog stimeDialog = aBuilder.create();
		stimeDialog.show();
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stimeDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stimeDialog.dismiss();
				final String stime = stimeET.getText().toString();
				if (!MsLStrUtil.isEmpty(stime)) {
					ModifyDServerime(stime);
				} else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_warning,"请填写服务时间");
				}
			}
		});

	}

	/**
	 * Posts id and servertime as JSON; on a positive result code the view shows the value that was
	 * entered.
	 */
	public void ModifyDServerime(final String stime) {
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap map = new HashMap();
				map.put("id", String.valueOf(d_id));
				map.put("servertime", stime);
				return AbJsonUtil.toJson(map);
			}
		};

		String url = "http://apis.example/api/designer/modifydesignerservertime";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_desinfo_server_time.setText(stime);
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_success,"修改成功");
				}else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
				}

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}

		});

	}

	/**
	 * 修改详细地址
	 */
	private void showDAddressDialog() {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_nickname, null);
		final EditText addressET = (EditText) dialogview
				.findViewById(R.id.dialog_edittext);
		final Button cancle = (Button) dialogview
				.findViewById(R.id.dialog_cancle);
		final Button sure = (Button) dialogview.findViewById(R.id.dialog_sure);
		final TextView dialogTitle = (TextView) dialogview
				.findViewById(R.id.dialog_title);
		dialogTitle.setText("详细地址");
		addressET.setHint("请输入详细地址");
		// As with server time, the "未设置" placeholder is not copied into the field.
		if (!"未设置".equals(tv_desinfo_region_detail.getText().toString())) {
			addressET
					.setText(tv_desinfo_region_detail.getText().toString());
		}
		aBuilder.setView(dialogview);
		final AlertDialog addressDialog = aBuilder.create();
		addressDialog.show();
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addressDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addressDialog.dismiss();
				final String address = addressET.getText().toString();
				if (!MsLStrUtil.isEmpty(address)) {
					ModifyDAddress(address);
				} else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_warning,"请填写详细地址");
				}
			}
		});

	}

	/**
	 * Posts id and address as JSON; the address view changes only after a positive result code.
	 */
	public void ModifyDAddress(final String address) {
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap map = new HashMap();
				map.put("id", String.valueOf(d_id));
				map.put("address", address);
				return AbJsonUtil.toJson(map);
			}

		};

		String url = "http://apis.example/api/designer/modifydesigneraddress";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_desinfo_region_detail.setText(address);
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_success,"修改成功");
				}else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
				}

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}

		});

	}

	/**
	 * 修改服务类型
	 */
	private void showTypeDialog(final String type_name) {
		// Opens the type picker with the current label as the preview; each selection made in the
		// picker updates that preview through the selecting listener.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_designer_type, null);
		// 确定按钮
		RelativeLayout submitLayout = (RelativeLayout) dialogview
				.findViewById(R.id.dpicker_submit);
		// 选择结果
		final TextView select_text_view = (TextView) dialogview
				.findViewById(R.id.dtype_select_textview);
		select_text_view.setText(type_name);
		final DesignerTypePicker typePicker = (DesignerTypePicker) dialogview
				.findViewById(R.id.dtype_picker);

		typePicker.setOnSelectingListener(new DesignerTypePicker.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected) {
					select_text_view.setText(typePicker.getType_string());
				}

			}
		});
		aBuilder.setView(dialogview);
		final AlertDialog bDialog = aBuilder.create();
		bDialog.show();
		submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bDialog.dismiss();
				String type_str=typePicker.getType_string();
				// A request is sent only when the picked label differs from the one on screen and
				// the picker gives a non-empty type code. Otherwise the "类型无变化" tip shows.
				if(!type_str.equals(tv_desinfo_type.getText().toString())){
				// Stored before the request so the success handler can show the label, since only
				// the code is sent.
				mTypeName = type_str;
				
					if(!MsLStrUtil.isEmpty(typePicker.getType_code_string())){
						ModifyDType(typePicker.getType_code_string());
					}else{
						MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"类型无变化");
					}
				
				}else{
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"类型无变化");
				}
			}
		});

	}
	/**
	 * Sends the type code, not its label; on success the view shows mTypeName, the label saved by
	 * the type dialog, so that field must be set before this is called.
	 */
	public void ModifyDType(final String type) {
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap map = new HashMap();
				map.put("id", String.valueOf(d_id));
				map.put("type", type);
				return AbJsonUtil.toJson(map);
			}

		};

		String url = "http://apis.example/api/designer/modifydesignertype";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_desinfo_type.setText(mTypeName);
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_success,"修改成功");
				}else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
				}

			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
			}

		});

	}

	/**
	 * 修改经营范围
	 */
	public void ModifyDArea(final RegionAreaModel areamodel) {
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap map = new HashMap();
				map.put("id", String.valueOf(d_id));
				map.put("provincesname", areamodel.getProvinceName());
				map.put("cityname", areamodel.getCityName());
				map.put("districtname", areamodel.getDistrictName());
				return AbJsonUtil.toJson(map);
			}

		};

		String url = "http://apis.example/api/designer/modifydesignerarea";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_desinfo_region.setText(areamodel.getProvinceName()+ areamodel.getCityName()+ areamodel.getDistrictName());
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_success,"修改成功");
				}else {
					MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
				}

			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(DesignerInfoActivity.this,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}
			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(DesignerInfoActivity.this,R.drawable.tips_error,"修改失败");
			}

		});

	}
	/**
	 * Called with the cropped bitmap before the avatar is loaded and uploaded.
	 */
	public void onPhotoHandler(Bitmap bitmap) {

	}

	/**
	 * Routes each row tap by view id: name, entry time, server time, address and type use dialogs
	 * here; remark and phone open other activities; region opens the city pop window.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 图标
		case R.id.layout_des_photo:
			ShowPicView();
			break;
		// 姓名
		case R.id.layout_des_name:
			showDnameDialog();
			break;
		// 入行时间
		case R.id.layout_desinfo_entrytime:
			showDEntryTimeDialog();
			break;
		// 经营区域
		case R.id.layout_desinfo_region:
			// The pop window is anchored below the tapped row; what the user chooses returns
			// through onClickOKPop.
			popWindow = new CitySelectXmlPopWindow(this);
			popWindow.setOnCityClickListener(this);
			popWindow.showAsDropDown(v, 0);
			break;
		// 备注
		case R.id.layout_desinfo_remark:
			Intent intent = new Intent(DesignerInfoActivity.this,SignActivity.class);
			// The placeholder is not passed on, so the remark screen opens with no text when none
			// is set.
			if (!"未设置".equals(tv_desinfo_remark.getText().toString())) {// 判断备注信息是否为空，如果不为空把以前设置的备注信息在跳转后的页面显示出来
				intent.putExtra("remark", tv_desinfo_remark.getText().toString());
			}
			startActivityForResult(intent, SET_REMARK);
			break;

		case R.id.layout_desinfo_server_time:
		
			showDServerTimeDialog();
			break;
			// 修改联系电话
		case R.id.layout_desinfo_tel:
			Intent Modifyphone = new Intent(DesignerInfoActivity.this,
					ModifyDPhone.class);
			// 把当前设计师的id传到下一个页面去
			Modifyphone.putExtra("id", String.valueOf(d_id));
			
			startActivityForResult(Modifyphone, MODIFY_PHONE);
			break;
		// 详细地址
		case R.id.layout_desinfo_region_detail:
			showDAddressDialog();
			
			break;
		// 经营类型
		case R.id.layout_desinfo_type:
			// The current label goes to the dialog both as the preview and as the value the new
			// choice is compared with.
			showTypeDialog(tv_desinfo_type.getText().toString());
			break;

		}
	}

	
	@Override
	public void onClickOKPop(int type, RegionAreaModel areamodel) {

		// A null area model is ignored, and of the type values only 1 leads to ModifyDArea; any
		// other type sends nothing.
		if (areamodel == null) {
			return;
		}
		switch (type) {

		case 1:
			ModifyDArea(areamodel);
			break;

		}

	}

}
