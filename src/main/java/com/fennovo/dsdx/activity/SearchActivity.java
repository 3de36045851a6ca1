/*
 * Search screen where the user picks a category in a spinner, then types or dictates a keyword,
 * and a result activity chosen by that category opens with the keyword in the "searchkey" extra.
 * Typing posts the eChanged runnable, which fetches keyword suggestions from a remote endpoint
 * into mListView. Voice input sets searchtype to 1, so the same runnable instead saves the keyword
 * to history and opens the search. Hot keyword tiles in searchviewgroup are rebuilt from a fixed
 * per-category array each time the spinner selection changes. Searched keywords are stored in an
 * ACache JSON array under "dsdxhistory", and the newest eight are shown in history_List.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.CustomSpinnerArrayAdapter;
import com.fennovo.dsdx.adapter.HistorySearchAdapter;
import com.fennovo.dsdx.adapter.SearchAdapter;
import com.fennovo.dsdx.component.KeywordsFlow;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SearchKeyModel;
import com.fennovo.dsdx.model.SearchKeyResult;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.JsonParser;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound through the AbIocView annotations, and search_voice_rl routes its click to
 * StartVoiceSearch by name, so renaming that method breaks the voice button binding.
 */
public class SearchActivity extends MsLActivity implements OnClickListener {
	private static String TAG = SearchActivity.class.getSimpleName();
	@AbIocView(id = R.id.searchText)
	EditText searchText;

	@AbIocView(id = R.id.Search_button)
	ImageView Search_button;
	@AbIocView(id = R.id.Search_back_img)
	ImageView Search_back_img;

	@AbIocView(id = R.id.search_voice_rl,click="StartVoiceSearch")
	RelativeLayout search_voice_rl;
	@AbIocView(id = R.id.titlecon)
	LinearLayout titlecon;
	
	@AbIocView(id=R.id.searchcon)
	RelativeLayout searchcon;
	@AbIocView(id=R.id.keywordsflow)
	KeywordsFlow keywordsFlow;
	@AbIocView(id=R.id.history_List)
	ListView history_List;
	@AbIocView(id=R.id.searchviewgroup)
	MyViewGroup searchviewgroup;

	private MyApplication application;

	/**
	 * Each FEEDKEY_START message clears the keyword flow, refills it with random picks from
	 * keywords and re-sends itself after 6000 ms, so once started the refresh repeats.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==FEEDKEY_START){
				keywordsFlow.rubKeywords();
				feedKeywordsFlow(keywordsFlow, keywords);
		        keywordsFlow.go2Show(2);
				sendEmptyMessageDelayed(FEEDKEY_START, 6000);
			}
		}
	};
	@AbIocView(id = R.id.sp_searchtype)
	Spinner sp_searchtype;

	@AbIocView(id = R.id.dataList)
	ListView dataList;
	@AbIocView(id = R.id.searchClearBtn)
	ImageButton searchClearBtn;

	private AbHttpUtil httpUtil;
	private ListView mListView = null;
	/**
	 * Static and replaced by InitHotkeyType on each category change; InitHotkey and
	 * feedKeywordsFlow both read whatever array it currently holds.
	 */
	private static String[] keywords = null;
	private List<SearchKeyModel> mList = null;
	private SearchAdapter searchAdapter;
	private List<String> mhList = null;

	private HistorySearchAdapter historyAdapter;

