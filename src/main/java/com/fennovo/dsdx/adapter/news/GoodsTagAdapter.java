/*
 * Renders a list of goods rows and handles each row's three buttons: favorite, open store, and
 * list the goods in the user's own store. getView binds each GoodsModel to a recycled ViewHolder
 * and attaches click listeners that capture the row's model and position. The favorite button
 * reads the model's fav_id into the shared fav_id field before calling goods_favorite, and that
 * field then selects both the endpoint and how the success callback updates the model. The list
 * button asks for confirmation through ShowNotice, which calls AgentGoods; on success AgentGoods
 * posts a MessageEvent on the default EventBus.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds a reference to the caller's list rather than a copy, so the favorite callbacks write their
 * changes straight into the caller's models.
 */
public class GoodsTagAdapter extends BaseAdapter {
    private MyApplication application;
    private Context mContext;
    private List<GoodsModel> mList;
    private AbHttpUtil httpUtil;
    /**
     * Favorite state of the row last clicked, where 0 means not favorited; it is written in the
     * click handler and read again when the response arrives.
     */
    private int fav_id = 0;

    /**
     * The application singleton supplies the logged-in user (mUser), whose ids and flags fill the
     * request bodies and gate the list action.
     */
    public GoodsTagAdapter(Context context, List<GoodsModel> list) {
        mContext = context;
        mList = list;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of throwing.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row and caches its child views in a ViewHolder only for new views; recycled
        // views reuse the tagged holder, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_tag_goods, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_goods_pic);
            holder.goods_name = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.goods_store_price = (TextView) convertView.findViewById(R.id.txt_goods_store_price);
            holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.btn_home_fav_store = (Button) convertView.findViewById(R.id.btn_home_fav_store);
            holder.btn_home_apply_store = (Button) convertView.findViewById(R.id.btn_home_apply_store);
            holder.btn_home_store_view = (Button) convertView.findViewById(R.id.btn_home_store_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsModel mgoods = mList.get(position);
        //加载商品图片
        String iconuri = mgoods.getGoods_conver();
        // Both a null and an empty cover URI fall back to the placeholder drawable, which is also
        // the loading image for a real URI.
        if (iconuri != null && !iconuri.isEmpty()) {
            UILUtils.displayImageWithLoadingPicture1(iconuri, holder.itemsIcon, R.drawable.loading_200x200);
        } else {
            holder.itemsIcon.setImageResource(R.drawable.loading_200x200);
        }
        holder.goods_name.setText(mgoods.getGoods_name());
        holder.goods_store_price.setText(NumberUtils.formatPrice(mgoods.getGoods_store_price()));
        holder.tv_tag_name.setText(mgoods.getTag_name());
        // A tag id of 0 or less leaves the background untouched; positive ids pick a colour
        // through getTagBg.
        if (mgoods.getTag_id() > 0) {
            holder.tv_tag_name.setBackgroundResource(getTagBg(mgoods.getTag_id()));
        }
        int agent = mgoods.getAgent();
        // An agent value of 0 offers the list action with the button enabled; 1 disables the
        // button and shows the listed label.
        switch (agent) {
            case 0:
                holder.btn_home_apply_store.setText("代理");
                holder.btn_home_apply_store.setEnabled(true);
                break;
            case 1:
                holder.btn_home_apply_store.setText("已代理");
                holder.btn_home_apply_store.setEnabled(false);
                break;
        }
        // A positive fav_id means the goods is already favorited, so the button offers removal; 0
        // offers adding.
        if (mgoods.getFav_id() > 0) {
            holder.btn_home_fav_store.setText("取消收藏");
        } else holder.btn_home_fav_store.setText("收藏");
        holder.btn_home_fav_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the model's current favorite state into the shared field so
                // goods_favorite can choose between the add and delete endpoints.
                fav_id = mgoods.getFav_id();
                goods_favorite(String.valueOf(mgoods.getGoods_id()), holder.btn_home_fav_store, position);
            }
        });
        holder.btn_home_store_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreContentActivity.class);
                // The store id is passed as a String extra, so the receiving activity must read it
                // with getStringExtra.
                intent.putExtra("store_id", String.valueOf(mgoods.getStore_id()));
                intent.putExtra("store_name", mgoods.getStore_name());
                mContext.startActivity(intent);
            }
        });
        holder.btn_home_apply_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users whose isadmin flag is 1 reach the confirmation dialog; anyone else
                // just gets a toast.
                if (application.mUser.getIsadmin() == 1) {
                    ShowNotice(mgoods.getGoods_id());
                } else {
                    MsLToastUtil.showToast("非管理员没有申请权限!");
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView itemsIcon;
        TextView tv_goodsnew_tags;

        TextView goods_name;
        TextView tv_tag_name;
        TextView goods_store_price;
        Button btn_home_fav_store;
        Button btn_home_apply_store;
        Button btn_home_store_view;
    }

    /**
     * Toggles the favorite for one goods item: it posts to the delete endpoint when fav_id is
     * positive and to the add endpoint otherwise. On a positive result code it updates the model
     * at position and the button label, so the row stays correct after it is recycled.
     */
    private void goods_favorite(final String goods_id, final Button btn, final int position) {
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                // The JSON body is built when the request is sent, from the current user's ids
                // plus the goods id.
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                // The goods id itself is sent under the fav_id key for both add and delete.
                map.put("fav_id",goods_id);
                return AbJsonUtil.toJson(map);
            }
        };
        String url;
        if (fav_id > 0) {
            url = "http://api.shop.example/api/goods/delgoodsfavorite";
        } else {
            url = "http://api.shop.example/api/goods/addgoodsfavorite";
        }
        httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Closes the loading dialog opened in onStart before the result is handled, on
                // both the success and failure paths.
                MsLDialogUtil.removeDialog(mContext);
                AbResult res = new AbResult(content);
                // A result code above 0 counts as success; otherwise the server's message is shown
                // and the model is left unchanged.
                if (res.getResultCode() > 0) {
                    GoodsModel model = mList.get(position);
                    // The shared field still holds the value set at click time, so it tells
                    // whether this response belongs to a delete or an add.
                    if (fav_id > 0) {
                        model.setFav_id(0);
                        MsLToastUtil.showToast(mContext, "已取消");
                        btn.setText("收藏");
                    } else {
                        // Stores the goods id as the new fav_id, so goods 42 becomes fav_id 42 and
                        // the next bind shows the remove label. Integer.parseInt cannot fail here
                        // because the id was built with String.valueOf from an int.
                        model.setFav_id(Integer.parseInt(goods_id));
                        mList.set(position, model);
                        MsLToastUtil.showToast(mContext, "收藏成功");
                        btn.setText("取消收藏");
                    }
                } else {
                    MsLToastUtil.showToast(mContext, res.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mContext, R.drawable.ic_load, "处理中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure shows the response content as a toast and leaves the favorite
                // state and label as they were.
                MsLDialogUtil.removeDialog(mContext);
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //获取用户剩余可申请代理的名额
    private void GetAuthorzedCount(final int store_id, final int position) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://api.shop.example/api/store/getuserauthorzedcount", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult res = new AbResult(content);
                if (res.getResultCode() > 0) {
                    ShowNoticeInfo(store_id, position, res.getResultCode());
                } else {
                    ShowNotCountNotice();
                }
            }

        });
    }

    //去申请代理说明
    public void ShowNoticeInfo(final int store_id, final int position, int count) {
        // Shows the confirm dialog before applying for authorization from a store. Its wording
        // depends on the user's fee type, and the remaining-slot count is shown only to users who
        // are not on fee type 1.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(v, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView titleView = (TextView) v.findViewById(R.id.title_update_choices);
        TextView contentView = (TextView) v.findViewById(R.id.tv_dialog_notice_content);
        TextView contentView2 = (TextView) v.findViewById(R.id.tv_dialog_notice_content2);
        String content = "";
        String content2 = "";
        // Fee type 1 users see a plain confirmation; everyone else is told how many slots remain,
        // e.g. a count of 3 yields a message stating 3 remaining slots, one of which the request
        // will use.
        if (application.mUser.getFee_type() == 1) {
            content = "您要申请代理本工厂产品";
            content2 = "注：审核通过的工厂产品会显示在您的展厅，您可以自定义零售倍率标价。";
        } else {
            content = "您还剩余"+count+"个申请代理的名额，点击申请将扣除1个名额。";
            content2 = "注:申请后未获工厂审核通过，被扣除的免费名额不能恢复。";
        }

        contentView.setText(content);
        contentView2.setText(content2);
        Button leftbtn1 = (Button) v.findViewById(R.id.left_btn_notice);
        Button rightbtn2 = (Button) v.findViewById(R.id.right_btn_notice);
        leftbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        // The dialog is dismissed before AddAuthor starts, so the request's own loading dialog
        // does not stack on top of it.
        rightbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                AddAuthor(store_id, position);
            }
        });
    }

    //免费申请代理名额已用完的提示
    public void ShowNotCountNotice() {
        // Shows the notice that no free application slots remain; its confirm button opens
        // CertificationDetail instead of sending any request.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(v, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView titleView = (TextView) v.findViewById(R.id.title_update_choices);
        TextView contentView = (TextView) v.findViewById(R.id.tv_dialog_notice_content);
        TextView contentView2 = (TextView) v.findViewById(R.id.tv_dialog_notice_content2);
        String content = "未付费经销商享有的免费申请代理工厂名额，您已经使用完。";
        String content2 = "注：如要继续申请，请购买工厂资源包。";
        contentView.setText(content);
        contentView2.setText(content2);
        Button leftbtn1 = (Button) v.findViewById(R.id.left_btn_notice);
        Button rightbtn2 = (Button) v.findViewById(R.id.right_btn_notice);
        leftbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        rightbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                Intent intent = new Intent(mContext, CertificationDetail.class);
                // The type extra 10 is passed as an int, so CertificationDetail must read it with
                // getIntExtra.
                intent.putExtra("type", 10);
                mContext.startActivity(intent);
            }
        });
    }

    //去申请代理
    private void AddAuthor(final int store_id, final int position) {
        // Posts an authorization request from store_id to the current user's store, sending the
        // user's id, name and phone alongside.
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("fcruser", application.mUser.getUser_name());
                map.put("fromstore", String.valueOf(store_id));
                map.put("tostore", String.valueOf(application.mUser.getStore_id()));
                map.put("user_tel", application.mUser.getUser_tel());
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/authorization/addauthor", jsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(mContext);
                AbResult res = new AbResult(content);
                // On a positive result the entry at position is removed from the shared list; the
                // server message is shown whatever the outcome.
                if (res.getResultCode() > 0) {
                    mList.remove(position);
                    MsLToastUtil.showToast(mContext, res.getResultMessage());
                } else {
                    MsLToastUtil.showToast(mContext, res.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mContext, R.drawable.ic_load, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(mContext);
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Asks for confirmation before listing goods_id in the user's own store; only the confirm
     * button leads to AgentGoods, and the cancel button just closes the dialog.
     */
    public void ShowNotice(final int goods_id) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(v, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView titleView = (TextView) v.findViewById(R.id.title_update_choices);
        TextView contentView = (TextView) v.findViewById(R.id.tv_dialog_notice_content);
        TextView contentView2 = (TextView) v.findViewById(R.id.tv_dialog_notice_content2);
        String title = "上架代理货源";
        String content = "您确定要将此款产品上架到自己的展厅吗？";
        String content2 = "注：确定上架后，在商品管理中对此款产品进行操作。";
        titleView.setText(title);
        contentView.setText(content);
        contentView2.setText(content2);
        Button leftbtn1 = (Button) v.findViewById(R.id.left_btn_notice);
        Button rightbtn2 = (Button) v.findViewById(R.id.right_btn_notice);
        leftbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        // Closes the confirmation dialog first and then starts the request.
        rightbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                AgentGoods(goods_id);
            }
        });
    }

    /**
     * Sends the goods id and the user's store id to the agent endpoint and reports the result with
     * a success or error tip.
     */
    private void AgentGoods(final int goods_id) {
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<>();
                map.put("goods_id", String.valueOf(goods_id));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/goods/agentgoods", jsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // This request uses the showloadingdialog and remove pair, unlike the favorite
                // request, so each callback below closes the dialog with remove.
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult res = new AbResult(content);
                // The row's agent value is not changed here; other screens learn of the change
                // through the event posted next.
                if (res.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, res.getResultMessage());
                    // Subscribers on the default EventBus receive a MessageEvent carrying a fixed
                    // text and can refresh their data.
                    EventBus.getDefault().post(new MessageEvent("代理"));
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, res.getResultMessage());
                }
            }
        });
    }

    /**
     * Maps tag ids 1 to 6 to their own colour resources; any other id, e.g. 7, falls through to
     * text_tag_bg_0. The result is a colour resource id used as a background resource.
     */
    private int getTagBg(int type) {
        int bgcolor = R.color.text_tag_bg_0;
        switch (type) {
            case 1:
                bgcolor = R.color.text_tag_bg_1;
                break;
            case 2:
                bgcolor = R.color.text_tag_bg_2;
                break;
            case 3:
                bgcolor = R.color.text_tag_bg_3;
                break;
            case 4:
                bgcolor = R.color.text_tag_bg_4;
                break;
            case 5:
                bgcolor = R.color.text_tag_bg_5;
                break;
            case 6:
                bgcolor = R.color.text_tag_bg_6;
                break;
        }
        return bgcolor;
    }
}
