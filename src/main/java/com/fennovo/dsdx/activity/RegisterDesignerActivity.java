/*
 * Collects a worker's registration details and posts them as JSON to a remote service. On creation
 * it requests the list of work types for a drop-down popup, wires a city popup for the region, and
 * builds a photo grid whose placeholder cell opens an album or camera chooser. A picked or
 * captured image goes through CropImageActivity, is inserted into the grid and uploaded at once,
 * and the first URL the server returns is kept in logoUrl. The submit button validates the fields
 * in a fixed order and sends the request only when every check passes, finishing the activity when
 * the server reports success.
 */
package com.fennovo.dsdx.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.fennovo.dsdx.adapter.ImageShowAdapter;
import com.fennovo.dsdx.adapter.MyDtypeSpinnerAdapter;
import com.fennovo.dsdx.custom.view.CitySelectPopWindow;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.model.DesignerTypeResult;
import com.fennovo.dsdx.model.RegionAreaModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.IDCardUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the type row, the region row and the submit button, and as the
 * city popup's listener so the chosen region lands in rmodel.
 */
public class RegisterDesignerActivity extends MsLActivity implements View.OnClickListener,CitySelectPopWindow.OnCityClickListener{

	private MsLTitleBar mAbTitleBar;
	private LinearLayout spinnerlayout,ll_sp_addressinfo;
	private TextView tv_typename,tv_des_addressinfo;
	private PopupWindow popupWindow;
	private LinearLayout layout;// 获取下拉列表view
	/**
	 * Shared with the spinner adapter; GetDesignertypedata refills it in place so the adapter sees
	 * the new entries after notifyDataSetChanged.
	 */
	private List<DesignerTypeModel> list = null;// 下拉列表数据模型
	private ListView listView;
	private MyDtypeSpinnerAdapter adapter;// 列表适配器
	/**
	 * Zero means no work type has been picked; RegisterInfo refuses to submit while it stays 0 and
	 * otherwise sends it as the type field.
	 */
	private int type_id=0;//保存工种ID	
	/**
	 * Starts as an empty model so RegisterInfo can read its ids before any region is picked;
	 * onClickOKPop replaces it with the popup's model.
	 */
	private RegionAreaModel rmodel =null;
	private CitySelectPopWindow popWindow;
	private AbHttpUtil httpUtil = null;
	private MyApplication application;
	@AbIocView(id = R.id.tv_type_name)
    TextView tv_type_name;// 显示工种
	@AbIocView(id = R.id.et_des_name)
    EditText et_des_name;//姓名
	@AbIocView(id = R.id.et_des_address)
    EditText et_des_address;//详细地址
	@AbIocView(id = R.id.et_des_cardid)
    EditText et_des_cardid;//身份证
	@AbIocView(id = R.id.et_des_phone)
    EditText et_des_phone;//手机号
	@AbIocView(id = R.id.et_des_remark)
    EditText et_des_remark;//备注
	@AbIocView(id = R.id.et_des_servertime)
    EditText et_des_servertime;//工作年限
	@AbIocView(id = R.id.et_des_entryTime)
    EditText et_des_entryTime;//入行时间
	
	private ImageView imgView;
	private Button btn_desr_ok;//提交按钮
	
	//上传头像的数据集
    private GridView mGridView = null;
    private ImageShowAdapter mImagePathAdapter = null;
    /**
     * Grid contents: the first entry is the camera placeholder drawable id as a string, and
     * cropped images are inserted in front of it so the placeholder stays last.
     */
    private ArrayList<String> mPhotoList = null;	
	/**
	 * Request codes that onActivityResult uses to tell album, crop and camera results apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private File PHOTO_DIR = null;
	/**
	 * Target file of the camera capture; it is saved in instance state because the
	 * CAMERA_WITH_DATA branch reads it after the camera returns.
	 */
	private File mCurrentPhotoFile;
	private String mFileName;
	
