/*
 * Binds a list of NewsModel items to rows of item_news_list, reusing recycled rows through a
 * ViewHolder stored in each row's tag. Each row shows the article cover image loaded through
 * UILUtils with a loading placeholder, the article title, a fixed label in the author slot and a
 * relative time built from the article time. The adapter keeps the caller's list by reference and
 * reads it on every call.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.NewsModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.text.ParseException;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsModel> mList;
    private MyApplication application;

    public NewsListAdapter(Context mContext, List<NewsModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public NewsListAdapter(Context mContext, List<NewsModel> mList, MyApplication application) {
        this.mContext = mContext;
        this.mList = mList;
        this.application = application;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        // The id is the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, a new one is inflated against the parent without attaching it, and
        // its four views are looked up once and cached in the tag, so later binds skip
        // findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_news_list, parent, false);
            holder = new ViewHolder();

            holder.itemsIcon = (ImageView) convertView
                    .findViewById(R.id.iv_news_pic);

            holder.news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tv_author_name = (TextView) convertView.findViewById(R.id.tv_author_name);
            holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsModel model  =mList.get(position);
        UILUtils.displayImageWithLoadingPicture1(model.getArticle_conver(), holder.itemsIcon,
                R.drawable.loading_200x200);
        holder.news_title.setText(model.getArticle_title());
        // The author slot always gets the same literal text, not a field of the model.
        holder.tv_author_name.setText("行业动态");
        try {
            // Every 'T' in the article time becomes a space before friendly_time parses it, which
            // can throw ParseException.
            String s = CommonDateUtil.friendly_time(model.getArticle_time().replaceAll("T", " "));
            holder.tv_news_time.setText(s);
        } catch (ParseException e) {
            holder.tv_news_time.setText("");
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView itemsIcon;
        TextView news_title;
        TextView tv_author_name;
        TextView tv_news_time;
        TextView sale_num;
    }
}
