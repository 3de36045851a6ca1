/*
 * Shows a promotion poster for the PromotionHdModel passed in the intent: name, address, date
 * range, a cover image and a QR code that encodes a promotion detail URL with the user's avatar as
 * its centre logo. onCreate reads the model, builds that URL and fills the views; the poster
 * layout can then be drawn into a bitmap, written as a JPEG under an external "Dsdx" folder, and
 * shared. The cover can be replaced from the gallery or the camera through a bottom dialog, and
 * both paths pass through runtime permission requests answered in onRequestPermissionsResult and
 * then onActivityResult. mCurrentPhotoFile is the camera's target file and survives recreation
 * through the saved-instance bundle, while mSavePending tells the storage permission callback
 * whether to resume a save or open the gallery.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.fennovo.dsdx.model.news.PromotionHdModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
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
 * @Description: 促销活动海报
 **/
public class PromotionShareQrCodeActivity extends MsLActivity {
	private MyApplication application;
	private AbHttpUtil httpUtil;

	/**
	 * Both buttons are bound by AbIocView to click handlers named as strings, so renaming
	 * SaveQRCode2 or SaveQRCode breaks the binding without a compile error.
	 */
	@AbIocView(click = "SaveQRCode2", id = R.id.btn_qr_auto)
	Button btn_qr_auto;

	@AbIocView(click = "SaveQRCode", id = R.id.btn_save_mycode)
	Button btn_save_mycode;

	@AbIocView(id = R.id.img_myqrcode)
	ImageView img_myqrcode;

	@AbIocView(id = R.id.tv_qr_goodsname)
	TextView tv_qr_goodsname;// 商品名称

	@AbIocView(id = R.id.tv_assembleqr_time)
	TextView tv_assembleqr_time;// 时间

	@AbIocView(id = R.id.tv_p_addr)
	TextView tv_p_addr;// 底部地址

	@AbIocView(id = R.id.img_qr_bg)
	ImageView img_qr_bg;// 背景

	@AbIocView(id = R.id.layout_qr)
	LinearLayout layout_qr;

	private MsLTitleBar mAbTitleBar;

	private View mAvatarView = null;
	/**
	 * Stays null when no image download directory could be resolved; files built against it then
	 * have no parent directory.
	 */
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;
	private String mFileName;
	/**
	 * Request codes that tell apart the results arriving in onActivityResult; only
	 * PHOTO_PICKED_WITH_DATA and CAMERA_WITH_DATA are handled there.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	private final static int CAMERA_CROP_DATA = 3022;
	private final static int CAMERA_WITH_DATA = 3023;
	/**
	 * Request codes for permission results; they must differ so onRequestPermissionsResult can
	 * route camera and storage grants to different follow-ups.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3; // 调用相机权限
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4; // 调用sd卡权限

	private Uri imageUri, cropImageUri;

	private DialogFragment mAlertDialog = null;

	private int max = 100;
	private AbHorizontalProgressBar mAbProgressBar;
	private int progress = 0;
	private TextView numberText;
	private TextView maxText;

	private String url = "";

	/**
	 * Read from the "model" intent extra; onCreate and initDataview dereference it without a null
	 * check, so the starting intent must carry it.
	 */
	private PromotionHdModel gmodel = null;


	private String picUrl = "";
	/**
	 * Set when a gallery save could not run for lack of permission, and cleared before the gallery
	 * picker requests storage, so the storage grant either replays SaveQRCode2 or opens the
	 * picker.
	 */
	private boolean mSavePending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target file, because the camera may write into it while this
		// activity is destroyed and recreated, and onActivityResult reads its path afterwards.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setAbContentView(R.layout.activity_promotionqr);
		// 获取BaseApplication中全局变量!
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleText("海报");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		this.httpUtil = AbHttpUtil.getInstance(this);
		
		gmodel=(PromotionHdModel) getIntent().getSerializableExtra("model");

		// The same URL is both encoded in the QR code and shared. For example, with id 12, store
		// id 5 and account u1 the suffix becomes
		// "product/promotionDetail.aspx?id=12&tostore=5&usercode=u1" after weburl2.
		url = application.weburl2 + "product/promotionDetail.aspx?id=" + gmodel.getId() + "&tostore="
				+ application.mUser.getStore_id() + "&usercode=" + application.mUser.getUser_acct();

