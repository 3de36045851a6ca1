/*
 * Builds and shows a QR code for a registration link tied to the signed-in user, and lets the user
 * share that link, save the QR card to the photo gallery, or replace the card's background with an
 * album or camera picture. onCreate builds the link into code before initview runs, and the
 * avatar-loading listener later reads it to draw the QR bitmap. QRAutoClick opens a chooser
 * dialog. Its album and camera paths either start their external activity directly or first ask
 * for permissions. onRequestPermissionsResult then resumes the chosen path, and onActivityResult
 * loads the returned image into img_qr_bg. mSavePending links a save that was stopped for
 * permission to the permission callback, and mCurrentPhotoFile is kept in the saved state so a
 * camera result can still find its file after the activity is recreated.
 */
package com.fennovo.dsdx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.QRCodeUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;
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
 * 店铺二维码
 */

public class MyQRCodeActivity extends MsLActivity {
	/**
	 * Cast from abApplication in onCreate; supplies mUser, weburl1, Cstore_logo and Cstore_name
	 * for the labels, the link and sharing.
	 */
	private MyApplication application;
	@AbIocView(id = R.id.tv_username)
	TextView tv_username;
	@AbIocView(id = R.id.tv_usertel)
	TextView tv_usertel;
	@AbIocView(id = R.id.img_myqrcode)
	ImageView img_myqrcode;
	@AbIocView(id = R.id.img_user_logo)
	ImageView img_user_logo;

	@AbIocView(id = R.id.img_qr_bg)
	ImageView img_qr_bg;

	@AbIocView(id = R.id.layout_qr)
	RelativeLayout layout_qr;

	@AbIocView(id = R.id.tv_mycode)
	TextView tv_mycode;

	/**
	 * The click string must match the public method SaveQRCode(View) below, so renaming either one
	 * means changing both.
	 */
	@AbIocView(id=R.id.btn_save_mycode,click="SaveQRCode")
	Button btn_save_mycode;

	@AbIocView(id=R.id.btn_qrbg_reset,click="QrBgRestClick")
	Button btn_qrbg_reset;

