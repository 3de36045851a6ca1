/*
 * Runs the screen where a user applies to become a distributor, uploads two photos, and pays the
 * joining fee. In onCreate, GetDisSystemConfig fetches the fee and then calls InitDistInfo. That
 * call reads the user's distributor state and decides whether to show the application form, the
 * payment panel, the finished panel, or another screen. Each photo goes from the album or camera
 * through CropImageActivity into uploadFile, which stores the returned URL that SubmitD needs.
 * Btn_Pay starts either a WeChat or an Alipay payment; the Alipay result comes back through
 * mHandler on the main thread.
 */
package com.fennovo.dsdx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alipay.sdk.app.PayTask;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DistributorModel;
import com.fennovo.dsdx.model.DistributorResult;
import com.fennovo.dsdx.model.PayResult;
import com.fennovo.dsdx.model.SignResult;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.SystemSetModel;
import com.fennovo.dsdx.model.SystemSetResult;
import com.fennovo.dsdx.model.WxPayModel;
import com.fennovo.dsdx.model.WxPayResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields marked with AbIocView are bound to views by id; where a click value is given, it names
 * the public method below that takes the tapped View.
 */
@SuppressLint("Override")
public class DistributorMgActivity extends MsLActivity implements View.OnClickListener {
	
	
	/**
	 * These two panels are static so that the static wxpayok can switch them without an instance;
	 * onDestroy sets both back to null.
	 */
	@AbIocView(id = R.id.layout_d_null)
	 static RelativeLayout layout_d_null;	
	@AbIocView(id = R.id.layout_dis_pay)
	 static LinearLayout layout_dis_pay;	
	
	@AbIocView(click = "Btn_Pay", id = R.id.btn_dis_apy)
    Button btn_dis_apy;
	
	@AbIocView(click = "Btn_Tel", id = R.id.btn_d_ok_tel)
    Button btn_d_ok_tel;
	
	
	@AbIocView(click = "ClickXy", id = R.id.tv_dist_xy)
    TextView tv_dist_xy;
	
  	@AbIocView(id = R.id.tv_dis_money)
    TextView tv_dis_money;
  	
  	/**
  	 * These two checkboxes work as a pair: the listeners in initview uncheck one when the other is
  	 * checked, but both can still end up unchecked, and Btn_Pay checks for that.
  	 */
  	@AbIocView(id = R.id.btn_dis_check_wxpay)
    CheckBox btn_dis_check_wxpay;
  	@AbIocView(id = R.id.btn_dis_check_alipay)
    CheckBox btn_dis_check_alipay;
  	
  	
	    @AbIocView(click="Btn_UploadLicense",id = R.id.dimg_license)
	    ImageView dimg_license;
	    
	    @AbIocView(click="Btn_UploadBanner",id = R.id.dimg_banner)
	    ImageView dimg_banner;
	    
	    @AbIocView(id = R.id.et_dis_name)
	    EditText et_dis_name;
	    
	    @AbIocView(id = R.id.et_dis_tel)
	    EditText et_dis_tel;
	    
	    @AbIocView(id = R.id.et_dis_pro)
	    EditText et_dis_pro;
	    
	    @AbIocView(id = R.id.post_d_layout)
	    LinearLayout post_d_layout;
	    
	    /**
	     * Holds the joining fee exactly as the config service returns it, and stays empty until
	     * GetDisSystemConfig succeeds. InitDistInfo parses it as an integer and the pay panel
	     * shows it with a currency suffix.
	     */
	    private String dis_money="";

	    private MyApplication application;
	    
	    private MsLTitleBar mAbTitleBar;

	    private AbHttpUtil httpUtil;	    
	    
	    private View mAvatarView = null;
	    /**
	     * Stays null when AbFileUtil finds no image download directory; camera photos are created
	     * inside it.
	     */
	    private File PHOTO_DIR = null;
	    private Uri imageUri;  
	    /**
	     * The file the camera writes to. onSaveInstanceState saves it so it survives if the
	     * activity is recreated while the camera app is in front.
	     */
	    private File mCurrentPhotoFile; 
	    private String mFileName;

		/**
		 * These three request codes chain results together: the camera and album results each open
		 * CropImageActivity, and the crop result starts the upload.
		 */
		private static final int PHOTO_PICKED_WITH_DATA = 3021;

		private static final int CAMERA_CROP_DATA = 3022;

