/*
 * Builds a shareable promotional poster for the model passed in the launching intent: a background
 * image, name and prices, the user's name and phone, and a QR code that encodes a share link with
 * the user's avatar as its centre logo. onCreate builds the link and fills the texts, then
 * initDataview loads the images and draws the QR code once the avatar load finishes. The save and
 * share buttons draw the poster layout into a bitmap and write it to external storage. When
 * storage permission is missing, mSavePending lets onRequestPermissionsResult resume the save. The
 * background can be replaced from the gallery, the camera or an edit screen, and each result comes
 * back through onActivityResult.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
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

public class DiyShareQrCodeActivity extends MsLActivity {
	private MyApplication application;
	/** 标题栏 */
	private MsLTitleBar mAbTitleBar;

	@AbIocView(id = R.id.tv_qr_uname)
	TextView tv_qr_uname;

	@AbIocView(id = R.id.img_myqrcode)
	ImageView imageview;

	@AbIocView(id = R.id.img_qr_bg)
	ImageView img_qr_bg;

	@AbIocView(id = R.id.tv_qr_goodsname)
	TextView tv_qr_goodsname;

	@AbIocView(id = R.id.tv_qr_price)
	TextView tv_qr_price;

	@AbIocView(id = R.id.tv_qr_price1)
	TextView tv_qr_price1;

	@AbIocView(id = R.id.tv_qr_tel)
	TextView tv_qr_tel;

	/** 网络请求框架 **/
	private AbHttpUtil httpUtil;

	private AbHorizontalProgressBar mAbProgressBar;
	private TextView numberText;
	private TextView maxText;
	private int max = 100;
	private int progress = 0;

	/**
	 * The click value names the public method SaveQRCode, so that method must keep this exact
	 * name; btn_qr_auto likewise names SaveQRCode2 and btn_qrbg_edit names QrEditClick.
	 */
	@AbIocView(click = "SaveQRCode", id = R.id.btn_save_mycode)
	Button btn_save_mycode;

	@AbIocView(click = "SaveQRCode2", id = R.id.btn_qr_auto)
	Button btn_qr_auto;
	@AbIocView(click = "QrEditClick", id = R.id.btn_qrbg_edit)
	Button btn_qrbg_edit;

	@AbIocView(id = R.id.layout_qr)
	RelativeLayout layout_qr;
	/**
	 * Share link encoded in the QR code and handed to the share sheet; it is built in onCreate
	 * before initDataview, whose avatar callback reads it.
	 */
	private String shareurl = "";

	/** 拍照的照片存储位置 */
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	private View mAvatarView = null;

	/**
	 * Request codes that onActivityResult switches on; the edit screen uses the literal 5003
	 * instead of a constant.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Permission request codes for onRequestPermissionsResult; the storage code is shared by the
	 * gallery pick and the deferred save, which mSavePending tells apart.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
	private DialogFragment mAlertDialog = null;

	/**
	 * Model being promoted; replaced by the edited copy returned under request 5003.
	 */
	private DivCollModel gmodel = null;
	/**
	 * First entry of the model's image path list, shown as the background and sent as the share
	 * image.
	 */
	private String picUrl = "";
	/**
	 * True when a save had to wait for storage permission; the storage permission result then
	 * reruns SaveQRCode2 instead of opening the gallery.
	 */
	private boolean mSavePending = false;

	/**
	 * Camera output location: a file URI, or a FileProvider content URI on Android N and later.
	 */
	private Uri imageUri;
	private Uri cropImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The photo file is restored first so that a camera result delivered after the activity is
		// recreated can still locate the captured image.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setAbContentView(R.layout.activity_diyqr);
		application = (MyApplication) abApplication;
		// 标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("图片推广");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);

		gmodel = (DivCollModel) getIntent().getSerializableExtra("model");// 获取商品信息
		// The link carries the model id, the user's store id and the user's account as query
		// parameters, so gmodel and application.mUser must be non-null here; it must be set before
		// initDataview, whose avatar callback encodes it.
		shareurl = "http://mstoreview.example/diycollocation.aspx?fid="
				+ gmodel.getId() + "&tostore="
				+ application.mUser.getStore_id() + "&usercode="
				+ application.mUser.getUser_acct();
		tv_qr_price1.setText("原价 "
				+ NumberUtils.formatPrice(gmodel.getStore_price()));
		tv_qr_uname.setText(application.mUser.getUser_name());
		tv_qr_tel.setText(application.mUser.getUser_tel());
		initDataview();

		// Resolves PHOTO_DIR, the folder that camera captures and scaled picks are written to; it
		// stays null when no download directory is returned.
		String imageDownloadDir = AbFileUtil
				.getImageDownloadDir(DiyShareQrCodeActivity.this);
		if (MsLStrUtil.isEmpty(imageDownloadDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imageDownloadDir);
		}
	}

	/**
	 * Fills the poster from gmodel and starts the async image loads; it runs again after the edit
	 * screen returns a new model.
	 */
	private void initDataview() {
		// The image path is split on '|' and only the first piece is used, so "a.jpg|b.jpg" gives
		// "a.jpg"; a string without '|' is used whole.
		String[] pis = gmodel.getImgPath().split("\\|");
		picUrl = pis[0];
		if (MsLStrUtil.isEmpty(gmodel.getName())) {
			tv_qr_goodsname.setVisibility(View.GONE);
		} else {
			tv_qr_goodsname.setVisibility(View.VISIBLE);
			tv_qr_goodsname.setText(gmodel.getName());
		}
		// A zero amount hides the current price line.
		if (gmodel.getAmount() == 0.0) {
			tv_qr_price.setVisibility(View.GONE);
		} else {
			tv_qr_price.setText(NumberUtils.formatPrice(gmodel.getAmount()));
		}

		// A value containing "http" is loaded as a remote URL with a loading placeholder; any
		// other value is treated as a local file path.
		if (!MsLStrUtil.isEmpty(picUrl) && picUrl.contains("http")) {
			UILUtils.displayImageLogo(this, picUrl, img_qr_bg,
					R.drawable.loading_800x800);
		} else {
			UILUtils.displayFromSDCard(picUrl, img_qr_bg);
		}

		// The strike-through flag is ORed in so the paint flags already set on the original-price
		// text are kept.
		tv_qr_price1.getPaint().setFlags(tv_qr_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中间划线
		UILUtils.displayImageList(application.mUser.getUser_avatar(),
				imageview, R.drawable.icon, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Delegates to onLoadingComplete with the decoded app icon as the loaded
						// image.
						onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(
								getResources(), R.drawable.icon));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// 对图片进行处理
						// 加载背景图片
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.white_bg);
						// 加载要显示的Logo
						Bitmap logo = null;
						// An empty avatar URL uses the app icon as the logo regardless of what the
						// loader delivered.
						if (MsLStrUtil
								.isEmpty(application.mUser.getUser_avatar())) {
							logo = BitmapFactory.decodeResource(getResources(),
									R.drawable.icon);
						} else {
							logo = loadedImage;
						}

						// The QR code is built once the avatar load completes or fails, with the logo
						// drawn over the white background and embedded in the code.
						Bitmap logoBitmap = QRCodeUtil.modifyLogo(bitmap, logo);
						Bitmap qrBitmap = null;
						try {
							// If encoding fails, qrBitmap stays null and the code view is cleared.
							qrBitmap = QRCodeUtil.createCode(shareurl, logoBitmap);
						} catch (WriterException e) {
							e.printStackTrace();
						}
						imageview.setImageBitmap(qrBitmap);
					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
	}

	/** 分享二维码链接 **/
	public void Btn_ShareQRCode(View view) {
		// Passes the store name, the "diyname" extra from the launching intent, picUrl and
		// shareurl to the share sheet.
		ShareUtils.showShare(DiyShareQrCodeActivity.this, null, true,
				application.mUser.getStore_name(), getIntent().getExtras()
						.getString("diyname"), picUrl, shareurl);
	}

	/**
	 * Renders the view into a PNG in memory and writes it to path, replacing any existing file;
	 * write errors are only logged.
	 */
	private void saveImg(View rl, String path) {
		Bitmap bitmap = getBitmap(rl);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		File newfile = new File(path);
		// An existing file is deleted; FileOutputStream creates it again when it is opened below.
		if (newfile.exists()) {
			newfile.delete();// 删除旧的文件
		} else {
			try {
				newfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newfile);
			out.write(baos.toByteArray());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Draws the view at its current laid-out size into an ARGB_8888 bitmap; the view must already
	 * be measured, since Bitmap.createBitmap throws for a zero width or height.
	 */
	private Bitmap getBitmap(View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * When PermissionUtil.checkPermission returns false, the save is retried after the grant.
	 * The file is named by the current millisecond, so repeated saves do not overwrite each other.
	 */
	public void saveImageToGallery(Context context, Bitmap bmp) {
		if (PermissionUtil.checkPermission(context, STORAGE_PERMISSIONS_REQUEST_CODE)) {
			// 首先保存图片
			File appDir = new File(Environment.getExternalStorageDirectory(),
					"Dsdx");
			// mkdir creates only the Dsdx folder itself.
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			String fileName = System.currentTimeMillis() + ".jpg";
			File file = new File(appDir, fileName);
			try {
				// The bitmap is written as JPEG at quality 100, and the stream is closed in
				// finally even when compress or flush throws.
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				// The success toast shows only if compress, flush and close all returned without
				// an IOException; the scanner broadcast that follows is sent either way so the
				// gallery indexes the file.
				MsLToastUtil.showToast(context, "已经保存到手机图册中!");
			} catch (FileNotFoundException e) {
				MsLToastUtil.showToast(context, "保存失败");
				e.printStackTrace();
			} catch (IOException e) {
				MsLToastUtil.showToast(context, "保存失败");
				e.printStackTrace();
			}
			// 最后通知图库更新
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} else {
			// Marks the save as deferred; onRequestPermissionsResult reruns SaveQRCode2 once
			// storage access is granted, so a deferred SaveQRCode resumes as a save without the
			// share step.
			mSavePending = true;
		}
	}

	/**
	 * 保存图片分享
	 * 
	 * @param view
	 */
	public void SaveQRCode(View view) {
		// layout_qr holds the whole poster, so the background, texts and QR code are saved and
		// shared as one image; sharing starts right after the save call, even when that save was
		// deferred.
		if (layout_qr != null) {
			saveImageToGallery(DiyShareQrCodeActivity.this,
					getBitmap(layout_qr));
			// 分享图片
			ShareUtils.showShareImg(this, null, true, layout_qr);
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param view
	 */
	public void SaveQRCode2(View view) {
		// Save only; this is also the entry point replayed after the storage permission grant,
		// which passes a null view.
		if (layout_qr != null) {
			saveImageToGallery(DiyShareQrCodeActivity.this,
					getBitmap(layout_qr));
		}
	}

	/**
	 * 编辑二维码
	 */
	public void QrEditClick(View view) {
		// The edit screen gets the current model and, under request 5003, returns the edited one,
		// which redraws the poster.
		Intent intent = new Intent(this, DiyQrCodeEditActivity.class);
		intent.putExtra("model", gmodel);
		startActivityForResult(intent, 5003);
	}

	/**
	 * 从相册或相机选择二维码背景图片
	 * 
	 * @param view
	 */
	public void QRAutoClick(View view) {
		// Refreshing PHOTO_DIR here lets a pick made now use storage that was missing when
		// onCreate ran.
		String imageDownloadDir = AbFileUtil
				.getImageDownloadDir(DiyShareQrCodeActivity.this);
		if (AbStrUtil.isEmpty(imageDownloadDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imageDownloadDir);
		}

		// Bottom dialog with album, camera and cancel buttons; each button removes the dialog
		// before acting.
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		Button photo = (Button) mAvatarView.findViewById(R.id.choose_album);
		Button camera = (Button) mAvatarView.findViewById(R.id.choose_cam);
		Button cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);

		// 从相册中选择
		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(DiyShareQrCodeActivity.this);
				try {
					int permissionCheck = ContextCompat.checkSelfPermission(
							DiyShareQrCodeActivity.this,
							Manifest.permission.READ_EXTERNAL_STORAGE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						// Clearing the pending-save flag makes the storage permission result open
						// the gallery instead of replaying a save.
						mSavePending = false;
						ActivityCompat.requestPermissions(
								DiyShareQrCodeActivity.this,
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								STORAGE_PERMISSIONS_REQUEST_CODE);
					} else {
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						PhotoUtils.openPic(DiyShareQrCodeActivity.this,
								PHOTO_PICKED_WITH_DATA);
					}

				} catch (ActivityNotFoundException e) {
					// Thrown when no app can handle the gallery intent.
					MsLToastUtil.showToast(DiyShareQrCodeActivity.this,
							"没有找到照片");
				}
			}
		});

		// 拍照
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(DiyShareQrCodeActivity.this);
				// 用户点击了从照相机获取
				doPickPhotoAction();

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(DiyShareQrCodeActivity.this);
			}
		});

		MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
	}

	/**
	 * 拍照获取图片
	 *
	 */
	private void doPickPhotoAction() {

		// 用户点击了从照相机获取
		String status = Environment.getExternalStorageState();
		// Only the MEDIA_MOUNTED state proceeds, so read-only or absent storage gets the toast.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();// 用户点击了从照相机获取

		} else {
			MsLToastUtil.showToast(DiyShareQrCodeActivity.this, "没有可用的存储卡");
		}
	}

	/**
	 * 用照相机获取
	 */
	protected void doTakePhoto() {
		try {
			// The capture target is named before permissions are checked, so the permission result
			// handler can use the same file.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

	        autoObtainCameraPermission();
		} catch (Exception e) {
			MsLToastUtil.showToast(DiyShareQrCodeActivity.this, "未找到系统相机程序");
		}
	}
	
	/**
	 * 自定申请相机权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void autoObtainCameraPermission() {
		// Permission is requested when either camera or storage read access is missing; the
		// rationale check only adds a toast when the user has denied the camera before.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		} else {//有权限直接调用系统相机拍照
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				// On N and later, a file URI passed to the camera app raises
				// FileUriExposedException, so a FileProvider content URI is used; the authority
				// string must match the provider declared for the app.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}
				PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Only grantResults[0], the camera entry in the requested array, is checked; the
			// capture then proceeds as in autoObtainCameraPermission.
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (hasSdcard()) {
						imageUri = Uri.fromFile(mCurrentPhotoFile);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(this, "设备没有SD卡！");
					}
				} else {
					MsLToastUtil.showToast(this, "请允许打开相机！！");
				}
				break;
			// Shared by the deferred save and the gallery pick; mSavePending decides which one
			// resumes, and the break exits before the gallery branch.
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					if (mSavePending) {
						mSavePending = false;
						SaveQRCode2(null);
						break;
					}
					// Gallery pick path, reached after QRAutoClick requested storage read access.
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
				}else {
					MsLToastUtil.showToast(this, "请打开操作SDCard权限！！");
				}
				break;
		}
	}

	/** 是否有SD卡 */
	public static boolean hasSdcard() {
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
		// Keeps the capture target across recreation; onCreate reads it back under the same key.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a cancelled edit keeps the current model and
		// background.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// 相机
			case CAMERA_WITH_DATA:
				// The full-size capture is reloaded through getScaleBitmapFromSD with 1000, saved
				// as a new file in PHOTO_DIR, and that copy is shown as the background; a null or
				// empty saved path leaves the old background.
				String sourcePath = mCurrentPhotoFile.getPath();
				Bitmap scaledBitmap = AbFileUtil.getScaleBitmapFromSD(new File(sourcePath), 1000);
				String savedPath = AbFileUtil.saveToLocal(scaledBitmap, PHOTO_DIR);

				if (savedPath != null && savedPath.length() > 0) {
					UILUtils.displayFromSDCard(savedPath, img_qr_bg);
				}

				break;
			case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
				if (hasSdcard()) {
					// The gallery Uri is resolved to a file path, then scaled and copied into
					// PHOTO_DIR the same way as a camera capture.
					String path = CameraAndPhotoUtils.getPath(DiyShareQrCodeActivity.this, data.getData());
					Bitmap tempBitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
					String newPath = AbFileUtil.saveToLocal(tempBitmap, PHOTO_DIR);

					if (newPath != null && newPath.length() > 0) {
						UILUtils.displayFromSDCard(newPath, img_qr_bg);
					}

				} else {
					MsLToastUtil.showToast(DiyShareQrCodeActivity.this, "设备没有SD卡！");
				}
				break;
			case 5003:
				// The edited model replaces gmodel, and initDataview reloads the background and
				// rebuilds the QR code; shareurl is built only in onCreate, so the code keeps the
				// link for the original model id.
				gmodel = (DivCollModel) data.getSerializableExtra("model");
				initDataview();
				break;
		}
	}

}