	@AbIocView(id=R.id.btn_qr_auto,click="QRAutoClick")
	Button btn_qr_auto;
	private MsLTitleBar mAbTitleBar;
	/**
	 * 网络操作相关的类
	 */
	private AbHttpUtil httpUtil;

    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private  TextView numberText;


	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target file before anything else, so a CAMERA_WITH_DATA result that
		// arrives after the activity was recreated still has a path; onSaveInstanceState writes it
		// under the same key.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setAbContentView(R.layout.activity_qrcode);
		application = (MyApplication) abApplication;
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("我的二维码");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);

		mAbTitleBar.ShowTitleRightMoreLayout(titlePopup,true,false);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);

		// Plain users, with both is_distributor and storetype at or below zero, are identified by
		// d_tel; if either value is positive, user_acct is used instead.
		String usercode = "";
		if (application.mUser.getIs_distributor() <= 0
				&& application.mUser.getStoretype() <= 0) {
			usercode = application.mUser.getD_tel();
		} else {
			usercode = application.mUser.getUser_acct();
		}
		// For a usercode of "A100" this gives weburl1 + "extension_register.aspx?usercode=A100".
		// It must be set before initview, because the image listener and both share actions read
		// it.
		code=application.weburl1
				+ "extension_register.aspx?usercode="
				+ usercode;

		// The listener reads code when it is clicked, so it always shares the current link with
		// the fixed title and text.
		mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.showShare(MyQRCodeActivity.this,null,true,"优品商城-您的生意好帮手！","还差一步，您将获得企业营销管理升级神器！",application.Cstore_logo,code);
			}
		});

		
		initview();

		// PHOTO_DIR stays null when no download directory is reported; the album and camera paths
		// build their files from it later.
		String mImageDownloadDir = AbFileUtil.getImageDownloadDir(this);
		if (MsLStrUtil.isEmpty(mImageDownloadDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(mImageDownloadDir);
		}

	}

	/**
	 * The registration URL encoded in the QR image; empty until onCreate fills it.
	 */
	private String code="";
	private void initview() {

		// Fills the name and phone labels, shows the avatar as the logo, and starts the load whose
		// listener produces the QR image.
		tv_username.setText(application.mUser.getUser_name());

		tv_usertel.setText(application.mUser.getUser_tel());

		String user_avatar = application.mUser.getUser_avatar();
		UILUtils.displayImageLogo(this, user_avatar, img_user_logo, R.drawable.store_dlogo_icon);
		// The QR code is drawn in onLoadingComplete, with the bundled icon when the avatar cannot
		// be loaded.
		UILUtils.displayImageList(user_avatar, img_myqrcode, R.drawable.icon, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// An empty avatar sends the bundled icon to QRCodeUtil.modifyLogo; otherwise the
				// bitmap that was just loaded is used, together with the white_bg resource.
				if (MsLStrUtil.isEmpty(application.mUser
								.getUser_avatar())) {
					QRCodeUtil.modifyLogo(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.white_bg),
							BitmapFactory.decodeResource(getResources(),
									R.drawable.icon));
				}else {
					QRCodeUtil.modifyLogo(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.white_bg),loadedImage);
				}
				// The QR bitmap is 220 by 220 pixels, is generated from code, and replaces
				// whatever the loader put into img_myqrcode.
				Bitmap qrBitmap =  QRCodeUtil.generateQRBitmap(code,
						220,220);
				img_myqrcode.setImageBitmap(qrBitmap);

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				// A failed avatar load is passed on as a completed load with the bundled icon, so
				// the QR code is still drawn; in this case the avatar is not empty, so that icon
				// is what modifyLogo receives.
				onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(),
						R.drawable.icon));
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});

	}

	//分享二维码
	public void Btn_ShareQRCode(View v){
        // Unlike the title-bar share, this uses the store name as the title with empty text, and
        // shares the same link.
        ShareUtils.showShare(this,null,true,application.Cstore_name,"",application.Cstore_logo,code);
	}
	
	/**
	 * 把View保存为PNG文件
	 */
	private void saveImg(View v, String path) {

		// Renders the view and compresses it as a lossless PNG into memory, then writes the bytes
		// to path. An existing file is deleted first and then recreated by FileOutputStream.
		Bitmap bitmap = getBitmap(v);

		ByteArrayOutputStream bo = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bo.toByteArray());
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

	/**
	 * 取得Bitmap
	 */
	private Bitmap getBitmap(View contentView) {

		// The view must already be laid out; a width or height of zero makes Bitmap.createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(),
				contentView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		contentView.draw(canvas);
		return bitmap;
	}

    /**
     * 把图片保存至相册
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
		// Without storage access the permission is requested and the save runs again from
		// onRequestPermissionsResult once it is granted.
		if (!checkPermission()) {
			// Remembers the interrupted save so that the STORAGE_PERMISSIONS_REQUEST_CODE branch
			// can run SaveQRCode again.
			mSavePending = true;
			return;
		}
		//如果没有存储卡权限申请
		//存储的目的文件夹
		File appDir = new File(Environment.getExternalStorageDirectory(), "Dsdx");
		// mkdir creates only the last level, the "Dsdx" folder directly under the external storage
		// root.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		//声明文件名字
		String fileName = System.currentTimeMillis() + ".jpg";
		//创建文件
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			//质量为100%
			try {
				// JPEG has no alpha channel, so transparent pixels of the rendered layout do not
				// stay transparent in the saved file.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			//提示保存成功
			MsLToastUtil.showToast(context, "已经保存到手机图册中!");
		} catch (FileNotFoundException e) {
			MsLToastUtil.showToast(context, "保存失败");
			e.printStackTrace();
		} catch (IOException e) {
			MsLToastUtil.showToast(context, "保存失败");
			e.printStackTrace();
		}
		//通过广播把文件的通知一下让其显示到图册里面
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
	}

	/**
	 * The view argument is ignored, which lets onRequestPermissionsResult call this with null; the
	 * whole layout_qr card is what gets saved.
	 */
	public void SaveQRCode(View v){
		if(layout_qr != null){
			saveImageToGallery(this,getBitmap(layout_qr));
		}
	}

	public void QrBgRestClick(View v){
		// Puts the default qr_user_bg drawable back in place of any picture chosen earlier.
		img_qr_bg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.qr_user_bg));
	}

	public void QRAutoClick(View v){

		// Reads the download directory again, so a picture chosen now is saved under the current
		// storage location.
		String mImageDownloadDir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(mImageDownloadDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(mImageDownloadDir);
		}

		// Each of the dialog's three buttons first removes the dialog and then acts, so the sheet
		// never stays open behind the picker or camera.
		mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		Button choose_album = (Button)mAvatarView.findViewById(R.id.choose_album);
		Button choose_cam = (Button)mAvatarView.findViewById(R.id.choose_cam);
		Button choose_cancel = (Button)mAvatarView.findViewById(R.id.choose_cancel);
		choose_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without read access, the request goes out with STORAGE_PERMISSIONS_REQUEST_CODE
				// while mSavePending is false, so a grant opens the album from
				// onRequestPermissionsResult instead of here.
				MsLDialogUtil.removeDialog(MyQRCodeActivity.this);

				try {
					//相册权限
					if (ContextCompat.checkSelfPermission(MyQRCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						//申请存储权限
						ActivityCompat.requestPermissions(MyQRCodeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSIONS_REQUEST_CODE);
					}else {
						mFileName = System.currentTimeMillis() + ".jpg";
						mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
						//执行相册打开事件
						PhotoUtils.openPic(MyQRCodeActivity.this, PHOTO_PICKED_WITH_DATA);
					}
				} catch (ActivityNotFoundException e) {
					MsLToastUtil.showToast(MyQRCodeActivity.this, "没有找到照片");
				}
			}
		});
		choose_cam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(MyQRCodeActivity.this);
				doPickPhotoAction();
			}
		});
		choose_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(MyQRCodeActivity.this);
			}
		});
		MsLDialogUtil.showDialog(mAvatarView,Gravity.BOTTOM);
	}
	/**
	 * 拍照获取图片
	 */
	@SuppressLint("SdCardPath")
	private void doPickPhotoAction() {
		// The camera path goes on only when external storage reports MEDIA_MOUNTED.
		String status = Environment.getExternalStorageState(); // 判断是否有SD卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 有SD卡
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	/************************* 拍照获取图片 *****************************/
	protected void doTakePhoto() {
		try {
			//用来存储调用相机拍照时的照片路径
			mFileName = System.currentTimeMillis() + ".jpg";
			// The target file is fixed before the permission check, so both the immediate launch
			// and the later grant callback write to the same path.
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			//android6.0动态获取相机权限
			autoObtainCameraPermission();
		} catch (Exception e) {
			MsLToastUtil.showToast(this, "未找到系统相机程序");
		}
	}
	/**
	 * 申请摄像头权限
	 */
	private void autoObtainCameraPermission(){
		// Both CAMERA and READ_EXTERNAL_STORAGE are required; if either is missing, both are
		// requested together under CAMERA_PERMISSIONS_REQUEST_CODE.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
			//申请相机权限
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				//说明获取权限之前应该试探性提示一下，也可以不去提示
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			//申请相机权限
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},  CAMERA_PERMISSIONS_REQUEST_CODE);
		} else {
			//如果已经赋予权限就去拍照
			//执行拍照前，应该先判断SD卡是否存在
			if (hasSdcard()){
				//Android 7.0之后获取uri要用contentProvider
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}
				PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
			}else{
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}
		}
	}
	/**
	 * 检查存储卡权限
	 */
	public boolean checkPermission() {
		// Below Android 6.0 permissions are granted at install, so the method returns true without
		// checking. Otherwise the request also includes two location permissions, and the result
		// comes back under the storage request code.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int writePermissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int readPermissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (writePermissionCheck != PackageManager.PERMISSION_GRANTED
					|| readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(
						new String[]{
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						},
						STORAGE_PERMISSIONS_REQUEST_CODE);
				return false;
			}
		}
		return true;
	}
	/**
	 * 处理权限返回的结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				// Only the first result, which is CAMERA, is checked before the camera is
				// launched.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//Android 7.0之后获取uri要用contentProvider
					//如果已经赋予权限就去拍照
					//执行拍照前，应该先判断SD卡是否存在
					if (hasSdcard()){
						imageUri = Uri.fromFile(mCurrentPhotoFile);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
							imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
					}else{
						MsLToastUtil.showToast(this, "设备没有SD卡！");
					}
				} else {
					MsLToastUtil.showToast(this, "请允许打开相机！！");
				}
				break;
			// Both the album button and checkPermission in saveImageToGallery use this request
			// code; a pending save is resumed here, otherwise a grant opens the album picker.
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				// grantResults is not used here because checkPermission's request starts with
				// location permissions, so index 0 would not be storage; the write and read grants
				// are checked directly instead.
				if (mSavePending) {
					mSavePending = false;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						SaveQRCode(null);
					} else {
						MsLToastUtil.showToast(this, "请打开操作SDCard权限！！");
					}
					break;
				}
				// In the album request READ_EXTERNAL_STORAGE is the only entry, so index 0 is its
				// result.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 拥有读写内存卡权限的处理
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
				} else {
					// 没有内存卡权限时提示用户

					MsLToastUtil.showToast(this, "请打开操作SDCard权限！！");

				}
				break;
			default:
				break;
		}
	}

	/** 选择图片的标志 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 相机拍照标志  */
	private static final int CAMERA_WITH_DATA = 3023;
	/** 拍照请求码*/
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	/** 相册请求码 */
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
	/** 相机裁剪标志 */
	private static final int CAMERA_CROP_DATA = 3022;

	/** 拍照的照片存储位置 */
	private File PHOTO_DIR = null;

	/** 提示对话框 */
	private DialogFragment mAlertDialog = null;
	/** 头像View */
	private View mAvatarView = null;

	/** 用来存储调用相机拍照时的照片路径 */
	private File mCurrentPhotoFile;
	/**
	 * Holds the last generated timestamp name, used only to build mCurrentPhotoFile.
	 */
	private String mFileName;
	/** 等待存储权限后保存二维码 */
	private boolean mSavePending = false;

	private int max = 100;
	private int progress = 0;


	//拍照及裁剪用的uri
	Uri imageUri,cropImageUri;
	//判断是否有SD卡
	public static boolean hasSdcard(){
		// True only when external storage is in the MEDIA_MOUNTED state; any other state, such as
		// read-only, counts as no card.
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file across recreation; onCreate reads it back.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	/**
	 * 处理相册或拍照返回的图片，并显示为二维码背景
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker or camera, returns here
		// and leaves the current background unchanged.
		if (resultCode != RESULT_OK){
			return;
		}
		switch (requestCode){
			case PHOTO_PICKED_WITH_DATA:
				// 从相册返回的数据
				if (hasSdcard()) {
					// Resolves the picked URI to a file path, passes the decoded file to
					// getScaleBitmapFromSD with 1000, saves the result under PHOTO_DIR, and shows
					// that copy only when a non-empty path comes back.
					String realPath = CameraAndPhotoUtils.getPath(this, data.getData());
					realPath = AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(realPath),1000),PHOTO_DIR);
					if(realPath!=null&&realPath.length()>0){
						UILUtils.displayFromSDCard(realPath,img_qr_bg);
					}
				} else {
					MsLToastUtil.showToast(MyQRCodeActivity.this, "设备没有SD卡！");
				}
				break;
			case CAMERA_WITH_DATA:
				// Relies on mCurrentPhotoFile having been set by doTakePhoto or restored in
				// onCreate; the photo is scaled and copied in the same way as the album case.
				String path = mCurrentPhotoFile.getPath();
				path = AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(path),1000),PHOTO_DIR);
				if(path!=null&&path.length()>0){
					UILUtils.displayFromSDCard(path,img_qr_bg);
				}
				break;
		}
	}

}
