/*
 * Lets the user pick subcategories from a two-level category tree and returns the picks to the
 * caller. onCreate reads any earlier selection from the "checkCategory" extra. obtainSort then
 * downloads the tree into rootInfos, and setAdapter marks the subcategories that match the earlier
 * selection before binding the list. Pressing the confirm button runs filter, which rebuilds
 * checkSorts from the checked subcategories grouped under copies of their parents, and sends it
 * back under "checkCategorys". checkSorts therefore serves as both the input selection and the
 * output.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.SortLvAdapter;
import com.fennovo.dsdx.model.SortListResult;
import com.fennovo.dsdx.model.SortRootBean;
import com.fennovo.dsdx.model.SortSubBean;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortActivity extends MsLActivity implements OnClickListener {
	private AbHttpUtil httpUtil;
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_define;
	private ListView lv_sort;
	/**
	 * The full category tree from the server. Only a successful obtainSort fills it, so filter
	 * finds nothing to collect before that.
	 */
	private List<SortRootBean> rootInfos = new ArrayList<>();
	/**
	 * Each entry is a parent category that holds only the chosen subcategories. The list is never
	 * null after onCreate.
	 */
	private List<SortRootBean> checkSorts;
	private int type;// 调用方类型，3 时显示喜好品类标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sort);
		httpUtil = AbHttpUtil.getInstance(this);
		Intent intent = getIntent();
		checkSorts = (List<SortRootBean>) intent
				.getSerializableExtra("checkCategory");
		// Falls back to an empty list so setAdapter and filter work when nothing was picked
		// before.
		if (null == checkSorts)
			checkSorts = new ArrayList<>();
		type = intent.getIntExtra("type", 0);
		initUI();
		obtainSort();
	}

	private void initUI() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_sort = (ListView) findViewById(R.id.lv_sort);
		btn_define = (Button) findViewById(R.id.btn_define);
		iv_back.setOnClickListener(this);
		btn_define.setOnClickListener(this);
		// For any other type, the title set by the layout stays.
		if (type == 3) {
			tv_title.setText("您喜好的品类");
		}
	}

	private void setAdapter() {
		// Parents are matched by type_id and children by gcat_id. Subcategories with no match are
		// left unchanged.
		if (null != checkSorts && checkSorts.size() > 0) {
			for (SortRootBean root : rootInfos) {
				for (SortRootBean sortRootBean : checkSorts) {
					if (root.getType_id() == sortRootBean.getType_id()) {
						// 点亮页面
						List<SortSubBean> sorts = root.getTypes();
						List<SortSubBean> checks = sortRootBean.getTypes();
						for (SortSubBean sortsub : sorts) {
							for (SortSubBean check : checks) {
								if (sortsub.getGcat_id() == check.getGcat_id()) {
									sortsub.setCheck(true);
								}
							}
						}
					}
				}
			}
		}
		// A new adapter is built over rootInfos after each successful load. filter later reads the
		// check flag from these same SortSubBean objects.
		SortLvAdapter adapter = new SortLvAdapter(SortActivity.this, rootInfos);
		lv_sort.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_define:
			filter();
			Intent intent = new Intent();
			// The check runs after filter has rebuilt checkSorts, so the screen closes only if at
			// least one subcategory is checked. The caller receives result code 0.
			if (null != checkSorts && checkSorts.size() > 0) {
				intent.putExtra("checkCategorys", (Serializable) checkSorts);
				setResult(0, intent);
				finish();
			} else {
				MsLToastUtil.showToast("请至少选择一个类目！");
			}
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * 过滤出我们想要的数据
	 */
	private void filter() {
		// Clearing first makes the result reflect only the current checks, not the selection
		// passed in.
		checkSorts.clear();
		for (SortRootBean root : rootInfos) {
			List<SortSubBean> subs = root.getTypes();
			if (null != subs && subs.size() > 0) {
				for (SortSubBean sub : subs) {
					if (sub.isCheck()) {
						boolean flag = false;
						// Looks for a group already made for this parent in the current pass. For
						// example, two checked children of type 5 give one group for type 5
						// holding two copies, not two groups.
						if (null != checkSorts && checkSorts.size() > 0) {
							SortRootBean sortRoot = new SortRootBean();
							for (SortRootBean checkSort : checkSorts) {
								if (root.getType_id() == checkSort.getType_id()) {
									flag = true;
									sortRoot = checkSort;
									break;
								}
							}
							if (flag) {
								// Copies the four fields instead of adding sub itself, so the
								// returned beans are separate from the ones the list shows.
								SortSubBean checksub = new SortSubBean();
								checksub.setGcat_id(sub.getGcat_id());
								checksub.setGcat_name(sub.getGcat_name());
								checksub.setParentid(sub.getParentid());
								checksub.setImgPath(sub.getImgPath());
								sortRoot.getTypes().add(checksub);
							} else {
								addCheckSort(sub, root);
							}
						} else {
							addCheckSort(sub, root);
						}
					}
				}
			}
		}
	}

	/**
	 * 配置选中类目
	 * 
	 * @param sub
	 * @param root
	 */
	private void addCheckSort(SortSubBean sub, SortRootBean root) {
		// Starts a new group for a parent not yet in checkSorts, holding a single copy of sub.
		SortSubBean checksub = new SortSubBean();
		checksub.setGcat_id(sub.getGcat_id());
		checksub.setGcat_name(sub.getGcat_name());
		checksub.setParentid(sub.getParentid());
		checksub.setImgPath(sub.getImgPath());
		List<SortSubBean> checks = new ArrayList<>();
		checks.add(checksub);
		SortRootBean checksr = new SortRootBean();
		checksr.setType_id(root.getType_id());
		checksr.setType_name(root.getType_name());
		checksr.setTypes(checks);
		checkSorts.add(checksr);
	}

	private void obtainSort() {
		String URL_PATH = "http://apis.shop.example"
				+ "/api/goodstype/getbasiconeandtwogoodstype";// 网络上json的地址
		httpUtil.get(URL_PATH, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// Only result code 1 is accepted. On any other code, or an empty item list,
				// rootInfos and the list view stay as they were and no message is shown.
				if (result.getResultCode() == 1) {
					SortListResult result2 = AbJsonUtil.fromJson(content,
							SortListResult.class);
					List<SortRootBean> roots = result2.getItems();
					if (null != roots && roots.size() > 0) {
						rootInfos.clear();
						rootInfos.addAll(roots);
						setAdapter();
					}
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SortActivity.this, "加载中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("加载失败，请稍后重试！");
			}

		});
	}
}
