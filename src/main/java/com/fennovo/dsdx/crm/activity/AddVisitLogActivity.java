/*
 * Creates or edits a customer visit record made of an address, a remark and up to five pictures.
 * Saving goes through save, which collects pictures already on the server, and through uploadFile,
 * which uploads any local ones and appends their returned paths. Only after that does
 * addOrEditVisitLog post the record. Pictures are joined with | into imgPath, and an edited
 * record's imgPath is split the same way when the screen opens.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.CustomVisitModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增/编辑客户拜访记录：拜访地址、备注与图片（最多5张）。"model" 为要编辑的记录，"custid" 为客户。
 * 保存成功后以 1001 返回。
 */
public class AddVisitLogActivity extends MsLActivity implements View.OnClickListener {
	/**
	 * This request code is given to the picture picker and matched in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	@AbIocView(id = R.id.edit_add_visitlog_address)
	EditText edit_add_visitlog_address;
	@AbIocView(id = R.id.edit_add_visitlog_remark)
	EditText edit_add_visitlog_remark;
	@AbIocView(id = R.id.btn_save_addvisitlog)
	Button btn_save_addvisitlog;
	@AbIocView(id = R.id.mgrid_goods_img)
	GridView mGridView;

	private MyApplication application;
	private AbHttpUtil httpUtil;
	private GoodsImgsAdapter mImagePathAdapter;
	/** 图片列表，最后一项为添加图片按钮 */
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	/**
	 * Folder where picked pictures are saved after scaling. It is set only when the image download
	 * folder is non-empty.
	 */
	private File PHOTO_DIR;
	/**
	 * Holds the |-joined server paths that are sent as imgPath. It is cleared and rebuilt on every
	 * save.
	 */
	private String uploadUrl = "";
	/**
	 * Comes from the edited model; a new record keeps 0. It also chooses the success message.
	 */
	private int id = 0;
	/**
	 * Comes from the custid extra, but the edited model's custid replaces it when that is
	 * positive.
	 */
	private int custid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_addvisitlog);
		application = (MyApplication) abApplication;
		MsLTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("新增拜访记录");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		custid = getIntent().getIntExtra("custid", 0);
		btn_save_addvisitlog.setOnClickListener(this);

		// Adds the add-picture cell, which is the drawable id as a string. It always stays last,
		// so the number of pictures is getCount() - 1.
		mPhotoList.add(String.valueOf(R.drawable.cam_photo));
		mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
		mGridView.setAdapter(mImagePathAdapter);
		String imageDir = AbFileUtil.getImageDownloadDir(this);
		if (!MsLStrUtil.isEmpty(imageDir)) {
			PHOTO_DIR = new File(imageDir);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Only the last cell, the add button, reacts to taps; taps on pictures do nothing.
				if (position != mImagePathAdapter.getCount() - 1) {
					return;
				}
				// With 5 pictures the count is 6, and 6 - 1 = 5 > 4 shows the limit tip. With 4
				// pictures the picker opens.
				if (mImagePathAdapter.getCount() - 1 > 4) {
					MsLToastUtil.showTips(AddVisitLogActivity.this, R.drawable.tips_warning, "图片不能超过5张");
				} else {
					PhotoUtils.openPic(AddVisitLogActivity.this, PHOTO_PICKED_WITH_DATA);
				}
			}
		});

		CustomVisitModel model = (CustomVisitModel) getIntent().getSerializableExtra("model");
		if (model != null) {
			mAbTitleBar.setTitleText("编辑拜访记录");
			id = model.getId();
			if (model.getCustid() > 0) {
				custid = model.getCustid();
			}
			edit_add_visitlog_address.setText(model.getAddress());
			edit_add_visitlog_remark.setText(model.getRemark());
			if (!MsLStrUtil.isEmpty(model.getImgPath())) {
				// Splits on the same | separator that save joins with, and skips empty pieces such
				// as those left by a trailing |.
				for (String img : model.getImgPath().split("\\|")) {
					if (!MsLStrUtil.isEmpty(img)) {
						// Each picture is inserted before the add cell so that cell stays last.
						mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, img);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save_addvisitlog) {
			save();
		}
	}

	private void save() {
		// The address is required; the remark may be left empty.
		if (TextUtils.isEmpty(edit_add_visitlog_address.getText())) {
			MsLToastUtil.showToast(this, "请输入拜访地址");
			return;
		}
		// Pictures already on the server are kept as they are; local ones are uploaded first.
		uploadUrl = "";
		List<String> local = new ArrayList<String>();
		// The loop stops before the last element, which is the add cell and not a picture.
		for (int i = 0; i < mPhotoList.size() - 1; i++) {
			String path = mPhotoList.get(i);
			// Server pictures keep their relative order and come first. Uploaded pictures are
			// appended after them in the order the upload response returns, so a mixed list such
			// as local, server becomes server|uploaded.
			if (path.startsWith("http://") || path.startsWith("https://")) {
				uploadUrl = MsLStrUtil.isEmpty(uploadUrl) ? path : uploadUrl + "|" + path;
			} else {
				local.add(path);
			}
		}
		// With no local pictures the record is posted at once, without an upload step.
		if (local.size() > 0) {
			uploadFile(local);
		} else {
			addOrEditVisitLog();
		}
	}

	private void uploadFile(List<String> fileList) {
		AbRequestParams params = new AbRequestParams();
		for (String path : fileList) {
			File file = new File(path);
			// Each file is sent under its own file name as the form key.
			params.put(file.getName(), file);
		}
		httpUtil.post("http://apis.app.example/api/customvisit/uploadcustomvisitimg", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(AddVisitLogActivity.this);
						AbResult abResult = new AbResult(content);
						// The returned paths are read only when the result code is positive;
						// otherwise items stays null and the save stops with a failure toast.
						List<String> items = abResult.getResultCode() > 0
								? AbJsonUtil.fromJson(content, StrListResult.class).getItems() : null;
						if (items != null && items.size() > 0) {
							for (String path : items) {
								uploadUrl = MsLStrUtil.isEmpty(uploadUrl) ? path : uploadUrl + "|" + path;
							}
							// The record is posted only after a successful upload, so a failed
							// upload saves nothing.
							addOrEditVisitLog();
						} else {
							MsLToastUtil.showToast(AddVisitLogActivity.this, "图片上传失败");
						}
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showProgressDialog(AddVisitLogActivity.this, 0, "正在上传...");
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLDialogUtil.removeDialog(AddVisitLogActivity.this);
						MsLToastUtil.showToast(AddVisitLogActivity.this, "图片上传失败");
					}

					@Override
					public void onFinish() {
					}
				});
	}

	private void addOrEditVisitLog() {
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> par = new HashMap<String, String>();
				// An id of 0 creates a record; a positive id edits that record.
				par.put("id", String.valueOf(id));
				par.put("custid", String.valueOf(custid));
				// The creator and store come from the logged-in user, so application.mUser must be
				// set when saving.
				par.put("createuser", String.valueOf(application.mUser.getUser_id()));
				par.put("store_id", String.valueOf(application.mUser.getStore_id()));
				par.put("address", edit_add_visitlog_address.getText().toString());
				par.put("remark", edit_add_visitlog_remark.getText().toString());
				par.put("imgPath", uploadUrl);
				return AbJsonUtil.toJson(par);
			}
		};
		httpUtil.postJson("http://apis.app.example/api/customvisit/addcustomvisit", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(AddVisitLogActivity.this);
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							MsLToastUtil.showTips(AddVisitLogActivity.this, R.drawable.tips_success,
									id > 0 ? "编辑成功" : "新增成功");
							// Result 1001 tells the caller the record was saved.
							setResult(1001, new Intent());
							finish();
						} else {
							MsLToastUtil.showTips(AddVisitLogActivity.this, R.drawable.tips_error, "提交失败");
						}
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showProgressDialog(AddVisitLogActivity.this, 0, "正在提交...");
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLDialogUtil.removeDialog(AddVisitLogActivity.this);
						MsLToastUtil.showTips(AddVisitLogActivity.this, R.drawable.tips_error, "提交失败");
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and empty results change nothing.
		if (resultCode != RESULT_OK || requestCode != PHOTO_PICKED_WITH_DATA || data == null) {
			return;
		}
		String uriPath = CameraAndPhotoUtils.getPath(this, data.getData());
		// The picked picture is read scaled, with 800 passed as the size. The chain below stops at
		// the first null, so an unreadable path or picture adds no cell.
		Bitmap bitmap = uriPath == null ? null : AbFileUtil.getScaleBitmapFromSD(new File(uriPath), 800);
		String str = bitmap == null ? null : AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
		if (str != null && str.length() > 0) {
			// The saved copy's path goes before the add cell. The five-picture limit was already
			// checked before the picker opened.
			mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, str);
		}
	}
}
