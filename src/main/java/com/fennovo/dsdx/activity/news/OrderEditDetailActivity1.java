/*
 * Runs a screen that edits one order line: quantity, final price, remark, gift, a custom-made flag
 * with its cost, custom attribute values and up to five photos. onCreate reads the line and mode
 * flags from the starting Intent, builds the photo grid, fills the form, then loads the goods'
 * custom attributes over HTTP and overlays values already saved on the line. On submit, the
 * quantity and the price floor are checked, and any local photos are uploaded first. toData then
 * writes the form back into the shared ordergoods model. Depending on isorder and type, the result
 * goes out as an EventBus event, as an activity result, or as a shopping-cart request.
 */
package com.fennovo.dsdx.activity.news;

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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.adapter.news.GoodsCustomAttrRcAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.GoodsCustomAttrBottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.GoodsCustomAttrModel;
import com.fennovo.dsdx.model.news.GoodsCustomAttrResult;
import com.fennovo.dsdx.model.news.GoodsCustomAttrValueModel;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MoneyInputFilter;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by the AbIocView annotations, and the click names refer to the public handler
 * methods below by name. A handler that is renamed without updating its annotation is no longer
 * called.
 */
public class OrderEditDetailActivity1 extends MsLActivity {
    @AbIocView(click = "SubOrderGoodsClick", id = R.id.btn_sub_order_goods)
    Button btn_sub_order_goods;
    @AbIocView(click = "PopReduceClick", id = R.id.pop_reduce)
    TextView pop_reduce;
    @AbIocView(click = "PopAddClick", id = R.id.pop_add)
    TextView pop_add;
    @AbIocView(click = "ZpClick", id = R.id.layout_zp)
    LinearLayout layout_zp;
    @AbIocView(click = "SkuClick", id = R.id.layout_sku)
    LinearLayout layout_sku;
    @AbIocView(id = R.id.tv_gnum)
    EditText tv_gnum;
    @AbIocView(id = R.id.tv_sku)
    TextView tv_sku;
    @AbIocView(id = R.id.tv_dz_amount)
    EditText tv_dz_amount;
    @AbIocView(id = R.id.tv_gamount)
    EditText tv_gamount;
    @AbIocView(id = R.id.layout_dz)
    LinearLayout layout_dz;
    @AbIocView(id = R.id.layout_cb_dz)
    LinearLayout layout_cb_dz;
    @AbIocView(id = R.id.layout_goods_num)
    LinearLayout layout_goods_num;
    @AbIocView(id = R.id.tv_price_name)
    TextView tv_price_name;
    @AbIocView(id = R.id.tv_zp_name)
    TextView tv_zp_name;
    @AbIocView(id = R.id.btn_check_dz)
    CheckBox btn_check_dz;
    @AbIocView(id = R.id.view_dz_line)
    View view_dz_line;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;
    @AbIocView(id = R.id.tv_clear)
    TextView tv_clear;
    @AbIocView(id = R.id.recycler_view)
    EmptyRecyclerView recycler_view;
    @AbIocView(id = R.id.img_sku)
    ImageView img_sku;
    @AbIocView(click = "SetGoodsSkuImgClick", id = R.id.rl_imgsku)
    RelativeLayout rl_imgsku;

    /**
     * Request codes: the two permission codes are matched in onRequestPermissionsResult, and the
     * photo codes are matched in onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;//从相册中选择
    private static final int CAMERA_WITH_DATA = 3023;//从相机捕获
    private static final int CAMERA_CROP_DATA = 3022;
    /**
     * Camera output Uri, built as a file Uri or as a FileProvider content Uri depending on the API
     * level.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    private MyApplication application;

    /**
     * The order line being edited, shared by every step; initData creates an empty one when none
     * was passed in, so later code can assume it is non-null.
     */
    private ordergoods gmodel;
    /**
     * Mode flag from the Intent: 1 locks the price, forces custom-made and sends the result to the
     * cart; 0, 2 and 3 return the model through setResult; 2 and 3 also relabel the price field.
     */
    private int type;
    private int gcat_id;
    /**
     * When greater than zero, toData posts the edited line on EventBus instead of returning a
     * result or calling the cart.
     */
    private int isorder;
    /**
     * When 1, hides the custom-made checkbox row.
     */
    private int tag;
    /**
     * Sent as the "type" extra to the gift selection screen.
     */
    private final int ADDORREDUCE = 1;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    private GridView mGridView = null;
    private GoodsImgsAdapter mImagePathAdapter = null;
    /**
     * Photo grid entries: local paths or remote URLs, with a camera placeholder entry that new
     * items are inserted in front of, so it stays last.
     */
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    private View mAvatarView = null;
    private File PHOTO_DIR = null;
    /**
     * Upload progress dialog; it is non-null while an upload is running, which lets uploadFile
     * detect a repeat tap.
     */
    private DialogFragment mAlertDialog = null;
    /**
     * Progress scale for the upload bar, shown as "progress/max".
     */
    private int max = 100;
    private int progress = 0;
    /**
     * Target file for the next camera shot; it is saved in onSaveInstanceState so the path
     * survives the activity being recreated while the camera app is open.
     */
    private File mCurrentPhotoFile;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private TextView numberText;
    private String mFileName;
    /**
     * Custom attributes of the goods from the server; each entry's Smodel holds the value chosen
     * or typed for this line, and toData collects the non-null ones.
     */
    private List<GoodsCustomAttrModel> mList = null;

