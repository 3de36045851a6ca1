/*
 * Builds a promotion card for one flash-sale item: the item's name, activity price, struck-through
 * original price, date range and product image, plus a QR code for a detail page URL that carries
 * the user's store id, account and the item id. The card can be saved to the gallery, saved and
 * shared, or given a new background from a gallery pick or a camera shot. Permission results come
 * back through onRequestPermissionsResult, where mSavePending decides whether a storage grant
 * retries a save or opens the picker. mCurrentPhotoFile is kept across activity recreation so a
 * camera result can still find its file.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.SeckillModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PermissionUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.QRCodeUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.google.zxing.WriterException;
import com.fennotro.activity.MsLActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 秒杀分享二维码
 *
 */
public class SeckillShareQrCodeActivity extends MsLActivity {
	@AbIocView(id = R.id.tv_qr_goodsname)
	TextView tv_qr_goodsname;

	@AbIocView(id = R.id.tv_qr_price)
	TextView tv_qr_price;

	@AbIocView(id = R.id.tv_qr_price1)
	TextView tv_qr_price1;

	@AbIocView(id = R.id.tv_assembleqr_time)
	TextView tv_assembleqr_time;// 时间



	@AbIocView(id = R.id.img_qr_bg)
	ImageView img_qr_bg;

	@AbIocView(id = R.id.img_myqrcode)
	ImageView img_myqrcode;

	@AbIocView(id = R.id.layout_qr)
	LinearLayout layout_qr;

	@AbIocView(id = R.id.btn_save_mycode, click = "SaveQRCode")
	Button btn_save_mycode;

	@AbIocView(id = R.id.btn_qr_auto, click = "SaveQRCode2")
	Button btn_qr_auto;

	private MsLTitleBar mAbTitleBar;
	private View mAvatarView = null;
	/**
	 * Stays null when onCreate finds no image download directory; QRAutoClick sets it again on
	 * each tap.
	 */
	private File PHOTO_DIR = null;// 自定义的图片的文件地址
	private DialogFragment mAlertDialog = null;
	private final static int CAMERA_PERMISSIONS_REQUEST_CODE = 3;    // 相机运行时权限
	private final static int STORAGE_PERMISSIONS_REQUEST_CODE = 4;    // 文件读写运行时权限
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册中选择
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;// 从相机中取得
	private MyApplication application;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	private Uri imageUri;
	private Uri cropImageUri;

	private AbHttpUtil httpUtil;
	private AbHorizontalProgressBar mAbProgressBar;
	private TextView maxText;
	private TextView numberText;
	private int max = 100;
	private int progress = 0;