	    private static final int CAMERA_WITH_DATA = 3023;
	    /**
	     * Not null only while an upload's progress dialog is up: the upload's onStart sets it and
	     * onFinish clears it, so uploadFile uses it as a busy flag.
	     */
	    private DialogFragment mAlertDialog = null;
	    private AbHorizontalProgressBar mAbProgressBar;
	    private TextView numberText;
	    private TextView maxText;
	    /**
	     * Scale for the upload progress bar; onProgress maps the bytes sent onto 0..max.
	     */
	    private int max=100;
	    private int progress=0;
	    /**
	     * It is set just before the picker dialog opens, and the upload callback reads it later to
	     * choose both the endpoint and the field that gets the URL.
	     */
	    private int urlType=1;//1：营业执照  2：店铺照片
	    

	    /**
	     * Server URLs returned by the two uploads; SubmitD refuses to submit while either one is
	     * empty.
	     */
	    private String LicenseUrl="";
	    private String BannerUrl="";
	    
	    private IWXAPI wxapi; 
	    
	    private static final int SDK_PAY_FLAG = 1;
	      
	    /**
	     * The handler is created while the activity is constructed on the main thread, so
	     * handleMessage runs there and can touch views even though the pay result comes from a
	     * worker thread.
	     */
	    @SuppressLint({ "HandlerLeak", "Override" })
	    private Handler mHandler = new Handler() {  
	          @SuppressWarnings("unused")  
	        public void handleMessage(android.os.Message msg) {  
	            switch (msg.what) {  
	            case SDK_PAY_FLAG: {             	
	                @SuppressWarnings("unchecked")  
	                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
	                String resultInfo = payResult.getResult();
	  
	                String resultStatus = payResult.getResultStatus();  
	                // 判断resultStatus 为9000则代表支付成功  
	                if (TextUtils.equals(resultStatus, "9000")) {  
	                    MsLToastUtil.showToast(DistributorMgActivity.this, "订单支付成功！");
	                    // On success the finished panel replaces the payment panel, the same
	                    // switch that wxpayok makes.
	                    layout_d_null.setVisibility(View.VISIBLE);
	                    layout_dis_pay.setVisibility(View.GONE);
	                } else {  
	                    Toast.makeText(DistributorMgActivity.this, "支付失败", Toast.LENGTH_SHORT).show();  
	                }  
	                break;  
	            }
	             
	            default:  
	                break;  
	            }  
	        };  
	    };
	    
	    @Override  
		protected  void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        // Restore the camera target before anything else, so a CAMERA_WITH_DATA result that
	        // arrives after recreation still finds the file path.
	        if (savedInstanceState != null) {
	        	mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
	        }
	        setAbContentView(R.layout.activity_sign_distributor);
	        
	        application = (MyApplication) abApplication;
	        
	        //标题栏
	        mAbTitleBar = this.getTitleBar();
	        mAbTitleBar.setTitleText(R.string.tv_distributor_title);
	        mAbTitleBar.setTitleTextSize(38);
			mAbTitleBar.setLogo(R.drawable.button_selector_back);
			mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
			
	        httpUtil = AbHttpUtil.getInstance(this);
			        
	        // initview must run before any network call, because the response callbacks use wxapi
	        // and the bound views.
	        initview();
	        