	/**
	 * Spinner index of the search category. Values 0, 1 and 2 pick the hot keyword sets in
	 * InitHotkeyType; it is read from the "sp_type" extra at startup and updated on every spinner
	 * selection.
	 */
	private int keytype = 0;
	private Intent intent;
	private ACache mCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_search);
		application = (MyApplication) getApplication();
		intent=getIntent();
		mCache=ACache.get(this);
		mListView = (ListView) findViewById(R.id.mListView);
		httpUtil = AbHttpUtil.getInstance(SearchActivity.this);
		// keytype must be read before initBeforeData runs, because InitHotkey inside it chooses
		// the hot keyword set from keytype.
		keytype = getIntent().getIntExtra("sp_type", 0);
		initView();
		initvoice();
		// initBeforeData creates mhList and historyAdapter, which initHistoryData then fills, so
		// these calls must stay in this order.
		initBeforeData();
		initEvents();
		initHistoryData();
		String[]searchTypes=SearchActivity.this.getResources().getStringArray(R.array.search_type);
		CustomSpinnerArrayAdapter searchTypeAdapter = new CustomSpinnerArrayAdapter(
				this, android.R.layout.simple_dropdown_item_1line, searchTypes,12);
		sp_searchtype.setAdapter(searchTypeAdapter);
		sp_searchtype.setSelection(keytype);
	}

	private void initView() {
		RelativeLayout.LayoutParams titlep = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.Dp2Px(this, 45));
		titlep.topMargin = CommonUtil.getStatusBarHeight(this);
		titlecon.setLayoutParams(titlep);
	}

	private RecognizerDialog mIatDialog;
	private void initvoice() {
		mIat = SpeechRecognizer.createRecognizer(SearchActivity.this,
				mInitListener);
		mIatDialog = new RecognizerDialog(SearchActivity.this, mInitListener);

	}

	private void initBeforeData() {
		InitHotkey();
		mList = new ArrayList<SearchKeyModel>();
		searchAdapter = new SearchAdapter(this, mList);
		mListView.setAdapter(searchAdapter);
		
		// The footer holding the clear button is added before the adapter is set and with
		// isSelectable false, so history item positions match mhList indices in the item click
		// handler.
		View footView = getLayoutInflater().inflate(R.layout.item_search_foot, null);
		history_List.addFooterView(footView,null,false);
		btn_clear_history=(Button)footView.findViewById(R.id.btn_clear_history);
		btn_clear_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes both the cached entry and the in-memory list, so stored and shown
				// history are emptied together.
				mCache.remove("dsdxhistory");
				mhList.clear();
				historyAdapter.notifyDataSetChanged();
				MsLToastUtil.showToast("清除成功!");
			}
		});
		mhList = new ArrayList<String>();
		historyAdapter = new HistorySearchAdapter(this, mhList);
		history_List.setAdapter(historyAdapter);
	}

	private Button btn_clear_history;
	private void initHistoryData() {
		// Returns early when nothing is cached, leaving mhList unchanged.
		JSONArray historyArray = mCache.getAsJSONArray("dsdxhistory");
		if (historyArray == null)
			return;
		GetCacheData(historyArray);
	}

	/**
	 * With ten stored entries, indices 2 to 9 go into recentKeys. The second loop then reverses
	 * them, so mhList starts with index 9, the newest. An entry that fails to parse is skipped
	 * after its stack trace is printed.
	 */
	private void GetCacheData(JSONArray historyArray) {
		String strkey;
		List<String> recentKeys=new ArrayList<String>();
		mhList.clear();
		for (int i = 0; i < historyArray.length(); i++) {
			try {
				strkey = historyArray.getJSONObject(i).optString("strkey");
				// Only the last eight stored entries are kept. Because AddHistoryKey appends,
				// these are the newest eight.
				if(i>=historyArray.length()-8)
				recentKeys.add(strkey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        for (int i = 0; i < recentKeys.size(); i++) {
			mhList.add(i, recentKeys.get(recentKeys.size() - i - 1));
		}
        historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Empty keys are ignored, and a key already stored (exact string match) returns without any
	 * change, so history never holds duplicates and an old entry keeps its place.
	 */
	private void AddHistoryKey(String key) {
		if(MsLStrUtil.isEmpty(key)){
			return;
		}
		JSONArray historyArray = mCache.getAsJSONArray("dsdxhistory");
		JSONObject entry;
		entry = new JSONObject();
		if (historyArray != null) {
			for (int i = 0; i < historyArray.length(); i++) {
				try {
					if (historyArray.getJSONObject(i).optString("strkey").equals(key)) {
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			entry.put("strkey", key);
			if (historyArray == null)
				historyArray = new JSONArray();
			historyArray.put(entry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole array is written back with lifetime 432000, then reloaded through
		// initHistoryData so the visible list picks up the new entry.
		mCache.put("dsdxhistory", historyArray, 432000);
		initHistoryData();
	}

	@Override
	public void onClick(View view) {
		// Only TextView sources are handled. Their trimmed text is copied into the search box with
		// the cursor at the end, which fires the text watcher just as typing would.
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			searchText.setText(text);
			searchText.setSelection(text.length());
		}
	}

	/**
	 * Each tile is a third of the screen width minus 200 px; on a 1080 px wide screen that is
	 * (1080 - 200) / 3 = 293 px.
	 */
	private void InitHotkey() {
		InitHotkeyType(keytype);
		final DisplayMetrics dm = AbAppUtil.getDisplayMetrics(this);
		int width = dm.widthPixels - 200;
		width = width / 3;
		// Tiles are built only when the group is empty; the spinner listener calls removeAllViews
		// first, so a category change rebuilds them.
		if (searchviewgroup.getChildCount() == 0) {
			final TextView[] texts = new TextView[keywords.length];
			for (int i = 0; i < keywords.length; i++) {
				final TextView textview = new TextView(SearchActivity.this);
				textview.setGravity(Gravity.CENTER);
				textview.setPadding(10, 15, 10, 15);
				// 控制字数
				textview.setSingleLine();
				textview.setEllipsize(TruncateAt.END);
				textview.setWidth(width);
				texts[i] = textview;
				// 控制背景
				texts[i].setBackgroundResource(R.drawable.border_radius_gray);
				texts[i].setText(keywords[i]);
				// This integer tag is overwritten below by the shared array of all tiles, which
				// LableClickListener reads.
				texts[i].setTag(i);
				texts[i].setId(i);
				searchviewgroup.addView(texts[i]);
			}
			for (int i = 0; i < texts.length; i++) {
				texts[i].setTag(texts);
				texts[i].setOnClickListener(new LableClickListener());
			}
		}
	}

	// 标签点击事件
	class LableClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View arg0) {
			// Every tile's tag holds the same array. The clicked tile gets the choice background
			// with white text and opens a search for its label, and all other tiles revert to gray
			// with black text.
			final TextView[] tabs = (TextView[]) arg0.getTag();
			final TextView clicked = (TextView) arg0;
			for (int i = 0; i < tabs.length; i++) {
				if (clicked.equals(tabs[i])) {
					tabs[i].setBackgroundResource(R.drawable.border_radius_choice);
					tabs[i].setTextColor(Color.parseColor("#FFFFFF"));

					IntentActivity(tabs[i].getText().toString());
				} else {
					tabs[i].setBackgroundResource(R.drawable.border_radius_gray);
					tabs[i].setTextColor(Color.parseColor("#000000"));
				}
			}
		}

	}

	/**
	 * The result activity is chosen by comparing the spinner's selected label with three fixed
	 * labels, and the keyword is passed in the "searchkey" extra.
	 */
	private void IntentActivity(String str) {
		searchClearBtn.setVisibility(View.VISIBLE);
		Intent mintent = null;
		if (sp_searchtype.getSelectedItem().toString().equals("商品")) {
			mintent = new Intent(SearchActivity.this,
					SearchGoodsActivity.class);
		}
		if (sp_searchtype.getSelectedItem().toString().equals("店铺")) {
			mintent = new Intent(SearchActivity.this,
					SearchStoreActivity.class);
		}
		if (sp_searchtype.getSelectedItem().toString().equals("服务")) {
			mintent = new Intent(SearchActivity.this, ServiceActivity.class);
		}
		mintent.putExtra("searchkey", str);
		startActivity(mintent);
	}

	// 监听事件
	protected void initEvents() {
		// Clearing the box hides the suggestion and data lists and brings back the hot keyword
		// area.
		searchClearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchText.setText("");
				searchClearBtn.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				dataList.setVisibility(View.GONE);
				searchcon.setVisibility(View.VISIBLE);
			}
		});
		
		Search_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input only shows a prompt. Otherwise the trimmed text is stored in
				// history, while the untrimmed text is passed to the search.
				if (TextUtils.isEmpty(searchText.getText())) {
					MsLToastUtil.showToast(SearchActivity.this, "请输入搜索关键字");
				} else {
					AddHistoryKey(searchText.getText().toString().trim());
					IntentActivity(searchText.getText().toString());
				}
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// An emptied box shows the hot keyword area and hides the suggestions. Any
				// non-empty change posts eChanged, which either fetches suggestions or, after
				// voice input, runs the search.
				if (arg0.length() == 0) {
					searchcon.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					searchClearBtn.setVisibility(View.GONE);
					dataList.setVisibility(View.GONE);
					searchcon.setVisibility(View.VISIBLE);
				} else {
					searchClearBtn.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
					handler.post(eChanged);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {
				// arg2 indexes mList directly; no header view is added to mListView in this class.
				final SearchKeyModel item = mList.get(arg2);
				searchText.setText(item.getSearchKey());
				searchText.setSelection(searchText.getText().length());
				searchClearBtn.setVisibility(View.VISIBLE);
				Intent mintent = null;
				if (sp_searchtype.getSelectedItem().toString().equals("商品")) {
					mintent = new Intent(SearchActivity.this,SearchGoodsActivity.class);
				}
				if (sp_searchtype.getSelectedItem().toString().equals("店铺")) {
					mintent = new Intent(SearchActivity.this,SearchStoreActivity.class);
				}
				if (sp_searchtype.getSelectedItem().toString().equals("服务")) {
					mintent = new Intent(SearchActivity.this,ServiceActivity.class);
				}
				mintent.putExtra("searchkey", item.getSearchKey());
				startActivity(mintent);
			}

		});
		dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {

			}

		});

		Search_back_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		sp_searchtype
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Changing the category swaps the hot keyword tiles; suggestions already
						// on screen are not fetched again.
						keytype = arg2;
						searchviewgroup.removeAllViews();
						InitHotkey();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
		sp_searchtype.setSelection(getIntent().getIntExtra("sp_type", 0), true);

		
		history_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int arg2, final long arg3) {
				// Because the footer is not selectable, arg2 always falls inside mhList.
				IntentActivity(mhList.get(arg2));
			}

		});
	}

	/**
	 * Any index other than 0, 1 or 2 leaves keywords as it was.
	 */
	private void InitHotkeyType(int type) {
		switch (type) {
		case 0:
			keywords = new String[] { "现代沙发", "实木茶几", "美式床", "欧式沙发", "电视柜",
					"真皮沙发", "双人床", "新中式沙发", "布艺沙发" };
			break;
		case 1:
			keywords = new String[] { "美式家具", "现代家具", "中式家具", "法式家具", "北欧家具",
					"韩式家具", "地中海家具", " 红木家具", "儿童家具" };
			break;
		case 2:
			keywords = new String[] { "安装师傅", "维修师傅", "木工师傅", "货运工", "搬运工",
					"水电师傅", "装修师傅 ", "粉刷工", "贴瓷砖" };
			break;
		}

	}

	Runnable eChanged = new Runnable() {
		public void run() {
			searchcon.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// searchtype is 1 only from StartVoiceSearch until the first non-empty text that
			// follows. That branch saves and opens the search, then resets to typed mode.
			if (searchtype==0) {
				SearchKeyWordList();
			} else {
				AddHistoryKey(searchText.getText().toString().trim());
				IntentActivity(searchText.getText().toString());
				searchtype=0;
			}
		}
	};

	private static final int FEEDKEY_START = 0x01;
	/**
	 * Feeds ten picks drawn with replacement, so a keyword may appear more than once; an empty arr
	 * makes nextInt throw IllegalArgumentException.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			String[] arr) {
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			int ran = random.nextInt(arr.length);
			String tmp = arr[ran];
			keywordsFlow.feedKeyword(tmp);
		}
	}

	private void SearchKeyWordList() {
		AbRequestParams params = new AbRequestParams();
		params.put("searchkey", searchText.getText().toString());
		// tostore comes from the logged-in user on the application object, so mUser must be set
		// before a suggestion request runs.
		params.put("tostore", application.mUser.getStore_id());
		String pathSegment = "";
		// The URL path segment follows the selected category label, just as IntentActivity picks
		// its activity.
		if (sp_searchtype.getSelectedItem().toString().equals("商品")) {
			pathSegment = "goods";
		}
		if (sp_searchtype.getSelectedItem().toString().equals("店铺")) {
			pathSegment = "store";
		}
		if (sp_searchtype.getSelectedItem().toString().equals("服务")) {
			pathSegment = "designer";
		}
		httpUtil.get("http://apis.shopapp.example/api/" + pathSegment
						+ "/getsearchkyelistv2", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// The list is cleared before the result code is checked, so a response
						// with code 0 or less empties the suggestions. Clearing datalist
						// afterwards does not affect mList, because addAll already copied its
						// elements.
						mList.clear();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							SearchKeyResult mresult = AbJsonUtil.fromJson(
									content, SearchKeyResult.class);
							List<SearchKeyModel> datalist = mresult.getItems();
							if (datalist != null && datalist.size() > 0) {
								mList.addAll(datalist);
								datalist.clear();
							}
						}
						searchAdapter.notifyDataSetChanged();
					}

					// On failure the previous suggestions stay on screen.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

	private SpeechRecognizer mIat;
	/**
	 * The LinkedHashMap keeps result chunks in arrival order, keyed by their "sn" field, so
	 * joining its values rebuilds the dictated text.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private String mEngineType = "cloud";// 云端
	private int searchtype=0;
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				MsLToastUtil.showToast("初始化失败，错误码：" + code);
			}
		}
	};

	public void StartVoiceSearch(View view) {
		// Voice mode is set before the box is cleared. The empty text makes the watcher take its
		// empty branch, so eChanged is not posted until recognized text arrives.
		searchtype=1;
		// 移动数据统计分析
		FlowerCollector.onEvent(SearchActivity.this, "iat_recognize");
		searchText.setText(null);// 清空显示内容
		mIatResults.clear();
		// 设置参数
		setParam();
		mIatDialog.setListener(mRecognizerDialogListener);
		mIatDialog.show();
		MsLToastUtil.showToast(getString(R.string.text_begin));
	}

	public void setParam() {
		mIat.setParameter(SpeechConstant.PARAMS, null);
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);

		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
		mIat.setParameter(SpeechConstant.ASR_PTT, "0");
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// Recorded audio is written in wav format to msc/iat.wav under external storage, the same
		// path on every session.
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every chunk is merged through printResult; isLast is not checked, so the box updates
			// on each partial result.
			printResult(results);
		}
		public void onError(SpeechError error) {
			MsLToastUtil.showToast(error.getPlainDescription(true));
		}

	};

	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A chunk with an sn already seen replaces the earlier text in place. If parsing the JSON
		// fails, the key is null, which LinkedHashMap accepts.
		mIatResults.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		// Setting the text fires the watcher, which in voice mode starts the search.
		searchText.setText(resultBuffer.toString());
		searchText.setSelection(searchText.length());
	}

	@Override
	protected void onDestroy() {
		KeywordsFlow keywordsFlow=new KeywordsFlow(getApplicationContext());
		keywordsFlow.rubAllViews();
		super.onDestroy();
		// The recognizer is cancelled before it is destroyed, to stop any session still in
		// progress.
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}

	@Override
	protected void onResume() {
		// Analytics page tracking is paired: onPageStart here matches onPageEnd in onPause under
		// the same TAG.
		FlowerCollector.onResume(SearchActivity.this);
		FlowerCollector.onPageStart(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(SearchActivity.this);
		super.onPause();
	}
	
}
