/*
 * Lets a user score, review and add photos to one goods item of an order, then posts the review.
 * The order id, goods id, order number and product image URL come from the launching Intent.
 * Tapping the grid's last cell, the camera icon, opens an album or camera choice. Both routes end
 * in CropImageActivity under CAMERA_CROP_DATA, whose path is added before the camera cell and
 * triggers an upload of every picked photo, keeping the first URL the server returns in logoUrl.
 * The title bar's submit button sends the review JSON with that URL and, on success, returns
 * RESULT_OK and finishes.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsEvalActivity extends MsLActivity {
	@AbIocView(id = R.id.btn_check_isan)
	CheckBox btn_check_isan;
	@AbIocView(id = R.id.et_eval_content)
	EditText et_eval_content;
	@AbIocView(id = R.id.iv_eval_goods_pic)
	ImageView iv_eval_goods_pic;
	
	/**
	 * Request codes that onActivityResult switches on to tell album picks, crop results and camera
	 * shots apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;//相册截取

	private static final int CAMERA_CROP_DATA = 3022;//照相截取

	private static final int CAMERA_WITH_DATA = 3023;//照相(拍照)
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so that the CAMERA_WITH_DATA result
	 * can still find the shot if the activity was recreated while the camera app was in front.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	
	private String mFileName;
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;
	/**
	 * The ids and order number keep these defaults only until onCreate reads the Intent extras;
	 * order_no becomes null if its extra is absent.
	 */
	private int order_id = 0;
	private String order_no="";
	private int goods_id = 0;
	private RatingBar goods_evaluate_rate;
	private AbHttpUtil httpUtil;

	/**
	 * 已选择图片地址
	 */
	private GridView mGridView = null;
	private ImageShowAdapter mImagePathAdapter = null;
	private ArrayList<String> mPhotoList = null;
	private File PHOTO_DIR = null; 

	/**
	 * selectIndex is the last tapped grid position; camIndex is the camera cell's position, which
	 * equals the number of photos added because each crop inserts one item before it and
	 * increments it.
	 */
	private int selectIndex = 0;
	private int camIndex = 0;
	private View mAvatarView = null;

	
    private	DialogFragment mAlertDialog = null;
	/**
	 * Scale for the upload progress dialog: progress is shown out of 100, and progress itself is
	 * only used for the dialog's starting value.
	 */
	private int max = 100;
	private int progress = 0;
	private AbHorizontalProgressBar mAbProgressBar;
	private TextView numberText;
	private TextView maxText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout is built so a camera result arriving right after recreation
		// has its file.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setAbContentView(R.layout.activity_eval);
		this.application = (MyApplication) abApplication;

		// 使用TitleBar作为ActionBar
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_order_eval_title);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		this.httpUtil = AbHttpUtil.getInstance(GoodsEvalActivity.this);
		
		//titleButton
		initTitleRightLayout();
		
		Intent intent = this.getIntent();
		this.order_id = intent.getIntExtra("order_id", 0);
		this.goods_id = intent.getIntExtra("goods_id", 0);
		this.order_no =intent.getStringExtra("order_no");
		goods_evaluate_rate = (RatingBar) findViewById(R.id.goods_evaluate_rate);
		goods_evaluate_rate
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// A rating dragged to zero snaps back to one star, so a touched rating submits a
				// score of at least 1.
				if (rating == 0) {
						goods_evaluate_rate.setRating(1);
				}
			}
		});
		String imgurl = intent.getStringExtra("imgurl");
		UILUtils.displayImage(this, imgurl, iv_eval_goods_pic);
		initDesLogo();
		
		// Repeats the storage check from initDesLogo; when no directory is available, PHOTO_DIR
		// stays null.
		String sd_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(sd_dir)) {
			// 没有可用的存储卡
			MsLToastUtil.showToast(GoodsEvalActivity.this, "存储卡不存在");
			return;
		} 
		this.PHOTO_DIR = new File(sd_dir);
	}

	private void initDesLogo() {
		mPhotoList = new ArrayList<String>();

		// 添加照片的大图
		String picItem = String.valueOf(R.drawable.cam_photo);
		mPhotoList.add(picItem);

		mGridView = (GridView) this.findViewById(R.id.mgrid_eval_img);
		mImagePathAdapter = new ImageShowAdapter(this, mPhotoList, 200, 200);
		mGridView.setAdapter(mImagePathAdapter);

		String sd_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(sd_dir)) {
			// 没有可用的存储卡
			MsLToastUtil.showToast(GoodsEvalActivity.this, "存储卡不存在");
		} else {
			this.PHOTO_DIR = new File(sd_dir);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				selectIndex = position;
				// 添加照片的大图的点击
				if (selectIndex == camIndex) {
					// With six photos added, camIndex is 6 and the camera cell sits at position 6,
					// so tapping it only shows the six-photo limit tip.
					if(camIndex>5){
						MsLToastUtil.showTips(GoodsEvalActivity.this, R.drawable.tips_warning, "晒图不能大于6张");
					}else{
						mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
						Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
						Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
						Button cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
						choosePhoto.setOnClickListener(new View.OnClickListener() {//选择照片
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(GoodsEvalActivity.this);
								try {
									// 使用ACTION_GET_CONTENT在各种应用程序中都能返回有用数据的隐式intent
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT, null);
									intent.setType("image/*");
									startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
								} catch (ActivityNotFoundException e) {
									MsLToastUtil.showToast(GoodsEvalActivity.this, "没有找到照片");
								}
							}
						});
						takePhoto.setOnClickListener(new View.OnClickListener() {//拍照选择
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(GoodsEvalActivity.this);
								doPickPhotoAction();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {//取消选择
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(GoodsEvalActivity.this);
							}
						});
						MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
					}
				} else {
					// Tapping a photo clears the highlight on each visible cell, then marks only
					// the tapped one.
					for (int i = 0; i < mImagePathAdapter.getCount(); i++) {
						ImageShowAdapter.ViewHolder holder = (ImageShowAdapter.ViewHolder) mGridView.getChildAt(i)
								.getTag();
						if (holder != null) {
							holder.mImageView2.setBackgroundDrawable(null);
						}
					}
					ImageShowAdapter.ViewHolder holder = (ImageShowAdapter.ViewHolder) v.getTag();
					holder.mImageView2.setBackgroundResource(R.drawable.photo_select);
				}
			}
		});
	}

	private void doPickPhotoAction() {
		// 用户点击了从照相机获取
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡,如果有则从照相机获取照片
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();// 用户点击了从照相机获取
		} else {
			MsLToastUtil.showToast(GoodsEvalActivity.this, "没有可用的存储卡");
			return;
		}
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT the camera writes the image to this file, so the CAMERA_WITH_DATA
			// case reads the path from mCurrentPhotoFile, not from the returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			MsLToastUtil.showToast(GoodsEvalActivity.this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	
	private void SubmitEvaluate(){
		// Text is required; photos and an upload are optional, and images is then sent as an empty
		// string.
		if(MsLStrUtil.isEmpty(et_eval_content.getText().toString())){
			MsLToastUtil.showToast(this, "请填写评价内容！");
			return;
		}


		// The fields are read when getJson is called, so the JSON reflects the screen's values at
		// send time.
		AbJsonParams params=new AbJsonParams(){
			public String getJson(){
				Map<String,String> data = new HashMap<String,String>();
			     
	             	data.put("order_id",String.valueOf(order_id));
	             	data.put("order_no",order_no);
	             	data.put("goods_id",String.valueOf(goods_id));
	    			data.put("user_id",String.valueOf(application.mUser.getUser_id()));
	    			// Holds only the first URL from the last successful upload, or the empty
	    			// string if none succeeded.
	    			data.put("images", logoUrl);
	    			data.put("content", et_eval_content.getText().toString());
	    			data.put("isanonymous", btn_check_isan.isChecked()?"1":"0");
		            // The cast drops any fraction, e.g. a rating of 3.5 is sent as "3".
		            data.put("scores",String.valueOf((int)goods_evaluate_rate.getRating()));
		            return AbJsonUtil.toJson(data);
			}
			
		};
		this.httpUtil.postJson("http://api.shop.example/api/evaluate/goodsevaluate", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(GoodsEvalActivity.this);
				AbResult result = new AbResult(content);
				// A positive result code counts as success; otherwise the server's message is
				// shown and the screen stays open.
				if(result.getResultCode()>0){
					MsLToastUtil.showToast(GoodsEvalActivity.this, "评价已提交");
					Intent data = new Intent();
					// RESULT_OK tells the launching screen that the review was stored.
					setResult(Activity.RESULT_OK, data);
					GoodsEvalActivity.this.finish();
				}else{
					MsLToastUtil.showToast(GoodsEvalActivity.this, result.getResultMessage());
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(GoodsEvalActivity.this, 0, "正在提交...");
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.removeDialog(GoodsEvalActivity.this);
				MsLToastUtil.showToast(GoodsEvalActivity.this, "评价提交失败，请重试");
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {

			}

		});
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA: {// 选择照片(相册)
				// The album URI is turned into a file path because CropImageActivity takes a path
				// in its PATH extra.
				String path = CameraAndPhotoUtils.getPath(GoodsEvalActivity.this, data.getData());
				
				if (!AbStrUtil.isEmpty(path)) {
					Intent intent = new Intent(GoodsEvalActivity.this, CropImageActivity.class);
					intent.putExtra("PATH", path);
					startActivityForResult(intent, CAMERA_CROP_DATA);
				} else {
					MsLToastUtil.showToast(GoodsEvalActivity.this, "未在存储卡中找到这个文件");
				}
				break;
			}
			case CAMERA_CROP_DATA: {// 照片裁剪
				String path = data.getStringExtra("PATH");
				MsLLogUtil.d(RegisterDesignerActivity.class,"裁剪后得到的图片的路径是 = " + path);
				// Inserting at count - 1 keeps the camera cell last, e.g. with only the camera
				// cell, count is 1, so the photo goes to position 0.
				mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, path);
				camIndex++;
				// Each new crop uploads mPhotoList, the list the adapter was built on, so all
				// added photos are sent again.
				uploadFile(mPhotoList);
				break;
			}
			case CAMERA_WITH_DATA: {// 拍照(在照相机中)
				// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
				String path = mCurrentPhotoFile.getPath();
				MsLLogUtil.d(RegisterDesignerActivity.class,"将要进行裁剪的图片的路径是 = " + path);
				Intent intent = new Intent(GoodsEvalActivity.this, CropImageActivity.class);
				intent.putExtra("PATH", path);
				startActivityForResult(intent, CAMERA_CROP_DATA);
				break;
			}
		}
	}
	
	private String logoUrl = "";
	private String imgurl = "";

	public void uploadFile(List<String> imgPaths) {
		// 上传对话框已存在时重新显示并返回
		if (mAlertDialog != null) {
			mAlertDialog.show(getSupportFragmentManager(), "dialog");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		try {
			
			// 最后一项是添加照片的按钮，不上传
			for (int i = 0; i < imgPaths.size()-1; i++) {

				String path=imgPaths.get(i);
				File file = new File(path);
				params.put(file.getName(), file);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
				
		this.httpUtil.post("http://api.shop.example/api/evaluate/uploadevallogo", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if(result.getResultCode()>0){
					StrListResult uploadResult = AbJsonUtil.fromJson(content,
							StrListResult.class);
					List<String> files = uploadResult.getItems();
					if (files != null&&files.size()>0) {
						MsLToastUtil.showToast(GoodsEvalActivity.this, "图片上传成功");
						// Only the first returned URL is kept for the review's images field.
						logoUrl = files.get(0);
					}
				}else{
					MsLToastUtil.showToast(GoodsEvalActivity.this, "图片上传失败");
				}
			
			}

			// 开始执行前
			@Override
			public void onStart() {
				LayoutInflater mInflater = LayoutInflater
						.from(GoodsEvalActivity.this);
				View view = mInflater.inflate(
						R.layout.progress_bar_horizontal, null, false);
				mAbProgressBar = (AbHorizontalProgressBar) view
						.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) view.findViewById(R.id.numberText);
				maxText = (TextView) view.findViewById(R.id.maxText);
				// Starts the label at "0/100".
				maxText.setText(progress+"/"+String.valueOf(max));
				
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
                mAlertDialog =MsLDialogUtil.showAlertDialog(
						"正在上传", view);
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLToastUtil.showToast(GoodsEvalActivity.this, error.getMessage());
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {

				// Progress is scaled by integer division, e.g. totalSize 50000 gives a step of
				// 500, so 25000 bytes written shows "50/100".
				maxText.setText(bytesWritten/(totalSize/max)+"/"+max);
				mAbProgressBar
						.setProgress((int) (bytesWritten / (totalSize / max)));
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				// Clearing the field lets the next uploadFile call start a new request instead of
				// re-showing this dialog.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}

		});
	}
	
	private void initTitleRightLayout() {
		// Old right-side views are removed first so the submit button appears only once.
		mAbTitleBar.clearRightView();
		View rightViewTop = mInflater.inflate(R.layout.edit_btn, null);
        TextView tv_edit = (TextView) rightViewTop.findViewById(R.id.tv_edit);
        tv_edit.setText("提交");
		mAbTitleBar.addRightView(rightViewTop);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		tv_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SubmitEvaluate();
			}
		});

	}
}
