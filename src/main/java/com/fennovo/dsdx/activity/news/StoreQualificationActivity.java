/*
 * Manages the store's qualification images in a grid that ends with a camera placeholder; server
 * URLs and new local files are inserted before it. On create, GetStoreInfo loads the store's honor
 * field, splits it on '|' and inserts each URL. Tapping the placeholder opens an
 * album/camera/cancel sheet. Its runtime permission checks resume in onRequestPermissionsResult,
 * and onActivityResult scales the chosen image into a local file and adds it. Saving joins the
 * existing http URLs into uploadUrl, uploads the local files, appends the URLs that come back and
 * posts the whole joined string as honor.
 */
package com.fennovo.dsdx.activity.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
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
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 店铺资质<br>
 */
public class StoreQualificationActivity extends MsLActivity {
	private MsLTitleBar mAbTitleBar;
	// 提交
	@AbIocView(id = R.id.btn_save_zz,click = "saveStoreZz")
	Button btn_save_zz;
	
	/** 联网处理1 */
	private AbHttpUtil httpUtil = null;
	
	private MyApplication application;
	/**
	 * '|'-joined image URLs sent as honor; it is rebuilt on each save from the http entries, then
	 * extended with the URLs returned by the upload.
	 */
	private String uploadUrl;
	
	private GridView mGridView = null;
	private GoodsImgsAdapter mImagePathAdapter = null;
	/**
	 * Passed to the adapter; saveStoreZz reads it expecting the placeholder last and skips it by
	 * iterating only to size()-1.
	 */
	private ArrayList<String> mPhotoList = null;
	/**
	 * Local (non-http) paths collected for a single save attempt; cleared at the start of each
	 * save.
	 */
	private ArrayList<String> ePhotoList = null;
	private int mindex = 0;
	
	private String mFileName;
	private File PHOTO_DIR = null; // 获取图片存放路径
	private int selectIndex = 0;
	private int camIndex = 0;
	/**
	 * Request codes handed to PhotoUtils and matched in onActivityResult to tell a gallery pick
	 * from a camera shot.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册选图标记
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023; // 摄像头拍照标记
	
	private View mAvatarView = null;
	/**
	 * Target file for the camera shot; put in the saved state and restored in onCreate, so the
	 * path survives the activity being recreated while the camera app is in front.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Upload progress dialog: set in the upload's onStart and cleared in onFinish; uploadFile
	 * checks it to avoid starting a second request.
	 */
	private DialogFragment mAlertDialog = null;
	private AbHorizontalProgressBar mAbProgressBar;
	private TextView maxText;
	private TextView numberText;
	
	/** 生成文件uri */
	private Uri imageUri;
	/** 剪切的uri */
	private Uri cropImageUri;
	/** 相机权限请求码 */
	private final static int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	/** 存储权限请求码 */
	private final static int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
	
