/*
 * Loads the whole goods type tree with one GET request and shows it as three linked list views:
 * top-level types, their second-level categories, and those categories' third-level entries. A tap
 * on one level refills the levels below from typeValues and records the chosen path in goodstype,
 * type_id and gcat_id. typePosition and categoryPosition tell each handler which parent row is
 * current. Confirming needs a third-level choice (gcat_id above 0); it stores the three values in
 * shared preferences and returns them. The second button returns the values saved by an earlier
 * confirm.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsTrTypeAdapter;
import com.fennovo.dsdx.adapter.news.GoodsTypesAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.model.GoodsTypesModel;
import com.fennovo.dsdx.model.GoodsTypesResult;
import com.fennovo.dsdx.util.AppSharedPreferences;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择商品类型
 */
public class GoodsTypeSelActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private GoodsTypesAdapter typeAdapter;
    private GoodsTrTypeAdapter categoryAdapter;
    private GoodsTrTypeAdapter subCategoryAdapter;
    private View view;
    private ListView lv_continent;
    private ListView lv_country;
    private ListView lv_province;
    /**
     * Assigned only in the same branches that set gcat_id from a third-level entry, so it holds a
     * path whenever gcat_id is above 0.
     */
    private String goodstype;//商品分类格式：一级分类-二级分类-三级分类
    @AbIocView(click = "SelGoodsTypeClick", id = R.id.btn_selgoodstype)
    Button btn_selgoodstype;
    @AbIocView(click = "SelUseGoodsClick", id = R.id.btn_selusegoods)
    Button btn_selusegoods;


    /**
     * Holds the whole tree; the lower levels are the getTypes lists of its items and of their
     * children.
     */
    private List<GoodsTypesModel> typeValues = new ArrayList<GoodsTypesModel>();
    private List<GoodsTypesModel> typeValues1 = new ArrayList<GoodsTypesModel>();
    private List<GoodsCategoryModel> categoryValues = new ArrayList<GoodsCategoryModel>();
    private List<GoodsCategoryModel> subCategoryValues = new ArrayList<GoodsCategoryModel>();
    /**
     * Index of the current top-level row; categoryValues is refilled from this row's children.
     */
    private int typePosition = 0;
    /**
     * Index of the current second-level row; the path string and getSubCategories read it.
     */
    private int categoryPosition = 0;
    private int subCategoryPosition = 0;
    /**
     * Last tapped second-level row, or -1 when none was tapped within the last 300 ms.
     */
    private int categoryNumber = -1;
    private int subCategoryNumber = -1;
    private long categoryTime = 0l;
    private long subCategoryTime = 0l;
    /**
     * 0 means no third-level entry is chosen, and SelGoodsTypeClick refuses to confirm.
     */
    private int gcat_id=0;
    /**
     * Stays 0 until a top-level row is tapped, even though the first row shows as selected after
     * loading.
     */
    private int type_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义布局
        setAbContentView(R.layout.activity_goodstypesel);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        //初始化标题栏
        mAbTitleBar = getTitleBar();
        //设置标题内容
        mAbTitleBar.setTitleText("商品分类");
        //设置标题栏文字大小
        mAbTitleBar.setTitleTextSize(38);
        //设置返回按钮图片
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        //设置标题栏文字位置
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // InitUI has to come first, because the request callbacks attach adapters to the list
        // views it looks up.
        InitUI();//初始化UI
        //初始化数据
        initData();
    }

    private void InitUI(){
        lv_continent = (ListView) findViewById(R.id.lv_continent);
        lv_country = (ListView) findViewById(R.id.lv_country);
        lv_province= (ListView) findViewById(R.id.lv_province);
        // Read into a local variable, so the field goodstype stays unset. A stored path becomes
        // the second button's label; an empty value keeps the layout's text.
        String goodstype = AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).getValueFromPrefrences("goodstype", "");
        if (goodstype.length()>0){
            btn_selusegoods.setText(goodstype);
        }

    }


    private void initData() {
        AbRequestParams params = new AbRequestParams();
        // The lists are built only in onSuccess. Until it runs, the three adapters are null and no
        // rows show.
        httpUtil.get("http://api.goods-catalog.example/api/goodstype/getallgoodstype", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsTypeSelActivity.this, "正在加载...");

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The loading dialog is removed on both success and failure; onFinish does
                // nothing.
                MsLDialogUtil.remove();

                //每次刷新都先清空列表
                typeValues.clear();
                categoryValues.clear();
                subCategoryValues.clear();

                // 判断是否成功返回数据
                AbResult result = new AbResult(content);
                // A result code above 0 counts as data returned. The same content string is then
                // parsed again as GoodsTypesResult.
                if (result.getResultCode()>0){
                     GoodsTypesResult typesResult= AbJsonUtil.fromJson(content, GoodsTypesResult.class);
                     List<GoodsTypesModel> goodstypes=typesResult.getItems();
                    // A null or empty item list leaves all three views without adapters.
                    if (goodstypes!=null && goodstypes.size()>0){
                        typeValues.addAll(goodstypes);
                        // Clearing the parsed list is fine here because addAll has already copied
                        // its elements into typeValues.
                        goodstypes.clear();
                        // Order matters: setCategoryList fills categoryValues from typePosition,
                        // and setSubCategoryList reads categoryValues; the adapters these create
                        // are also used by the top-level click handler.
                        setTypeList();
                        setCategoryList();
                        setSubCategoryList();
                    }

                }else {
                    // On a code of 0 or less, the lists stay empty after the clears above.
                    subCategoryPosition = -1;
                    MsLToastUtil.showToast(GoodsTypeSelActivity.this, "没有找到分类!");
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(GoodsTypeSelActivity.this, "载入失败");
            }
        });
    }

    /**
     *选择商品类型按钮事件
     * @param view
     */
    public void SelGoodsTypeClick(View view) {
        if (gcat_id>0){
            // Stored as strings so InitUI and SelUseGoodsClick can read them back on a later
            // visit.
            AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).setValueToPrefrences("type_id", String.valueOf(type_id));
            AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).setValueToPrefrences("gcat_id", String.valueOf(gcat_id));
            AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).setValueToPrefrences("goodstype", goodstype);
            Intent i = new Intent();
            i.putExtra("type_id", String.valueOf(type_id));
            i.putExtra("gcat_id", String.valueOf(gcat_id));
            i.putExtra("goodstype", String.valueOf(goodstype));
            setResult(RESULT_OK, i);

            finish();
        } else {
            MsLToastUtil.showToast("请选择分类!");
        }
    }

    /**
     * 当前使用商品类型按钮事件
     * @param view
     */
    public void SelUseGoodsClick(View view) {
        // These locals shadow the fields: the values come from the last confirm, not from the
        // current taps.
        String gcat_id = AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).getValueFromPrefrences("gcat_id", "");
        String type_id = AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).getValueFromPrefrences("type_id", "");
        String goodstype = AppSharedPreferences.getAppSharedPreferences(GoodsTypeSelActivity.this).getValueFromPrefrences("goodstype", "");
        // Only gcat_id is checked. It is non-empty only after an earlier successful confirm stored
        // it.
        if (gcat_id.length()>0){
            Intent i = new Intent();
            i.putExtra("type_id", String.valueOf(type_id));
            i.putExtra("gcat_id", String.valueOf(gcat_id));
            i.putExtra("goodstype", String.valueOf(goodstype));
            setResult(RESULT_OK, i);
            finish();
        } else {
            MsLToastUtil.showToast("请选择分类!");
        }
    }


    private void setTypeList() {
        if (!typeValues.isEmpty()) {
            typeAdapter = new GoodsTypesAdapter(this, typeValues);
            // Marks typePosition (0 on first load) as selected before the adapter is attached to
            // the view.
            typeAdapter.setSelectedPositionNoNotify(typePosition, typeValues);
            lv_continent.setAdapter(typeAdapter);
            typeAdapter.setOnItemClickListener(new GoodsTypesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    typePosition = position;
                    // type_id always follows the top-level row, while gcat_id below is the chosen
                    // path's third-level category, or 0 when the path has none.
                    type_id=typeValues.get(position).getType_id();
                    if (!typeValues.isEmpty()) {
                        // Replaces categoryValues with the tapped row's children. The new list
                        // object reaches the adapter only as the argument of
                        // setSelectedPositionNoNotify.
                        categoryValues = getCategories(position);
                        categoryAdapter.notifyDataSetChanged();
                        categoryAdapter.setSelectedPositionNoNotify(0, categoryValues);
                        // Reset so the path and getSubCategories(0) below use the first
                        // second-level row.
                        categoryPosition = 0;
                        lv_country.smoothScrollToPosition(0);
                        if (categoryValues.size() == 0) {
                            // A new empty list: the old one is a category's own children.
                            subCategoryValues = new ArrayList<GoodsCategoryModel>();
                            subCategoryAdapter.setSelectedPositionNoNotify(0, subCategoryValues);
                            subCategoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        categoryAdapter.notifyDataSetChanged();
                        subCategoryAdapter.notifyDataSetChanged();
                    }

                    // Takes the first second-level row's children, matching the reset
                    // categoryPosition, and preselects the first of them. For example, type "A",
                    // category "B" and first entry "C" give goodstype "A-B-C" and C's gcat_id.
                    if (!categoryValues.isEmpty()) {
                        subCategoryValues = getSubCategories(0);
                        subCategoryAdapter.notifyDataSetChanged();
                        subCategoryAdapter.setSelectedPositionNoNotify(0, subCategoryValues);
                        lv_province.smoothScrollToPosition(0);
                        if (subCategoryValues.size()>0){
                            goodstype=typeValues.get(typePosition).getType_name()+"-"+categoryValues.get(categoryPosition).getGcat_name()
                                    +"-"+subCategoryValues.get(0).getGcat_name();
                            gcat_id=subCategoryValues.get(0).getGcat_id();
                        }else {
                            // Without third-level entries nothing is chosen, so confirming asks
                            // for a category.
                            gcat_id=0;
                            // A second-level row without children leaves nothing to choose, so the
                            // user is told the data is incomplete.
                            MsLToastUtil.showToast("管理员偷懒没把分类录完整哦！");
                        }


                    } else {
                        // A top-level row without categories also clears the choice.
                        gcat_id=0;
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }

    /**
     * 选择下级分类
     */
    private void setCategoryList() {
        // Uses typePosition, so right after loading this is the first top-level row's children.
        categoryValues = getCategories(typePosition);
        // The adapter is made for an empty level too: the top-level click handler refills it.
        if (categoryValues != null) {
            categoryAdapter = new GoodsTrTypeAdapter(this, categoryValues);
            // categoryPosition is 0 after loading, so the first second-level row shows as
            // selected.
            categoryAdapter.setSelectedPositionNoNotify(categoryPosition, categoryValues);
            lv_country.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClickListener(new GoodsTrTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    categoryPosition = position;
                    // categoryNumber and categoryTime record the last tapped second-level row;
                    // they are cleared 300 ms later, or at once when the same row is tapped again.
                    if (categoryNumber != position) {
                        categoryNumber = position;
                        categoryTime = System.currentTimeMillis();
                        // 300毫秒后重置点击记录
                        final Timer timer = new Timer();
                        // The reset runs on the Timer's own thread after 300 ms, and cancel ends
                        // that thread after its one run.
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                categoryNumber = -1;
                                categoryTime = 0l;
                                timer.cancel();

                            }
                        }, 300);
                    } else {
                        // A second tap on the same row within 300 ms clears the record at once.
                        // Either way the third level below is refreshed.
                        categoryNumber = -1;
                        categoryTime = 0l;
                    }

                    if (!categoryValues.isEmpty()) {
                        // Refills the third level for the tapped category and preselects its first
                        // entry, as the top-level handler does.
                        subCategoryValues = getSubCategories(position);
                        subCategoryAdapter.notifyDataSetChanged();
                        subCategoryAdapter.setSelectedPositionNoNotify(0, subCategoryValues);
                        lv_province.smoothScrollToPosition(0);
                        if (subCategoryValues.size()>0){
                            goodstype=typeValues.get(typePosition).getType_name()+"-"+categoryValues.get(categoryPosition).getGcat_name()
                                    +"-"+subCategoryValues.get(0).getGcat_name();
                            gcat_id=subCategoryValues.get(0).getGcat_id();
                        } else {
                            // A category with no third-level entries clears the choice, so
                            // confirming asks for a category.
                            gcat_id=0;
                        }

                    } else {
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 选择三级分类
     */
    private void setSubCategoryList() {

        // At startup categoryPosition is still 0, so the third level starts with the first
        // second-level row's children, and stays empty when there is none.
        if (!categoryValues.isEmpty()) {
            subCategoryValues = getSubCategories(categoryPosition);
        }
        if (subCategoryValues != null) {
            // Unlike the other two levels, no entry is marked selected when this adapter is
            // created.
            subCategoryAdapter = new GoodsTrTypeAdapter(this, subCategoryValues);
            lv_province.setAdapter(subCategoryAdapter);

            subCategoryAdapter.setOnItemClickListener(new GoodsTrTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {

                    // The path is rebuilt from the current top-level and second-level positions
                    // plus the tapped entry, so the tapped entry alone decides gcat_id.
                    if (typeValues.size() > 0) {
                        goodstype = typeValues.get(typePosition).getType_name() + "-" + categoryValues.get(categoryPosition).getGcat_name()
                                + "-" + subCategoryValues.get(position).getGcat_name();
                        gcat_id = subCategoryValues.get(position).getGcat_id();

                    } else {

                        MsLToastUtil.showToast("数据没更新哦！");
                    }


                }
            });

        }
    }

    //获取下一级分类
    public List<GoodsCategoryModel> getCategories(int typeIndex) {
        // Returns the child list of the top-level item at this index.
        return typeValues.get(typeIndex).getTypes();

    }

    //获取最后一级分类
    public List<GoodsCategoryModel> getSubCategories(int categoryIndex) {
        // Indexes categoryValues, so categoryValues must already match the current top-level
        // row.
        return categoryValues.get(categoryIndex).getTypes();

    }


}