	        // With no download directory, PHOTO_DIR stays null and only a toast is shown; the
	        // album path still works because it does not use PHOTO_DIR.
	        String imageDownloadDir = AbFileUtil.getImageDownloadDir(this);
			if(MsLStrUtil.isEmpty(imageDownloadDir)){
				MsLToastUtil.showToast(this, "存储卡不存在");
			}else{
				PHOTO_DIR = new File(imageDownloadDir);
				
			}
	        
	        
			// Starts the fee lookup. Its success handler calls InitDistInfo, so the state check
			// always runs after dis_money has been filled.
			GetDisSystemConfig();
			
	    }  
		
		
		 private  void initview(){
			 
			 // The WeChat API handle is created once here and used later by WxPay to register and
			 // send the pay request.
			 wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
			 
			// Checking WeChat unchecks Alipay, and the listener below does the reverse; unchecking
			// a box never checks the other one.
			btn_dis_check_wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btnwxpay, boolean isChecked) {
						if(isChecked==true){
							btn_dis_check_alipay.setChecked(false);
						}						
					}
				}); 		
			
			 btn_dis_check_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btnwxpay, boolean isChecked) {
						if(isChecked==true){
							btn_dis_check_wxpay.setChecked(false);
						}						
					}
				}); 		
			 
	        // The submit button is wired by hand rather than through AbIocView, so its clicks go
	        // to onClick below.
	        btn_dis_submit =(Button)findViewById(R.id.btn_dis_submit);
	        btn_dis_submit.setOnClickListener(this);	        
	        
	    }
	    
	    private Button btn_dis_submit;
		@Override
		public void onClick(View v) {
			// Only the submit button is dispatched here; other clicks reach their handlers through
			// AbIocView click names.
			switch (v.getId()) {
			case R.id.btn_dis_submit:
				SubmitD();
				break;
				
			}
			
		}




		/**
		 * Checks the inputs in a fixed order and stops at the first problem with its own toast:
		 * license upload, shop-front upload, name, phone present, phone format, occupation. Only
		 * then does it post the application.
		 */
		private void SubmitD()
		{
			if(TextUtils.isEmpty(LicenseUrl)){
				MsLToastUtil.showToast(this, "请上传营业执照");
				return;
			}
			if(TextUtils.isEmpty(BannerUrl)){
				MsLToastUtil.showToast(this, "请上传店铺门头");
				return;
			}
			if(TextUtils.isEmpty(et_dis_name.getText())){
				MsLToastUtil.showToast(this, "请输入姓名");
				return;
			}
			if(TextUtils.isEmpty(et_dis_tel.getText())){
				MsLToastUtil.showToast(this, "请输入手机号");
				return;
			}
			if (!CommonUtil.isMobileNO(et_dis_tel.getText().toString())) {
				MsLToastUtil.showToast(this, "手机号格式不正确");
				return;
			}
			if(TextUtils.isEmpty(et_dis_pro.getText())){
				MsLToastUtil.showToast(this, "请输入你的职业");
				return;
			}
			
			// getJson builds the body when the library asks for it, so the field values are read
			// at send time. The user id comes from the logged-in user held by the application.
			AbJsonParams params = new AbJsonParams() {
				@Override
				public String getJson() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("user_id", String.valueOf(application.mUser.getUser_id()));
					map.put("name", et_dis_name.getText().toString());
					map.put("occupation", et_dis_pro.getText().toString());
					map.put("tel", et_dis_tel.getText().toString());
					map.put("occupation", et_dis_pro.getText().toString());
					map.put("license", LicenseUrl);
					map.put("banner", BannerUrl);					
					return AbJsonUtil.toJson(map);
				}
			};
			
			

			// A result code above zero counts as accepted, as it does in every response handler in
			// this class.
			httpUtil.postJson("http://apis.shop.example/api/user/applydistributor2", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							MsLDialogUtil.removeDialog(DistributorMgActivity.this);
							AbResult result = new AbResult(content);
				
							// On acceptance the form is hidden and the payment panel is shown,
							// moving the user straight on to paying the fee.
							if (result.getResultCode() > 0) {		
								layout_dis_pay.setVisibility(View.VISIBLE);	
								post_d_layout.setVisibility(View.GONE);
								
							}else{
								MsLToastUtil.showToast(DistributorMgActivity.this, result.getResultMessage());
							}
							
						}

						@Override
						public void onStart() {
							MsLDialogUtil.showProgressDialog(DistributorMgActivity.this, 0,
								    "正在提交...");
							}
						@Override
						public void onFinish() {
							
						}

						// The progress dialog opened in onStart is closed on failure as well as on
						// success, so it never stays on screen.
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							MsLDialogUtil.removeDialog(DistributorMgActivity.this);
							MsLToastUtil.showToast(DistributorMgActivity.this, "提交失败,稍后重试!");
							
						}

					});
			
			
		}
		
		/**
		 * 上传营业执照
		 * @param view
		 */
	    public  void Btn_UploadLicense(View view){
	    	// urlType is set before the dialog opens because the choice of photo and the upload
	    	// both happen later, asynchronously, and read it then.
	    	urlType=1;
	    	ShowUpload();
	    }
	    
	    public  void Btn_UploadBanner(View view){
	    	urlType=2;
	    	ShowUpload();
	    }
	    
	    /**
	     * Shows a bottom sheet with album, camera, and cancel buttons. Each button first closes
	     * the sheet, then the album button opens the gallery and the camera button starts a
	     * capture.
	     */
	    public void ShowUpload(){
	    	mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
			Button choosePhoto = (Button) mAvatarView
					.findViewById(R.id.choose_album);
			Button takePhoto = (Button) mAvatarView
					.findViewById(R.id.choose_cam);
			Button cancelBt = (Button) mAvatarView
					.findViewById(R.id.choose_cancel);
			
			choosePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MsLDialogUtil.removeDialog(DistributorMgActivity.this);
					try {
						// Without read-storage permission the request is made here, and
						// onRequestPermissionsResult opens the gallery once it is granted.
						if (ContextCompat.checkSelfPermission(DistributorMgActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
				    		// 没有权限，申请权限
				    		ActivityCompat.requestPermissions(DistributorMgActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
				    	} else {
				    		PhotoUtils.openPic(DistributorMgActivity.this, PHOTO_PICKED_WITH_DATA);
				    	}
						
					} catch (ActivityNotFoundException e) {
						MsLToastUtil.showToast(DistributorMgActivity.this,
								"没有找到照片");
					}
				}
			});
			
			takePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MsLDialogUtil.removeDialog(DistributorMgActivity.this);					
					// Checks that external storage is mounted before a capture file is created.
					doPickPhotoAction();										
				}
			});
			
			cancelBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MsLDialogUtil.removeDialog(DistributorMgActivity.this);
				}
			});			
			MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
	    }
	    
	    /**
	     * Names the capture file with the current time in milliseconds plus .jpg, so each capture
	     * gets a new file in PHOTO_DIR. It then asks for permission or starts the camera.
	     */
	    protected void doTakePhoto() {
			try {
				mFileName=System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = new File(PHOTO_DIR,mFileName);

				autoObtainCameraPermission();
			} catch (Exception e) {
				MsLToastUtil.showToast(this, "未找到系统相机程序");
			}
		}
	    
	    private void doPickPhotoAction() {
			 
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				MsLToastUtil.showToast(this, "没有可用的存储卡");
			}
		}
	    
	    
	    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;  //自动获取相机权限
	    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;
  
	    private void autoObtainCameraPermission() {  
  
	        // Both camera and read-storage permissions must already be granted to launch the
	        // camera right away; otherwise both are requested together.
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED ) {  
	        	if (hasSdcard()) {
 	        		imageUri = Uri.fromFile(mCurrentPhotoFile);
	        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {	        			
	        			imageUri =FileProvider.getUriForFile(this,"com.fennovo.dsdx.fileprovider" , mCurrentPhotoFile);
	        		}
	        		PhotoUtils.takePicture(DistributorMgActivity.this, imageUri, CAMERA_WITH_DATA);
					
						} else {
							MsLToastUtil.showToast(this,"设备没有SD卡！");
						}
	        } else {  
	            // shouldShowRequestPermissionRationale is true when the user has already denied
	            // camera permission once, which is why this toast appears before the request is
	            // made again.
	            if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
	                MsLToastUtil.showToast(this, "您已经拒绝过一次");
	            }
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE} , CAMERA_PERMISSIONS_REQUEST_CODE);
	        }  
	    }  
	    
	    /**
	     * Returns true only when external storage is in the MEDIA_MOUNTED state.
	     */
	    public  static boolean hasSdcard() {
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
	        switch(requestCode){  
	            case CAMERA_PERMISSIONS_REQUEST_CODE :  
	                // Only grantResults[0], the CAMERA result, is checked before the capture is
	                // started with the same Uri logic as autoObtainCameraPermission.
	                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){  
	                	if (hasSdcard()) {
		                		imageUri = Uri.fromFile(mCurrentPhotoFile);
		        	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		        	    			imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
		        	    		}
		        	    		PhotoUtils.takePicture(DistributorMgActivity.this, imageUri, CAMERA_WITH_DATA);
								
								} else {
									MsLToastUtil.showToast(this,"设备没有SD卡！");
								}
	  
	                }else{  
	                    MsLToastUtil.showToast(this,"请允许打开相机！！");  
	                }  
	                break;  
	            case STORAGE_PERMISSIONS_REQUEST_CODE :
	            	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
	            		// Once storage permission is granted, the gallery pick that was blocked in
	            		// ShowUpload continues.
	            		PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);  
					} else {
						MsLToastUtil.showToast(this,"请允许打操作SDCard！！");  
					}
	            	break;
	            case CALL_PERMISSIONS_REQUEST_CODE :
	            	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
	            		// Calling Btn_Tel again now passes its permission check and places the
	            		// call; it ignores the view argument.
	            		Btn_Tel(null);
	            	}
	            	break;
	  
	        }  
	    }  
	    
	    /**
	     * Uploads the cropped image at path to the endpoint chosen by urlType. On success it shows
	     * the local image in the matching ImageView and stores the first returned URL.
	     */
	    public void uploadFile(final String path){
	    	
		
			    // An upload is still running, so its progress dialog is shown again and no second
			    // request starts.
			    if(mAlertDialog!=null){
				    mAlertDialog.show(getSupportFragmentManager(), "dialog");
				    return;
			    }
		         
		         String UploadUrl="";
		         // UploadUrl stays empty for any urlType other than 1 or 2; the two upload buttons
		         // only ever set 1 or 2.
		         switch (urlType) {
				case 1:
					UploadUrl="http://apis.shop.example/api/user/uploadlicense";//营业执照
					break;
				case 2:
					UploadUrl="http://apis.shop.example/api/user/uploadbanner";//店铺照片(门头)
					break;
				default:
					break;
				}
		    
		        // 创建AbRequestParams，以pair的形式传入文件所对应的参数
				AbRequestParams params = new AbRequestParams();
				try {
					File file = new File(path);
					 // The multipart part is named after the file itself, for example 12345.jpg,
					 // and carries the file as its content.
					 params.put(file.getName(), file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				httpUtil.post(UploadUrl, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
					
						AbResult result = new AbResult(content);	
						if (result.getResultCode() > 0) {
							// A success code alone is not enough: the URL is only taken when the
							// item list has at least one entry, and an empty list shows no
							// message.
							StrListResult StrListResult= AbJsonUtil.fromJson(content, StrListResult.class);								
							List<String> StrList = StrListResult.getItems();

							if (StrList != null && StrList.size() > 0) {
								MsLToastUtil.showTips(DistributorMgActivity.this, R.drawable.tips_success, "上传成功");	
								// urlType is read at response time, so it still matches the photo
								// being uploaded unless another picker choice changed it in the
								// meantime.
								if(urlType==1){//营业执照
									UILUtils.displayFromSDCard(path, dimg_license);
									LicenseUrl=StrList.get(0);									
								}else{//店铺照片
									BannerUrl=StrList.get(0);
									 UILUtils.displayFromSDCard(path, dimg_banner);
								}																
								

							} 
								
				        }else {
				        	MsLToastUtil.showTips(DistributorMgActivity.this, R.drawable.tips_error, "上传失败");
					    }					
					}

					@Override
					public void onStart() {
						// Builds the progress view, starting at 0 out of max, and keeps it in
						// mAlertDialog, which is what marks the upload as running.
						LayoutInflater inflater = LayoutInflater.from(DistributorMgActivity.this);
						View progressDialogView = inflater.inflate(R.layout.progress_bar_horizontal, null,false);											 
						mAbProgressBar =(AbHorizontalProgressBar)progressDialogView.findViewById(R.id.horizontalProgressBar); 
						numberText = (TextView)progressDialogView.findViewById(R.id.numberText); 
						maxText = (TextView)progressDialogView.findViewById(R.id.maxText); 				
						  
						maxText.setText(progress + "/" + String.valueOf(max));
						mAbProgressBar.setMax(max);
						mAbProgressBar.setProgress(progress);
						mAlertDialog =MsLDialogUtil.showAlertDialog("正在上传", progressDialogView);					
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLToastUtil.showToast(DistributorMgActivity.this, error.getMessage());

					}
					
					public void onProgress(long bytesWritten, long totalSize) { 
						// Maps the bytes sent onto the 0..max scale. For example, with totalSize
						// 5000 and max 100, the step is 50 bytes, so 2500 bytes written shows
						// "50/100".
						int count = (int)(bytesWritten/(totalSize/max));  
						maxText.setText(count + "/" + max);  
						
						mAbProgressBar.setProgress(count);
					}
					
					public void onFinish() {
						// Clearing mAlertDialog here ends the busy state, so the next uploadFile
						// call sends a new request.
						if(mAlertDialog!=null){
							mAlertDialog.dismiss();
							mAlertDialog=null;
						}
					}

				});
		    	
		    	
	    }
	    
	    
	    /**
	     * Reads the user's distributor record and picks which part of the screen to show, based on
	     * the reply flag and on the balance compared with the fee.
	     */
	    private void InitDistInfo(){
			AbRequestParams params = new AbRequestParams(); 
			
			params.put("user_id", application.mUser.getUser_id());
			

			httpUtil.get("http://apis.shop.example/api/user/getdistributorstate",params,
			        new AbStringHttpResponseListener(){

						@Override
						public void onSuccess(int statusCode, String content) {
							AbResult result = new AbResult(content);
			
							// A result code of zero or below is treated as having no record yet:
							// the application form is shown with the phone field prefilled from
							// the user profile.
							if (result.getResultCode() > 0) {
								
								DistributorResult payresultresult = AbJsonUtil.fromJson(content, DistributorResult.class);								
								 List<DistributorModel> DistributorModel = payresultresult.getItems();
								if(DistributorModel != null&&DistributorModel.size()>0){
									
									// The outer brace pairs are offset. A reply flag of 0 goes to
									// the balance check; any other value opens MenberActivity and
									// closes this screen.
									if(DistributorModel.get(0).getIsreply()==0){
									
									// Compares the available predeposit with the fee parsed from
									// dis_money. For example, a fee of "300" with a predeposit of
									// 300 shows the finished panel, while 299 shows the payment
									// panel.
									if(DistributorModel.get(0).getAvailable_predeposit()>=Integer.parseInt(dis_money)){								
										
										layout_d_null.setVisibility(View.VISIBLE);
										
									}else{
										layout_dis_pay.setVisibility(View.VISIBLE);
									}

								}else{
									// finish() removes this screen, so Back from the member screen
									// does not return here.
									Intent intent = new Intent(new Intent(DistributorMgActivity.this,MenberActivity.class));
									startActivity(intent);
									finish();	
								}	}		
								
							}else{
								
								// If the result code is positive but the item list is null or
								// empty, nothing is made visible.
								post_d_layout.setVisibility(View.VISIBLE);	
								et_dis_tel.setText(application.mUser.getUser_tel());
								}
							
						}

						@Override
						public void onStart() {						
							
						}

						@Override
						public void onFinish() {}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							
						}					
	        });

		}
	    
	    
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// The static panels are cleared here so that they stop pointing at this activity's
			// views once it is destroyed.
			layout_d_null =null;
			layout_dis_pay =null;
		}
		
		/**
		 * Asks the system config service for the JoiningFee key. Only a successful response with
		 * at least one item fills the fee and goes on to InitDistInfo; any other outcome leaves
		 * the screen as it is.
		 */
		private void GetDisSystemConfig(){
			AbRequestParams params = new AbRequestParams(); 
			params.put("ukey", "JoiningFee");
			params.put("user_id", application.mUser.getUser_id());
		
			
			httpUtil.get("http://apis.shop.example/api/systemconfig/getsystemconfig",params,
			        new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							
							AbResult result = new AbResult(content);
				
							if (result.getResultCode() > 0) {
								SystemSetResult sysresult = AbJsonUtil.fromJson(content, SystemSetResult.class);
								List<SystemSetModel> sysmodel = sysresult.getItems();
								if(sysmodel!= null&&sysmodel.size()>0){
									
									// The fee text and dis_money both come from the first item's
									// value, and InitDistInfo is only reached after they are set.
									tv_dis_money.setText(sysmodel.get(0).getValue()+"元");
									dis_money=sysmodel.get(0).getValue();
									InitDistInfo();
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
						public void onFailure(int statusCode, String content,
								Throwable error) {
							
						}
						
						
					});
		}
		
	    
	    /**
	     * Builds a modal dialog that neither Back nor an outside tap can dismiss. Its close icon
	     * ends this activity, and its other button opens a goods detail screen and then ends it.
	     */
	    private void showNoShopDialog() {
			final AlertDialog dlg = new AlertDialog.Builder(DistributorMgActivity.this).create();
			// The dialog is shown first so that its window exists before setContentView replaces
			// the default content.
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			View layout = LayoutInflater.from(DistributorMgActivity.this).inflate(R.layout.disnone_dialog, null);
			Button btn_go_shop = (Button) layout.findViewById(R.id.btn_go_shop);
			ImageView btn_membercancel = (ImageView) layout.findViewById(R.id.img_mkey_cancel);
			window.setContentView(layout);
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the window take keyboard focus.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// The background behind the dialog is dimmed by half.
			lp.dimAmount=0.5f;
		    dlg.setCanceledOnTouchOutside(false);	
			dlg.onWindowAttributesChanged(lp);
			
			btn_membercancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				 dlg.dismiss();
				 finish();
				}
			});
			btn_go_shop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent intent = new Intent(DistributorMgActivity.this,GoodsDetailActivity.class);
					int my_goods_id=10842;
					intent.putExtra("goods_id", my_goods_id);
					startActivity(intent);
					finish();
				}
			});
		}
	    
	    
	    
	    private static final int CALL_PERMISSIONS_REQUEST_CODE = 0x00000005;

	    /**
	     * Without CALL_PHONE permission this only requests it and returns;
	     * onRequestPermissionsResult calls this method again once it is granted.
	     */
	    public void  Btn_Tel(View view){
	    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
	    		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSIONS_REQUEST_CODE);
	    		return;
	    	}
	    	Uri uri = Uri.parse("tel:4000000000");  
	    	Intent intent = new Intent();  
	    	// ACTION_CALL dials straight away without showing the dialer first, which is why the
	    	// permission is required.
	    	intent.setAction(Intent.ACTION_CALL);  
	    	intent.setData(uri);  
	    	startActivity(intent);  
	    }
		
		
	    
	    
	    /**
	     * Opens the help screen with a fixed article id for the agreement text.
	     */
	    public void ClickXy(View view){
	    	Intent intent = new Intent(this,HelpinfoActivity.class);
			intent.putExtra("article_id", 2427);
			startActivity(intent);
	    }
	    
	    /**
	     * Requires a payment method to be chosen. WeChat is checked first, and the listeners keep
	     * the two boxes from both being checked.
	     */
	    public void Btn_Pay(View view){
	    	
	    	if(!btn_dis_check_alipay.isChecked()&&!btn_dis_check_wxpay.isChecked()){			
				MsLToastUtil.showTips(this, R.drawable.tips_warning, "请选择支付方式");					
				return;
			}
			
			
			if(btn_dis_check_wxpay.isChecked()){
				
				WxPay();
			}else{
				
				AliPay();
			}
			
	    }
	    
	    /**
	     * Fetches signed WeChat pay parameters for the current user and sends a PayReq through
	     * wxapi. The outcome of the payment is not handled in this class.
	     */
	    private void WxPay(){
	    	
	    	AbJsonParams params = new AbJsonParams() {
				@Override
				public String getJson() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("user_id", String.valueOf(application.mUser.getUser_id()));
					return AbJsonUtil.toJson(map);
				}
			};
			

			httpUtil.postJson("http://apis.shop.example/api/apppay/getdiswxpay", params,
					new AbStringHttpResponseListener(){

						@Override
						public void onSuccess(int statusCode, String content) {
							// This closes the loading dialog opened in onStart, using a different
							// removal call from the one SubmitD uses.
							MsLDialogUtil.remove();
							AbResult result = new AbResult(content);
			
							if (result.getResultCode() > 0 ) {
								
								WxPayResult WxPayresultresult = AbJsonUtil.fromJson(content, WxPayResult.class);								
								 List<WxPayModel> WxPayModel = WxPayresultresult.getItems();
								if(WxPayModel != null&&WxPayModel.size()>0){
									// Every field except packageValue and extData is copied from
									// the first returned item, so the order signature the server
									// made must match these values exactly.
									PayReq req = new PayReq();
									req.appId = WxPayModel.get(0).getAppid();
									req.partnerId = WxPayModel.get(0).getPartnerid();
									req.prepayId = WxPayModel.get(0).getPrepayid();
									req.nonceStr = WxPayModel.get(0).getNoncestr();
									req.timeStamp = WxPayModel.get(0).getTimestamp();
									req.packageValue = "Sign=WXPay";
									req.sign = WxPayModel.get(0).getSign();
									req.extData = "app data";
									
									// The app is registered before each request is sent;
									// registration has to happen before sendReq can be used.
									wxapi.registerApp("YOUR_WX_APP_ID");		
									wxapi.sendReq(req);	
									// Records on the shared application object that a distributor
									// WeChat payment is under way.
									application.WxpayType=1;
								}
							}else {
									MsLToastUtil.showToast("支付失败,稍后重试!");
							}
							
						}

						@Override
						public void onStart() {
							MsLDialogUtil.showloadingdialog(DistributorMgActivity.this, "加载中...");
						}

						@Override
						public void onFinish() {
							
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							MsLDialogUtil.remove();
							MsLToastUtil.showToast("支付失败,稍后重试!");
						}
					});
	    }
		/**
		 * Fetches a signed Alipay order string for the user and runs the payment on a new thread.
		 * Server failures show no message here.
		 */
		private void AliPay(){
	    	
	    	AbJsonParams params = new AbJsonParams() {
				@Override
				public String getJson() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("user_id", String.valueOf(application.mUser.getUser_id()));
					return AbJsonUtil.toJson(map);
				}
			};
			

			httpUtil.postJson("http://apis.shop.example/api/apppay/GetDisPayInfo", params,
					new AbStringHttpResponseListener(){

						@Override
						public void onSuccess(int statusCode, String content) {
							
							AbResult result = new AbResult(content);
			
							if (result.getResultCode() > 0) {
								
								SignResult payresultresult = AbJsonUtil.fromJson(content, SignResult.class);								
								// getItems on SignResult returns the order string itself, and it
								// is final so the runnable can capture it.
								final String payInfo = payresultresult.getItems();								
				                // payV2 blocks until the payment finishes, so it runs on its own
				                // thread rather than on the main thread.
				                Runnable payRunnable = new Runnable() { 
				                      
				                    @Override  
				                    public void run() {  
				                        // 构造PayTask 对象  
				                        PayTask alipay = new PayTask(DistributorMgActivity.this);  
				                        // 调用支付接口，获取支付结果  
				                        Map<String,String> paylog = alipay.payV2(payInfo, true);  
				                        Message msg = new Message();
		                               msg.what = SDK_PAY_FLAG;
				                       msg.obj = paylog;
				                        // The result map goes through mHandler so the panel switch
				                        // in handleMessage runs on the main thread.
				                        mHandler.sendMessage(msg);  
				                    }  
				                }; 
				                Thread payThread = new Thread(payRunnable);  
				                payThread.start();		
							}							
						}

						@Override
						public void onStart() {						

						}

						@Override
						public void onFinish() {}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {}
					});
	    }
		
		/**
		 * Static so that code without a reference to this activity can show the finished panel. It
		 * relies on the static panels still being set, which stops being true after onDestroy.
		 */
		public static void wxpayok(){
			 layout_d_null.setVisibility(View.VISIBLE);
			 layout_dis_pay.setVisibility(View.GONE);			 
		}
		
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Back ends the screen directly and consumes the key, so the base class never sees it.
			if(keyCode ==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){				
				this.finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		
		
		
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Saves the capture file so it can be restored in onCreate, as described at the
			// mCurrentPhotoFile field.
			outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
			// Cancelled or failed results are ignored, so backing out of the camera, gallery, or
			// crop screen does nothing.
			if (resultCode != RESULT_OK)
				return;

			String path;
			switch (requestCode) {
			case CAMERA_WITH_DATA:// 拍照
				// The camera wrote to mCurrentPhotoFile, so its path is taken from there rather
				// than from data, and then the crop screen is opened.
				path =mCurrentPhotoFile.getPath();
	    		Intent intent = new Intent(this,CropImageActivity.class);					
	    		intent.putExtra("PATH", path);
	    		startActivityForResult(intent, CAMERA_CROP_DATA);
				break;

			case PHOTO_PICKED_WITH_DATA:// 相册
				// The gallery content Uri is turned into a file path; if that path is empty the
				// user gets a toast instead of the crop screen.
				path = CameraAndPhotoUtils.getPath(this, data.getData());
				if (!AbStrUtil.isEmpty(path)) {
		    		Intent intent1 = new Intent(this,CropImageActivity.class);					
		    		intent1.putExtra("PATH", path);
		    		startActivityForResult(intent1, CAMERA_CROP_DATA);				    		
				} else {
					MsLToastUtil.showToast(this, "未在存储卡中找到这个文件");
				}
				
				break;		
			case CAMERA_CROP_DATA:	
				   // The crop screen returns the path of the cropped image, and that file is what
				   // uploadFile sends.
				   path=data.getStringExtra("PATH");
					Bitmap mbitmap = data.getParcelableExtra("mbitmap");
					uploadFile(path);
				break;	
			default:
				break;
			}

		}

}
