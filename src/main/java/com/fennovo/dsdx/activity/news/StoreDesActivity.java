/*
 * Edits a store's description and banner image. onCreate fills the form through GetStoreInfo.
 * Tapping the banner opens a chooser for album or camera; after permission checks,
 * onActivityResult rescales the picked or captured image, saves it locally, and uploadFile posts
 * it, keeping the server's returned URL in bannerurl. saveStoreDes requires both the text and
 * bannerurl before posting them with the store id, and a successful save closes the screen.
 * mCurrentPhotoFile is kept in the saved instance state because the camera result may arrive after
 * this activity has been recreated.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDesActivity extends MsLActivity{
	private MyApplication	application;
	private MsLTitleBar		mAbTitleBar	= null;
	private AbHttpUtil	    httpUtil;

	
	/** 等待进度框 */
	private DialogFragment mAlertDialog = null;
	/** 进度样式 水平 */
	private AbHorizontalProgressBar  mAbProgressBar;
	/** 进度百分比例显示 */
	private TextView   numberText;
	private TextView   maxText;
	/**
	 * Scale of the upload progress bar: progress is shown as a value from 0 to max.
	 */
	private int max = 100;
	/**
	 * Stays 0; used only for the initial "0/100" text and bar position.
	 */
	private int progress = 0;
	/** 图片保存目录 */
	private File PHOTO_DIR = null;
	/** 选择图片来源的View */
	private View mAvatarView = null;

	/**
	 * Timestamp-based name, e.g. "<millis>.jpg", used to build mCurrentPhotoFile inside PHOTO_DIR.
	 */
	private String mFileName;
	/** 图片文件 */
	private File mCurrentPhotoFile;
	
	@AbIocView(id = R.id.et_store_des)
	EditText	et_store_des;
	
	@AbIocView(click = "saveStoreDes", id = R.id.btn_save_des)
	Button	btn_save_des;
	
	@AbIocView(click = "UploadImg", id = R.id.img_store_banner)
	ImageView	img_store_banner;
	/**
	 * Server URL of the banner, set by GetStoreInfo or by a successful upload; saveStoreDes
	 * refuses to save while it is empty.
	 */
	private String bannerurl;
	
	private int stc_id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The camera branch of onActivityResult reads this file's path, so it must survive
		// recreation.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setAbContentView(R.layout.activity_store_des);

		httpUtil =  AbHttpUtil.getInstance(this);

		application = (MyApplication) getApplicationContext();

		// 获取到TitleBar对象
		mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleText("店铺介绍");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		GetStoreInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}
	
	public void saveStoreDes(View view){
		// Both checks run before any request; the description is checked first, so an empty
		// description is reported even when the banner is also missing.
		if(MsLStrUtil.isEmpty(et_store_des.getText().toString())){
			MsLToastUtil.showToast("店铺介绍不能为空！");
			return ;
		}
		if(MsLStrUtil.isEmpty(bannerurl)){
			MsLToastUtil.showToast("店铺门头不能为空！");
			return ;
		}
		UpdateStoreDesAndBanner();
	}
	
	public void UploadImg(View view){
		InitImg();
	}
	
	/**
	 * 更新店铺介绍和店铺门头网络请求
	 */
	private void UpdateStoreDesAndBanner(){

		// The JSON is built when getJson is called, from the current text field and bannerurl;
		// store_id is sent as a string.
		AbJsonParams jsonParams = new AbJsonParams() {

			@Override
			public String getJson() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				map.put("store_description", et_store_des.getText().toString());
				map.put("store_banner", bannerurl);
				
				return AbJsonUtil.toJson(map);
			}

		};

		String url = "http://api.example/api/store/updatestoredesandbanner";

		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

				MsLDialogUtil.showProgressDialog(StoreDesActivity.this,0,"正在提交...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				
				MsLDialogUtil.removeDialog(StoreDesActivity.this);
				
				AbResult result = new AbResult(content);
				// A positive result code counts as success: the server's message is shown and the
				// screen closes.
				if (result.getResultCode() > 0) {
					
					MsLToastUtil.showToast(result.getResultMessage());
					finish();
					
				} else {
					// On a zero or negative code the screen stays open, so the user can edit and
					// save again.
					MsLToastUtil.showTips(StoreDesActivity.this,R.drawable.tips_error, result.getResultMessage());
				}

			}		

			@Override
			public void onFinish() {

			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(StoreDesActivity.this);
				MsLToastUtil.showTips(StoreDesActivity.this,R.drawable.tips_error, "提交失败");
			}

		});

	}

	private void GetStoreInfo() {

		AbRequestParams params = new AbRequestParams();
	
		params.put("store_id", application.mUser.getStore_id());
	
		httpUtil.get("http://api.example/api/store/getstoreinfomin", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {

						AbResult result = new AbResult(content);
						// Only the first returned store is used to fill the form.
						if (result.getResultCode() > 0) {
							StoreListResult storeList = AbJsonUtil.fromJson(content, StoreListResult.class);

							List<StoreModel> itemlist = storeList.getItems();
							if (itemlist != null && itemlist.size() > 0) {
								et_store_des.setText(itemlist.get(0).getStore_description());

								// bannerurl is set only when the server has a non-empty banner;
								// otherwise saving is refused until an upload succeeds.
								if (!MsLStrUtil.isEmpty(itemlist.get(0).getStore_banner())) {
									UILUtils.displayAutoLoadImage(StoreDesActivity.this,
											itemlist.get(0).getStore_banner(),
											img_store_banner, R.drawable.loading_200x200);

									bannerurl = itemlist.get(0).getStore_banner();

								}
							}
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLToastUtil.showTips(StoreDesActivity.this,R.drawable.tips_error, "获取店铺介绍失败");
					}

				});

	}
	
	private void InitImg(){
		// When no image directory is available, only a toast is shown and PHOTO_DIR keeps its
		// earlier value; the chooser still opens.
		String imageDir = AbFileUtil.getImageDownloadDir(StoreDesActivity.this);
		//判断是否在sd卡中
		if(AbStrUtil.isEmpty(imageDir)){
			MsLToastUtil.showToast(StoreDesActivity.this, "存储卡不存在");
		}else{
			PHOTO_DIR = new File(imageDir);
		}
		
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		Button mChoosePhoto= (Button) mAvatarView.findViewById(R.id.choose_album);
		Button mTakePhoto= (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button mCancel= (Button) mAvatarView.findViewById(R.id.choose_cancel);
		
		mChoosePhoto.setOnClickListener(new  View.OnClickListener() { 					
			@Override
			public void onClick(View arg0) {
				//移除对话框
				MsLDialogUtil.removeDialog(StoreDesActivity.this);
				try {
					// Without read permission the request is made and the album flow continues in
					// onRequestPermissionsResult under STORAGE_PERMISSIONS_REQUEST_CODE.
					if (ContextCompat.checkSelfPermission(StoreDesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(StoreDesActivity.this,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
					} else {
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						PhotoUtils.openPic(StoreDesActivity.this,PHOTO_PICKED_WITH_DATA);
					}
				} catch (ActivityNotFoundException e) {
					MsLToastUtil.showToast(StoreDesActivity.this, "没有找到照片");
				}
			} 
		});
		
		mTakePhoto.setOnClickListener(new  View.OnClickListener() { 					
			@Override
			public void onClick(View arg0) {
				//移除对话框
				MsLDialogUtil.removeDialog(StoreDesActivity.this);
				doPickPhotoAction();
			} 
		});
		mCancel.setOnClickListener(new  View.OnClickListener() { 					
			@Override
			public void onClick(View arg0) {
				//移除对话框
				MsLDialogUtil.removeDialog(StoreDesActivity.this);
			} 
		});
		
		MsLDialogUtil.showDialog(mAvatarView,Gravity.BOTTOM);
	}
	
	/**
	 * 上传文件 调用http
	 */
	public void uploadFile(final String path) {
		if(MsLStrUtil.isEmpty(path)){
			MsLToastUtil.showToast("图片获取失败！");
			return;
		}
		// While a progress dialog from an earlier upload still exists, it is shown again and no
		// new upload starts.
		if (mAlertDialog != null){
			mAlertDialog.show(getSupportFragmentManager(), "dialog");
			return;

		}
		String url = "http://api.example/api/store/uploadstorebanner";

		AbRequestParams params = new AbRequestParams();

		try {
			File file = new File(path);

			String fileName = file.getName();

			// The file part is keyed by the file's own name.
			params.put(fileName, file);

		} catch (Exception e) {

			e.printStackTrace();
		}

		httpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

						// 显示进度框
						LayoutInflater factory = LayoutInflater.from(StoreDesActivity.this);
						final View view = factory.inflate(
								R.layout.progress_bar_horizontal, null, false);
						mAbProgressBar = (AbHorizontalProgressBar)view.findViewById(R.id.horizontalProgressBar);
						numberText = (TextView)view.findViewById(R.id.numberText);
						maxText =  (TextView)view.findViewById(R.id.maxText);
						// Initial text reads "0/100" with the default values.
						maxText.setText(progress + "/" + String.valueOf(max));
						mAbProgressBar.setMax(max);
						mAbProgressBar.setProgress(progress);
						//显示自定义进度条对话框
						mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传",view);
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							// The response is parsed as a list of strings whose first element is
							// taken as the new banner URL.
							StrListResult strList = AbJsonUtil.fromJson(content, StrListResult.class);

							List<String> itemlist=strList.getItems();
							if (itemlist != null && itemlist.size()>0) {
								bannerurl = itemlist.get(0);
								// The preview shows the local file that was uploaded, not the
								// remote URL.
								UILUtils.displayFromSDCard(path,img_store_banner);
							}
						}else{
							MsLToastUtil.showTips(StoreDesActivity.this,R.drawable.tips_error, "上传失败");
						}
						

					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {

						MsLToastUtil.showToast(StoreDesActivity.this,
								error.getMessage());
					}
					@Override
					public void onProgress(long bytesWritten, long totalSize) {

						// totalSize/max is bytes per step and the division is integer; e.g.
						// totalSize 250000 and max 100 give 2500, so bytesWritten 125000 shows
						// "50/100".
						maxText.setText((bytesWritten/(totalSize/max)) + "/" + max);
						mAbProgressBar.setProgress((int)(bytesWritten/(totalSize/max)));	
					}
					@Override
					public void onFinish() {
						// 删除进度框
						if(mAlertDialog != null){
							mAlertDialog.dismiss();
							mAlertDialog = null;
						}

					}
				});

	}
	
	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// Target file for the camera; onActivityResult later reads its path.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			autoObtainCameraPermission();
		} catch (Exception e) {
			MsLToastUtil.showToast(this, "未找到系统相机程序");
		}
	}
	
	/**
	 * 检查存储卡后拍照
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// Same mounted check as hasSdcard.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto(); // 用户点击了从照相机获取
		} else {
			MsLToastUtil.showToast(this, "没有可用的存储卡");
		}
	}
	
	private void autoObtainCameraPermission() {
		// Either permission missing triggers a request for both; the result is handled under
		// CAMERA_PERMISSIONS_REQUEST_CODE.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// The rationale check only adds a toast; the request is made either way.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		} else {
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					imageUri = FileProvider.getUriForFile(this,
							"com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}
				// The camera app writes into imageUri, which points at mCurrentPhotoFile.
				PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				// Only the first result, for CAMERA, is checked, although storage was requested
				// too.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (hasSdcard()) {
						imageUri = Uri.fromFile(mCurrentPhotoFile);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							imageUri = FileProvider.getUriForFile(this,
									"com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(this, "设备没有SD卡！");
					}
				} else {
					MsLToastUtil.showToast(this, "请允许打开相机！！");
				}
				break;
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Continues the album flow that stopped for the permission request in InitImg.
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
				} else {
					MsLToastUtil.showToast(this, "请允许打开操作SDCard权限！！");
				}
				break;
		}
	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only or absent card gives false.
	 */
	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private Uri cropImageUri;
	private Uri imageUri;

	/**
	 * These codes route onRequestPermissionsResult; CAMERA_WITH_DATA and PHOTO_PICKED_WITH_DATA
	 * route onActivityResult.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker and camera results are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
				if (hasSdcard()){
					//获取图片uri
					Uri originalUri = data.getData();
					// The gallery's content Uri is resolved to a file path before the image is
					// read.
					String hcPath = CameraAndPhotoUtils.getPath(StoreDesActivity.this, originalUri);
					//保存到本地
					String fileName = AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(hcPath), 1000),PHOTO_DIR);
					// The image is rescaled and saved as a new file in PHOTO_DIR; that saved file,
					// not the original, is uploaded, and only when saving returned a non-empty
					// path.
					if(fileName != null && fileName.length() >0) {
						uploadFile(fileName);
					}
				} else {
					MsLToastUtil.showToast(StoreDesActivity.this, "设备没有SD卡！");
				}

				break;
			case CAMERA_WITH_DATA:// 照相机程序返回的
				//将拍照的结果保存到本地
				String path = mCurrentPhotoFile.getPath();
				// The capture is read back from mCurrentPhotoFile, then rescaled and saved the
				// same way as an album pick before upload.
				String filepath = AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(path),1000),PHOTO_DIR );
				if(filepath != null && filepath.length() >0) {
					uploadFile(filepath);
				}

				break;
		}

	}
}
