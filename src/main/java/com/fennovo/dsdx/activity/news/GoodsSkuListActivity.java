/*
 * Lets the user edit a goods item's list of SKU entries. The list arrives in the "skuarray" extra.
 * Rows can be deleted by swiping, added with the footer button, or edited by tapping; adding and
 * editing both open EditGoodsSkuActivity with request code 5003, and onActivityResult sorts the
 * returned entry into mList, which backs the list adapter. The confirm button refuses an empty
 * list; otherwise it returns the whole list plus a short title built from the first two entries'
 * spec names.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsSkuListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地商品规格列表填写界面
 */
public class GoodsSkuListActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * Backs GoodsSkuListAdapter; each change to it is followed by notifyDataSetChanged so the
     * swipe list shows the current entries.
     */
    private List<SkuModel> mList = null;
    private GoodsSkuListAdapter myListViewAdapter = null;
    Button btn_add_goodssku;
    /**
     * Set on each row tap and read when the editor comes back with code 5005, to find the entry to
     * replace.
     */
    private int mposition;//position（选中的那一行数据的list位置）
    @AbIocView(id = R.id.lv_goodssku)
    SwipeMenuListView lv_goodssku;
    @AbIocView(click = "GetGoodsSkuClick", id = R.id.btn_getgoodssku)
    Button btn_getgoodssku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义布局
        setAbContentView(R.layout.activity_goodsskulist);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        //初始化标题栏
        mAbTitleBar = getTitleBar();
        //设置标题内容
        mAbTitleBar.setTitleText("规格编辑");
        //设置标题栏文字大小
        mAbTitleBar.setTitleTextSize(38);
        //设置返回按钮图片
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        //设置标题栏文字位置
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // InitUI has to run first, because initData adds into mList and notifies the adapter that
        // InitUI creates.
        InitUI();//初始化UI
        //初始化数据
        initData();

    }

    /**
     * 初始化UI
     */
    private void InitUI() {
        mList=new ArrayList<SkuModel>();
        myListViewAdapter = new GoodsSkuListAdapter(GoodsSkuListActivity.this, mList);
        lv_goodssku.setAdapter(myListViewAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        GoodsSkuListActivity.this);

                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                // Each delete button is a quarter of the screen width wide.
                deleteItem
                        .setWidth(CommonUtil.getScreenWidth(GoodsSkuListActivity.this) / 4);

                deleteItem.setTitle("删除");

                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };

        lv_goodssku.setMenuCreator(creator);
        // The menu holds only the delete item, so index is not checked and the row at position is
        // removed.
        lv_goodssku.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
                // 1.别忘了先更新数据，使item不存在在数据源中
                mList.remove(position);
                // 2.数据集要刷新
                myListViewAdapter.notifyDataSetChanged();
            }
        });
        // Inflated without a parent; it only carries the add button and is attached as a footer
        // below.
        View foot_goodssku = getLayoutInflater().inflate(R.layout.foot_goodsskulist, null);
        btn_add_goodssku = (Button) foot_goodssku.findViewById(R.id.btn_add_goodssku);
        // 底部新增规格按钮
        btn_add_goodssku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsSkuListActivity.this, EditGoodsSkuActivity.class);
                // The "title" extra marks the editor as adding; editing passes the "skumodel"
                // extra instead.
                intent.putExtra("title", "新增规格");
                startActivityForResult(intent, 5003);
            }
        });

        // Passing false makes the footer unselectable, so tapping it never reaches the item click
        // listener and mList.get(position) only sees real rows.
        lv_goodssku.addFooterView(foot_goodssku, null, false);


        //设置点击事件
        lv_goodssku
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 获取点击项的规格
                        SkuModel skumodel = mList.get(position);
                        // Kept so the edited entry can be put back at the same index when the
                        // editor returns.
                        mposition = position;
                        Intent intent = new Intent(GoodsSkuListActivity.this, EditGoodsSkuActivity.class);
                        intent.putExtra("skumodel",skumodel);
                        startActivityForResult(intent, 5003);
                    }

                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 传入了规格列表就加载
        List<SkuModel> skuarray = (List<SkuModel>) getIntent().getSerializableExtra("skuarray");
        // Without the extra the list starts empty, and confirming keeps showing the toast until a
        // row is added.
        if (skuarray != null) {
            mList.addAll(skuarray);
        }


        myListViewAdapter.notifyDataSetChanged();

    }

    /**
     *确定选择规格
     * @param view
     */
    public void GetGoodsSkuClick(View view) {

        if (mList.size() == 0) {
            MsLToastUtil.showToast(GoodsSkuListActivity.this, "商品至少要有一个规格！");

        } else {
            String skutitle = null;
            for (int i = 0; i < mList.size(); i++) {
                SkuModel skumodel = mList.get(i);
                // Only the first two entries count: "Red" and "Large" give "Red-Large", and a
                // third entry is ignored.
                if (i == 0) {
                    skutitle = skumodel.getSpecnames();
                } else if (i == 1) {
                    skutitle += "-" + skumodel.getSpecnames();
                }
            }
            // Titles over 20 characters are cut to 19 and get "...." appended, so a 25-character
            // title becomes 23 characters long.
            if (skutitle.length()>20){
                skutitle=skutitle.substring(0,19)+"....";
            }
            Intent intent = new Intent();
            // mList is an ArrayList, so the cast to Serializable succeeds.
            intent.putExtra("skuarray", (Serializable) mList);
            intent.putExtra("skutitle", skutitle);
            setResult(RESULT_OK, intent);
            finish();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the editor's result code: 5004 appends a new entry and 5005 replaces the
        // one at mposition. Any other code, such as a cancelled editor, leaves the list unchanged.
        switch (resultCode) {
            case 5004:
                SkuModel skumodel = (SkuModel) data.getSerializableExtra("skumodel");
                mList.add(skumodel);
                // Collections.sort needs SkuModel to be Comparable. Sorting after each change
                // keeps the rows in natural order, so an entry can move away from where it was
                // added.
                Collections.sort(mList);
                myListViewAdapter.notifyDataSetChanged();
                // 返回刷新
                break;
            case 5005:
                skumodel = (SkuModel) data.getSerializableExtra("skumodel");
                // mposition was taken from the list as shown, which was already sorted, so the
                // edited entry replaces the tapped one before the list is sorted again.
                mList.set(mposition, skumodel);
                Collections.sort(mList);
                myListViewAdapter.notifyDataSetChanged();
                // 返回刷新
                break;
        }

    }


}
