/*
 * Lets the user pick or shoot a cover image for an activity, shows it, uploads it, and returns the
 * server's URL to the rest of the app. An existing cover URL arrives in the "fm" extra and is
 * displayed. Tapping the add button or the image opens a bottom chooser whose album and camera
 * buttons both start PictureSelector; the result lands in onActivityResult, which shows the image
 * and records its local path in uploadUrl. SaveClick uploads that path, then posts the returned
 * URL as a MessageEvent over EventBus and finishes. A second capture path uses permission
 * callbacks, PhotoUtils and the request codes 3021 and 3023.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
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
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动封面
 */
public class PromotionCoverActivity extends MsLActivity {

	private MyApplication application;
	private String uploadUrl;

	/**
	 * Stays null when no image directory is available; new File(null, name) then treats the bare
	 * name as a relative path.
	 */
	private File PHOTO_DIR = null;// 保存照片的文件夹
	// 从相册选择图片的请求码
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	// 拍照的请求码
	private static final int CAMERA_WITH_DATA = 3023;
	// 裁剪的请求码
	private static final int CAMERA_CROP_DATA = 3022;
	// Permission request code for CAMERA
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	// Permission request code for STORAGE
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
	private Intent intent;
	// 照片的原始资源地址
	private Uri imageUri;
	// 照片裁剪之后的资源地址
	private Uri cropImageUri;
	// 当前选择的照片的引用
	private File mCurrentPhotoFile;
	// 当前选择的照片的名称
	private String mFileName;

	/**
	 * Rebuilt each time the chooser opens, so listeners never refer to a stale layout.
	 */
	private View mAvatarView = null;// 弹出的选择图片菜单视图
	/**
	 * Also serves as an in-flight flag: it is non-null from the upload's onStart until onFinish,
	 * and uploadFile checks it.
	 */
	private DialogFragment mAlertDialog = null;

	/**
	 * Progress is shown on a fixed 0..max scale, not in bytes; progress is only the starting
	 * value.
	 */
	private int max = 100;
	private int progress = 0;

	/**
	 * 进度条
	 */
	private AbHorizontalProgressBar mAbProgressBar;
	// 文件大小
	private TextView maxText;
	private TextView numberText;

	private AbHttpUtil httpUtil;
	/**
	 * 头部
	 */
	private MsLTitleBar mAbTitleBar;

	/**
	 * The button and the cover image share the same handler, so tapping an existing cover replaces
	 * it.
	 */
	@AbIocView(click = "AddFmClick", id = R.id.btn_add_fm)
	Button btn_add_fm;
	@AbIocView(click = "AddFmClick", id = R.id.img_fm)
	ImageView img_fm;//封面图片
	@AbIocView(id = R.id.tv_add_fm)
	TextView tv_add_fm;
	@AbIocView(id = R.id.tv_sm)
	TextView tv_sm;
	@AbIocView(click = "SaveClick", id = R.id.btn_save_assemble)
	Button btn_save_assemble;
	/**
	 * The current server-side cover URL: taken from the intent, then replaced by the first URL the
	 * upload returns.
	 */
	private String imgurl = "";

	/**
	 * 在onCreate中进行相关组件的初始化和实例化
	 *
	 * @param savedInstanceState 上一次的状态数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//透明状态
		setTransparent(true);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera target file so a CAMERA_WITH_DATA result still finds the photo
			// after the activity is recreated.
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		this.setAbContentView(R.layout.activity_promotion_cover);
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();
		//头部
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("活动封面");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		intent = getIntent();
		imgurl = intent.getStringExtra("fm");
		// Runs after the layout is set because it changes the visibility and content of the
		// layout's views.
		initImgs();
	}

	/**
	 * 初始化图片目录并显示已有封面
	 */
	private void initImgs() {
		String path = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(path)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(path);
		}