	/**
	 * Progress scale: the bar and label count 0..max steps rather than bytes.
	 */
	private int max = 100;
	private int progress = 0;
	/**
	 * Set on any successful HTTP reply from GetStoreInfo, even one with a non-positive result
	 * code. Saving is refused until then, because a save before the load would post honor without
	 * the existing URLs.
	 */
	private boolean storeInfoLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target so a CAMERA_WITH_DATA result delivered after recreation can
		// still find the photo.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setAbContentView(R.layout.activity_store_qualification);
		// 联网处理2
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) this.getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("企业资质");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// initZzImgs must run before GetStoreInfo, because the load callback inserts into
		// mImagePathAdapter.
		initZzImgs();
		GetStoreInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	/**
	 * 初始化资质图片
	 */
	private void initZzImgs() {
		mPhotoList = new ArrayList<String>();
		ePhotoList = new ArrayList<String>();
		mPhotoList.add(String.valueOf(R.drawable.cam_photo));
		mGridView = (GridView) findViewById(R.id.mgrid_zz_img);
		mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
		mGridView.setAdapter(mImagePathAdapter);
		// When no download directory path is returned, the user gets a toast and PHOTO_DIR stays
		// null.
		String path = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(path)) {
			MsLToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(path);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				selectIndex = position;
				// Only the last cell, the placeholder, opens the chooser; taps on image cells do
				// nothing. With count 6, five images precede the placeholder, so 5 > 4 and adding
				// is refused.
				if (selectIndex == mImagePathAdapter.getCount() - 1) {
					if ((mImagePathAdapter.getCount() - 1) > 4) {
						MsLToastUtil.showTips(StoreQualificationActivity.this,R.drawable.tips_warning, "不能大于5张");
					} else {
						mAvatarView = mInflater.inflate(R.layout.choose_avatar,null);
						Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
						Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
						Button cancelButton = (Button) mAvatarView .findViewById(R.id.choose_cancel);
						albumButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(StoreQualificationActivity.this);
								try {
									// Without read-storage permission, the pick is requested under
									// STORAGE_PERMISSIONS_REQUEST_CODE and resumes in
									// onRequestPermissionsResult; otherwise a timestamped file
									// name is set and the gallery opens.
									if (ContextCompat.checkSelfPermission(StoreQualificationActivity.this,android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(StoreQualificationActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                        PhotoUtils.openPic(StoreQualificationActivity.this, PHOTO_PICKED_WITH_DATA);
                                    }
                                }catch(ActivityNotFoundException e) {
                                        MsLToastUtil.showToast(StoreQualificationActivity.this, "没有找到照片");
                                }
                            }
                        });
						camButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(StoreQualificationActivity.this);
								doPickPhotoAction();
							}
						});
						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(StoreQualificationActivity.this);
							}
						});
						MsLDialogUtil.showDialog(mAvatarView,Gravity.BOTTOM);
					}
				}
			}
		});
	}
	
	private void initImgData(String imgs) {
		// The '|' is escaped because split takes a regex. For 'a|b', a and then b are inserted
		// just before the placeholder, keeping the server's order.
		List<String> rs = Arrays.asList(imgs.split("\\|"));
		if(rs!=null) {
			for(int i=0;i<rs.size();i++) {
				mImagePathAdapter.addItem(mImagePathAdapter.getCount()-1, rs.get(i));
			}
		}
	}
	
	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		// The capture file is named from the current millis before the permission check, so the
		// same file is used whether the camera opens now or after the permission dialog.
		try {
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
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(this, "没有可用的存储卡");
		}
	}
	
	/**
	 *  动态获取相机权限
	 */
	private void autoObtainCameraPermission() {
		// Both camera and read-storage permissions are needed; if either is missing, both are
		// requested and the capture continues in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
				&&  ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

				) {
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					imageUri = FileProvider.getUriForFile(this,"com.fennovo.dsdx.fileprovider",mCurrentPhotoFile);
				}
				PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.CAMERA)) {
				// The rationale check only adds a toast; the permissions are requested either way.
				MsLToastUtil.showToast(this, "您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.CAMERA,
							android.Manifest.permission.READ_EXTERNAL_STORAGE,
					}, CAMERA_PERMISSIONS_REQUEST_CODE);// 自定义的code
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (hasSdcard()) {
						imageUri = Uri.fromFile(mCurrentPhotoFile);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
							imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}
						PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(this, "设备没有SD卡！");
					}
				} else {
					MsLToastUtil.showToast(this, "请允许打开相机！！");
				}
				return;
			}
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				// A granted storage permission resumes the album pick with a fresh timestamped
				// file name.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(StoreQualificationActivity.this, PHOTO_PICKED_WITH_DATA);
				} else {
					MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
				}
				break;
			default:
		}
	}
	
	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 保存营业资质
	 * @param view
	 */
	public void saveStoreZz(View view) {
		if (!storeInfoLoaded) {
			MsLToastUtil.showToast(this, "店铺信息加载失败");
			return;
		}
		ePhotoList.clear();
		// 每次保存时重新拼接已上传图片地址
		uploadUrl = null;
		// Example: for [http entry A, local /sd/b.jpg, placeholder], uploadUrl becomes A and
		// ePhotoList becomes [/sd/b.jpg].
		for (int i = 0; i < mPhotoList.size() - 1; i++) {
			if (mPhotoList.get(i).contains("http://")) {
				if(MsLStrUtil.isEmpty(uploadUrl)) {
					uploadUrl = mPhotoList.get(i);
				}else {
					uploadUrl = uploadUrl + "|" + mPhotoList.get(i);
				}
			} else {
				ePhotoList.add(mPhotoList.get(i));
			}
		}
		// With no local entries no request is sent, so honor is only updated when at least one new
		// image has been added.
		if (ePhotoList != null && ePhotoList.size() > 0) {
			uploadFile(ePhotoList);
		} else {
			MsLToastUtil.showToast("没有新增资料，不需要保存!");
		}
	}
	
	public void uploadFile(List<String> paths) {
		// If a progress dialog exists, an upload is already running; the dialog is shown again and
		// no second request starts.
		if (mAlertDialog != null) {
			mAlertDialog.show(getSupportFragmentManager(), "dialog");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		try {
			for (int i = 0; i < paths.size(); i++) {
				String realPath = paths.get(i);
				File file = new File(realPath);
				// Each file becomes a request part keyed by its own file name.
				params.put(file.getName(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 处理回调
		AbStringHttpResponseListener abStringHttpResponseListener = new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				View view = LayoutInflater.from(StoreQualificationActivity.this).inflate(R.layout.progress_bar_horizontal,null, false);
				mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) view.findViewById(R.id.numberText);
				maxText = (TextView) view.findViewById(R.id.maxText);
				// progress and max are not changed elsewhere, so the label and bar start at 0/100.
				maxText.setText(progress + "/" + String.valueOf(max));
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
				mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 需要将string转换对应的对象
				AbResult result = new AbResult(content);
				// On a positive result the items list holds the server URLs of the files just
				// uploaded.
				if (result.getResultCode() > 0) {
					StrListResult rs = AbJsonUtil.fromJson(content, StrListResult.class);
					List<String> list = rs.getItems();
					MsLToastUtil.showToast(result.getResultMessage());
					// Every returned URL is appended to uploadUrl before the full list is
					// submitted. When no URL comes back, UpdateZz is not called.
					if(list!=null&&list.size()>0) {
						for (int i = 0; i < list.size(); i++) {
							if(MsLStrUtil.isEmpty(uploadUrl)) {
								uploadUrl = list.get(i);
							}else {
								uploadUrl = uploadUrl +"|"  + list.get(i);
							}
						}
						UpdateZz();
					}
				}else {
					MsLToastUtil.showToast(StoreQualificationActivity.this,"图片上传失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLToastUtil.showToast(StoreQualificationActivity.this, error.getMessage());
			}

			@Override
			public void onFinish() {
				// Clearing the field here lets later saves pass the guard at the top of
				// uploadFile.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Integer math maps bytes onto 0..max: with totalSize 50,000 and max 100 each step
				// is 500 bytes, so 12,500 bytes written shows 25/100.
				maxText.setText((bytesWritten / (totalSize / max)) + "/"+ max);
				mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
			}
		};
		httpUtil.post("http://apis.shop-api.example/api/store/uploadqualification", params,	abStringHttpResponseListener);
	}
	
	
	/**
	 * 提交企业资质
	 */
	private void UpdateZz() {
		// 封装参数
		AbJsonParams params = new AbJsonParams() {
			public String getJson() {
				//封装请求参数
				Map<String, String> mapParam = new HashMap<String, String>();
				mapParam.put("store_id", String.valueOf(application.mUser.getStore_id()));
				// The full list, existing plus new URLs, is sent, not just the images from this
				// upload.
				mapParam.put("honor", uploadUrl);
				return AbJsonUtil.toJson(mapParam);
			}
		};
		// 处理回调
		AbStringHttpResponseListener abStringHttpResponseListener = new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(StoreQualificationActivity.this, 0,"正在提交...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(StoreQualificationActivity.this);
				// 需要将string转换对应的对象
				AbResult result = new AbResult(content);
				// A positive code closes the screen; otherwise the server's message is shown and
				// the grid stays as it is.
				if (result.getResultCode() > 0) {
					MsLToastUtil.showToast(result.getResultMessage());
					finish();
				} else {
					MsLToastUtil.showTips(StoreQualificationActivity.this,R.drawable.tips_error,result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.removeDialog(StoreQualificationActivity.this);
				MsLToastUtil.showToast(StoreQualificationActivity.this, error.getMessage());
			}

			@Override
			public void onFinish() {
				
			}
		};
		httpUtil.postJson("http://apis.shop-api.example/api/store/updatequalification", params,
				abStringHttpResponseListener);
	}
	
	/**
	 * 获取店铺信息
	 */
	private void GetStoreInfo() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		// 处理回调
		AbStringHttpResponseListener abStringHttpResponseListener = new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Set before the result code is checked, so a reply with a non-positive code still
				// allows saving.
				storeInfoLoaded = true;
				// 需要将string转换对应的对象
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					StoreListResult lr = AbJsonUtil.fromJson(content,StoreListResult.class);
					List<StoreModel> models = lr.getItems();
					if(models!=null&&models.size()>0) {
						// Only the first store is used, and an empty honor adds nothing, leaving
						// just the placeholder.
						if(!MsLStrUtil.isEmpty(models.get(0).getHonor())) {
							initImgData(models.get(0).getHonor());
						}
					}
				}
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLToastUtil.showToast(StoreQualificationActivity.this, "店铺信息加载失败");
			}
			@Override
			public void onFinish() {
			}
		};
		httpUtil.get("http://apis.shop-api.example/api/store/getstoreinfomin", params, abStringHttpResponseListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return here, so data and mCurrentPhotoFile are only read
		// after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case CAMERA_WITH_DATA:
				// The camera wrote to mCurrentPhotoFile; the shot is scaled with 800 as the size
				// argument and saved under PHOTO_DIR, with the placeholder index passed to
				// saveToLocal.
				String imgPath = mCurrentPhotoFile.getPath();
				Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(imgPath), 800);
				String path = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, (mImagePathAdapter.getCount()-1));
				// Only a non-empty saved path is inserted, just before the placeholder.
				if(path!=null&&path.length()>0) {
					mImagePathAdapter.addItem(mImagePathAdapter.getCount()-1, path);
				}
				break;
			case PHOTO_PICKED_WITH_DATA:
				if (hasSdcard()) {
					// The gallery returns a content uri, which CameraAndPhotoUtils.getPath turns
					// into a file path before the same scale-and-save step as the camera branch.
					Uri uri = data.getData();
					String target = CameraAndPhotoUtils.getPath(this, uri);
					Bitmap btp = AbFileUtil.getScaleBitmapFromSD(new File(target), 800);
					String path2 = AbFileUtil.saveToLocal(btp, PHOTO_DIR, (mImagePathAdapter.getCount()-1));
					if(path2!=null&&path2.length()>0) {
						mImagePathAdapter.addItem(mImagePathAdapter.getCount()-1, path2);
					}
				} else {
					MsLToastUtil.showToast(this, "设备没有SD卡！");
				}
				break;
			default:
				break;
		}
	}
}
