/*
 * Screen for creating or editing one customer communication record, holding a contact way, content
 * text, a remark and photos. onCreate reads the record id and customer id from the launching
 * Intent, and a positive id switches to edit mode, where initData fills the form from the server.
 * Photos come from the gallery or camera through runtime permission requests and onActivityResult.
 * They are kept in mPhotoList ahead of a trailing add-photo tile, and entries already on the
 * server are told apart by their http prefix. On save, local photos are uploaded first, the
 * returned paths are joined with the remote ones into uploadUrl, and AddOrEditLogInfo then posts
 * the record and finishes with result code 1001.
 */
package com.fennovo.dsdx.crm.activity;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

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
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomLogModel;
import com.fennovo.dsdx.model.CustomLogResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.ui.view.picker.MsLWheelView;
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

/**
 * Acts as its own click listener for the type row and the save button. Form state, the photo list
 * and the pending camera file live in fields shared by the network callbacks and the lifecycle
 * methods.
 */
public class AddCustomLogActivity extends MsLActivity implements
		android.view.View.OnClickListener {


	private LinearLayout ll_customlog_type;
    private Button btn_save_addcustomlog;
    @AbIocView(id = R.id.tv_addcustomlog_type)
    TextView tv_addcustomlog_type;
    @AbIocView(id = R.id.edit_add_coustomlog_content)
    EditText edit_add_coustomlog_content;
    @AbIocView(id=R.id.edit_add_customlog_remark)
    EditText edit_add_customlog_remark;
    private MyApplication application;
    private  MsLTitleBar mAbTitleBar = null;
    private AbHttpUtil httpUtil;
    /**
     * Request codes passed to the gallery and camera launches and matched again in
     * onActivityResult.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int CAMERA_CROP_DATA = 3022;
	
    private File mCurrentPhotoFile;// 照相机拍照得到的图片

    /** 相机权限请求码. */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /** 存储权限请求码. */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    
    /** The image uri. */
    private Uri imageUri;
    
    /** 选择图片来源的视图. */
    private View mAvatarView = null;
    
    /** The file name. */
    private String mFileName;

    /** The photo dir. */
    private File PHOTO_DIR = null;
    
    /**
     * Non-null while an upload's progress dialog is open, so uploadFile uses it as a guard: a
     * second save during an upload only re-shows the dialog instead of posting again. The upload's
     * onFinish resets it to null.
     */
    private DialogFragment mAlertDialog = null;
    /**
     * Scale of the upload progress bar; progress is shown as a count out of max, so 100 turns it
     * into a percentage.
     */
    private int max = 100;
    private int progress = 0;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView numberText;
    private TextView maxText;
    /**
     * Pipe-separated server image paths sent as filePath. save rebuilds it from the remote
     * entries, the upload callback appends newly returned paths, and it stays null when the record
     * has no image.
     */
    private String uploadUrl;
    private GridView mGridView = null;
    private GoodsImgsAdapter mImagePathAdapter = null;
    /** The file names. */
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    /**
     * Grid position of the last tap, set by the grid click listener.
     */
    private int selectIndex = 0;
    private Uri cropImageUri;
    /**
     * Record id from the Intent. 0 means a new record and is still sent as id when saving; a
     * positive value means edit.
     */
    int id=0;
    /**
     * Customer the record belongs to, forwarded unchanged as custid when saving.
     */
    private int custid=0;

    /**
     * Key/value form of CONTACT_WAYS built by inittypedata, feeding the wheel dialog.
     */
    private List<KeyValueModel> type_list=null;
    /**
     * Contact way labels (phone, visit, WeChat, QQ, email, other). Index i always corresponds to
     * type i+1 in this class.
     */
    private static final String[] CONTACT_WAYS = new String[]{ "电话", "上门", "微信", "QQ","邮件", "其他"};
    /**
     * Selected contact way, 1-based. It starts at 1 even though the label starts empty, and save
     * refuses to submit until the label has text.
     */
    private int type=1;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file so that a capture still resolves after the activity was
		// recreated while the camera app was in front.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}

		this.setAbContentView(R.layout.activity_customlog);
		application = (MyApplication) abApplication;
		
		mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("新增沟通记录");//设置文本
        mAbTitleBar.setTitleTextSize(38);//设置文本字体大小
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER| Gravity.CENTER, Gravity.CENTER);//居中显示


        httpUtil = AbHttpUtil.getInstance(this);

        Intent intent = getIntent();

        // initView and initGoodsImgs must run before initData, because its success callback writes
        // into the type label, the text fields and the image adapter.
        initView();
        
        id = intent.getIntExtra("id", 0);
        custid=intent.getIntExtra("custid",0);
        
        initGoodsImgs(); 
        // Only a positive id loads an existing record; without the extra, id defaults to 0 and the
        // screen stays in add mode.
        if(id>0){
        	mAbTitleBar.setTitleText("编辑沟通记录");
        	initData(id);
        }

        inittypedata();
	}
	private void inittypedata(){
		type_list = new ArrayList<>();

		KeyValueModel model = null;
		for (int i=0;i<CONTACT_WAYS.length;i++){
			model = new KeyValueModel();
			// Keys run 1..CONTACT_WAYS.length so they line up with the 1-based type sent to the server.
			model.setmKey(i+1);
			model.setmValue(CONTACT_WAYS[i]);
			type_list.add(model);
		}
	}
	private void initView() {
		ll_customlog_type=findViewById(R.id.ll_customlog_type);
		ll_customlog_type.setOnClickListener(this);
		btn_save_addcustomlog=findViewById(R.id.btn_save_addcustomlog);
		btn_save_addcustomlog.setOnClickListener(this);
    }

	
	/**
	 * Fetches one record by id and copies the first returned item into the form. A loading dialog
	 * is shown in onStart and removed on both success and failure.
	 */
	private void initData(int log_id) {
  	  AbRequestParams params = new AbRequestParams();
	  params.put("id", String.valueOf(log_id));

	  String url = "http://apis.app.example/api/custom/getcustomloginfo";
	  httpUtil.get(url, params, new AbStringHttpResponseListener() {
	    	@Override
	    	public void onStart() {
	      		//加载中
	    		MsLDialogUtil.showLoadDialog(AddCustomLogActivity.this, R.drawable.ic_load, "载入中...");
	    	}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(AddCustomLogActivity.this);
				MsLToastUtil.showToast(AddCustomLogActivity.this, "载入失败");
			}
			@Override
			public void onSuccess(int statusCode, String content) {

				// Only a positive result code counts as success; any other code just closes the
				// dialog and leaves the form empty with no message.
				AbResult abResult = new AbResult(content);
				MsLDialogUtil.removeDialog(AddCustomLogActivity.this);
					if(abResult.getResultCode()>0){
						CustomLogResult modelStrResult
								= AbJsonUtil.fromJson(content,
								CustomLogResult.class);

						List<CustomLogModel> items = modelStrResult.getItems();
						if (items != null && items.size()>0) {
							// type is 1-based: 1 maps to CONTACT_WAYS[0]. Values outside
							// 1..CONTACT_WAYS.length leave both the label and the default type of 1
							// unchanged.
							if(items.get(0).getType()>0) {
								if(CONTACT_WAYS.length>=items.get(0).getType()){
									tv_addcustomlog_type.setText(CONTACT_WAYS[items.get(0).getType() - 1]);
									type=items.get(0).getType();
								}
							}
							edit_add_coustomlog_content.setText(items.get(0).getContent());
							edit_add_customlog_remark.setText(items.get(0).getRemark());
							if(!MsLStrUtil.isEmpty(items.get(0).getFilePath())){

								// split takes a regex, so the pipe is escaped. For a filePath of
								// "A|B" the two paths are inserted at positions 0 and 1, which
								// leaves the add-photo tile last at index 2.
								List<String> imgs = Arrays.asList(items.get(0).getFilePath().split("\\|"));
								if(imgs!=null) {

									for(int i=0;i<imgs.size();i++){
										mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, imgs.get(i));
									}
								}
							}

						}

					}

			}


	   		@Override
	    	public void onFinish() {

	   	  }

	  });
      
  }
	/**
	 * Validates the form, then sorts photos into already-uploaded remote paths and local files.
	 * Remote paths go straight into uploadUrl; local files are uploaded first, and the save is
	 * chained from the upload callback.
	 */
	private void save(){

		if(TextUtils.isEmpty(tv_addcustomlog_type.getText())){
			MsLToastUtil.showToast(this, "请选择沟通方式");
			return;
		}
		if(TextUtils.isEmpty(edit_add_coustomlog_content.getText())){
			MsLToastUtil.showToast(this, "请输入沟通内容");
			return;
		}
		// Both collections are rebuilt on every save, so a repeated tap does not pile up paths
		// from an earlier attempt.
		ePhotoList.clear();
		uploadUrl = null;

		// For [remote R, local L, tile], uploadUrl becomes "R" and ePhotoList holds [L, tile],
		// whose size of 2 triggers the upload.
		for(int i=0;i<mPhotoList.size();i++){
			if(mPhotoList.get(i).contains("http://")){
				if(MsLStrUtil.isEmpty(uploadUrl)){
					uploadUrl=mPhotoList.get(i);
				}else{
					uploadUrl+="|"+mPhotoList.get(i);
				}


			}else{
				ePhotoList.add(mPhotoList.get(i));
			}
		}
		// 最后一项为添加图片按钮，多于一项时才有本地图片需要上传
		if(ePhotoList!=null && ePhotoList.size()>1){
			uploadFile(ePhotoList);
		}else {
			AddOrEditLogInfo();
		}
	}

	/**
	 * Posts the form as a flat JSON object of strings. The same endpoint is called for add and
	 * edit, and only the success toast depends on whether id is positive.
	 */
	private void AddOrEditLogInfo(){
		AbJsonParams params = new AbJsonParams() {
			// getJson reads the fields when it runs, not when params is built, so it sends
			// whatever type, uploadUrl and text are current at that moment.
			@Override
			public String getJson() {

				HashMap<String,String> par = new HashMap<>();
				par.put("id", String.valueOf(id));
				par.put("type",String.valueOf(type));
				par.put("custid",String.valueOf(custid));
				// createuser comes from the user object held by the application instance.
				par.put("createuser",String.valueOf(application.mUser.getUser_id()));
				par.put("remark",edit_add_customlog_remark.getText().toString());
				par.put("content",edit_add_coustomlog_content.getText().toString());
				// filePath carries uploadUrl, which is null when the record has no image.
				par.put("filePath",uploadUrl);
				return AbJsonUtil.toJson(par);
			}
		};
		String url = "http://apis.app.example/api/custom/addcustomlog";
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int i, String content) {
				// The submit dialog opened in onStart is removed on both success and failure.
				MsLDialogUtil.removeDialog(AddCustomLogActivity.this);
				AbResult abResult = new AbResult(content);
				if(abResult.getResultCode()>0){
					if(id>0){
						MsLToastUtil.showTips(AddCustomLogActivity.this, R.drawable.tips_success,"编辑成功");
					}else{
						MsLToastUtil.showTips(AddCustomLogActivity.this, R.drawable.tips_success,"新增成功");
					}


					Intent returnIntent = new Intent();
					// Result code 1001 with an empty Intent is returned to the launching screen
					// before this one closes.
					AddCustomLogActivity.this.setResult(1001,returnIntent);
					AddCustomLogActivity.this.finish();
				}else{
					MsLToastUtil.showTips(AddCustomLogActivity.this, R.drawable.tips_error,"提交失败");
				}
			}

			@Override
			public void onFailure(int i, String s, Throwable throwable) {
				MsLDialogUtil.removeDialog(AddCustomLogActivity.this);
				MsLToastUtil.showTips(AddCustomLogActivity.this, R.drawable.tips_error,"提交失败");
			}
			@Override
			 public void onStart() {
				//开始执行前
		      MsLDialogUtil.showProgressDialog(AddCustomLogActivity.this, 0, "正在提交...");
 
			 }
			@Override
			 public void onFinish() {
				//开始执行后
			 }
		});

	}
	/**
	 * Alternative type chooser built on MsLWheelView and type_list. The label inside the dialog
	 * follows the wheel while it scrolls, and the submit area writes the label and type back only
	 * when the choice differs from the current label.
	 */
	private void showTypeWheelDialog(String type_string) {

		final android.app.AlertDialog builderRegion;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		final MsLWheelView wva = (MsLWheelView) view.findViewById(R.id.wheel_view_wv);
		RelativeLayout rl_pickerSubmit = (RelativeLayout) view.findViewById(R.id.dpicker_submit);
		final TextView selectTextView = (TextView) view.findViewById(R.id.dtype_select_textview);
		
		
		wva.SetInitData(type_list);
		selectTextView.setText(type_string);
		// 监听选择
		wva.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
			
			@Override
			public void selected(boolean selected) {
				if (selected) {
					selectTextView.setText(wva.getType_string());
				}
			}
		});
		builder.setView(view);

        builderRegion = builder.create();
		builderRegion.show();

		wva.setdefaultdtypeinfo(tv_addcustomlog_type.getText().toString());
		
		rl_pickerSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builderRegion.dismiss();
				if(!wva.getType_string().equals(tv_addcustomlog_type.getText().toString())){
					
					tv_addcustomlog_type.setText(wva.getType_string());
					
					// type is parsed from the wheel's code string, so that string must be numeric
					// or parseInt throws NumberFormatException.
					type=Integer.parseInt(wva.getType_code_string());
				}
			}
		});
	}

 /**
  * Looping single-column picker over CONTACT_WAYS, opened from the type row; the colour values are
  * ARGB ints.
  */
 private void ShowTypeDialog(){
	 SinglePicker<String> picker = new SinglePicker<>(this, CONTACT_WAYS);

     picker.setCanLoop(true);//不禁用循环
     picker.setTopBackgroundColor(0xFFEEEEEE);
     picker.setTopHeight(50);
     picker.setTopLineColor(0xFF33B5E5);
     picker.setTopLineHeight(1);
     picker.setTitleText("请选择");
     picker.setTitleTextColor(0xFF999999);
     picker.setTitleTextSize(12);
     picker.setCancelTextColor(0xFF33B5E5);
     picker.setCancelTextSize(13);
     picker.setSubmitTextColor(0xFF33B5E5);
     picker.setSubmitTextSize(13);
     picker.setSelectedTextColor(0xFFEE0000);//选中项的文字颜色
     picker.setUnSelectedTextColor(0xFF999999);
     LineConfig config = new LineConfig();
     config.setColor(0xFFEE0000);//线颜色
     config.setAlpha(140);//线透明度
     config.setRatio((float) (1.0 / 8.0));//线比率
     picker.setLineConfig(config);
     picker.setItemWidth(200);
     picker.setBackgroundColor(0xFFE1E1E1);

     // The picker always opens on the first entry, not on the currently chosen type.
     picker.setSelectedIndex(0); //下标从0开始
     picker.setOnItemPickListener(new OnItemPickListener<String>() {
          @Override
          public void onItemPicked(int index, String item) {
           tv_addcustomlog_type.setText(item);
           // The index is 0-based and type is 1-based, so picking the third entry (WeChat, index
           // 2) sets type 3.
           type=index+1;
          }
     });
     picker.show();
 }
	/**
	 * 初始化图片列表.
	 */
	private void initGoodsImgs() {
		// The list starts with only the add-photo tile, stored as its drawable id in string form.
		// Every later insert goes at getCount()-1, so the tile always stays last.
		mPhotoList = new ArrayList<String>();
		ePhotoList = new ArrayList<String>();
		mPhotoList.add(String.valueOf(R.drawable.cam_photo));
		mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
		mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
		mGridView.setAdapter(mImagePathAdapter);

		// A missing image directory only produces a toast, and PHOTO_DIR then stays null.
		String imageDir = AbFileUtil.getImageDownloadDir(this);

		if (AbStrUtil.isEmpty(imageDir)) {
			MsLToastUtil.showToast(this, "存储卡不存在");

		} else {
			PHOTO_DIR = new File(imageDir);
		}

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				selectIndex = position;
				// 如果是添加照片
				if (selectIndex == mImagePathAdapter.getCount() - 1) {
					// With five photos plus the tile, getCount() is 6 and 6-1 > 4, so a sixth
					// photo is refused.
					if(mImagePathAdapter.getCount() - 1>4){
						MsLToastUtil.showTips(AddCustomLogActivity.this, R.drawable.tips_warning,"图片不能超过5张");
					}else{
						mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
						
						Button choosePhoto = (Button) mAvatarView
								.findViewById(R.id.choose_album);
						Button takePhoto = (Button) mAvatarView
								.findViewById(R.id.choose_cam);
						Button cancelBtn = (Button) mAvatarView
								.findViewById(R.id.choose_cancel);
						// 设置监听
						choosePhoto.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(AddCustomLogActivity.this);

								// Gallery access needs READ_EXTERNAL_STORAGE. When it is missing,
								// the request continues in onRequestPermissionsResult under
								// STORAGE_PERMISSIONS_REQUEST_CODE, which runs the same steps as
								// the else branch.
								try {
									// 动态调用申请授权API方式
									if (ContextCompat.checkSelfPermission(AddCustomLogActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)
											!= PackageManager.PERMISSION_GRANTED) {
		                                    // 申请授权
		                                    ActivityCompat.requestPermissions(AddCustomLogActivity.this,
		                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
		                                           STORAGE_PERMISSIONS_REQUEST_CODE);
		                            } else {
		                            	mFileName = System.currentTimeMillis() + ".jpg";
						        		mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
		                            	
		                            	PhotoUtils.openPic(AddCustomLogActivity.this,PHOTO_PICKED_WITH_DATA);
		                            	
		                            }

								} catch (ActivityNotFoundException e) {
									MsLToastUtil.showToast(AddCustomLogActivity.this, "没有找到照片");
								}
							}
						});
						takePhoto.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(AddCustomLogActivity.this);
								doPickPhotoAction();
							}
						});
						cancelBtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(AddCustomLogActivity.this);
							}
						});

						MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
					}
				} else {
					// Only remote images open in the full-size viewer, passed as a one-element
					// array at position 0; tapping a local image does nothing.
					String picPath = mPhotoList.get(position);
					if (!picPath.isEmpty() && picPath.contains("http")) {
						String[] uris = new String[] { picPath };
						Intent intent = new Intent(AddCustomLogActivity.this, ShowBigPic.class);
						intent.putExtra("position", 0);
						intent.putExtra("resUrl", uris);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save_addcustomlog:
				save();
				break;
			case R.id.ll_customlog_type:
				ShowTypeDialog();
				break;
			default:
				break;
	    }
		
		
	}
	
	/**
	 * 拍照获取图片.
	 */
	protected void doTakePhoto() {
		// Names the capture after the current time in milliseconds, so each shot gets a new file.
		// The path is set before the permission check because the camera can be launched either
		// from autoObtainCameraPermission or from the permission callback, and both read
		// mCurrentPhotoFile.
		try {
			mFileName = System.currentTimeMillis() + ".jpg";
			// 指定照相机拍照后图片存储路径
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			autoObtainCameraPermission();
		} catch (Exception e) {
				MsLToastUtil.showToast(this, "未找到系统相机程序");
		}
	}
	
	/**
	 * 拍照获取图片.
	 */
	private void doPickPhotoAction() {

		// Checks that external storage is mounted before taking a photo; otherwise only a toast is
		// shown.
		final String status = Environment.getExternalStorageState();
		// 判断是否有SD卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			MsLToastUtil.showToast(this, "没有可用的存储卡");
		}
	}
	
	/**
	 * 请求拍照权限. *
	 */
	
	private void autoObtainCameraPermission() {

		// Launches the camera only when both CAMERA and READ_EXTERNAL_STORAGE are granted.
		// Otherwise both are requested together and the flow resumes in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {

			if (hasSdcard()) {                 //有sd卡
	            imageUri = Uri.fromFile(mCurrentPhotoFile);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				    imageUri = FileProvider.getUriForFile(AddCustomLogActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}
	            PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA); //启动相机，并保存图片
	        } else {
	            MsLToastUtil.showToast(AddCustomLogActivity.this, "设备没有SD卡！");
	        }
			
		}else{
			 // The rationale check is true when the user has denied the camera before; it only
			 // adds a toast, and the request is made either way.
			 if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		                Manifest.permission.CAMERA)) {
				 MsLToastUtil.showToast(AddCustomLogActivity.this, "您已经拒绝过一次");
		        }
			// 申请授权
	            ActivityCompat.requestPermissions(this,
	                    new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},
	                   CAMERA_PERMISSIONS_REQUEST_CODE);
			
		}
		 
	}
	
	
	
	/**
	   * 判断sdcard是否被挂载
	   */
	  public static boolean hasSdcard() {
	    return Environment.getExternalStorageState().equals(
	        Environment.MEDIA_MOUNTED);
	  }

    /**
     * Uploads local images as multipart parts and, on success, appends the returned paths to
     * uploadUrl and submits the record. The last list entry is the add-photo tile and is never
     * sent.
     */
    public void uploadFile(List<String> fileList) {
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(),"dialog");
        } else {
        	
        	AbRequestParams params = new AbRequestParams();
    		try {
    			// 最后一项为添加图片按钮，不上传
    			for (int i = 0; i < fileList.size()-1; i++) { 
    				String img = fileList.get(i);
    				File file = new File(img);
    				
    				// Each part is keyed by its file name. An exception while adding parts is only
    				// printed, and the request is still sent with whatever parts were added before
    				// it.
    				params.put(file.getName(), file);
    			}

    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        	
        	
            httpUtil.post("http://apis.app.example/api/customvisit/uploadcustomvisitimg", params, new AbStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    AbResult abResult = new AbResult(content);
                    // A non-positive result code shows a toast and skips the save. A positive code
                    // with an empty item list neither saves nor shows anything.
                    if(abResult.getResultCode()>0){
                        StrListResult modelStrResult
                                = AbJsonUtil.fromJson(content,
                                StrListResult.class);

                        // Every returned path is appended to uploadUrl, joined by "|".
                        // Saving waits until the upload succeeds.
                        List<String> items = modelStrResult.getItems();
                        if (items != null && items.size()>0) {

                            for (String img : items) {
                                if(MsLStrUtil.isEmpty(uploadUrl)){
                                    uploadUrl = img;
                                }else{
                                    uploadUrl = uploadUrl + "|" + img;
                                }
                            }
                            AddOrEditLogInfo();

                        }
                    }else{
                        MsLToastUtil.showToast(AddCustomLogActivity.this, "图片上传失败");
                    }

                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // The failure toast shows the Throwable's message text.
                    MsLToastUtil.showToast(AddCustomLogActivity.this, error.getMessage());
                }

                @Override
                public void onStart() {

                    // The progress view is built here and kept in fields so that onProgress can
                    // update the same bar and text.
                    View progressBar = LayoutInflater.from(AddCustomLogActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                    mAbProgressBar = (AbHorizontalProgressBar) progressBar.findViewById(R.id.horizontalProgressBar);
                    numberText = (TextView) progressBar.findViewById(R.id.numberText);
                    maxText = (TextView) progressBar.findViewById(R.id.maxText);
                    maxText.setText(progress + "/" + String.valueOf(max));
                    mAbProgressBar.setMax(max);
                    mAbProgressBar.setProgress(progress);
                    mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", progressBar);
                    //开始执行前
                }

                @Override
                public void onFinish() {

                    //开始执行后
                    if (mAlertDialog != null) {
                        // Clearing mAlertDialog here lets the next save start a fresh upload.
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                }

                @Override
                public void onProgress(long loaded, long total) {
                    // Progress is scaled by first splitting total into max-sized steps: with total
                    // 2000 and loaded 500, total/max is 20, so the bar shows 25/100.
                    maxText.setText((loaded / (total / max)) + "/" + max);
                    mAbProgressBar.setProgress((int) (loaded / (total / max)));
                }

            });
        }
    }
    
 // 获取应用权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // grantResults follows the order of the requested array, so index 0 is CAMERA, and
            // that result decides whether the camera opens.
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // 判断授权结果
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        ) {

                    // Same launch steps as in autoObtainCameraPermission, writing to the file
                    // chosen by doTakePhoto.
                    if (hasSdcard()) {                 //有sd卡
			            imageUri = Uri.fromFile(mCurrentPhotoFile);
			            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						    imageUri = FileProvider.getUriForFile(AddCustomLogActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}
			            
			            PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA); //启动相机，并保存图片
			        } else {
			            MsLToastUtil.showToast(AddCustomLogActivity.this, "设备没有SD卡！");
			        }

                } else {
                	MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                // 判断授权结果
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        ) {
                	// Same steps as the album button's granted branch: a fresh file name, then the
                	// gallery.
                	mFileName = System.currentTimeMillis() + ".jpg";
	        		mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

                    PhotoUtils.openPic(this,PHOTO_PICKED_WITH_DATA);
                            
                } else {
                	MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
            }

            default:

                break;
        }
    }
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera path, because the CAMERA_WITH_DATA branch reads the photo from
		// this file rather than from the returned Intent.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks and captures are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:  //调用Gallery返回的
			if (hasSdcard()) {
                // The gallery Uri is resolved to a file path, then the image is scaled and
                // re-saved under PHOTO_DIR; only the saved copy goes into the list.
                String uriPath = CameraAndPhotoUtils.getPath(AddCustomLogActivity.this, data.getData());

                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(uriPath), 800);

                String str = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                // A null or empty path from saveToLocal leaves the list unchanged; otherwise the
                // copy is inserted just before the add-photo tile.
                if (str != null && str.length() > 0) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, str);
                }
            } else {
                MsLToastUtil.showToast(AddCustomLogActivity.this, "设备没有SD卡！");
            }
			break;

		case CAMERA_WITH_DATA:
	            // The camera wrote straight to mCurrentPhotoFile, so that path is read here and
	            // processed like a gallery pick.
	            String path =mCurrentPhotoFile.getPath();
	            Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 800);
	            String str = AbFileUtil.saveToLocal(bitmap,PHOTO_DIR,mImagePathAdapter.getCount() - 1);
	    		if(str!= null && str.length()>0){
	    			mImagePathAdapter.addItem(mImagePathAdapter.getCount()-1, str);
	        		
	        	}
			break;
		}
	}
}