	private int selectIndex = 0;
    /**
     * Grid position of the placeholder cell. It starts at 0 and grows by one per cropped image,
     * since each one is inserted before the placeholder; after two images the placeholder sits at
     * position 2.
     */
    private int camIndex = 0;
    private View mAvatarView = null;
    
    /**
     * Non-null while an upload's progress dialog is open; uploadFile re-shows it instead of
     * starting a second request, and onFinish clears it.
     */
    private DialogFragment mAlertDialog = null;
    private AbHorizontalProgressBar mAbProgressBar;
	private TextView maxText;
	private TextView numberText;
	/**
	 * Scale of the progress bar; onProgress maps the bytes written onto 0..max.
	 */
	private int max = 100;
	private int progress = 0;
	
	/**
	 * Stays empty until an upload succeeds; RegisterInfo will not submit without a photo.
	 */
	private String logoUrl = "";//保存返回的图片地址
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_designer_register);
        //获取应用全局参数
        application = (MyApplication)super.abApplication;
      //获取标题栏对象
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_designer_authe);
		mAbTitleBar.setTitleTextSize(38);
		//设置logo的图标响应按纽
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		httpUtil = AbHttpUtil.getInstance(this);
		//初始化地址参数
		rmodel = new RegionAreaModel();
        // initview must run before initdata, because initdata attaches the adapter built there and
        // the type request it starts fills that adapter's list.
        initview();
        initdata();
        
        initDesLogo();
        String DIR =AbFileUtil.getImageDownloadDir(RegisterDesignerActivity.this);
        if(AbStrUtil.isEmpty(DIR)){
        	MsLToastUtil.showToast(this, "存储卡不存在");
        }else{
        	PHOTO_DIR = new File(DIR);
        }
        // Restores the capture target so a camera result delivered after recreation can still find
        // the file.
        if (savedInstanceState != null) {
        	mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera app is in front; saving the file lets
        // onCreate restore it before onActivityResult runs.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    /**加载页面控件初始化*/
    private void initview(){
    	tv_typename = (TextView)findViewById(R.id.tv_type_name);
    	tv_des_addressinfo = (TextView)findViewById(R.id.tv_des_addressinfo);
    	imgView =(ImageView)findViewById(R.id.imageView1);
    	list = new ArrayList<DesignerTypeModel>();
		adapter = new MyDtypeSpinnerAdapter(RegisterDesignerActivity.this, list);
    	spinnerlayout =(LinearLayout)findViewById(R.id.spinnerid);
    	ll_sp_addressinfo =(LinearLayout)findViewById(R.id.ll_sp_addressinfo);
    	btn_desr_ok = (Button)findViewById(R.id.btn_desr_ok);
    	btn_desr_ok.setOnClickListener(RegisterDesignerActivity.this);
    	spinnerlayout.setOnClickListener(RegisterDesignerActivity.this);
    	ll_sp_addressinfo.setOnClickListener(RegisterDesignerActivity.this);
    	this.popWindow = new CitySelectPopWindow(RegisterDesignerActivity.this);
		this.popWindow.setOnCityClickListener(RegisterDesignerActivity.this);
    }
     
    /**初始化上传头像数据*/
    private void initDesLogo(){
    	mPhotoList = new ArrayList<String>();
        // Seeds the grid with the placeholder cell, which is what camIndex 0 points to.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));
		mGridView = (GridView)findViewById(R.id.mgrid_logo);
		mImagePathAdapter = new ImageShowAdapter(this, mPhotoList,90,90);
		mGridView.setAdapter(mImagePathAdapter);
		String DIR =AbFileUtil.getImageDownloadDir(RegisterDesignerActivity.this);
		if(AbStrUtil.isEmpty(DIR)){
        	MsLToastUtil.showToast(this, "存储卡不存在");
        }else{
        	PHOTO_DIR = new File(DIR);
        }
		//添加图片
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // A tap on the placeholder cell opens the album/camera chooser; a tap on
                        // any other cell only moves the selection highlight.
                        selectIndex = position;
                        if (selectIndex == camIndex) {
                                //添加图片
                                mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
                                Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
                                Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
                                Button cancelBtn = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                                // Each chooser button removes the bottom dialog first so it does
                                // not stay over the next screen.
                                choosePhoto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        	MsLDialogUtil.removeDialog(RegisterDesignerActivity.this);
                                                 try{
                                                         // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
                                                         Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                                                         getAlbum.setType("image/*");
                                                         // The chosen image comes back to onActivityResult
                                                         // under PHOTO_PICKED_WITH_DATA.
                                                         startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
                                                 } catch(ActivityNotFoundException ex) {
                                                	 MsLToastUtil.showToast(RegisterDesignerActivity.this, "没有找到照片");
                                                 }
                                        }
                                });
                                
                                takePhoto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        	MsLDialogUtil.removeDialog(RegisterDesignerActivity.this);
                                        	doPickPhotoAction();
                                        }
                                });
                                
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        	MsLDialogUtil.removeDialog(RegisterDesignerActivity.this);
                                        }
                                });
                                
                                MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);

                        }else{
                                // Clears the selection background on the grid's children before
                                // marking the tapped cell, so only one cell shows as selected.
                                for(int i=0;i<mImagePathAdapter.getCount();i++){
                                        ImageShowAdapter.ViewHolder holder = (ImageShowAdapter.ViewHolder)mGridView.getChildAt(i).getTag();
                                        if(holder != null){
                                                holder.mImageView2.setBackgroundDrawable(null);
                                        }
                                }
                                ImageShowAdapter.ViewHolder holder = (ImageShowAdapter.ViewHolder)view.getTag();
                                holder.mImageView2.setBackgroundResource(R.drawable.photo_select);
                        }
                }
        });
    }
    /**加载初始化DList数据*/
    private void initdata(){
    	// The drop-down content and its list are inflated once here and reused by every showWindow
    	// call.
    	layout = (LinearLayout) LayoutInflater.from(RegisterDesignerActivity.this).inflate(R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.mlist_d_type);
		listView.setAdapter(adapter);
		//获取工种数据
		GetDesignertypedata();
    }
    /**加载选择下拉框*/
    public void showWindow(View parent,final TextView txt) {
		// A new window is built on each call, as wide as the type row so the list lines up under
		// it.
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(spinnerlayout.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		// 显示窗口
		popupWindow.showAsDropDown(parent, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// The item listener is replaced on every call so it writes into the TextView passed this
		// time; picking position 2 copies that model's name to the label and its id to type_id.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				txt.setText(list.get(position).getTypename());
				type_id =list.get(position).getType_id();
				popupWindow.dismiss();
				// Dropping the reference leaves the next tap to build a fresh window.
				popupWindow = null;
			}
		});
	}
    /**获取工种数据*/
    public void GetDesignertypedata() {
		String url ="http://apis.decor-app.example/api/designer/getdesignertype";
		httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult ab = new AbResult(content);
				// The list is emptied before the result code is checked, so a response without
				// data leaves no old types in it.
				list.clear();
				if (ab.getResultCode() > 0) {// 表示有数据返回
					DesignerTypeResult dr = AbJsonUtil.fromJson(content, DesignerTypeResult.class);
					List<DesignerTypeModel> dmolist = dr.getItems();
					if(dmolist!=null && dmolist.size()>0){
						list.addAll(dmolist);
						adapter.notifyDataSetChanged();
						// addAll has already copied the elements, so clearing the parsed list
						// leaves the adapter's list intact.
						dmolist.clear();
					}
				} else {
					MsLToastUtil.showToast(RegisterDesignerActivity.this, "无数据记录");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(RegisterDesignerActivity.this, "获取工种失败");

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}
		});
	}
	@Override
	public void onClick(View arg0) {
		int id= arg0.getId();
		
		switch (id) {
		case R.id.spinnerid:
			this.showWindow(spinnerlayout, tv_typename);
			break;
		case  R.id.ll_sp_addressinfo:
			// The keyboard is closed first so it does not cover the city popup.
			CommonUtil.closeInputMethod(RegisterDesignerActivity.this, arg0);
			this.popWindow.showAsDropDown(arg0, 0);
			break;
		case R.id.btn_desr_ok:
			RegisterInfo();
			break;
		default:
			break;
		}

	}
    /**
     * 申请工人配置
     */
	private void RegisterInfo() {
		// Checks run in order: name, uploaded photo, work type, region, address, phone presence
		// and format, entry time, ID card presence and format; the first failure shows a toast and
		// stops.
		if(TextUtils.isEmpty(et_des_name.getText())){
			MsLToastUtil.showToast(RegisterDesignerActivity.this, "请输入姓名");
			return;
		}else{
			// logoUrl keeps its initial value until the success callback in uploadFile sets it.
			if("" == logoUrl){
				MsLToastUtil.showToast(RegisterDesignerActivity.this, "请上传个人图片");
				return;
			}
			if(type_id==0){
				MsLToastUtil.showToast(RegisterDesignerActivity.this, "请选择工人工种");
				return;
			}else{
				MsLLogUtil.d("DListView-mArea", "" + rmodel);
				// Rejects only when both the province and city ids are 0; a region with either id
				// set passes.
				if(rmodel.getProvinces() == 0 && rmodel.getCityid() == 0){
					MsLToastUtil.showToast(RegisterDesignerActivity.this, "请选择省市区地址");
					return;
				}else{
					if(TextUtils.isEmpty(et_des_address.getText())){
						MsLToastUtil.showToast(RegisterDesignerActivity.this, "请输入详细地址");
						return;
					}
					if(TextUtils.isEmpty(et_des_phone.getText())){
						MsLToastUtil.showToast(RegisterDesignerActivity.this, "请输入手机号");
						return;
					}else{
						// The format check runs only after the phone field is known to be
						// non-empty.
						if(CommonUtil.isMobileNO(et_des_phone.getText().toString())){
							if(TextUtils.isEmpty(et_des_entryTime.getText())){
								MsLToastUtil.showToast(RegisterDesignerActivity.this, "请输入入行时间");
								return;
							}
							if(TextUtils.isEmpty(et_des_cardid.getText())){
								MsLToastUtil.showToast(RegisterDesignerActivity.this, "请输入身份证号");
								return;
							}else{
								// The request is built only after the ID number passes
								// IDCardUtils.IDCardVerify.
								if(IDCardUtils.IDCardVerify(et_des_cardid.getText().toString())){
									//使用JSON参数传递
									AbJsonParams params = new AbJsonParams(){
										@Override
										public String getJson() {
											HashMap<String,String> map = new HashMap<String, String>();
											map.put("name", et_des_name.getText().toString());
											map.put("provinces", String.valueOf(rmodel.getProvinces()));
											map.put("provincesName", rmodel.getProvinceName());
											map.put("city", String.valueOf(rmodel.getCityid()));
											map.put("cityname", rmodel.getCityName());
											map.put("district", String.valueOf(rmodel.getDistrictid()));
											map.put("districtname", rmodel.getDistrictName());
											map.put("contact", et_des_phone.getText().toString());
											// The same phone number is sent under both contact and
											// tel.
											map.put("tel", et_des_phone.getText().toString());
											map.put("photo", logoUrl);
											map.put("type", String.valueOf(type_id));
											map.put("address", et_des_address.getText().toString());
											map.put("remark", et_des_remark.getText().toString());
											map.put("servertime", et_des_servertime.getText().toString());
											map.put("entryTime", et_des_entryTime.getText().toString());
											// The user id and coordinates come from the
											// application object, so mUser must be set before this
											// runs.
											map.put("userid",String.valueOf(application.mUser.getUser_id()));
											map.put("longitude", String.valueOf(application.longitude));
											map.put("latitude", String.valueOf(application.latitude));
											map.put("cardid", et_des_cardid.getText().toString());
											return AbJsonUtil.toJson(map);
										}
									};
									
									String url ="https://apis.decor-app.example/api/designer/registerdesigner";
									httpUtil.postJson(url,params,new AbStringHttpResponseListener() {
									@Override
									public void onSuccess(int statusCode, String content) {
										// The progress dialog shown in onStart is removed on both
										// success and failure.
										MsLDialogUtil.removeDialog(RegisterDesignerActivity.this);
										AbResult ab = new AbResult(content);
										if (ab.getResultCode() > 0) {// 表示有数据返回
											MsLToastUtil.showToast(RegisterDesignerActivity.this, "申请成功");
											// Only a positive result code counts as success and
											// closes the form.
											RegisterDesignerActivity.this.finish();
										} else {
											MsLToastUtil.showToast(RegisterDesignerActivity.this, "申请失败");
										}
									}
									@Override
									public void onStart() {
										MsLDialogUtil.showProgressDialog(RegisterDesignerActivity.this, 0,"正在提交...");
									}
									@Override
									public void onFailure(int statusCode, String content, Throwable error) {
										MsLDialogUtil.removeDialog(RegisterDesignerActivity.this);
										MsLToastUtil.showToast(RegisterDesignerActivity.this, "申请失败");
										
									}

									@Override
									public void onFinish() {
										
									}
								});
								}else{
									MsLToastUtil.showToast(RegisterDesignerActivity.this, "身份证格式不正确");
									return;
								}
							}
						}else{
							MsLToastUtil.showToast(RegisterDesignerActivity.this, "手机号格式不正确");
							return;
						}
					}
				}
			}
		}
	
	}
	/**
	 * 实现OnCityClickListener接口
	 */
	@Override
	public void onClickOKPop(int pop, RegionAreaModel mArea) {
		// Only a pop value of 1 updates the region; other values leave rmodel as it was.
		if(pop == 1){
			rmodel = mArea;
			MsLLogUtil.d("DListView-mArea", "" + rmodel.getDistrictid());
			// The label joins the three names with no separator.
			tv_des_addressinfo.setText(mArea.getProvinceName() + mArea.getCityName()+ mArea.getDistrictName()); 
		}
	}
	
	/**
     * 点击拍照按钮
     */
    private void doPickPhotoAction() {
    	String status = Environment.getExternalStorageState();
    	// The camera writes to external storage, so capture starts only when it is mounted.
    	if (status.equals(Environment.MEDIA_MOUNTED)) {         
            doTakePhoto();// 用户点击了从照相机获取         
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }
	
	/**
     * 拍照获取图片
     */
    protected void doTakePhoto() { 
        try{
                //用于保存调用相机拍照后所生成的文件
        		mFileName=System.currentTimeMillis() + ".jpg";
                mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,null);
                //跳转到调用系统相机
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch(Exception e){
                MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }
    
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
             // Cancelled or failed results are ignored for all three request codes, so a cancelled
             // crop adds nothing to the grid.
             if(resultCode != RESULT_OK)  //此处的 RESULT_OK 是系统自定义得一个常量
             {
                     return;
             }
             
             switch (requestCode) {
             // 处理选择的图片的Action
             case PHOTO_PICKED_WITH_DATA:
                     // Resolves the returned content URI to a file path; an empty path means the
                     // file could not be located.
                     String path = CameraAndPhotoUtils.getPath(RegisterDesignerActivity.this, data.getData());
                     if(!AbStrUtil.isEmpty(path)){
                             Intent intent = new Intent(this, CropImageActivity.class);
                             intent.putExtra("PATH", path);
                             // CropImageActivity receives the path under "PATH" and returns the
                             // cropped file's path under the same key.
                             startActivityForResult(intent, CAMERA_CROP_DATA);  //启动图片裁剪程序 
                     }else{
                    	 MsLToastUtil.showToast(this, "未在存储卡中找到这个文件");
                     }
                     break;
             // 照相机拍照后进行的处理
             case CAMERA_WITH_DATA:
                     String imgPath = mCurrentPhotoFile.getPath();
                     MsLLogUtil.d(RegisterDesignerActivity.class, "将要进行裁剪的图片的路径是 = "+imgPath);
                     Intent intent = new Intent(this, CropImageActivity.class);
                     intent.putExtra("PATH", imgPath);
                     startActivityForResult(intent, CAMERA_CROP_DATA);
                     
                     break;
             // 启动图片裁减程序的处理
             case CAMERA_CROP_DATA :
                     String cropPath = data.getStringExtra("PATH");
                     MsLLogUtil.d(RegisterDesignerActivity.class, "裁剪后得到的图片的路径是 = "+cropPath);
                     //处理剪裁后的图片，可以拿去上传了
                     mImagePathAdapter.addItem(mImagePathAdapter.getCount()-1, cropPath);
                     camIndex += 1;
                     // The whole list is uploaded after each crop, not just the new image.
                     uploadFile(mPhotoList);
                     break;
             }
     }
	
	public void uploadFile(List<String> str) {
		// While a previous upload's dialog is still set, this only shows that dialog again and
		// sends nothing.
		if (mAlertDialog != null) {
			mAlertDialog.show(getSupportFragmentManager(), "dialog");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		try {
			// Stops before the last entry so the placeholder is not sent; for [a.jpg, b.jpg,
			// placeholder] only i = 0 and 1 are added. Each file is keyed by its own name, so two
			// files with the same name share a key.
			for (int i = 0; i < str.size() - 1; i++) {
				String path = str.get(i);
				File file = new File(path);
				params.put(file.getName(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String url = "http://apis.decor-app.example/api/designer/uploaddesignerlogo";
		httpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult ab = new AbResult(content);
				if(ab.getResultCode()>0){
					//转换返回的数据集合
					StrListResult result = AbJsonUtil.fromJson(content,StrListResult.class);
					List<String> list =result.getItems();
					if(list!=null && list.size()>0){
						MsLToastUtil.showToast(RegisterDesignerActivity.this, "图片上传成功");
						// Only the first returned URL is kept, and it replaces any earlier one.
						logoUrl = list.get(0);
					}
				}else{
					MsLToastUtil.showToast(RegisterDesignerActivity.this, "图片上传失败");
				}
				
			}
			@Override
			public void onStart() {
				LayoutInflater inflater = LayoutInflater.from(RegisterDesignerActivity.this);
				// The progress dialog is built here and stored in mAlertDialog, which blocks
				// further uploads until onFinish.
				View mDialogView = inflater.inflate(R.layout.progress_bar_horizontal,null, false);
				mAbProgressBar = (AbHorizontalProgressBar) mDialogView.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) mDialogView.findViewById(R.id.numberText);
				maxText = (TextView) mDialogView.findViewById(R.id.maxText);// 显示上传进度
				// Shows the starting value over the scale, as "0/100" with the defaults.
				maxText.setText(progress + "/" + String.valueOf(max));
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
				mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", mDialogView);
                                
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLToastUtil.showToast(RegisterDesignerActivity.this,
						error.getMessage());
			}
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Bytes are scaled to 0..max: with totalSize 50000 and max 100, count is 500, so
				// 12500 bytes written shows 25. The local progress shadows the field, which keeps
				// its starting value.
				long count = totalSize / max;
				long progress = bytesWritten / count;
				maxText.setText(progress + "/" + max);
				mAbProgressBar.setProgress((int) progress);
			}

			@Override
			public void onFinish() {
				// Dismissing and clearing the dialog lets the next uploadFile call start a new
				// request.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}
		});

	}
    
    
}
