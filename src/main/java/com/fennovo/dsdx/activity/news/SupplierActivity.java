/*
 * Loads the supplier list for the current user and store from the server and shows it. Tapping a
 * row returns that supplier to the calling screen, and the add button opens a screen for adding a
 * supplier. onCreate configures the title bar, then binds an empty mList to the adapter, starts
 * the load and attaches the row click handler, in that order. mList is shared by the adapter, the
 * load callback and the click handler, and each load replaces its contents. Coming back from the
 * add screen with result code 1001 reloads the list.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SupplierAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.model.news.FprvmstResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class SupplierActivity extends MsLActivity {

	public static final int DEFAULT_ADDRESS =1;//默认地址的常量
	public static final int EDITE_ADDRESS =2;//编辑地址的常量
	public static final int DELETE_ADDRESS =3;//删除地址的常量

	/**
	 * Static, and assigned in onCreate before InitData runs, because InitData reads the current
	 * user's ids from it.
	 */
	private static MyApplication application;



	private  MsLTitleBar mAbTitleBar;

	@AbIocView(id = R.id.mad_listview)
	ListView    madListView;

    /**
     * Backing list owned by the adapter; InitData refills it in place rather than replacing the
     * reference, so the adapter keeps seeing the same list.
     */
    private  List<FprvmstModel>  mList=null;

	private SupplierAdapter myListViewAdapter=null;

	@AbIocView(id=R.id.btn_add_supplier, click = "AddSupplierClick")
	Button  btn_add_supplier;

	private static AbHttpUtil httpUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局
		setAbContentView(R.layout.activity_supplier);
		application=(MyApplication)abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("选择供应商");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
		InitData();
		initEvents();


	}
	private void initView()
	{
		// The list and adapter must exist before InitData's callback clears and fills mList.
		mList=new ArrayList<>();
		myListViewAdapter=new SupplierAdapter(this,mList);
		madListView.setAdapter(myListViewAdapter);
	}

   private void initEvents()
   {

	   madListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   @Override
		   public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
			   // itemPosition indexes mList directly, which holds because the list view has no
			   // header rows added here.
			   FprvmstModel model=mList.get(itemPosition);
			   Intent intent=new Intent();
			   // The whole model is passed back as an extra, so FprvmstModel must be Serializable
			   // or Parcelable for this overload to compile.
			   intent.putExtra("model",model);
			   setResult(RESULT_OK, intent);
			   finish();
		   }
	   });



   }

	public void AddSupplierClick(View view) {
		Intent intent = new Intent(this, AddSupplierActivity.class);
		// Request code 1000 is the one onActivityResult checks for.
		startActivityForResult(intent, 1000);
	}
	private void InitData()
	{

		AbRequestParams params=new AbRequestParams();

		params.put("user_id", application.mUser.getUser_id());
		params.put("store_id",application.mUser.getStore_id());

		httpUtil.get("http://api.example/api/goods/getprvmstlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

				MsLDialogUtil.showLoadDialog(SupplierActivity.this,R.drawable.ic_load,"载入中...");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int i, String content) {

				MsLDialogUtil.removeDialog(SupplierActivity.this);

				// Old rows are cleared and the view refreshed before the response is checked. A
				// negative or zero result code therefore leaves an empty list and a toast.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();

				AbResult abResult = new AbResult(content);
				// A result code above zero counts as success; anything else shows the server's
				// message instead.
				if(abResult.getResultCode()>0)
				{

				FprvmstResult result = AbJsonUtil.fromJson(content,FprvmstResult.class);
				List<FprvmstModel> fp_list=result.getItems();
				if(fp_list!=null && fp_list.size()>0)
				{
					mList.addAll(fp_list);
					myListViewAdapter.notifyDataSetChanged();
					// Clearing fp_list after addAll does not empty mList, since addAll copied the
					// element references.
					fp_list.clear();
					// Scrolls back to the first row so a reload does not keep the old scroll
					// offset.
					madListView.setSelection(0);
				}


				}
				else {
					MsLToastUtil.showToast(SupplierActivity.this, abResult.getResultMessage());
				}
			}

			@Override
			public void onFailure(int i, String content, Throwable error) {
				MsLDialogUtil.removeDialog(SupplierActivity.this);
				MsLToastUtil.showToast(SupplierActivity.this, "载入失败，请检查网络");
			}

			@Override
			public void onFinish() {

			}
		});




	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 1000:
				// Only the custom code 1001 triggers a reload. RESULT_OK or a cancelled return
				// leaves the list unchanged.
				if (resultCode == 1001) {
					InitData();
				}
				break;
		}
	}
}
