/*
 * Shows customer projects as list rows with name, creation date, status and creator. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, and rewrites all four texts on
 * every call. GetProjectState turns the model's integer state into a Chinese label before display.
 * The creation time is reformatted to a year-month-day string only when it is non-empty.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.model.ProjectModel;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.List;

/**
 *   客户项目管理
 *
 */
public class ProjectAdapter extends BaseAdapter {

    private Context mContext;

    private List<ProjectModel> mList;

    private MyApplication application;
    private AbHttpUtil httpUtil;

    public ProjectAdapter(Context context, List<ProjectModel> list) {
        this.mContext = context;
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        if (mList == null)
            return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_project, parent,
                    false);
            holder = new ViewHolder();
            holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProjectModel basebean = mList.get(position);
        holder.tv_project_name.setText(basebean.getName());
        // An empty creation time clears the date text instead of leaving it, because a recycled
        // row would otherwise still show the previous project's date.
        if (!MsLStrUtil.isEmpty(basebean.getCreatetime())) {
            // The raw createtime string is passed to CommonDateUtil together with the target
            // pattern yyyy-MM-dd.
            holder.tv_date.setText(CommonDateUtil.getStringByFormat1(basebean.getCreatetime(), "yyyy-MM-dd"));
        }else{
            holder.tv_date.setText("");
        }

        holder.tv_state.setText("项目状态：" + GetProjectState(basebean.getState()));
        holder.tv_name.setText("创建人：" + basebean.getUser_name());

        return convertView;
    }

    /**
     * Maps state codes 1 to 4 to not started, in progress, done and interrupted; e.g. 3 yields 完成.
     * Any other code, such as 0, keeps the initial value and reads 未开始, the same as 1.
     */
    private String GetProjectState(int statecode) {
        String state = "未开始";
        switch (statecode) {
            case 1:
                state = "未开始";
                break;
            case 2:
                state = "进行中";
                break;
            case 3:
                state = "完成";
                break;
            case 4:
                state = "中断";
                break;
        }
        return state;


    }

    /**
     * Caches the four text views of one item_project row.
     */
    static class ViewHolder {
        TextView tv_project_name,
                tv_date,
                tv_state, tv_name;
    }


}