	private String url = "";
	private SeckillModel gmodel = null;
	private String picUrl = "";
	/**
	 * Set when a gallery save lacks storage permission and cleared before the album button asks
	 * for it, so the shared storage request code can tell the two flows apart.
	 */
	private boolean mSavePending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target file, because the activity may be recreated while the camera
		// app is in front and onActivityResult then reads this field.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		// 应用程序界面显示时是否处于全屏或者非全屏的状态下。
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setAbContentView(R.layout.activity_seckillqr);
		application = (MyApplication) abApplication;

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("秒杀推广");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);
		// The "model" extra must be present, since the URL built next dereferences it at once and
		// would throw a NullPointerException.
		gmodel = (SeckillModel) this.getIntent().getSerializableExtra("model");

		// For store 12, account u1 and item 5 this gives weburl2 +
		// "seckillDetails.aspx?&tostore=12&usercode=u1&id=5", the text encoded in the QR code and
		// used by sharing.
		url = application.weburl2 + "seckillDetails.aspx?" + "&tostore="
				+ application.mUser.getStore_id() + "&usercode="
				+ application.mUser.getUser_acct() + "&id=" + gmodel.getId();

		tv_qr_price1.setText("原价 " + NumberUtils.formatPrice(gmodel.getGoods_price()));




		String start = CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(gmodel.getActivity_beginTime(), "yyyy-MM-dd"));
		String end = CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(gmodel.getActivity_endTime(), "yyyy-MM-dd"));

		// Start and end dates are each formatted the same way and joined with "~" into one line.
		String times = start + "~" + end;

		tv_assembleqr_time.setText(times);


		initDataview();

		// 使用SD卡
		String imageDir = AbFileUtil.getImageDownloadDir(this);
		if (MsLStrUtil.isEmpty(imageDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imageDir);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	private void initDataview() {
		// The big-image field is a pipe-separated list and only the first entry is used, so
		// "a.jpg|b.jpg" gives "a.jpg"; the pipe is escaped because split takes a regex, and an
		// empty field gives an empty picUrl.
		picUrl = gmodel.getGoods_bigimages().split("\\|")[0];
		if (MsLStrUtil.isEmpty(gmodel.getName())) {
			tv_qr_goodsname.setVisibility(View.GONE);
		} else {
			tv_qr_goodsname.setText(gmodel.getName());
		}


		// ORs the strike-through flag into the existing paint flags, so other flags such as
		// anti-aliasing are kept.
		tv_qr_price1.getPaint().setFlags(tv_qr_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 字体中间划线

		// An activity price of exactly 0 hides the price line instead of showing "￥0".
		if (gmodel.getActivity_price() == 0) {
			tv_qr_price.setVisibility(View.GONE);
		} else {
			tv_qr_price.setText("￥" + gmodel.getActivity_price());
		}
		// 添加底图
		if (!MsLStrUtil.isEmpty(picUrl)) {
			UILUtils.displayImageWithLoadingPicture1(picUrl, img_qr_bg, R.drawable.loading_800x800);
		} else {
			UILUtils.displayFromSDCard(picUrl, img_qr_bg);
		}

		// The QR code is built when the avatar load completes or fails. The white_bg bitmap is
		// passed to modifyLogo with the avatar, or with the app icon when the user has no avatar or
		// it cannot be loaded.
		UILUtils.displayImageList(application.mUser.getUser_avatar(), img_myqrcode, R.drawable.icon, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Sends a failed load down the success path with the app icon, so a QR code is
				// drawn even when the avatar cannot be fetched.
				onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_bg);
				Bitmap logo;
				// The choice rests on the avatar string, not on loadedImage, so with no avatar set
				// the icon is used whatever the loader returned.
				if (MsLStrUtil.isEmpty(application.mUser.getUser_avatar())) {
					logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					logo = QRCodeUtil.modifyLogo(bitmap, logo);
				} else {
					logo = QRCodeUtil.modifyLogo(bitmap, loadedImage);
				}

				Bitmap bm = null;
				try {
					// On WriterException bm stays null and null is still passed to the image view.
					bm = QRCodeUtil.createCode(url, logo);
				} catch (WriterException e) {
					e.printStackTrace();
				}

				// Replaces the avatar the loader put into img_myqrcode with the finished QR code.
				img_myqrcode.setImageBitmap(bm);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	public void Btn_ShareQRCode(View v) {
		// Shares the store name, store logo and the detail URL built in onCreate, not the card
		// image.
		ShareUtils.showShare(this, null, true, application.Cstore_name, "",application.Cstore_logo, url);

	}

	private void saveImg(View v, String path) {
		// The view must already be laid out, because getBitmap needs its current width and height.
		Bitmap b = getBitmap(v);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);

		File f = new File(path);
		// An existing file is deleted and then recreated by the FileOutputStream below, so the new
		// PNG fully replaces it.
		if (f.exists()) {
			f.delete();// 文件存在就将文件删除
		} else {
			try {
				f.createNewFile();// 文件不存在就将创建该文件
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(f);
			outStream.write(baos.toByteArray());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	private Bitmap getBitmap(View v) {
		int width = v.getWidth();
		int height = v.getHeight();
		// Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, so
		// this only works after layout.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个与该View相同大小的缓存区
		Canvas canvas = new Canvas(bitmap);
		// Draws the view and its children into the bitmap, capturing what the view shows at the
		// moment of the call.
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * Without storage permission the save is retried once it is granted. Each save gets a new name
	 * from the current time in milliseconds, so earlier saves are never overwritten.
	 */
	public void saveImageToGallery(final Context context, Bitmap bitmap) {
		// 首先保存图片

		if (PermissionUtil.checkPermission(context, STORAGE_PERMISSIONS_REQUEST_CODE)) {
			// Saves go to a "Dsdx" folder at the root of external storage; mkdir creates only that
			// one level.
			File appDir = new File(Environment.getExternalStorageDirectory(), "Dsdx");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// A name from System.currentTimeMillis(), e.g. "1700000000000.jpg", is unique as long
			// as two saves are not in the same millisecond.
			String fileName = System.currentTimeMillis() + ".jpg";
			File file = new File(appDir, fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// JPEG at quality 100 drops the alpha channel the ARGB_8888 capture holds.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				MsLToastUtil.showToast(context, "已经保存到手机图册中!");
			} catch (FileNotFoundException e) {
				MsLToastUtil.showToast(context, "保存失败");
				e.printStackTrace();
			} catch (IOException e) {
				MsLToastUtil.showToast(context, "保存失败");
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			// 最后通知图库更新
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
		} else {
			// The request code for the retry is the storage one, where onRequestPermissionsResult
			// checks this flag.
			mSavePending = true;
		}
	}

	/**
	 * 保存二维码
	 *
	 * @param view
	 */
	public void SaveQRCode(View view) {
		if (layout_qr != null) {
			// Captures the whole card layout, not just the QR image, so name, prices, dates and
			// background are all saved.
			Bitmap b = getBitmap(layout_qr);
			saveImageToGallery(this, b);
			// Saves first and then opens sharing for the same layout view.
			ShareUtils.showShareImg(this, null, true, layout_qr);
		}
	}

	public void SaveQRCode2(View view) {
		if (layout_qr != null) {
			Bitmap b = getBitmap(layout_qr);
			// Only saves; the view argument is never read, which lets onRequestPermissionsResult
			// call this with null.
			saveImageToGallery(this, b);
		}
	}

	/**
	 * 选择图片
	 *
	 * @param v
	 */
	public void QRAutoClick(View v) {

		// 使用SD卡
		String imageDir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(imageDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imageDir);
		}

		// Inflates a fresh chooser with album, camera and cancel buttons each time; every button
		// removes the dialog before acting.
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);

		Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
		Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

		// 从相册中选择
		albumButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(SeckillShareQrCodeActivity.this);
				try {
					if (ContextCompat.checkSelfPermission(SeckillShareQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Cleared before asking, so a grant for this request opens the picker
						// instead of retrying a pending save.
						mSavePending = false;
						ActivityCompat.requestPermissions(SeckillShareQrCodeActivity.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, STORAGE_PERMISSIONS_REQUEST_CODE);
					} else {
						// Sets a time-based target file even on the gallery path, where
						// onActivityResult works from the returned Uri instead.
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						PhotoUtils.openPic(SeckillShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);
					}
				} catch (ActivityNotFoundException e) {
					MsLToastUtil.showToast(SeckillShareQrCodeActivity.this, "没有找到照片");
				}
			}
		});

		// 照相
		camButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(SeckillShareQrCodeActivity.this);
				// Removing the dialog first keeps it from lingering behind the camera screen or
				// permission prompt.
				doPickPhotoAction();
			}
		});
		// 取消
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				MsLDialogUtil.removeDialog(SeckillShareQrCodeActivity.this);
			}
		});

		MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);

	}

	/**
	 * 拍照获取图片
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡,如果有则从相机中获取照片
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(SeckillShareQrCodeActivity.this, "没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 *
	 */
	protected void doTakePhoto() {
		try {
			// Each shot gets a new time-stamped file in PHOTO_DIR, which onActivityResult reads
			// back through mCurrentPhotoFile.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			autoObtainCameraPermission();

		} catch (Exception e) {
			MsLToastUtil.showToast(SeckillShareQrCodeActivity.this, "未找到系统相机程序");
		}
	}

	/*
	 * 已有相机和读存储权限时直接拍照，否则申请权限
	 */
	private void autoObtainCameraPermission() {
		// Both CAMERA and READ_EXTERNAL_STORAGE must be granted; if either is missing both are
		// requested together.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}
				PhotoUtils.takePicture(SeckillShareQrCodeActivity.this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}

		} else {
			// The rationale check is true only after an earlier denial, so the toast shows on
			// repeat requests and the request still follows.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE }, CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case STORAGE_PERMISSIONS_REQUEST_CODE:
			// Only the first result is read; for the camera request that is CAMERA, the first
			// permission asked for.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (mSavePending) {
					mSavePending = false;
					SaveQRCode2(null);
					// Breaking here means a grant for a pending save never also opens the gallery
					// picker.
					break;
				}
				mFileName = System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
				PhotoUtils.openPic(SeckillShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);
			} else {
				MsLToastUtil.showToast(SeckillShareQrCodeActivity.this, "请打开操作SDCard权限！！");
			}

			break;
		case CAMERA_PERMISSIONS_REQUEST_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (hasSdcard()) {
					// Repeats the capture steps of autoObtainCameraPermission once the user has
					// granted access.
					imageUri = Uri.fromFile(mCurrentPhotoFile);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
					}
					PhotoUtils.takePicture(SeckillShareQrCodeActivity.this, imageUri, CAMERA_WITH_DATA);
				} else {
					MsLToastUtil.showToast(this, "设备没有SD卡！");
				}
			} else {
				MsLToastUtil.showToast(SeckillShareQrCodeActivity.this, "请允许打开相机！！");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 提供静态方法，判断SD卡是否可用（存在）
	 *
	 * @return true：表示SD卡存在，false：表示SD卡损坏或丢失
	 */
	public static boolean hasSdcard() {
		// Compares with MEDIA_MOUNTED only, so read-only, removed or shared storage all return
		// false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// 结果码不是成功时直接返回
		if (resultCode != RESULT_OK) {
			// Cancelled or failed picks and shots return here, leaving the current background
			// unchanged.
			return;
		}
		String path = null;
		switch (requestCode) {

		case PHOTO_PICKED_WITH_DATA:
			if (hasSdcard()) {
				// 从相册取图片，有些手机有异常情况，请注意
				Uri selectedImage = imageReturnIntent.getData();
				// Turns the content Uri the gallery returns into a file path that the scaling step
				// can open as a File.
				path = CameraAndPhotoUtils.getPath(SeckillShareQrCodeActivity.this, selectedImage);
				// 转小图
				Bitmap scaleBitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
				// 保存到本地
				String localPath = AbFileUtil.saveToLocal(scaleBitmap, PHOTO_DIR);
				if (localPath != null && localPath.length() > 0) {
					UILUtils.displayFromSDCard(localPath, img_qr_bg);
				}
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}

			break;
		case CAMERA_WITH_DATA:
			// Reads the file named before the camera was launched, restored in onCreate if the
			// activity was recreated meanwhile.
			path = mCurrentPhotoFile.getPath();
			// 转小图
			Bitmap scaleBitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
			// 保存到本地
			String localPath = AbFileUtil.saveToLocal(scaleBitmap, PHOTO_DIR);
			if (localPath != null && localPath.length() > 0) {
				// Shows the scaled copy from PHOTO_DIR as the card background, so the next save or
				// share captures it.
				UILUtils.displayFromSDCard(localPath, img_qr_bg);
			}
			break;
		default:
			break;
		}
	}
}
