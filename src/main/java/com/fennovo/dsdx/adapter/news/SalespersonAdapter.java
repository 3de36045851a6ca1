/*
 * Lists users with an avatar, a name, a weight shown as a percentage, a checkbox and an edit link.
 * Checkbox state is kept in isCheckMap, keyed by user id (1 checked, 0 unchecked), rather than on
 * the views, so recycled rows are restored from it. configCheckMap fills the map for every user in
 * the current list, and getCheckMap hands callers the same live map. DialogTc edits a weight by
 * parsing the input, writing it into the User in mList and refreshing. setTag(2) hides both the
 * checkbox and the edit link.
 */
package com.fennovo.dsdx.adapter.news;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

public class SalespersonAdapter extends BaseAdapter {

    private MyApplication application;
    //是否显示复选框
    private boolean IsShow = false;

    private Context mContext;
    private List<User> mList;
    /**
     * A value of 2 hides the checkbox and the edit link on every row; any other value shows them.
     */
    private int tag = 0;
    // 存放已被选中的CheckBox
    private HashMap<Integer, Integer> isCheckMap = null;

    public SalespersonAdapter(Context mContext, List<User> mList) {
        this.mContext = mContext;
        this.mList = mList;
        application = MyApplication.getApplicationInstance();

        // The map must exist before configCheckMap writes into it, and mList must be non-null here
        // because configCheckMap reads its size.
        isCheckMap = new HashMap<Integer, Integer>();
        //全部初始化为未选中
        configCheckMap (0);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from (mContext).inflate(R.layout.item_salesperson, parent, false);
            holder = new ViewHolder();

            holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            holder.txt_tc = (TextView) convertView.findViewById(R.id.txt_tc);
            holder.txt_edite = (TextView) convertView.findViewById(R.id.txt_edite);

            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User user = mList.get (position) ;
        //设置头像
        String thumbUrl = user.getUser_avatar();
        // An empty avatar URL gets the default drawable set directly, so a recycled row never
        // keeps the previous user's picture.
        if (!MsLStrUtil.isEmpty(thumbUrl)) {
            UILUtils.displayImageLogo (mContext, thumbUrl, holder.iv_user_avatar, R.drawable.store_dlogo_icon);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon);
            holder.iv_user_avatar.setImageDrawable(drawable);
        }
        holder.txt_user_name.setText (user.getUser_name());
        // The weight is a double, so a weight of 5 is shown as "5.0%".
        holder.txt_tc.setText (user.getWeight() + "%");
        holder.txt_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTc(position);
            }
        });
        // This listener is attached before setChecked below, so the setChecked call fires it for
        // this row's user and writes the same value back. Attached afterwards, the previous row's
        // listener would fire and overwrite that user's entry.
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckMap.put(user.getUser_id(), 1);
                } else {
                    isCheckMap.put(user.getUser_id(), 0);
                }
            }
        });

        // A user with no map entry is shown as unchecked.
        if (isCheckMap.containsKey(user.getUser_id()) && isCheckMap != null && isCheckMap.get(user.getUser_id()) == 1) {
            holder.cbCheck.setChecked(true);
        } else {
            holder.cbCheck.setChecked(false);
        }
        if (tag == 2) {
            holder.cbCheck.setVisibility (View.GONE);
            holder.txt_edite.setVisibility (View.GONE);
        } else {
            holder.cbCheck.setVisibility (View.VISIBLE);
            holder.txt_edite.setVisibility (View.VISIBLE);
        }

        return convertView;
    }

    // 初始化isCheckMap的方法
    public void configCheckMap(int state) {
        // Passing 1 selects all users and 0 clears them, but only for users currently in mList.
        for (int j = 0; j < mList.size(); j++) {
            isCheckMap.put(mList.get(j).getUser_id(), state);
        }
    }

    public void remove(int position) {
        // The view is not notified here; the caller must call notifyDataSetChanged.
        mList.remove(position);
    }

    // 获取isCheckMap
    public HashMap<Integer, Integer> getCheckMap() {
        // Returns the live map, so the caller sees later checkbox changes and its own edits affect
        // the rows.
        return isCheckMap;
    }


    //是否显示复选框
    public void ShowCheck(boolean isShow) {
        this.IsShow = isShow;
    }


    /**
     * Edits the weight of the user at the position captured when the row was bound.
     */
    public void DialogTc(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();

        View view = LayoutInflater.from (mContext).inflate(R.layout.dialog_salesperson_tc, null);

        final EditText dialog_edittext_remark = (EditText) view.findViewById(R.id.dialog_edittext_remark);
        Button btn_after_ok = (Button) view.findViewById(R.id.btn_after_ok);
        Button btn_after_cancel = (Button) view.findViewById(R.id.btn_after_cancel);

        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置背景的模糊透明度
        lp.dimAmount = 0.5f;
        dialog.onWindowAttributesChanged(lp);

        btn_after_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_after_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //参数校验
                final String strWeight = dialog_edittext_remark.getText().toString();
                if (MsLStrUtil.isEmpty(strWeight)) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请输入提成点");
                }else{
                    double weight;
                    // Input that is not a number shows the same warning as empty input and keeps
                    // the dialog open.
                    try {
                        weight = Double.parseDouble (strWeight);
                    } catch (NumberFormatException e) {
                        MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请输入提成点");
                        return;
                    }
                    // The dialog is closed before the sign check. For example, "-3" parses to
                    // -3.0, closes the dialog with a toast and leaves the weight unchanged, while
                    // "12.5" sets 12.5 and the row then shows "12.5%".
                    dialog.dismiss();
                    if (weight < 0) {
                        MsLToastUtil.showToast("提成点不能小于0");
                    }else{
                        mList.get(position).setWeight(weight);
                        // Changes only the in-memory User, then rebinds the rows so the new
                        // percentage appears.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * 获取每个表格的视图
     */
    public static class ViewHolder {
        ImageView iv_user_avatar; // 用户头像
        TextView txt_user_name; // 用户名称
        TextView txt_edite; // 编辑
        TextView txt_tc;//提成点

        LinearLayout ll_browse_checkbox;
        public CheckBox cbCheck;//复选框
    }

}
