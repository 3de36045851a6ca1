/*
 * ListView adapter for the red-packet payout settings list; getView reuses convertView and caches
 * its views in a ViewHolder kept in the view's tag. Each row's type, amount and sort views get
 * fixed values, and the set button opens EvaluationRedESetActivity without extras.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.EvaluationRedESetActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.EvaluationRedEModel;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

/**
 * 红包发放设置
 */
public class EvaluationRedEMgAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvaluationRedEModel> mList;
    private MyApplication application;

    /**
     * 构造函数
     * @param context 上下文
     */
    public EvaluationRedEMgAdapter(Context context, List<EvaluationRedEModel> mList) {
        mContext = context;
        this.mList = mList;
        application = MyApplication.getApplicationInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if(null==mList){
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
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its holder is stored with
        // setTag and read back with getTag on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ev_rede_mg_list, parent, false);

            holder = new ViewHolder();
            holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
            holder.tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
            holder.tv_sort = (TextView)convertView.findViewById(R.id.tv_sort);
            holder.btn_del = (Button)convertView.findViewById(R.id.btn_del);
            holder.btn_set = (Button)convertView.findViewById(R.id.btn_set);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final EvaluationRedEModel model = mList.get(position);
        holder.tv_type.setText("");
        // The amount is shown through NumberUtils.formatPrice, here applied to 0.0.
        holder.tv_amount.setText(NumberUtils.formatPrice(0.0));
        holder.tv_sort.setText("顺序：");
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen with no extras, so it does not learn which row was
                // tapped.
                Intent intent = new Intent(mContext, EvaluationRedESetActivity.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder{
        TextView tv_type,tv_amount,tv_sort;
        Button btn_del,btn_set;
    }
}
