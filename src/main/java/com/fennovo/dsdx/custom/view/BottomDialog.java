/*
 * A bottom sheet dialog that lists key/value items in a RecyclerView, with an optional search box,
 * and hands the tapped item to an IObjectListener before closing. getInstance fills the static
 * mList and then builds the dialog; the constructor calls initUI, which copies mList into
 * tempList, the full set, and into showList, the set the adapter displays. Search rebuilds
 * showList from tempList by substring match and sets the adapter again. A row tap reads showList
 * at the tapped position. Callers register the listener with setIObjectListener and choose whether
 * the search bar is visible with setShowSearch.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.BottomDialogAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends BottomSheetDialog {
    private static final String TAG = "BottomDialog";
    private Context context;
    private RecyclerView recyclerView;
    private BottomDialogAdapter mAdapter;

    /**
     * mList is static and only hands items from getInstance to the constructor. getInstance must
     * fill mList before the constructor runs, because initUI copies it.
     */
    private static List<KeyValueModel> mList;
    private List<KeyValueModel> tempList;
    /**
     * The list held by the adapter; Search changes its contents in place.
     */
    private List<KeyValueModel> showList;

    private IObjectListener listener;

    private LinearLayout layout_search;

    private EditText et_cust_search;


    /**
     * Keys are the array indices, so {"a", "b"} gives keys 0 and 1.
     */
    public static BottomDialog getInstance(Context context, String[] datas) {
        mList = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            KeyValueModel subModel = new KeyValueModel();
            subModel.setmKey(i);
            subModel.setmValue(datas[i]);
            mList.add(subModel);
        }
        return new BottomDialog(context);
    }

    /**
     * The caller's own keys are kept, so keys can differ from list positions.
     */
    public static BottomDialog getInstance(Context context, List<KeyValueModel> datas) {
        mList = new ArrayList<>();
        // Copied so the caller's list stays untouched.
        mList.addAll(datas);
        return new BottomDialog(context);
    }

    public BottomDialog(@NonNull Context context) {
        // Theme 0 leaves the choice of theme to BottomSheetDialog's default lookup.
        this(context, 0);
    }

    public BottomDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        // The content view must be set before initUI, because initUI looks up views inside it.
        setContentView(R.layout.bottom_dialog);
        this.context = context;
        initUI();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception while restoring state is caught and ignored, so the dialog keeps the state
        // it was built with.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    private void initUI() {
        // tempList keeps the full, unfiltered items. Every search filters from it, never from
        // showList.
        tempList = new ArrayList<>();
        FrameLayout bottomSheet = (FrameLayout) getDelegate().findViewById(R.id.design_bottom_sheet);
        // The sheet container's background is made transparent, so only the inflated layout's
        // background shows.
        bottomSheet.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        TextView view_item_title = (TextView) findViewById(R.id.view_item_title);

        // A tap on the title closes the dialog without calling the listener.
        view_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        et_cust_search = (EditText) findViewById(R.id.et_cust_search);
        et_cust_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search action and the unspecified action run Search on the current
                // text; returning true marks the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    Search(et_cust_search.getText().toString());
                    return true;
                }
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        tempList.addAll(mList);
        showList = new ArrayList<>(mList);
        // The adapter is handed showList itself, so Search changes what it shows without creating a
        // new adapter.
        mAdapter = new BottomDialogAdapter(context, showList);
        mAdapter.setOnItemClickListener(new BottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the filtered showList, so the model matches the row shown. The
                // listener must be set before any tap.
                KeyValueModel model = showList.get(position);
                listener.SelectCallBack(model);
                dismiss();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Window settings are applied once the list is in place.
        initLayoutPrams();


    }

    /**
     * 搜索
     *
     * @param str
     */
    private void Search(String str) {
        List<KeyValueModel> results = new ArrayList<KeyValueModel>();

        // Non-empty text keeps the items whose value contains it, matching case as String.contains
        // does, so "ab" keeps "cab" but not "Ab"; empty text brings back all of tempList.
        if (!MsLStrUtil.isEmpty(str)) {
            for (KeyValueModel data : tempList) {
                if (data.getmValue().contains(str)) {
                    results.add(data);
                }
            }
            // showList is refilled in place, not replaced, because the adapter holds this same
            // list object.
            showList.clear();
            showList.addAll(results);
        } else {
            showList.clear();
            showList.addAll(tempList);
        }

        // Setting the same adapter again makes the RecyclerView rebuild its rows from the changed
        // showList.
        recyclerView.setAdapter(mAdapter);

        // The keyboard is closed after every search, including an empty one.
        CommonUtil.closeKeybord(et_cust_search, context);
    }

    /**
     * 设置搜索
     *
     * @param isshow
     */
    public void setShowSearch(boolean isshow) {
        // GONE also removes the bar's space from the layout, so the list moves up.
        if (isshow) {
            layout_search.setVisibility(View.VISIBLE);
        } else {
            layout_search.setVisibility(View.GONE);
        }
    }

    protected void initLayoutPrams() {
        Window window = getWindow();
        // Translucent status flag and the slide animation style are applied to this dialog's
        // window only.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setWindowAnimations(R.style.MusicButtomAnimation);
        // 获得dialog的window窗口
        WindowManager.LayoutParams lp = window.getAttributes();
        // 获得窗口句柄
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // 获取对应窗口的屏幕参数
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // 设置窗口的高宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = m.getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
    }

    /**
     * 设置接口回调
     *
     * @param listener 调用接口，回调数据
     */
    public void setIObjectListener(IObjectListener listener) {
        // Must be set before the user taps a row, since the row click calls it without a null
        // check.
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
