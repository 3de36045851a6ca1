/*
 * Binds a ranked list of store performance records into a ListView, one inflated row per record,
 * with the row's child views cached in a ViewHolder stored as the row tag. getView fills in rank,
 * logo, name, target rate, sales, order, customer, area and visit figures from the record at that
 * position. It also wires a button that opens the distributor detail page in MsLWebViewActivity.
 * That click path reads the base web URL and the current user's store id from the MyApplication
 * instance, so the instance and its user must be set before any button is tapped.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StoreDataAnalysisModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class FDataAnalysis2Adapter extends BaseAdapter {
    /**
     * Backing list read by position in getItem and getView; a null list only makes getCount return
     * zero, since the other methods index it directly.
     */
    private List<StoreDataAnalysisModel> mList;
    private MyApplication application;
    private Context mContext;

    public FDataAnalysis2Adapter(Context mContext, List<StoreDataAnalysisModel> list) {
        this.mContext = mContext;
        this.mList = list;
        // Takes the shared application instance so that the detail button can build its URL from
        // it.
        application = MyApplication.getApplicationInstance();
    }
    public FDataAnalysis2Adapter(Context mContext, List<StoreDataAnalysisModel> list, MyApplication application2) {
        this.mContext = mContext;
        this.mList = list;
        // The onClick handler dereferences this field, so it must be non-null before any row's
        // detail button is tapped.
        this.application = application2;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView itemsIcon;
        TextView tv_sort,tv_uname,tv_mcount,tv_vcount,tv_order_count,tv_order_amountcount,tv_odetail,tv_ucount1,tv_ucount2,tv_area,tv_peffect,tv_logcount;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means a new row is inflated and its child views are looked up once;
        // otherwise the holder cached in the tag is reused, so every field below must be set again
        // to replace the old record's values.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_fdataanalysis2, parent, false);
            holder = new ViewHolder();
            holder.tv_sort = (TextView) view.findViewById(R.id.tv_sort);
            holder.itemsIcon = (ImageView) view.findViewById(R.id.img_user_logo);
            holder.tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            holder.tv_mcount = (TextView) view.findViewById(R.id.tv_mcount);
            holder.tv_vcount = (TextView) view.findViewById(R.id.tv_vcount);
            holder.tv_order_count = (TextView) view.findViewById(R.id.tv_order_count);
            holder.tv_order_amountcount = (TextView) view.findViewById(R.id.tv_order_amountcount);
            holder.tv_odetail= (TextView) view.findViewById(R.id.tv_odetail);
            holder.tv_ucount1= (TextView) view.findViewById(R.id.tv_ucount1);
            holder.tv_ucount2= (TextView) view.findViewById(R.id.tv_ucount2);
            holder.tv_area= (TextView) view.findViewById(R.id.tv_area);
            holder.tv_peffect= (TextView) view.findViewById(R.id.tv_peffect);
            holder.tv_logcount= (TextView) view.findViewById(R.id.tv_logcount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final StoreDataAnalysisModel mumodel = mList.get(position);
        //加载图片
        UILUtils.displayImageWithLoadingPicture1(mumodel.getStore_logo(), holder.itemsIcon, R.mipmap.ico_dianpu_tupian);
        //排名
        if(mumodel.getRows()>3){
            // Ranks above 3 show their number with no badge, e.g. rank 7 shows "7"; the background
            // is cleared because a recycled row may still carry a badge.
            holder.tv_sort.setBackground(null);
            holder.tv_sort.setText(""+mumodel.getRows());
        }else{
            // Ranks 1 to 3 show a badge image and no text; a rank of 0 or less falls to default,
            // leaving the text empty and the background as it was.
            holder.tv_sort.setText("");
            switch (mumodel.getRows()) {
                case 1:
                    holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_01_57x76);
                    break;
                case 2:
                    holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_02_57x76);
                    break;
                case 3:
                    holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_03_57x76);
                    break;
                default:
                    break;
            }
        }
        //名称
        holder.tv_uname.setText(mumodel.getStore_name());
        //目标完成率
        holder.tv_mcount.setText(NumberUtils.formatPrice1(mumodel.getOamount_rate()*100)+"%");
        //消费金额
        holder.tv_vcount.setText(""+mumodel.getValue());
        //订单
        holder.tv_order_count.setText(""+mumodel.getOcount());
        //营收
        holder.tv_order_amountcount.setText(NumberUtils.formatPrice1(mumodel.getAmount()));
        //新增客户
        holder.tv_ucount1.setText(""+mumodel.getUcount1());
        //累计新增客户
        holder.tv_ucount2.setText(""+mumodel.getUcount2());
        //所在城市
        if(MsLStrUtil.isEmpty(mumodel.getArea())){
            // An empty area shows "0" rather than a blank cell.
            holder.tv_area.setText("0");
        }else{
            holder.tv_area.setText(mumodel.getArea());
        }
        //总拜访量 拜访质量
        holder.tv_logcount.setText(""+mumodel.getLogcount());
        // Visit quality goes through formatPrice1 like revenue, unlike the counts above, which are
        // plain string concatenation.
        holder.tv_peffect.setText(NumberUtils.formatPrice1(mumodel.getPeffect()));
        // The listener is replaced on every bind, so a recycled row's button opens the record it
        // now shows, not the one bound before.
        holder.tv_odetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开经销商详情网页
                String url = application.weburl1 + "view_distributor.aspx?id=" +
                        mumodel.getDist_id() + "&type=view&_v=" + System.currentTimeMillis()+"&tostore="+application.mUser.getStore_id();
                // The URL is built at click time from the base URL, the distributor id, the
                // current millisecond time as _v so that each tap requests a different URL, and
                // the logged-in user's store id as tostore.
                Intent mintent = new Intent(mContext, MsLWebViewActivity.class);
                mintent.putExtra("title", "经销商详情");
                mintent.putExtra("url", url);
                mContext.startActivity(mintent);
            }
        });
        return view;
    }

}
