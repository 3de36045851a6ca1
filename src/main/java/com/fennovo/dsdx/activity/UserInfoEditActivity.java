/*
 * Lets the signed-in user view and edit their profile. On open, the activity loads the profile
 * from the server and fills the text rows and avatar. An avatar change goes through a picker
 * dialog, runtime permission checks, the camera or gallery, a square crop, and finally a multipart
 * upload. Only the shared paths mCurrentPhotoFile, imageUri and cropImageUri tie these steps
 * together across activity results. Nickname edits are posted as JSON, and a successful avatar or
 * nickname change is written back into application.mUser before FragmentMy is told to refresh.
 */
package com.fennovo.dsdx.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.WxQrcode;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennovo.dsdx.util.IDCardUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEditActivity extends MsLActivity implements OnClickListener {

	private MyApplication application;
	@AbIocView(id = R.id.ll_user_detail, click = "UserDetailClick")
	LinearLayout ll_user_detail;
	@AbIocView(id = R.id.ll_user_wx, click = "WxQrClick")
	LinearLayout ll_user_wx;
	private LinearLayout ll_user_logo;
	private LinearLayout layout_user_account_security;
	private LinearLayout ll_user_name;
	private LinearLayout ll_user_address;
	private LinearLayout ll_user_bank;

	private MsLTitleBar mAbTitleBar = null;
	private AbHttpUtil httpUtil;
	private AbImageLoader mAbImageLoader = null;// 图片加载类
	/**
	 * Permission request codes are only matched in onRequestPermissionsResult, so they are kept
	 * apart from the activity-result codes below.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;// 系统相机权限请求代码
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;// 系统相册权限请求代码
	/**
	 * These codes are passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册获取图片
	private static final int CAMERA_WITH_DATA = 3023;// 拍照获取图片
	private static final int CAMERA_CROP_DATA = 3022;// 裁剪后得到的图片

	@AbIocView(id = R.id.mimg_user_logo)
	ImageView mimg_user_logo;
	@AbIocView(id = R.id.tv_user_acct)
	TextView tv_user_acct;
	@AbIocView(id = R.id.tv_user_name)
	TextView tv_user_name;

	@AbIocView(id = R.id.tv_my_user_card)
	TextView tv_my_user_card;
	@AbIocView(id = R.id.tv_my_user_tel)
	TextView tv_my_user_tel;
	@AbIocView(id = R.id.tv_my_user_weixin)
	TextView tv_my_user_weixin;
	@AbIocView(id = R.id.tv_my_user_qq)
	TextView tv_my_user_qq;

	@AbIocView(id = R.id.layout_remark)
	LinearLayout layout_remark;
	@AbIocView(id = R.id.tv_user_remark)
	TextView tv_user_remark;

	private View mAvatarView = null;
	/**
	 * Target file for the current avatar attempt, named from the current time in milliseconds. The
	 * camera writes to it, and the crop output is also pointed at it.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Stays null when AbFileUtil returns no download dir; new File(null, name) then gives just the
	 * bare file name.
	 */
	private File PHOTO_DIR = null;
	private String mFileName;

	private DialogFragment mAlertDialog = null;
	/**
	 * Crop output URI, always rebuilt from mCurrentPhotoFile in onActivityResult, so it needs no
	 * saving across recreation.
	 */
	private Uri cropImageUri;// 剪裁图片
	private Uri imageUri;// 相机图片

	private AbHorizontalProgressBar mAbProgressBar;
	private TextView numberText;
	private TextView maxText;
	/**
	 * Upload progress is scaled to max steps; progress only seeds the dialog's initial "0/100"
	 * text.
	 */
	private int max = 100;
	private int progress = 0;
	private File fileUri = new File(
			Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
	private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app can cause this activity to be recreated. Restoring the photo file and URI
		// here lets the CAMERA_WITH_DATA result still find the picture.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		setAbContentView(R.layout.activity_user_edit);
		application = (MyApplication) abApplication;
		// 设置标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_my_accountmg);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);
		mAbImageLoader = new AbImageLoader(UserInfoEditActivity.this);

		// Must run after setAbContentView, because initdata looks views up by id and at once
		// starts the profile request.
		initdata();
		// 私有的SD卡目录
		String path = AbFileUtil.getImageDownloadDir(this);
		if (MsLStrUtil.isEmpty(path)) {
			MsLToastUtil.showToast(UserInfoEditActivity.this, "存储卡不存在");
		} else {
			// PHOTO_DIR is assigned after initdata, but it is only read later in the click
			// handlers, so the order is harmless.
			PHOTO_DIR = new File(path);
		}
	}

	private void initdata() {
		ll_user_logo = (LinearLayout) findViewById(R.id.ll_user_logo);
		ll_user_logo.setOnClickListener(this);

		ll_user_address = (LinearLayout) findViewById(R.id.ll_user_address);
		ll_user_address.setOnClickListener(this);

		ll_user_name = (LinearLayout) findViewById(R.id.ll_user_name);
		ll_user_name.setOnClickListener(this);

		layout_user_account_security = (LinearLayout) findViewById(R.id.layout_user_account_security);
		layout_user_account_security.setOnClickListener(this);

		ll_user_bank = (LinearLayout) findViewById(R.id.ll_user_bank);
		ll_user_bank.setOnClickListener(this);

		// Fills the view from the server rather than from the cached application.mUser, except for
		// the ids it sends.
		GetUserInfoById();
	}

	/**
	 * qrtype 1 is passed as-is to WxQrcode, which decides what it means.
	 */
	public void WxQrClick(View view) {
		Intent intent = new Intent(UserInfoEditActivity.this, WxQrcode.class);
		intent.putExtra("qrtype", 1);
		startActivity(intent);
	}

	// 从服务器加载个人信息
	private void GetUserInfoById() {
		// The JSON body is built lazily in getJson from application.mUser, e.g.
		// {"user_id":"12","store_id":"3"}.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				return AbJsonUtil.toJson(map);
			}
		};

		String url = "https://apis.shop-service.example/api/user/getuserinfo";
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// 显示进度框
				MsLDialogUtil.showloadingdialog(UserInfoEditActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(UserInfoEditActivity.this,
						R.drawable.tips_error, "载入失败！");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 移除loading
				MsLDialogUtil.remove();
				AbResult mAbResult = new AbResult(content);
				// A result code above zero counts as success. Any other code, like a parse with no
				// items, leaves the rows at their layout defaults and shows no message.
				if (mAbResult.getResultCode() > 0) {
					UserResult mUserResult = AbJsonUtil.fromJson(content, UserResult.class);
					// Only the first user in the list is shown.
					List<User> mRUsers = mUserResult.getItems();
					if (mRUsers != null && mRUsers.size() > 0) {
						tv_user_acct.setText(mRUsers.get(0).getUser_acct());
						tv_user_name.setText(mRUsers.get(0).getUser_name());
						if (!MsLStrUtil.isEmpty(mRUsers.get(0).getUser_card())) {
							// The card number and phone are masked by the utility classes before
							// display. An empty value shows a "not verified" or "not bound" label
							// instead.
							tv_my_user_card.setText(IDCardUtils.getHideCardId(mRUsers.get(0).getUser_card()));
						} else {
							tv_my_user_card.setText("未认证");
						}
						if (!MsLStrUtil.isEmpty(mRUsers.get(0).getUser_tel())) {
							tv_my_user_tel.setText(CommonUtil.GetHideMobileNo(mRUsers.get(0).getUser_tel()));
						} else {
							tv_my_user_tel.setText("未绑定");
						}
						// The WeChat and QQ rows are always set to "not bound", whatever the
						// server returns.
						tv_my_user_weixin.setText("未绑定");
						tv_my_user_qq.setText("未绑定");
						//加载头像
						UILUtils.displayImageLogo(UserInfoEditActivity.this, mRUsers.get(0).getUser_avatar(), mimg_user_logo, R.drawable.store_dlogo_icon);
						// 员工备注信息
						if (!MsLStrUtil.isEmpty(mRUsers.get(0).getRemark())) {
							// The remark row is shown only when the remark is non-empty; otherwise
							// it is removed from layout with GONE.
							layout_remark.setVisibility(View.VISIBLE);
							tv_user_remark.setText(mRUsers.get(0).getRemark());
						} else {
							layout_remark.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}

	// 展示头像选择框
	private void ShowPicView() {
		// Each call inflates a fresh chooser view. Each button first removes the dialog, then
		// acts.
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		Button selectAlbumBtn = (Button) mAvatarView.findViewById(R.id.choose_album);
		Button selectPicBtn = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancelBtn = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		selectAlbumBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(UserInfoEditActivity.this);
				// 相册
				try {
					// Without read permission, the pick is deferred: onRequestPermissionsResult
					// with STORAGE_PERMISSIONS_REQUEST_CODE creates the file and opens the
					// gallery.
					if (ContextCompat.checkSelfPermission(UserInfoEditActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// 请求权限
						ActivityCompat.requestPermissions(UserInfoEditActivity.this,
								new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
								STORAGE_PERMISSIONS_REQUEST_CODE);
					} else {
						// Only a name is reserved here, not a file. After the pick, the crop
						// writes its output to this path.
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

						// setDataAndType repeats the same content URI and adds the image MIME
						// filter.
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
					}
				} catch (ActivityNotFoundException e) {
					MsLToastUtil.showToast(UserInfoEditActivity.this, "没有找到照片");
				}
			}
		});
		selectPicBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(UserInfoEditActivity.this);
				// 拍照
				doPickPhotoAction();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(UserInfoEditActivity.this);
			}
		});
		MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
	}

	// 获取相机所照片
	private void doPickPhotoAction() {
		// Only MEDIA_MOUNTED counts; a read-only mount is rejected too.
		String storageState = Environment.getExternalStorageState();
		// 检查存储卡是否插入
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(UserInfoEditActivity.this, "没有可用的存储卡");
		}
	}

	// 拍照获取图片
	protected void doTakePhoto() {
		try {
			// The target file is fixed before the permission check, so the camera path in
			// onRequestPermissionsResult reuses it.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			autoObtainCameraPermission();
		} catch (Exception e) {
			MsLToastUtil.showToast(UserInfoEditActivity.this, "未找到系统相机程序");
		}
	}

	// 启动摄像机
	private void autoObtainCameraPermission() {
		// Both CAMERA and READ_EXTERNAL_STORAGE must already be granted to shoot at once;
		// otherwise both are requested together.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0安卓系统
					imageUri = FileProvider.getUriForFile(UserInfoEditActivity.this,
							"com.fennovo.dsdx.fileprovider", //与清单文件中的authorities保持一致
							mCurrentPhotoFile);
				}
				PhotoUtils.takePicture(UserInfoEditActivity.this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(UserInfoEditActivity.this, "设备没有SD卡！");
			}
		} else {
			// The rationale check is true only after an earlier denial, so the toast appears on
			// repeat attempts. The request below is made either way.
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.CAMERA)) {

				MsLToastUtil.showToast(UserInfoEditActivity.this, "您已经拒绝过一次");
			}
			// The result comes back to onRequestPermissionsResult under
			// CAMERA_PERMISSIONS_REQUEST_CODE, which repeats the URI building from above.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	// 判断是否有内存卡
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				// Only grantResults[0] is examined. For the storage request that is the single
				// READ_EXTERNAL_STORAGE entry.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(UserInfoEditActivity.this, PHOTO_PICKED_WITH_DATA);
				} else {
					// Permission Denied
					MsLToastUtil.showToast(UserInfoEditActivity.this, "请允许打操作SDCard！！");
				}
				break;
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				// Here grantResults[0] is the CAMERA entry, because CAMERA comes first in the
				// requested array.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (hasSdcard()) {
						imageUri = Uri.fromFile(mCurrentPhotoFile);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0安卓系统
							imageUri = FileProvider.getUriForFile(UserInfoEditActivity.this,
									"com.fennovo.dsdx.fileprovider", //与清单文件中的authorities保持一致
									mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(UserInfoEditActivity.this, imageUri, CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(UserInfoEditActivity.this, "设备没有SD卡！");

					}
				} else {
					MsLToastUtil.showToast(UserInfoEditActivity.this, "请允许打开相机！！");
				}
				break;
			default:
				break;
		}
	}

	public void onPhotoHandler(Bitmap bitmap) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the two values the camera round-trip depends on, read back in onCreate.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped, except crop results: those still reach handleCrop so that
		// Crop.RESULT_ERROR can be reported.
		if (resultCode != RESULT_OK && requestCode != Crop.REQUEST_CROP) {
			return;
		}
		switch (requestCode) {
			case CAMERA_WITH_DATA://拍照返回后裁剪
				// The crop reads the photo through imageUri and writes over the same file through
				// cropImageUri.
				cropImageUri = Uri.fromFile(mCurrentPhotoFile);
				// Crop.start returns under Crop.REQUEST_CROP, and that branch does the upload.
				beginCrop(imageUri);
				break;
			case PHOTO_PICKED_WITH_DATA://调用图库
				if (hasSdcard()) {
					cropImageUri = Uri.fromFile(mCurrentPhotoFile);
					// PhotoUtils turns the picked content URI into a file path. On API 24+ that
					// path is wrapped in a FileProvider URI before cropping.
					String imagePath = PhotoUtils.getPath(this, data.getData());
					Uri uri = Uri.parse(imagePath);
					Uri finaluri = uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0安卓系统
						finaluri = FileProvider.getUriForFile(UserInfoEditActivity.this,
								"com.fennovo.dsdx.fileprovider", //与清单文件中的authorities保持一致
								new File(uri.getPath()));
					}
					beginCrop(finaluri);
				} else {
					MsLToastUtil.showToast(UserInfoEditActivity.this, "设备没有SD卡！");
				}
				break;
			case CAMERA_CROP_DATA://显示并上传裁剪后的图片
				// Shows the cropped file scaled to 90 by 90 and uploads it from its file path.
				String path = cropImageUri.getPath();
				CameraAndPhotoUtils.LoadImgs(UserInfoEditActivity.this, mAbImageLoader, path, mimg_user_logo, 90, 90);
				uploadFile(path);
				break;
			case Crop.REQUEST_CROP://处理裁剪结果
				handleCrop(resultCode, data);
				break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void beginCrop(Uri source) {
		// Produces a square image at most 220 by 220 pixels, written to cropImageUri. The result
		// arrives with request code Crop.REQUEST_CROP.
		Crop.of(source, cropImageUri).asSquare().withMaxSize(220, 220).start(this);
	}

	/**
	 * 处理剪切成功的返回值
	 *
	 * @param result
	 */
	private void handleCrop(int resultCode, Intent result) {
		// On success the upload takes the path from the crop's output URI; for camera or gallery
		// input this is mCurrentPhotoFile.
		if (resultCode == RESULT_OK) {
			String path = Crop.getOutput(result).getPath();
			uploadFile(path);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(UserInfoEditActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传方法
	 * @param mPhotoImgPath
	 */
	public void uploadFile(String mPhotoImgPath) {
		// mAlertDialog is non-null only while an upload runs. Set in onStart and cleared in
		// onFinish, it makes a second call re-show the progress dialog instead of starting a
		// second upload.
		if (mAlertDialog != null) {
			mAlertDialog.show(getSupportFragmentManager(), "dialog");
			return;
		}
		// The user id goes in the query string; the form body carries only the image and two fixed
		// fields.
		String url = "https://apis.shop-service.example/api/user/uploaduserlogo" + "?user_id="
				+ application.mUser.getUser_id();
		AbRequestParams params = new AbRequestParams();
		try {
			// Failures building the params are printed and not rethrown, so the post still goes
			// out with whatever was added.
			params.put("data1",
					URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
			params.put("data2", "100");
			File file = new File(mPhotoImgPath);
			// The form field name is the file's own name, e.g. "1500000000000.jpg".
			params.put(file.getName(), file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AbStringHttpResponseListener reponseListener = new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult mAbResult = new AbResult(content);
				// On success the first returned URL becomes the new avatar. An empty list with a
				// positive code shows nothing.
				if (mAbResult.getResultCode() > 0) {
					StrListResult result = AbJsonUtil.fromJson(content, StrListResult.class);
					List<String> avatarUrls = result.getItems();
					if (avatarUrls != null && avatarUrls.size() > 0) {
						MsLToastUtil.showTips(UserInfoEditActivity.this,
								R.drawable.tips_success, "头像更换成功！");
						// Updating the cached user first lets FragmentMy.InitUserInfo read the new
						// avatar.
						application.mUser.setUser_avatar(avatarUrls.get(0));
						UILUtils.displayImageLogo(UserInfoEditActivity.this,
								avatarUrls.get(0), mimg_user_logo, R.drawable.store_dlogo_icon);
						//通知FragmentMy 更新我的用户信息
						FragmentMy.InitUserInfo();
					}
				} else {
					MsLToastUtil.showTips(UserInfoEditActivity.this,
							R.drawable.tips_error, "头像更换失败！");
				}
			}

			@Override
			public void onStart() {
				// Builds a new horizontal progress view for each upload; numberText, maxText and
				// mAbProgressBar then point into that view for onProgress.
				LayoutInflater mInflate = LayoutInflater
						.from(UserInfoEditActivity.this);
				View view = mInflate.inflate(
						R.layout.progress_bar_horizontal, null, false);
				mAbProgressBar = (AbHorizontalProgressBar) view
						.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) view.findViewById(R.id.numberText);
				maxText = (TextView) view.findViewById(R.id.maxText);
				// progress and max are fields, so the dialog opens at "0/100" with a 100-step bar.
				maxText.setText(progress + "/" + String.valueOf(max));
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
				// Storing the dialog marks the upload as running, for the guard at the top of
				// uploadFile.
				mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLToastUtil.showToast(UserInfoEditActivity.this,
						error.getMessage());
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the running marker is cleared and the next
				// uploadFile call starts a new upload.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Long division maps bytes to steps. For totalSize 50000 and max 100, one step is
				// 500 bytes, so 12500 bytes written gives 25 and shows "25/100".
				maxText.setText((bytesWritten / (totalSize / max)) + "/" + max);
				mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
			}

		};
		httpUtil.post(url, params, reponseListener);
	}

	// 展示昵称编辑框
	private void showNicknameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_nickname, null);
		final EditText nicknameET = (EditText) dialogView.findViewById(R.id.dialog_edittext);
		Button cancleBtn = (Button) dialogView.findViewById(R.id.dialog_cancle);
		Button sureBtn = (Button) dialogView.findViewById(R.id.dialog_sure);
		//设置原有的昵称
		String nickname = tv_user_name.getText().toString();
		// The field is prefilled from the displayed name, not from application.mUser.
		nicknameET.setText(nickname);

		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.show();
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before validation, so an empty entry is reported by a tip and
				// the dialog is not reopened.
				dialog.dismiss();
				String nickname = nicknameET.getText().toString();
				// Blank or empty names, as MsLStrUtil.isEmpty decides, are never sent to the
				// server.
				if (!MsLStrUtil.isEmpty(nickname)) {
					ModifyUserName(nickname);
				} else {
					MsLToastUtil.showTips(UserInfoEditActivity.this,
							R.drawable.tips_error, "请填写昵称！");
				}
			}
		});
	}

	// 在服务器上修改用户昵称
	public void ModifyUserName(final String nickname) {
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				// nickname is final so that this getJson and the listener below can use it after
				// the method returns.
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("user_name", nickname);
				return AbJsonUtil.toJson(map);
			}
		};

		String url = "https://apis.shop-service.example/api/user/modifyusername";
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// 显示进度框
				MsLDialogUtil.showloadingdialog(UserInfoEditActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(UserInfoEditActivity.this,
						R.drawable.tips_error, "修改昵称失败！");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 移除loading
				MsLDialogUtil.remove();
				AbResult mAbResult = new AbResult(content);
				// The label and the cached user change only after the server confirms, so a
				// failure leaves the old name on both.
				if (mAbResult.getResultCode() > 0) {
					tv_user_name.setText(nickname);
					application.mUser.setUser_name(nickname);
					//通知FragmentMy 更新我的用户信息
					FragmentMy.InitUserInfo();
				} else {
					MsLToastUtil.showTips(UserInfoEditActivity.this,
							R.drawable.tips_error, "修改昵称失败！");
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}

	//个人详情
	public void UserDetailClick(View v) {
		// The account value is appended as a tel parameter after whatever query HttpUtil.GetUrl
		// builds.
		String url = HttpUtil.GetUrl(application.weburl1 + "userDetails.aspx", application) + "&tel=" + application.mUser.getUser_acct();
		Intent intent = new Intent(this, MsLWebViewActivity.class);
		intent.putExtra("title", "个人详情");
		intent.putExtra("url", url);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Handles the rows registered in initdata; the detail and WeChat rows use their annotation
		// handlers instead.
		switch (v.getId()) {
			case R.id.ll_user_logo:
				ShowPicView();
				break;
			case R.id.ll_user_name:
				showNicknameDialog();
				break;
			case R.id.ll_user_address:
				Intent intent0 = new Intent(this, AdListActivity.class);
				startActivity(intent0);
				break;
			case R.id.layout_user_account_security://账户安全
				// The password screen gets its title and the cached phone number as extras.
				Intent intent = new Intent(this, RetrievePasswordActivity.class);
				intent.putExtra("rpwd_title", "修改密码");
				intent.putExtra("user_tel", application.mUser.getUser_tel());
				startActivity(intent);
				break;
			case R.id.ll_user_bank://我的银行卡
				Intent intent1 = new Intent(this, MyBankActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
		}

	}
}