		// With an existing cover, the add prompts are hidden and the image itself becomes the way
		// to change it.
		if (!MsLStrUtil.isEmpty(imgurl)) {
			btn_add_fm.setVisibility(View.GONE);
			tv_add_fm.setVisibility(View.GONE);
			tv_sm.setText("点击图片可进行更换");
			UILUtils.displayGlideImage(this, imgurl, img_fm);
		}
	}

	/**
	 * 选择封面图片
	 */
	private void showCoverChooser() {
		// 添加对话框上面的按钮设置
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
		Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		// 相册选择图片监听
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the chooser before any permission prompt or picker appears.
				MsLDialogUtil.removeDialog(PromotionCoverActivity.this);
				try {
					// Without read permission, the request result goes to
					// STORAGE_PERMISSIONS_REQUEST_CODE, which opens the system picker rather than
					// PictureSelector.
					if (ContextCompat.checkSelfPermission(PromotionCoverActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PromotionCoverActivity.this,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
					} else {
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						// Selection is capped at one, so the result list read in onActivityResult
						// holds a single item at index 0, cropped to 15:8.
						PictureSelector.create(PromotionCoverActivity.this)
								.openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
								.maxSelectNum(1)// 最大图片选择数量
								.minSelectNum(1)// 最小选择数量
								.imageSpanCount(4)// 每行显示个数
								.selectionMode(PictureConfig.MULTIPLE)// 选择模式
								.withAspectRatio(15, 8)// 裁剪比例
								.enableCrop(true)// 是否裁剪
								.compress(true)// 是否压缩
								.freeStyleCropEnabled(true)
								.minimumCompressSize(500)// 小于500kb的图片不压缩
								.forResult(PictureConfig.CHOOSE_REQUEST);
					}
				} catch (ActivityNotFoundException ex) {
					MsLToastUtil.showToast(PromotionCoverActivity.this, "没有找到照片");
				}
			}
		});
		// 手机拍照选择图片监听
		camButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(PromotionCoverActivity.this);
				// Camera capture goes through PictureSelector with the same crop and compression
				// settings, so its result is handled by the same CHOOSE_REQUEST branch.
				PictureSelector.create(PromotionCoverActivity.this)
						.openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
						.maxSelectNum(1)// 最大图片选择数量
						.minSelectNum(1)// 最小选择数量
						.imageSpanCount(4)// 每行显示个数
						.selectionMode(PictureConfig.MULTIPLE)// 选择模式
						.withAspectRatio(15, 8)// 裁剪比例
						.enableCrop(true)// 是否裁剪
						.compress(true)// 是否压缩
						.freeStyleCropEnabled(true)
						.minimumCompressSize(500)// 小于500kb的图片不压缩
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		});
		// 取消按钮
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				MsLDialogUtil.removeDialog(PromotionCoverActivity.this);
			}
		});
		MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);//显示
	}

	/**
	 * Fixes the target file name from a millisecond timestamp before the permission check, so the
	 * permission callback can reuse mCurrentPhotoFile.
	 */
	protected void doTakePhoto() {
		try {
			// 准备拍照保存的文件后启动相机
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			autoObtainCameraPermission();
		} catch (Exception e) {
			MsLToastUtil.showToast(PromotionCoverActivity.this, "未找到系统相机程序");
		}
	}

	private void doPickPhotoAction() {
		// Needs mounted external storage because the photo is written under PHOTO_DIR.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	/**
	 * 自动获取相机权限
	 */
	private void autoObtainCameraPermission() {
		// Both camera and read permission must already be granted; otherwise both are requested
		// together.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) { //有调用相机内存卡权限
			//具体方法
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
					imageUri = FileProvider.getUriForFile(PromotionCoverActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}
				PhotoUtils.takePicture(PromotionCoverActivity.this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}
		} else {
			// True when the user has denied the camera before; the toast is only a notice, and the
			// request below is still made.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				//返回true  用户以前拒绝过一次
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				// The array is empty if the request was interrupted. Only the first entry, which
				// is CAMERA, decides whether the camera starts.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//具体方法
					if (hasSdcard()) {
						imageUri = Uri.fromFile(mCurrentPhotoFile);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
							imageUri = FileProvider.getUriForFile(PromotionCoverActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(PromotionCoverActivity.this, imageUri, CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(PromotionCoverActivity.this, "设备没有SD卡！");
					}
				} else {
					//否则提醒用户必须授权才能帮助用户完成指定的操作
					MsLToastUtil.showToast(PromotionCoverActivity.this, "请允许打开相机！！");
				}
				break;
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// A fresh timestamped target file is prepared, and the picker result comes
					// back under PHOTO_PICKED_WITH_DATA.
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(PromotionCoverActivity.this, PHOTO_PICKED_WITH_DATA);
				} else {
					//否则提醒用户必须授权才能帮助用户完成指定的操作
					MsLToastUtil.showToast(PromotionCoverActivity.this, "请允许打操作SDCard！！");
				}
				break;
		}
	}

	/**
	 * Static and stateless; it checks only that external storage is mounted, not that it is
	 * writable.
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}


	/**
	 * @param v 添加封面点击
	 */
	public void AddFmClick(View v) {
		showCoverChooser();
	}

	/**
	 * @param v 保存
	 */
	public void SaveClick(View v) {
		// uploadUrl is set only after a new image is loaded locally, so keeping the cover from the
		// intent uploads nothing.
		if (!MsLStrUtil.isEmpty(uploadUrl)) {
			List<String> paths = new ArrayList<String>();// 路径数据
			paths.add(uploadUrl);
			uploadFile(paths);
		} else {
			MsLToastUtil.showToast("封面没有改变，不需要保存!");
		}
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(List<String> paths) {
		// While a previous upload's dialog still exists, a repeated save just shows that dialog
		// again instead of starting a second request.
		if (mAlertDialog != null) {
			mAlertDialog.show(this.getSupportFragmentManager(), "dialog");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		try {
			// Each file goes in as its own part keyed by its file name; SaveClick always passes
			// exactly one path.
			for (int i = 0; i < paths.size(); i++) {
				String path = paths.get(i); // 单个文件路径
				File file = new File(path);
				params.put(file.getName(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 上传路径
		httpUtil.post("http://api.example/api/promotion/uploadpromotioncover", params, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				// A positive result code means success; the body is then parsed again as a string
				// list whose first item is the new cover URL.
				if (result.getResultCode() > 0) {
					StrListResult listResult = AbJsonUtil.fromJson(content, StrListResult.class);
					List<String> urls = listResult.getItems();
					MsLToastUtil.showToast(result.getResultMessage());
					if (urls != null && urls.size() > 0) {
						imgurl = urls.get(0);
						MessageEvent messageEvent = new MessageEvent("更新活动封面数据");
						messageEvent.setContent(imgurl);
						// Subscribers tell this event apart by its content string and which value;
						// imgurl carries the uploaded cover URL.
						messageEvent.setWhich(1060);
						EventBus.getDefault().post(messageEvent);
						// The screen closes only when a URL came back; a success with an empty
						// list leaves it open after the toast.
						finish();
					}
				} else {
					MsLToastUtil.showToast(PromotionCoverActivity.this, "图片上传失败");
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 添加进度框
				View progressBar = LayoutInflater.from(PromotionCoverActivity.this).inflate(R.layout.progress_bar_horizontal,
						null, false);
				mAbProgressBar = (AbHorizontalProgressBar) progressBar.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) progressBar.findViewById(R.id.numberText);
				maxText = (TextView) progressBar.findViewById(R.id.maxText);
				// Starts as "0/100" with the default fields.
				maxText.setText(progress + "/" + String.valueOf(max));
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
				mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", progressBar);
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(PromotionCoverActivity.this, error.getMessage());
			}

			// 上传进度
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Bytes are mapped onto the 0..max scale with long integer division, e.g.
				// totalSize 200000 gives a step of 2000, so 50000 bytes written shows "25/100".
				maxText.setText(bytesWritten / (totalSize / max) + "/" + max);
				mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				// 上传完成取消进度提示框
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					// Clearing the field lets the next save start a new request rather than
					// re-show this dialog.
					mAlertDialog = null;
				}
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks return early and leave the current image and uploadUrl
		// untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Both the album and camera buttons give CHOOSE_REQUEST to forResult, so both
			// PictureSelector flows end here.
			case PictureConfig.CHOOSE_REQUEST:// PictureSelector 选择结果
				List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
				// Only an item the library reports as compressed is shown and queued; otherwise
				// nothing changes and no message appears.
				if (localMediaList.get(0).isCompressed()) {
					Bitmap bmp = AbFileUtil.getBitmapFromSD(new File(localMediaList.get(0).getCompressPath()));
					if (bmp != null) {
						img_fm.setImageBitmap(bmp);
						// The compressed copy, not the original, becomes the file that SaveClick
						// uploads.
						uploadUrl = localMediaList.get(0).getCompressPath();
						btn_add_fm.setVisibility(View.GONE);
						tv_add_fm.setVisibility(View.GONE);
					} else {
						MsLToastUtil.showToast(this, "没有找到图片哦！");
					}
				}
				break;
			case PHOTO_PICKED_WITH_DATA:
				//相册获取图片
				if (hasSdcard()) {
					// Resolves the picker's content URI to a file path, then saves a copy scaled
					// proportionally with 800 as the size argument into PHOTO_DIR.
					String fileRealPath = CameraAndPhotoUtils.getPath(PromotionCoverActivity.this, data.getData());
					//图片等比缩放
					String imgurl = AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(fileRealPath), 800), PHOTO_DIR);
					if (imgurl != null && imgurl.length() > 0) {
						Bitmap bmp = AbFileUtil.getBitmapFromSD(new File(imgurl));
						if (bmp != null) {
							img_fm.setImageBitmap(bmp);
							uploadUrl = imgurl;
							btn_add_fm.setVisibility(View.GONE);
							tv_add_fm.setVisibility(View.GONE);
						} else {
							MsLToastUtil.showToast(this, "没有找到图片哦！");
						}
					}
				} else {
					MsLToastUtil.showToast(PromotionCoverActivity.this, "设备没有SD卡！");
				}
				break;
			case CAMERA_WITH_DATA:
				//拍照获取图片
				String fileRealPath = mCurrentPhotoFile.getPath();
				String imgurl = AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(fileRealPath), 800), PHOTO_DIR);
				if (imgurl != null && imgurl.length() > 0) {
					Bitmap bmp = AbFileUtil.getBitmapFromSD(new File(imgurl));
					if (bmp != null) {
						img_fm.setImageBitmap(bmp);
						// The scaled copy rather than the raw photo becomes the upload source, and
						// the add prompts are hidden as in the other branches.
						uploadUrl = imgurl;
						btn_add_fm.setVisibility(View.GONE);
						tv_add_fm.setVisibility(View.GONE);
					} else {
						MsLToastUtil.showToast(this, "没有找到图片哦！");
					}
				}
				break;
		}
	}
}