		// The date range is shown only when a begin time exists; both ends are passed through the
		// same two formatting helpers with "yyyy-MM-dd" and joined by "~".
		if (!MsLStrUtil.isEmpty(gmodel.getPromotion_begintime())){
			String time=CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(gmodel.getPromotion_begintime(), "yyyy-MM-dd"))
					+"~"
					+CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(gmodel.getPromotion_endtime(), "yyyy-MM-dd"));
			tv_assembleqr_time.setText(time);
		}

		initDataview();

		// Resolved here and again in QRAutoClick, since both the picked and the captured photo are
		// scaled copies saved into PHOTO_DIR.
		String imageDir = AbFileUtil.getImageDownloadDir(PromotionShareQrCodeActivity.this);

		if (MsLStrUtil.isEmpty(imageDir)) {
			MsLToastUtil.showToast(PromotionShareQrCodeActivity.this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imageDir);
		}

	}

	/**
	 * @Description: 布局数据
	 **/
	private void initDataview() {
		// Only the first entry of a "|"-separated cover list is used, so "a.jpg|b.jpg" gives
		// "a.jpg"; an empty cover string yields an empty picUrl and takes the SD card branch
		// below.
		picUrl = gmodel.getActivity_cover().split("\\|")[0];
		if (MsLStrUtil.isEmpty(gmodel.getName())){
			tv_qr_goodsname.setVisibility(View.GONE);
		}else{
		tv_qr_goodsname.setText(gmodel.getName());
		}

		tv_p_addr.setText(gmodel.getAddress());

		if (!MsLStrUtil.isEmpty(picUrl)){
			UILUtils.displayGlideImageRounded(PromotionShareQrCodeActivity.this, picUrl, img_qr_bg, 10);
		}else{
			UILUtils.displayFromSDCard(picUrl, img_qr_bg);
		}

		// The avatar is loaded only to become the QR logo; the listener below replaces whatever
		// image the loader shows with the generated code.
		UILUtils.displayImageList(application.mUser.getUser_avatar(), img_myqrcode, R.drawable.icon,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed avatar load is routed into onLoadingComplete with the app icon,
						// so a QR code is still produced and shown.
						onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The QR code is built once the avatar load completes or fails, because the
						// avatar is drawn as the logo in the middle of the code.
						Bitmap whiteBg = BitmapFactory.decodeResource(getResources(), R.drawable.white_bg);
						Bitmap logo_bitmap = null;
						// With no avatar URL the icon is used as the logo whatever bitmap was
						// delivered; otherwise the loaded avatar is framed on the white background
						// by modifyLogo.
						if (MsLStrUtil.isEmpty(application.mUser.getUser_avatar())) {
							logo_bitmap = QRCodeUtil.modifyLogo(whiteBg,
									BitmapFactory.decodeResource(getResources(), R.drawable.icon));
						} else {
							logo_bitmap = QRCodeUtil.modifyLogo(whiteBg, loadedImage);
						}
						Bitmap qrcode = null;
						// If encoding fails the exception is only printed, qrcode stays null and
						// that null is set on the view.
						try {
							qrcode = QRCodeUtil.createCode(url, logo_bitmap);
						} catch (WriterException e) {
							e.printStackTrace();
						}
						img_myqrcode.setImageBitmap(qrcode);
					}

				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {

					}
				});

	}


	/**
	 * @Description: 分享
	 **/
	public void Btn_ShareQRCode(View v) {
		// Shares the store name and logo from the application together with the same promotion URL
		// that the QR code encodes.
		ShareUtils.showShare(this, null, true, application.Cstore_name, "", application.Cstore_logo, url);

	}

	private void saveImg(View v, String name) {

		Bitmap b = getBitmap(v);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);
		FileOutputStream fos = null;
		File file = new File(name);

		if (file.exists()) {
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Bitmap getBitmap(View view) {
		// The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
		// height; the bitmap matches the view's current size and draw paints the whole view
		// hierarchy into it.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * @param context
	 * @param bitmap  保存图片到本地 SD卡
	 */
	public void saveImageToGallery(Context context, Bitmap bitmap) {

		// Only when this check passes is the image written; otherwise the save is marked pending
		// so the storage branch of onRequestPermissionsResult can replay it through SaveQRCode2.
		if (PermissionUtil.checkPermission(context, STORAGE_PERMISSIONS_REQUEST_CODE)) {

			// 首先保存图片
			File appDir = new File(Environment.getExternalStorageDirectory(), "Dsdx");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// Names each file after the current time in milliseconds, so repeated saves add new
			// files rather than overwrite one.
			String fileName = System.currentTimeMillis() + ".jpg";
			File file = new File(appDir, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					// Closing in finally releases the stream even when compress or flush throws;
					// the outer catches then report the failure with a toast.
					fos.close();
				}
				MsLToastUtil.showToast(context, "已经保存到手机图册中!");
			} catch (FileNotFoundException e) {
				MsLToastUtil.showToast(context, "保存失败");
				e.printStackTrace();
			} catch (IOException e) {
				MsLToastUtil.showToast(context, "保存失败");
				e.printStackTrace();
			}

			// 最后通知图库更新
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(file.getPath()))));

		} else {
			// No image is written in this call; the layout is rendered again if the save is
			// replayed.
			mSavePending = true;
		}

	}
	// ========================================二维码区域开始===========================================

	/**
	 * @Description: 保存图片
	 **/
	public void SaveQRCode(View v) {

		if (layout_qr != null) {

			// The whole poster layout, not just the QR image, is rendered and saved, and then the
			// same layout is handed to the image share.
			saveImageToGallery(PromotionShareQrCodeActivity.this, getBitmap(layout_qr));
			ShareUtils.showShareImg(PromotionShareQrCodeActivity.this, null, true, layout_qr);
		}
	}

	/**
	 * Save without sharing; the storage permission callback also calls it with a null view, so the
	 * parameter must stay unused.
	 */
	public void SaveQRCode2(View v) {

		if (layout_qr != null) {

			saveImageToGallery(PromotionShareQrCodeActivity.this, getBitmap(layout_qr));
		}
	}

	public void QRAutoClick(View v) {
		// PHOTO_DIR is resolved again because onCreate may have left it null; if it is still
		// empty, a toast is shown but the dialog still opens.
		String imageDir = AbFileUtil.getImageDownloadDir(PromotionShareQrCodeActivity.this);
		if (AbStrUtil.isEmpty(imageDir)) {
			MsLToastUtil.showToast(PromotionShareQrCodeActivity.this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imageDir);
		}

		// Inflates the bottom sheet for choosing a new cover; each of its buttons removes the
		// dialog before acting.
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		Button choosePhotoBtn = (Button) mAvatarView.findViewById(R.id.choose_album);
		Button takePhotoBtn = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancelBtn = (Button) mAvatarView.findViewById(R.id.choose_cancel);

		/**
		 * 选择相册上传
		 */
		choosePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MsLDialogUtil.removeDialog(PromotionShareQrCodeActivity.this);
				try {
					// Without read access the picker is not opened here; mSavePending is cleared
					// so the storage grant opens the picker instead of replaying a save.
					if (ContextCompat.checkSelfPermission(PromotionShareQrCodeActivity.this,
							Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						mSavePending = false;
						ActivityCompat.requestPermissions(PromotionShareQrCodeActivity.this,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
								STORAGE_PERMISSIONS_REQUEST_CODE);
					} else {
						// A target file is named here as well, although the gallery result path
						// reads the picked image's own path rather than this file.
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						PhotoUtils.openPic(PromotionShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);
					}
				} catch (ActivityNotFoundException e) {
					MsLToastUtil.showToast(PromotionShareQrCodeActivity.this, "没有找到照片");
				}
			}
		});

		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(PromotionShareQrCodeActivity.this);
				doPickPhotoAction();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(PromotionShareQrCodeActivity.this);
			}
		});

		MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
	}

	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// Only a storage state of exactly MEDIA_MOUNTED allows a capture, so read-only media are
		// refused as well.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(PromotionShareQrCodeActivity.this, "没有可用的存储卡");
		}

	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// The target file is created before permission is checked, so the camera permission
			// callback can reuse mCurrentPhotoFile after a grant.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			autoObtainCameraPermission();
		} catch (Exception e) {
			MsLToastUtil.showToast(PromotionShareQrCodeActivity.this, "未找到系统相机程序");
		}
	}

	private void autoObtainCameraPermission() {

		// 6.0以上需要动态获取权限
		// 判断执行相机的权限
		if ((ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
				&&(ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			// 已经有相机权限
			if (hasSdcard()) {

				// The camera writes its full-size image to this URI, which is why CAMERA_WITH_DATA
				// reads mCurrentPhotoFile rather than the result intent.
				imageUri = Uri.fromFile(mCurrentPhotoFile);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

					imageUri = FileProvider.getUriForFile(
							PromotionShareQrCodeActivity.this,
							"com.fennovo.dsdx.fileprovider",
							mCurrentPhotoFile);

				}
				PhotoUtils.takePicture(PromotionShareQrCodeActivity.this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(PromotionShareQrCodeActivity.this, "设备没有SD卡！");
			}

		} else {
			// 申请相机权限
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				// The toast only notes an earlier refusal; the request below is still made.
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			// Camera and read storage are requested together under one code; the result handler
			// decides using only the first entry, the camera grant.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE},
					CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (hasSdcard()) {
						// Repeats the capture setup of autoObtainCameraPermission after a grant,
						// using the target file chosen in doTakePhoto.
						imageUri = Uri.fromFile(mCurrentPhotoFile);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							imageUri = FileProvider.getUriForFile(
									PromotionShareQrCodeActivity.this,
									"com.fennovo.dsdx.fileprovider",
									mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(PromotionShareQrCodeActivity.this, imageUri,
								CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(this, "设备没有SD卡！");
					}
				} else {
					// Permission Denied
					MsLToastUtil.showToast(this, "请允许打开相机！！");
				}
				break;

			case STORAGE_PERMISSIONS_REQUEST_CODE:
			// 调用系统相册申请Sdcard权限回调
				if (grantResults.length > 0  &&  grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// A pending save takes precedence: the flag is cleared, the poster is
						// saved, and the break skips opening the gallery.
						if (mSavePending) {
							mSavePending = false;
							SaveQRCode2(null);
							break;
						}
						// Otherwise the grant came from the gallery button, so the picker is
						// opened with a fresh target file name.
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						PhotoUtils.openPic(PromotionShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);
				} else {
					MsLToastUtil.showToast(this, "请打开操作SDCard权限！！");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 判断是否有SD卡
	 *
	 * @return true:有SD卡 <br/>
	 * false:没有SD卡
	 */
	public static boolean hasSdcard() {
		// MEDIA_MOUNTED means readable and writable external storage; every other state, including
		// read-only, returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path across recreation; onCreate reads it back under the same
		// key.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// Only RESULT_OK results are handled, so a cancelled pick or capture leaves the current
		// cover unchanged.
		switch (resultCode) {
			case Activity.RESULT_OK:

				switch (requestCode) {
					case PHOTO_PICKED_WITH_DATA:
						// 选择照片
						if (hasSdcard()) {
							// The picked content URI is turned into a file path, scaled using
							// 1000, and saved as a new file in PHOTO_DIR; the cover changes only
							// when that save returns a non-empty path.
							String tempphotoUrl = CameraAndPhotoUtils.getPath(this, imageReturnIntent.getData());
							String cphotoUrl = AbFileUtil.saveToLocal(
									AbFileUtil.getScaleBitmapFromSD(new File(tempphotoUrl), 1000), PHOTO_DIR);
							if (cphotoUrl != null && cphotoUrl.length() > 0) {
								UILUtils.displayFromSDCard(cphotoUrl, img_qr_bg);
							}


						} else {
							MsLToastUtil.showToast(this, "设备没有SD卡！");
						}

						break;
					case CAMERA_WITH_DATA:
						// mCurrentPhotoFile must be set at this point, which the saved-instance
						// handling keeps true when the activity is recreated during capture.
						String fName = mCurrentPhotoFile.getPath();

						// The captured file is not shown directly; a scaled copy is saved into
						// PHOTO_DIR and that copy becomes the poster background.
						String filePath = AbFileUtil.saveToLocal(
								AbFileUtil.getScaleBitmapFromSD(new File(fName), 1000), PHOTO_DIR);
						if (filePath != null && filePath.length() > 0) {
							UILUtils.displayFromSDCard(filePath, img_qr_bg);
						}

						break;
					default:
						break;
				}


		}
	}

}