    private GoodsCustomAttrRcAdapter mAdaper = null;

    private String imgsku_url = "";
    private String uploadUrl;

    private double amount;
    /**
     * Stays true when no model was passed in, meaning a new line; initData sets it to false when
     * editing an existing one.
     */
    private boolean IsAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTransparent(true);
        super.onCreate(savedInstanceState);
        // Restores the pending camera file after the activity is recreated, so a camera result
        // still finds its file.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        this.setAbContentView(R.layout.activity_new_edit_detail);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        // 获取TitleBar对象
        mAbTitleBar = this.getTitleBar();
        // 获取对应的intent
        Intent intent = this.getIntent();
        // Title bar setup; the title text reads "product customization".
        mAbTitleBar.setTitleText("产品定制");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        gmodel = (ordergoods) intent.getSerializableExtra("model");
        type = intent.getIntExtra("type", 0);
        gcat_id = getIntent().getIntExtra("gcat_id", 0);
        isorder = intent.getIntExtra("isorder", 0);
        tag = intent.getIntExtra("tag", 0);

        // Order matters: initGoodsImgs creates the adapter that initData adds existing images to,
        // and initData guarantees gmodel is non-null before initGoodsCustomAttrView sends
        // gmodel.goods_id in its request.
        InitUI();

        initGoodsImgs();
        initData();
        initGoodsCustomAttrView();
        // Registered here and unregistered in onDestroy; onMessageEvent receives the edited model
        // back while this screen is open.
        EventBus.getDefault().register(this);
    }

    /**
     * Grid position last tapped; showInputDialog's parameter of the same name shadows it.
     */
    private int selectIndex = 0;

    private void InitUI() {
        // Quantity input is limited to two decimals and a maximum of 10000, so fractional
        // quantities such as 1.5 are accepted.
        MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(2);
        filter.setMaxValue(10000);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = filter;
        tv_gnum.setFilters(filters);

        btn_check_dz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking custom-made resets the custom cost to "0.00" and hides the cost row
                // and attribute list; toData also sends a cost of 0 whenever the box is unchecked.
                if (!isChecked) {
                    tv_dz_amount.setText("0.00");
                    layout_dz.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    layout_dz.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the price also makes the field focusable again; type 1 makes it
                // non-focusable in initData.
                tv_gamount.setText("");
                tv_gamount.setFocusable(true);
                tv_gamount.setCursorVisible(true);
                tv_clear.setVisibility(View.GONE);
            }
        });
    }

    private void initGoodsCustomAttrView() {
        // mList is created before the request starts, because the network callback fills this same
        // list, which the adapter also holds.
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        recycler_view.setLayoutManager(linearLayoutManager);
        //设置Adapter
        mAdaper = new GoodsCustomAttrRcAdapter(this, mList);
        recycler_view.setAdapter(mAdaper);

        mAdaper.setOnItemClickListener(new GoodsCustomAttrRcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsCustomAttrModel attrModel = mList.get(position);

                // Attributes with format 2 are chosen from a list in a bottom dialog; every other
                // format is typed freely in showInputDialog.
                if (attrModel.getAttr_format() == 2) {
                    GoodsCustomAttrBottomDialog dialog = GoodsCustomAttrBottomDialog.getInstance(OrderEditDetailActivity1.this, attrModel.getList(), attrModel.getSmodel(), attrModel.getAttr_name());
                    dialog.setIObjectListener(new IObjectListener() {
                        @Override
                        public void SelectCallBack(Object obj) {
                            // The dialog returns an index into the attribute's value list; a
                            // negative index clears the selection.
                            int selectindex = (int) obj;

                            if (selectindex >= 0) {
                                GoodsCustomAttrValueModel smodel = attrModel.getList().get(selectindex);
                                // The chosen value model is labelled with its attribute's name
                                // before being stored, because toData sends these value models as
                                // the attribute list.
                                smodel.setAttr_name(mList.get(position).getAttr_name());
                                mList.get(position).setSmodel(smodel);
                            } else {
                                mList.get(position).setSmodel(null);
                            }
                            mAdaper.notifyDataSetChanged();
                        }
                    });

                    dialog.show();
                } else {
                    String attrValue = "";

                    // The current value pre-fills the text dialog, so an existing entry can be
                    // edited rather than retyped.
                    if (attrModel.getSmodel() != null) {
                        attrValue = attrModel.getSmodel().getAttr_val();
                    }

                    showInputDialog(attrModel.getAttr_name(), attrValue, position);
                }
            }
        });

        // Loads the attribute definitions; until the response arrives the list is empty.
        initGoodsCustomAttrData();
    }

    /**
     * Shows a text dialog for a free-form attribute and stores the text as that attribute's value
     * at selectIndex. Cancel leaves the old value unchanged. OK always stores a value, even an
     * empty string, so an empty entry still counts as selected in toData.
     */
    private void showInputDialog(final String attrname, String attrvalue, final int selectIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderEditDetailActivity1.this);
        View view = LayoutInflater.from(OrderEditDetailActivity1.this).inflate(R.layout.dialog_nickname, null);
        final EditText valueEditText = (EditText) view.findViewById(R.id.dialog_edittext);
        Button bt_cancle = (Button) view.findViewById(R.id.dialog_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.dialog_sure);
        //设置标题
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        tv_title.setText(attrname);
        // The hint text asks the user to enter the custom content.
        valueEditText.setHint("请输入定制内容");
        valueEditText.setText(attrvalue);
        //把布局文件弄到View
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String inputValue = valueEditText.getText().toString();

                GoodsCustomAttrValueModel smodel = new GoodsCustomAttrValueModel();
                smodel.setAttr_val(inputValue);
                smodel.setAttr_id(mList.get(selectIndex).getId());
                smodel.setAttr_name(attrname);
                // Typed values carry 0 for both value ids, because they do not refer to a
                // predefined value.
                smodel.setId(0);
                smodel.setVal_id(0);
                mList.get(selectIndex).setSmodel(smodel);

                mAdaper.notifyDataSetChanged();
            }
        });
    }

    /**
     * List price used for the discount floor in SubOrderGoodsClick; it stays 0.0 for a new line,
     * so there the floor is 0 and any positive price passes.
     */
    private double goodsprice = 0.0;


    //数据
    private void initData() {
        // A null model means a new line: the empty model is used and the form keeps its layout
        // defaults.
        if (gmodel == null) {
            gmodel = new ordergoods();
        } else {
            IsAdd = false;
            tv_sku.setText(gmodel.getGoods_sku_info());

            //定制
            if (type == 1) {
                // Type 1 locks the price field, hides the custom-made row and forces the line to
                // custom-made, so the checkbox set below is checked.
                tv_gamount.setFocusable(false);
                layout_cb_dz.setVisibility(View.GONE);
                gmodel.setIscustmade(1);
                //赠品
            } else if (type == 2 || type == 3) {
                tv_gamount.setFocusable(true);
                // Types 2 and 3 relabel the price as the deal unit price.
                tv_price_name.setText("成交单价：");
            }

            if (tag == 1) {
                layout_cb_dz.setVisibility(View.GONE);
            }

            // The quantity is a float, so it shows as, e.g., "2.0".
            tv_gnum.setText(gmodel.getGoods_num() + "");

            tv_gamount.setText(NumberUtils.formatPrice1(gmodel.getFinal_price()));

            // A zero or negative custom cost leaves the field at its layout default.
            if (gmodel.getCustom_cost() > 0) {
                tv_dz_amount.setText(NumberUtils.formatPrice1(gmodel.getCustom_cost()));
            }

            et_remark.setText(gmodel.getGoods_remark());
            btn_check_dz.setChecked(gmodel.getIscustmade() == 1);

            if (gmodel.getIscustmade() == 1) {
                recycler_view.setVisibility(View.VISIBLE);
            } else {
                recycler_view.setVisibility(View.GONE);
            }

            goodsprice = gmodel.getGoods_price();

            if (gmodel.getGoods_image() != null && gmodel.getGoods_image().length() > 0) {
                // Stored images are "|"-joined; "a.jpg|b.jpg" becomes two grid entries, each
                // inserted before the camera placeholder so it stays last.
                String[] nSplit = gmodel.getGoods_image().split("\\|");
                List<String> ls = Arrays.asList(nSplit);

                if (ls != null) {
                    for (int i = 0; i < ls.size(); i++) {
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, ls.get(i));
                    }
                }

            }
        }

        // This also runs for a new line: without gifts the gift row is hidden, except for type 3,
        // which keeps it so a gift can be picked.
        if (gmodel.getGiftlist() != null && gmodel.getGiftlist().size() > 0) {
            tv_zp_name.setText(gmodel.getGiftlist().get(0).getGoods_name());
        } else {
            if (type != 3) {
                layout_zp.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fetches the goods' custom attribute definitions and merges any values already stored on the
     * line. The list is cleared first, so repeated calls do not duplicate entries.
     */
    private void initGoodsCustomAttrData() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("goods_id", gmodel.goods_id);

        final AbStringHttpResponseListener mAbStringHttpResponseListener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(OrderEditDetailActivity1.this, "加载中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Clearing happens before the result code is checked, so a failed result leaves an
                // empty list.
                mList.clear();

                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    GoodsCustomAttrResult uresult = AbJsonUtil.fromJson(content, GoodsCustomAttrResult.class);
                    List<GoodsCustomAttrModel> dlist = uresult.getItems();

                    if (dlist != null && dlist.size() > 0) {
                        mList.addAll(dlist);
                        dlist.clear();


                        // Matches saved values to definitions by definition id == saved attr_id
                        // and builds a new value model for each match; if one id appears twice in
                        // the saved list, the last one wins.
                        if (gmodel.getAttrlist() != null && gmodel.getAttrlist().size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                for (int j = 0; j < gmodel.getAttrlist().size(); j++) {
                                    if (mList.get(i).getId() == gmodel.getAttrlist().get(j).getAttr_id()) {
                                        GoodsCustomAttrValueModel vmodel = new GoodsCustomAttrValueModel();
                                        vmodel.setAttr_id(gmodel.getAttrlist().get(j).getAttr_id());//定制属性id
                                        vmodel.setAttr_val(gmodel.getAttrlist().get(j).getAttr_val());//定制属性值
                                        vmodel.setAttr_name(gmodel.getAttrlist().get(j).getAttr_name());
                                        vmodel.setImgpath(gmodel.getAttrlist().get(j).getImgpath());
                                        vmodel.setId(gmodel.getAttrlist().get(j).getVal_id());
                                        vmodel.setVal_id(gmodel.getAttrlist().get(j).getVal_id());
                                        mList.get(i).setSmodel(vmodel);
                                    }
                                }
                            }
                        }
                    } else {
                        // Shown only when the call succeeds but returns no attributes.
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }

                mAdaper.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On failure the list keeps its previous contents and only a toast appears.
                MsLToastUtil.showToast(content);
            }
        };
        httpUtil.get("http://api.shop.example/api/goods/getgoodscustomattr", params, mAbStringHttpResponseListener);
    }

    /**
     * Fetches the values saved for this line by its id and merges them into mList without clearing
     * it, so it only has an effect once mList holds the definitions. Types 2 and 3 map to request
     * types 1 and 2; any other type sends no type parameter.
     */
    private void initSelectGoodsCustomAttrData() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("id", gmodel.getId());
        if (type == 2) {
            params.put("type", 1);//定制goods
        } else if (type == 3) {
            params.put("type", 2);//赠品goods
        }

        final AbStringHttpResponseListener mAbStringHttpResponseListener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(OrderEditDetailActivity1.this, "加载中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    GoodsCustomAttrResult uresult = AbJsonUtil.fromJson(content, GoodsCustomAttrResult.class);
                    List<GoodsCustomAttrModel> dlist = uresult.getItems();

                    if (dlist != null && dlist.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            for (int j = 0; j < dlist.size(); j++) {
                                // Same matching rule as initGoodsCustomAttrData: definition id
                                // equals attr_id, and the last match wins.
                                if (mList.get(i).getId() == dlist.get(j).getAttr_id()) {
                                    GoodsCustomAttrValueModel vmodel = new GoodsCustomAttrValueModel();
                                    vmodel.setAttr_id(dlist.get(j).getAttr_id());//定制属性id
                                    vmodel.setAttr_val(dlist.get(j).getAttr_val());//定制属性值
                                    vmodel.setAttr_name(dlist.get(j).getAttr_name());
                                    vmodel.setImgpath(dlist.get(j).getImgpath());
                                    vmodel.setId(dlist.get(j).getVal_id());
                                    vmodel.setVal_id(dlist.get(j).getVal_id());
                                    mList.get(i).setSmodel(vmodel);
                                }
                            }
                        }
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }

                }

                mAdaper.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }
        };
        httpUtil.get("http://api.shop.example/api/goods/getgoodscustomattrtoid", params, mAbStringHttpResponseListener);
    }

    /**
     * 点击事件
     *
     * @param v
     */

    //赠品选择
    public void ZpClick(View v) {
        Intent intent = new Intent(OrderEditDetailActivity1.this, GiftSelectionListActivity.class);
        // The remark typed so far is copied into gmodel before it is passed on, so it travels with
        // the model and comes back in onMessageEvent.
        gmodel.setGoods_remark(et_remark.getText().toString());
        intent.putExtra("model", gmodel);
        intent.putExtra("type", ADDORREDUCE);
        intent.putExtra("gcat_id", gcat_id);
        startActivity(intent);
    }

    //点击减少
    public void PopReduceClick(View v) {
        // Decrements only when the quantity is above 1: "3" becomes "2.0", while "1" or "0.5" show
        // the minimum-quantity toast. gmodel is updated at once so a gift selection opened next
        // sees it.
        if (!MsLStrUtil.isEmpty(tv_gnum.getText().toString()) && Float.valueOf(tv_gnum.getText().toString()) > 1) {
            String s = (Float.valueOf(tv_gnum.getText().toString()) - 1) + "";
            tv_gnum.setText(s);
            gmodel.setGoods_num(Float.valueOf(s));
        } else {
            MsLToastUtil.showToast("购买数量不能低于1件");
        }

    }

    //点击添加
    public void PopAddClick(View v) {
        // An empty field counts as 0, so the first tap gives "1.0".
        if (MsLStrUtil.isEmpty(tv_gnum.getText().toString())) {
            tv_gnum.setText("0");
        }
        // Increments only below 1000, e.g. "999.5" becomes "1000.5"; at 1000 or above the limit
        // toast appears. This cap is lower than the input filter's 10000.
        if (Float.valueOf(tv_gnum.getText().toString()) < 1000) {
            String s = (Float.valueOf(tv_gnum.getText().toString()) + 1) + "";
            tv_gnum.setText(s);
            gmodel.setGoods_num(Float.valueOf(s));
        } else {
            MsLToastUtil.showToast("不能超过最大产品数量");
        }
    }

    public void SkuClick(View v) {
    }

    //提交
    public void SubOrderGoodsClick(View v) {
        // Rejects an empty or zero quantity before anything is uploaded or saved.
        if (MsLStrUtil.isEmpty(tv_gnum.getText().toString()) || Float.valueOf(tv_gnum.getText().toString()) == 0) {
            MsLToastUtil.showToast("数量不能小于1");
            return;
        }

        //定价   权限限制
        if (!MsLStrUtil.isEmpty(tv_gamount.getText().toString()) && !".".equals(tv_gamount.getText().toString()) && Double.parseDouble(tv_gamount.getText().toString()) > 0) {
            double discount = application.mUser.getDiscountLimit() / 100.0;
            double price = goodsprice * discount;
            if (Double.parseDouble(tv_gamount.getText().toString()) < price) {
                MsLToastUtil.showToast("成交价不能低于" + NumberUtils.formatPrice1(price));
                return;
            }
        }

        ePhotoList.clear();
        uploadUrl = null;
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).contains("http://")) {
                if (MsLStrUtil.isEmpty(uploadUrl)) {
                    uploadUrl = mPhotoList.get(i);
                } else {
                    uploadUrl = uploadUrl + "|" + mPhotoList.get(i);
                }
            } else {
                ePhotoList.add(mPhotoList.get(i));
            }
        }

        // A size of 1 or less means only the placeholder is left, so there is nothing to upload;
        // otherwise toData runs after the upload succeeds.
        if (ePhotoList == null || ePhotoList.size() <= 1) {
            toData();
        } else {
            uploadFile(ePhotoList);
        }

    }

    private void initGoodsImgs() {
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        // The placeholder is the camera drawable id as a string; it is the add-photo cell, and
        // photos are inserted in front of it.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));

        mGridView = (GridView) this.findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);

        // Without a download directory PHOTO_DIR stays null, and photo files are then created
        // relative to the working directory.
        String imageDir = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(imageDir)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(imageDir);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                // Only the last cell (the placeholder) opens the picker; tapping a photo just
                // records its position.
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    int photoCount = mImagePathAdapter.getCount() - 1;
                    // photoCount excludes the placeholder; with 5 photos it is 5 > 4, so a sixth
                    // is refused and the limit is five.
                    if (photoCount > 4) {
                        MsLToastUtil.showTips(OrderEditDetailActivity1.this, R.drawable.tips_warning, "图片不能超过5张");
                    } else {
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
                        Button mChoosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
                        Button mChooseCamera = (Button) mAvatarView.findViewById(R.id.choose_cam);
                        Button mChooseCancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                        mChoosePhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditDetailActivity1.this);
                                try {
                                    // Without read permission the request is made and the picker
                                    // is not opened; onRequestPermissionsResult opens it once the
                                    // permission is granted.
                                    if (ContextCompat.checkSelfPermission(OrderEditDetailActivity1.this,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(OrderEditDetailActivity1.this,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        // A timestamp name gives each pick its own file, e.g.
                                        // "1700000000000.jpg".
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                        PhotoUtils.openPic(OrderEditDetailActivity1.this, PHOTO_PICKED_WITH_DATA);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    MsLToastUtil.showToast(OrderEditDetailActivity1.this, "没有找到照片");
                                }
                            }
                        });
                        // The camera path goes through the storage check, then file creation, then
                        // the permission check, in that order.
                        mChooseCamera.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditDetailActivity1.this);
                                doPickPhotoAction();
                            }
                        });
                        mChooseCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditDetailActivity1.this);
                            }
                        });

                        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                    }

                }
            }

        });
    }

    /**
     * Writes the form into gmodel and hands the line on. It runs directly from SubOrderGoodsClick,
     * or from the upload callback once uploadUrl holds every photo URL. An empty, "." or
     * non-positive price or custom cost is stored as 0, and the cost is also 0 when custom-made is
     * unchecked.
     */
    private void toData() {
        gmodel.setGoods_num(Float.valueOf(tv_gnum.getText().toString()));
        if (!MsLStrUtil.isEmpty(tv_gamount.getText().toString()) && !".".equals(tv_gamount.getText().toString()) && Double.parseDouble(tv_gamount.getText().toString()) > 0) {
            gmodel.setFinal_price(Double.parseDouble(tv_gamount.getText().toString()));
        } else {
            gmodel.setFinal_price(0);
        }

        if (!MsLStrUtil.isEmpty(tv_dz_amount.getText().toString()) && !".".equals(tv_dz_amount.getText().toString()) && Double.parseDouble(tv_dz_amount.getText().toString()) > 0 && btn_check_dz.isChecked()) {
            gmodel.setCustom_cost(Double.parseDouble(tv_dz_amount.getText().toString()));
        } else {
            gmodel.setCustom_cost(0);
        }

        gmodel.setIscustmade(btn_check_dz.isChecked() ? 1 : 0);
        gmodel.setGoods_remark(et_remark.getText().toString());

        // Only attributes with a value are sent; untouched ones are left out.
        List<GoodsCustomAttrValueModel> cmodels = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getSmodel() != null) {
                    cmodels.add(mList.get(i).getSmodel());
                }
            }
        }

        // Images are written only for custom-made lines or type 1; otherwise the model keeps its
        // previous images.
        if (btn_check_dz.isChecked() || type == 1) {
            gmodel.setGoods_image(uploadUrl);
        }

        // The event with which code 1001 carries the whole model, and the goods detail screen is
        // closed as well before this one finishes.
        if (isorder > 0) {
            gmodel.setAttrlist(cmodels);
            MessageEvent event = new MessageEvent("新增订单商品");
            event.setWhich(1001);
            event.setContent(gmodel);
            EventBus.getDefault().post(event);

            //关闭产包详情页
            GoodsDetailActivity.CloseGoodsDetail();
        } else {
            // Types 0, 2 and 3 return the model to the caller with result code 5005; any other
            // type except 1 finishes without setting a result.
            if (type == 0 || type == 2 || type == 3) {

                Intent intent = new Intent();
                gmodel.setAttrlist(cmodels);
                intent.putExtra("model", gmodel);
                setResult(5005, intent);

            } else if (type == 1) {
                addshoppingcar(gmodel.getGoods_sku_id(), gmodel.getGoods_num(), gmodel.getGiftlist(), cmodels);
                // Type 1 returns without finishing; addshoppingcar finishes only after the server
                // accepts the item, so a failure leaves the form open for another try.
                return;
            }
        }
        finish();
    }

    /**
     * Posts the line to the cart as JSON. The body is built in getJson when the request is sent
     * and reads gmodel at that time. Gift and attribute lists are added only when non-empty, and
     * image and custom amount only for custom-made lines.
     */
    private void addshoppingcar(final int sku_id, final float buynum, final List<GoodsGiftModel> giftlist, final List<GoodsCustomAttrValueModel> attrlist) {

        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("goods_id", String.valueOf(gmodel.goods_id));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                // buynum is the float as text, so a quantity of 2 is sent as "2.0".
                map.put("buynum", String.valueOf(buynum));
                map.put("sku_id", String.valueOf(sku_id));
                map.put("remark", gmodel.getGoods_remark());

                if (giftlist != null && giftlist.size() > 0) {
                    map.put("giftlist", AbJsonUtil.toJson(giftlist));
                }

                if (attrlist != null && attrlist.size() > 0) {
                    map.put("attrlist", AbJsonUtil.toJson(attrlist));
                }

                if (gmodel.getIscustmade() == 1) {
                    map.put("image", gmodel.getGoods_image());
                    map.put("custom_amount", String.valueOf(gmodel.getCustom_cost()));
                }

                return AbJsonUtil.toJson(map);
            }
        };

        final AbStringHttpResponseListener mAbStringHttpResponseListener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showToast("加入购物车成功");


                    Intent intent = new Intent();
                    // Other screens are told to refresh: the local broadcast carries a refresh
                    // extra, and the EventBus event uses which code 1110.
                    intent.setAction("broadcast_filter");
                    intent.putExtra("broadcast_intent", "refresh_incart");
                    LocalBroadcastManager.getInstance(OrderEditDetailActivity1.this).sendBroadcast(intent);

                    MessageEvent event = new MessageEvent("更新购物车数量");
                    event.setWhich(1110);
                    EventBus.getDefault().post(event);
                    finish();

                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the screen stays open and the response text is shown.
                MsLToastUtil.showToast(content);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/shoppingcar/addshoppingcar", params, mAbStringHttpResponseListener);
    }

    //拍照
    protected void doTakePhoto() {
        try {
            // Creates the target file before the permission check, so the permission callback can
            // reuse mCurrentPhotoFile.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // Requires storage to be mounted writable; a read-only mount counts as unavailable.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }


    /**
     * 动态设置照相权限
     */
    private void autoObtainCameraPermission() {

        // The camera opens only when both camera and read-storage permissions are held; otherwise
        // both are requested and onRequestPermissionsResult continues.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //有调用相机内存卡权限 去调用相机
            //判断有无SD卡
            if (hasSdcard()) {
                //通过FileProvider创建一个content类型的Uri 进行封装
                imageUri = Uri.fromFile(this.mCurrentPhotoFile);
                // From Android N (API 24) on, a plain file Uri passed to another app throws
                // FileUriExposedException, so a FileProvider content Uri is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", this.mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(OrderEditDetailActivity1.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            //没有权限 申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Uploads every entry of fileList except the last, which is the placeholder, as multipart
     * files keyed by file name. The returned URLs are appended to uploadUrl and then toData runs.
     * A repeat call while the progress dialog exists only re-shows the dialog.
     */
    public void uploadFile(List<String> fileList) {

        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }

        AbRequestParams params = new AbRequestParams();

        try {
            // The bound size() - 1 skips the placeholder, which is the last entry because photos
            // are inserted before it.
            for (int i = 0; i < fileList.size() - 1; i++) {
                File file = new File(fileList.get(i));
                params.put(file.getName(), file);//上传文件
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        final AbStringHttpResponseListener mAbStringHttpResponseListener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

                final View view = LayoutInflater.from(OrderEditDetailActivity1.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);

                // Storing the dialog here marks the upload as running until onFinish clears it.
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);

            }

            @Override
            public void onFinish() {
                // Clearing the dialog in onFinish allows a new upload after both success and
                // failure.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    StrListResult listResult = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> strlist = listResult.getItems();
                    // When the server returns no URLs, toData is not called and the screen stays
                    // as it is.
                    if (strlist != null && strlist.size() > 0) {
                        for (String img : strlist) {
                            if (MsLStrUtil.isEmpty(uploadUrl)) {
                                uploadUrl = img;
                            } else {
                                uploadUrl = uploadUrl + "|" + img;
                            }
                        }

                        toData();
                    }

                } else {
                    MsLToastUtil.showToast(OrderEditDetailActivity1.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLToastUtil.showToast(OrderEditDetailActivity1.this, error.getMessage());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Maps bytes to the 0..max scale: totalSize 50000 gives count 500, and 12500 bytes
                // written gives 25, shown as "25/100".
                int count = (int) (totalSize / max);
                int nowcount = (int) (bytesWritten / count);
                maxText.setText(nowcount + "/" + max);
                mAbProgressBar.setProgress(nowcount);
            }

        };
        httpUtil.post("http://api.shop.example/api/order/uploadorderimg", params, mAbStringHttpResponseListener);

    }

    /**
     * 申请权限回到方法
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request asked for camera and storage, but only the first result (camera) is
        // checked before the camera opens.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
            {

                //判断有无SD卡
                if (hasSdcard()) {
                    //通过FileProvider创建一个content类型的Uri 进行封装
                    imageUri = Uri.fromFile(this.mCurrentPhotoFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", this.mCurrentPhotoFile);
                    }
                    PhotoUtils.takePicture(OrderEditDetailActivity1.this, imageUri, CAMERA_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }

            } else {
                MsLToastUtil.showToast(this, "请允许打开相机！！");
            }
        } else if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            // A granted storage permission repeats the album open from the grid dialog with a new
            // target file.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                mFileName = System.currentTimeMillis() + ".jpg";
                mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                PhotoUtils.openPic(OrderEditDetailActivity1.this, PHOTO_PICKED_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; onCreate reads it back.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    /**
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the grid is left unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        //使用switch对requestCode进行判断
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                //从相册选取
                if (hasSdcard()) {
                    // The picked content Uri is resolved to a file path, then the image is scaled
                    // with an 800 limit and saved into PHOTO_DIR before being added to the grid.
                    String path = CameraAndPhotoUtils.getPath(this, data.getData());
                    File curUploadFile = new File(path);
                    Bitmap photo = AbFileUtil.getScaleBitmapFromSD(curUploadFile, 800);//压缩图片
                    // The third argument is the current photo count, which excludes the
                    // placeholder.
                    String imgsrc = AbFileUtil.saveToLocal(photo, PHOTO_DIR, mImagePathAdapter.getCount() - 1);

                    // A null or empty saved path adds nothing to the grid.
                    if (imgsrc != null && imgsrc.length() > 0) {
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, imgsrc);
                    }
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }

                break;
            case CAMERA_WITH_DATA:
                // The camera wrote into mCurrentPhotoFile, so that path is read here; this case
                // skips the storage check.
                String path = mCurrentPhotoFile.getPath();
                File curUploadFile = new File(path);
                Bitmap photo = AbFileUtil.getScaleBitmapFromSD(curUploadFile, 800);//压缩图片
                String imgsrc = AbFileUtil.saveToLocal(photo, PHOTO_DIR, mImagePathAdapter.getCount() - 1);

                if (imgsrc != null && imgsrc.length() > 0) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, imgsrc);
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }

    }

    /**
     * 开始对图片进行裁剪处理
     *
     * @param uri uri
     */
    private void beginCrop(Uri uri) {
        // Starts a square crop limited to 220 by 220, writing to cropImageUri; the result comes
        // back under Crop.REQUEST_CROP.
        Crop.of(uri, cropImageUri).asSquare().withMaxSize(220, 220).start(this);
    }

    /**
     * 处理剪切成功的返回值
     *
     * @param result result
     */
    private void handleCrop(int resultCode, Intent result) {
        // On success the cropped file is shown in img_sku and its path is kept in imgsku_url; on a
        // crop error the error message is shown.
        if (resultCode == RESULT_OK) {
            UILUtils.displayFromSDCard(Crop.getOutput(result).getPath(), img_sku);
            imgsku_url = Crop.getOutput(result).getPath();
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events with which code 1090 that carry a model replace gmodel entirely, so later edits
        // and toData work on the returned model; only the gift name, quantity and remark are
        // refreshed in the form.
        if (event.getWhich() == 1090) {
            if (event.getContent() != null) {
                gmodel = (ordergoods) event.getContent();
                if (gmodel.getGiftlist() != null && gmodel.getGiftlist().size() > 0) {
                    tv_zp_name.setText(gmodel.getGiftlist().get(0).getGoods_name());
                } else {
                    // The fallback text reads "not selected".
                    tv_zp_name.setText("未选择");
                }

                tv_gnum.setText(gmodel.getGoods_num() + "");
                et_remark.setText(gmodel.getGoods_remark());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that unregistering is skipped when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
