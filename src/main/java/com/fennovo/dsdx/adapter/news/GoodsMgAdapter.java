/*
 * Binds a list of GoodsModel rows to item_goodsmg views and runs the actions offered on each row.
 * getView fills a row with its image, prices, category, tag and badge, and wires the edit button
 * and a menu icon. The menu built by initPopWindow opens ReleaseGoodsActivity, asks for a listing
 * or delisting confirmation through GoodsStateDialog, or pins the item. Confirmed actions post
 * JSON through the shared AbHttpUtil, with a loading dialog around the call. On a positive result
 * code they call the registered IDataSetChangedListener so the owner can reload; a state change
 * also sends a local broadcast.
 */
package com.fennovo.dsdx.adapter.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsMgAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter keeps the caller's list reference, so changes to that list show up after
     * notifyDataSetChanged; getCount treats a null list as empty.
     */
    private List<GoodsModel> mList;
    /**
     * Both success handlers call this listener, so it has to be registered through
     * setIDataSetChangedListener before a state change or pin request can complete.
     */
    private IDataSetChangedListener listener;
    /**
     * A single HTTP helper, taken from AbHttpUtil.getInstance in the constructor, serves both the
     * state change request and the pin request.
     */
    private AbHttpUtil httpUtil;
    private MyApplication application;

    public GoodsMgAdapter(Context context, List<GoodsModel> list) {
        mContext = context;
        mList = list;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is reordered or
        // items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //声明holder
        ViewHolder holder = null;

        //复用convertView的步骤
        if (convertView == null) {
            // The row is inflated with parent and attachToRoot false, so the parent's layout
            // params apply but the ListView stays in charge of adding the view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodsmg, parent, false);
            holder = new ViewHolder();

            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_goodsmg_img);
            holder.goods_name = (TextView) convertView.findViewById(R.id.tv_goodsmg_name);
            holder.tv_goodsmg_price = (TextView) convertView.findViewById(R.id.tv_goodsmg_price);
            holder.txt_goods_retail_price = (TextView) convertView.findViewById(R.id.txt_goods_retail_price);
            holder.tv_goods_list_price = (TextView) convertView.findViewById(R.id.tv_goods_list_price);
            holder.tv_goodsmg_typename = (TextView) convertView.findViewById(R.id.tv_goodsmg_typename);
            holder.btn_goods_edit = (Button) convertView.findViewById(R.id.btn_goods_edit);
            holder.btn_goods_state = (Button) convertView.findViewById(R.id.btn_goods_state);
            holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.btn_topping = (Button) convertView.findViewById(R.id.btn_topping);
            holder.tv_goodsmg_tag = (TextView) convertView.findViewById(R.id.tv_goodsmg_tag);
            holder.layout_goodsinfo = (LinearLayout) convertView.findViewById(R.id.layout_goodsinfo);
            holder.img_button_menu = (ImageView) convertView.findViewById(R.id.img_button_menu);
            // The holder is stored on the view so a recycled row can skip the findViewById
            // lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The model is captured as final by the click listeners below; they are set again on every
        // bind so a recycled row never acts on the item it showed before.
        final GoodsModel model = mList.get(position);
        // The thumbnail field can hold several pipe-separated paths and only the first is shown,
        // e.g. "a.jpg|b.jpg" gives "a.jpg"; an empty first entry falls back to the loading
        // placeholder.
        String goods_images_thum_220 = model.getGoods_images_thum_220().split("\\|")[0];
        if (!MsLStrUtil.isEmpty(goods_images_thum_220))
            UILUtils.displayImageWithLoadingPicture1(goods_images_thum_220, holder.itemsIcon, R.drawable.loading_200x200);
        else
            holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        holder.goods_name.setText(model.getGoods_name());
        String price_ = "";
        // The minimum price is shown only when both it and the retail price are positive;
        // otherwise the store price is shown. For example, a minprice of 80 with a retail price of
        // 100 shows 80, while a minprice of 0 shows the store price.
        if (model.getMinprice() > 0 && model.getRetailprice() > 0)
            price_ = NumberUtils.formatPrice(model.getMinprice());
        else
            price_ = NumberUtils.formatPrice(model.getGoods_store_price());
        //格式化小數點
        holder.tv_goodsmg_price.setText(price_);
        //零售价
        holder.txt_goods_retail_price.setText("(零售：" + NumberUtils.formatPrice1(model.getRetailprice()) + ")");
        //赚了多少钱
        holder.tv_goods_list_price.setText("赚：" + NumberUtils.formatPrice1((model.getRetailprice() - model.getMinprice())));


        // For the same example, the profit line above shows retail minus minprice, which is 20;
        // with a minprice of 0 it shows the whole retail price.
        holder.tv_goodsmg_typename.setText(model.getGcat_name());
        //标签显示设置
        holder.tv_tag_name.setText(getTag_name(model.getTag_id()));
        // Rows without a tag get their background cleared with resource 0, because a recycled view
        // may still carry the previous item's tag colour; getTag_name already returns "" for such
        // ids.
        if (model.getTag_id() > 0)
            holder.tv_tag_name.setBackgroundResource(getTagBg(model.getTag_id()));
        else
            holder.tv_tag_name.setBackgroundResource(0);
        //判断如果是5天以内为New
        long cha = CommonDateUtil.getDays(CommonDateUtil.getStringDateShort(), CommonDateUtil.getFormatDetatime(model.getGoods_update_time()));
        // Only a day difference from 0 through 4 counts as new. Any other value, including a
        // negative one, falls through to the source badge: fromgoods_id 0 marks self-operated
        // goods, anything else marks authorized goods.
        if (cha < 5 && cha >= 0) {
            holder.tv_goodsmg_tag.setText("NEW");
            holder.tv_goodsmg_tag.setBackgroundResource(R.color.txt_goodsmg_tagred1);
        } else {
            if (model.getFromgoods_id() == 0) {
                holder.tv_goodsmg_tag.setText("自营");
                holder.tv_goodsmg_tag.setBackgroundResource(R.color.txt_goodsmg_tagred);
            } else {
                holder.tv_goodsmg_tag.setText("授权");
                holder.tv_goodsmg_tag.setBackgroundResource(R.color.txt_goodsmg_tago);
            }

        }

        //编辑商品
        holder.btn_goods_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ReleaseGoodsActivity.class);
                // Only the goods id is passed here, as a string; the menu's edit item also passes
                // fromgoods_id.
                i.putExtra("goods_id", String.valueOf(model.getGoods_id()));
                mContext.startActivity(i);

            }
        });
        //点击弹出菜单
        holder.img_button_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow(v, model);

            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views; some fields are looked up but not bound in getView.
     */
    static class ViewHolder {
        ImageView itemsIcon;
        // 商品名称
        TextView goods_name;
        //商品店铺价格价格
        TextView tv_goodsmg_price;
        //商品零售价格
        TextView txt_goods_retail_price;
        //商品利润价格
        TextView tv_goods_list_price;
        //商品分类
        TextView tv_goodsmg_typename;

        //商品说明
        TextView tv_tag_name;

        //编辑按钮
        Button btn_goods_edit;
        //商品状态
        Button btn_goods_state;
        //商品置顶
        Button btn_topping;
        //商品标签显示
        TextView tv_goodsmg_tag;
        LinearLayout layout_goodsinfo;
        //菜单
        ImageView img_button_menu;


    }


    public void setIDataSetChangedListener(IDataSetChangedListener listener) {
        this.listener = listener;

    }



    /**
     * Implemented by the owner of the list, which reloads its data when a state change or pin
     * request succeeds.
     */
    public interface IDataSetChangedListener {
        void DataSetChangedCallBack();
    }

    /**
     * 商品上下架操作
     *
     * @param state
     */
    private void EditGoodsState(final int goods_id, final int state) {
        // The JSON body is built lazily in getJson and holds the id under "ids" and the new state
        // under "goods_show", both as strings.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ids", String.valueOf(goods_id));
                map.put("goods_show", String.valueOf(state));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/goods/updategoodsshow", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // AbResult parses the response body; a result code above zero counts as success,
                // and anything else shows the server's message as an error.
                AbResult ar = new AbResult(content);

                if (ar.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, ar.getResultMessage());
                    //回调刷新列表
                    listener.DataSetChangedCallBack();
                    //发送广播通知刷新数据
                    Intent intent = new Intent();
                    // Local receivers filtering on this action get "refresh_incart" in the
                    // broadcast_intent extra and can refresh their own data.
                    intent.setAction("broadcast_filter");
                    intent.putExtra("broadcast_intent", "refresh_incart");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, ar.getResultMessage());
                }


            }

            @Override
            public void onStart() {
                // onStart shows the loading dialog, and both onSuccess and onFailure remove it, so
                // the dialog closes on every finished request.
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Shows a confirmation dialog before a state change. State 0 asks to delist the item and any
     * other value asks to list it; only the confirm button sends the request, with the same state.
     */
    public void GoodsStateDialog(final int goods_id, final int state) {

        View view_dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(view_dialog, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        // 资源
        TextView title_update_choices = (TextView) view_dialog.findViewById(R.id.title_update_choices);
        title_update_choices.setText("提示");
        TextView text_content = (TextView) view_dialog.findViewById(R.id.tv_dialog_update_content);
        if (state == 0)
            text_content.setText("您确定要下架该商品吗？");
        else
            text_content.setText("您确定要上架该商品吗？");
        Button btn_left = (Button) view_dialog.findViewById(R.id.left_btn_update);
        btn_left.setText("取消");
        Button btn_right = (Button) view_dialog.findViewById(R.id.right_btn_update);
        btn_right.setText("确定");

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is removed before the request starts, so the loading dialog from
                // onStart is the only one on screen.
                MsLDialogUtil.removeDialog(mContext);
                EditGoodsState(goods_id, state);

            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });


    }

    /**
     * 商品置顶
     *
     * @param goods_id
     */
    private void GoodsTopping(int goods_id) {
        // The request body carries only the goods id, under "goods_id".
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("goods_id", String.valueOf(goods_id));
                return AbJsonUtil.toJson(map);
            }
        };

        httpUtil.postJson("http://apis.shop.example/api/goods/goodstopping", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult ar = new AbResult(content);

                // Unlike a state change, a successful pin only calls back the listener and sends
                // no broadcast.
                if (ar.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, ar.getResultMessage());
                    //回调刷新列表
                    listener.DataSetChangedCallBack();
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, ar.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 初始化菜单条
     *
     * @param v
     */
    private void initPopWindow(View v, final GoodsModel model) {
        // A new popup is built on every menu tap, and its items depend on the tapped model's
        // current source and visibility.
        final TitlePopup titlePopup = new TitlePopup(mContext, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置点击二级菜单条回调
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {

                // Positions follow the order the items are added below. Self-operated goods get
                // edit, list or delist, and pin at positions 0, 1 and 2. Authorized goods get only
                // edit and pin, so pin sits at position 1.
                switch (position) {

                    case 0: {
                        Intent i = new Intent(mContext, ReleaseGoodsActivity.class);
                        i.putExtra("goods_id", String.valueOf(model.getGoods_id()));
                        i.putExtra("fromgoods_id", model.getFromgoods_id());
                        mContext.startActivity(i);

                    }

                    break;
                    case 1: {
                        //只有自营的商品才能上下架
                        if (model.getFromgoods_id() == 0) {
                            // A goods_show of 1 becomes 0 and any other value becomes 1, so the
                            // request turns the item's current state around.
                            int State = 0;
                            if (model.getGoods_show() == 1)
                                State = 0;
                            else
                                State = 1;
                            GoodsStateDialog(model.getGoods_id(), State);
                        } else
                            GoodsTopping(model.getGoods_id());


                    }
                    break;

                    case 2: {
                        // Position 2 exists only for self-operated goods, where it is the pin
                        // item.
                        GoodsTopping(model.getGoods_id());

                    }
                    break;
                    default:
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, R.string.goodsmg_menu_edit));
        //只有自营的才能上下架
        if (model.getFromgoods_id() == 0) {
            // A hidden item (goods_show 0) gets the list label, and any other value gets the
            // delist label.
            if (model.getGoods_show() == 0)
                titlePopup.addAction(new ActionItem(mContext, R.string.goodsmg_menu_sj));
            else
                titlePopup.addAction(new ActionItem(mContext, R.string.goodsmg_menu_xj));

        }
        titlePopup.addAction(new ActionItem(mContext, R.string.goodsmg_menu_top));


        titlePopup.show(v);

    }

    /**
     * 修改价格
     */
    private void showEditDialog(final TextView textView, final TextView mPriceView, final int position, final String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_nickname, null);
        final EditText mEdit = (EditText) view.findViewById(R.id.dialog_edittext);
        TextView mTitle = (TextView) view.findViewById(R.id.dialog_title);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle);
        Button sure = (Button) view.findViewById(R.id.dialog_sure);
        mTitle.setText(title);
        // The cursor is moved to the end only after dialog.show, once the prefilled text is in
        // place.
        mEdit.setText(textView.getText());

        mEdit.setHint("请输入零售价");

        // The price point rule is applied first and the input type is set after it.
        CommonUtil.setPricePoint(mEdit);
        mEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        mEdit.setSelection(mEdit.getText().length());//将光标移至文字末尾
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtil.hintKeyboard(mContext);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceText = mEdit.getText().toString();
                if (!MsLStrUtil.isEmpty(priceText)) {
                    //格式化保留两位小数
                    NumberUtils.formatPrice3(Double.valueOf(priceText));
                    CommonUtil.hintKeyboard(mContext);

                    dialog.dismiss();
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, title + "不能为空！");
                }

            }
        });
    }

    /**
     * 根据标签id显示对应的背景颜色
     *
     * @param tag_id
     * @return
     */
    private int getTagBg(int tag_id) {
        // Maps tag ids 1 to 6 to their own colours; any other id, including 0, maps to
        // text_tag_bg_0, although getView only asks for ids above 0.
        int colorRes;
        switch (tag_id) {
            case 1:
                colorRes = R.color.text_tag_bg_1;
                break;
            case 2:
                colorRes = R.color.text_tag_bg_2;
                break;
            case 3:
                colorRes = R.color.text_tag_bg_3;
                break;
            case 4:
                colorRes = R.color.text_tag_bg_4;
                break;
            case 5:
                colorRes = R.color.text_tag_bg_5;
                break;
            case 6:
                colorRes = R.color.text_tag_bg_6;
                break;
            default:
                colorRes = R.color.text_tag_bg_0;
                break;

        }
        return colorRes;

    }

    /**
     * 根据标签id 显示对应的名称
     *
     * @param tag_id
     * @return
     */
    private String getTag_name(int tag_id) {
        // Ids 1 to 6 have fixed labels, and every other id gives an empty string so the tag view
        // shows no text.
        String text = "";
        switch (tag_id) {
            case 1:
                text = "现货";
                break;
            case 2:
                text = "清仓";
                break;
            case 3:
                text = "专利";
                break;
            case 4:
                text = "新款";
                break;
            case 5:
                text = "爆款";
                break;
            case 6:
                text = "原创";
                break;
            default:
                text = "";
                break;

        }
        return text;

    }


}
