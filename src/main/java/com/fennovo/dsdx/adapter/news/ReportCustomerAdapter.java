/*
 * Binds reported customers to list rows and drives their review flow. Each row shows the
 * customer's name, creation date, state, users, grade, phone and review state, and has buttons
 * that open the customer detail, share or review dialogs. Review takes two paths. Approving goes
 * from RStateDialog through the SubState1 confirmation to UpdateState with state 2. Rejecting goes
 * through NotStateDialog, which requires a reason, and then calls UpdateState with state 1.
 * UpdateState posts the change and, when the server reports success, broadcasts a MessageEvent
 * over EventBus; the adapter never edits mList itself, so rows change only when the list is
 * reloaded. mTitle labels the first item of each popup menu built by initPopWindow.
 */
package com.fennovo.dsdx.adapter.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddVisitLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitNoticeActivity;
import com.fennovo.dsdx.crm.activity.CustomerDetailActivity;
import com.fennovo.dsdx.crm.activity.ShareCustomerActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportCustomerAdapter extends BaseAdapter{
	private Context mContext;
	private List<CustomModel> mList;
	private AbHttpUtil httpUtil;
	/**
	 * Label of the first popup item. It is read each time initPopWindow builds a menu, so a
	 * setmTitle call takes effect on the next popup opened.
	 */
	private String mTitle = "共享/分配";
	private MyApplication application;

	public ReportCustomerAdapter(Context mContext, List<CustomModel> mList) {
		this.mContext = mContext;
		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		this.mList = mList;
		application = MyApplication.getApplicationInstance();
		httpUtil = AbHttpUtil.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never asked for a position in
		// it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the holder through the tag;
		// recycled rows reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reportcustomer, parent, false);
			holder = new ViewHolder();
			holder.tv_custom_name = (TextView) convertView.findViewById(R.id.tv_custom_name);
			holder.tv_custom_gradename = (TextView) convertView.findViewById(R.id.tv_custom_gradename);
			holder.tv_custom_phone = (TextView) convertView.findViewById(R.id.tv_custom_phone);
			holder.tv_rstate = (TextView) convertView.findViewById(R.id.tv_rstate);
			holder.tv_custStateName = (TextView) convertView.findViewById(R.id.tv_custStateName);
			holder.tv_createUser = (TextView) convertView.findViewById(R.id.tv_createUser);
			holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);

			holder.tv_custom_count = (TextView) convertView.findViewById(R.id.tv_custom_count);
			holder.tv_custom_data = (TextView) convertView.findViewById(R.id.tv_custom_data);
			holder.img_button_menu = (ImageView) convertView.findViewById(R.id.img_button_menu);
			holder.btn_cust_detail = (Button) convertView.findViewById(R.id.btn_cust_detail);
			holder.btn_distribution = (Button) convertView.findViewById(R.id.btn_distribution);
            holder.btn_rstate = (Button) convertView.findViewById(R.id.btn_rstate);
            holder.img_rstate = (ImageView) convertView.findViewById(R.id.img_rstate);
            holder.btn_fremark = (Button) convertView.findViewById(R.id.btn_fremark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured by the listeners below. They are reassigned on every bind, so a recycled row
		// always acts on the customer it currently shows.
		final CustomModel customer = mList.get(position);
		holder.tv_custom_name.setText(customer.getName());
		// The date is cleared when createTime is empty so that a recycled row does not keep the
		// previous customer's date.
		if(!MsLStrUtil.isEmpty(customer.getCreateTime())){
			holder.tv_custom_data.setText (CommonDateUtil.getStringByFormat1(customer.getCreateTime(),"yyyy-MM-dd"));
		}else{
			holder.tv_custom_data.setText ("");
		}

		holder.tv_custStateName.setText (customer.getCustStateName());

		holder.tv_createUser.setText (customer.getCreateUser());
        holder.tv_uname.setText (customer.getUname());

        holder.tv_custom_gradename.setText (customer.getGradeName());
        holder.tv_custom_phone.setText (customer.getPhone());

        // Resets the color and hides all state-specific widgets before the switch, because a
        // recycled row still carries the previous row's settings. A state other than 0, 1 or 2
        // therefore leaves all three widgets hidden.
        holder.tv_rstate.setTextColor (ContextCompat.getColor(mContext, R.color.red));
        holder.img_rstate.setVisibility (View.GONE);
        holder.btn_rstate.setVisibility (View.GONE);
        holder.btn_fremark.setVisibility (View.GONE);
        // State 0 (pending) shows the review button, state 1 (rejected) shows the button that
        // opens the rejection remark, and state 2 (approved) turns the text green and shows the
        // approval icon.
        switch (customer.getfAppState()){
            case 0:
                holder.tv_rstate.setText ("未审核");
                holder.btn_rstate.setVisibility (View.VISIBLE);
                break;
            case 1:
                holder.tv_rstate.setText ("审核不通过");
                holder.btn_fremark.setVisibility (View.VISIBLE);
                break;
            case 2:
                holder.tv_rstate.setText ("审核通过");
                holder.tv_rstate.setTextColor (ContextCompat.getColor(mContext, R.color.rstatetext_green));
                holder.img_rstate.setVisibility (View.VISIBLE);
                break;
        }

		holder.img_button_menu.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(v, customer);
			}
		});

		holder.btn_cust_detail.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, CustomerDetailActivity.class);
				mIntent.putExtra("model", customer);
				mContext.startActivity(mIntent);
			}
		});

		holder.btn_distribution.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, ShareCustomerActivity.class);
				mIntent.putExtra("id", customer.getId());
				mContext.startActivity(mIntent);
			}
		});

        holder.btn_rstate.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only for pending customers, since btn_rstate is made visible only in
                // case 0 above.
                RStateDialog(customer.getId());
            }
        });

        holder.btn_fremark.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMsg(customer.getfAppRemark());
            }
        });

		return convertView;
	}


    /**
     * 弹出框
     * @param view
     */
	private void initPopWindow(View view, CustomModel customer) {
		// A new popup is built on every tap. The positions handled in the switch follow the order
		// of the addAction calls below, so reordering those calls changes which activity each item
		// opens. Share and reminder pass the id as "id", while the visit log passes it as
		// "custid".
		TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position){
					case 0:
						Intent mIntent = new Intent(mContext, ShareCustomerActivity.class);
						mIntent.putExtra("id", customer.getId());
						mContext.startActivity(mIntent);
						break;
					case 1:
            			Intent promatIntent= new Intent(mContext, AddVisitNoticeActivity.class);
                        promatIntent.putExtra("id", customer.getId());
            			promatIntent.putExtra("name", customer.getName());
						mContext.startActivity(promatIntent);
						break;
					case 2:
						Intent cIntent = new Intent(mContext, AddVisitLogActivity.class);
						cIntent.putExtra("custid", customer.getId());
						mContext.startActivity(cIntent);
						break;
					default:
						break;
				}
            }
		});

		// The first item's label comes from mTitle, which setmTitle can change.
		titlePopup.addAction(new ActionItem(mContext, mTitle));
		titlePopup.addAction(new ActionItem(mContext, "设置提醒"));
		titlePopup.addAction(new ActionItem(mContext, "新增拜访"));
		titlePopup.showAbove(view, 15);
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

    /**
     * Review choice dialog with three buttons. Each button closes the dialog before doing anything
     * else, so at most one of the next dialogs is open at a time.
     */
    public void RStateDialog(final int id) {
        View view = LayoutInflater.from (mContext).inflate(R.layout.dialog_reportcust_state, null);
        // The dialog is shown before the view lookups; this works because the view is already
        // inflated and the lookups do not depend on it being on screen.
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) view.findViewById(R.id.title_update_choices);
        title.setText("提示");
        Button btn_rstate1 = (Button) view.findViewById(R.id.btn_rstate1);
        Button btn_rstate2 = (Button) view.findViewById(R.id.btn_rstate2);
        Button btn_rstate3 = (Button) view.findViewById(R.id.btn_rstate3);

        btn_rstate1.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                SubState1(id); // 申请有效
            }
        });
        btn_rstate2.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                // Rejecting needs a reason, so it opens the input dialog instead of sending the
                // update directly.
                NotStateDialog(id);
            }
        });
        btn_rstate3.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });

    }

	/**
	 * Shows the rejection remark from the server as read-only text. The second button is hidden,
	 * leaving one confirm button that only closes the dialog.
	 */
	public void DialogMsg(String txt) {
		View view = LayoutInflater.from (mContext).inflate(R.layout.dialog_update, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		TextView title = (TextView) view.findViewById(R.id.title_update_choices);
		title.setText("审核说明");
		TextView content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
		content.setText(txt);
		Button left_btn_update = (Button) view.findViewById(R.id.left_btn_update);
		left_btn_update.setText("确认");
		Button right_btn_update = (Button) view.findViewById(R.id.right_btn_update);
		right_btn_update.setVisibility(View.GONE);
		left_btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
			}
		});
	}

    /**
     * Confirmation step before approval. Confirming sends state 2 with an empty remark; cancelling
     * just closes the dialog.
     */
    public void  SubState1(final int id) {
        View view = LayoutInflater.from (mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) view.findViewById(R.id.title_update_choices);
        title.setText("提示");
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
        content.setText("确认该资源有效吗？");
        Button left_btn_update = (Button) view.findViewById(R.id.left_btn_update);
        left_btn_update.setText("确认");
        Button right_btn_update = (Button) view.findViewById(R.id.right_btn_update);
        right_btn_update.setText("取消");
        left_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);

                UpdateState(id, 2, "");

            }
        });
        right_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    /**
     * Collects the reason for rejecting a customer.
     */
    public void  NotStateDialog(final int id) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is replaced. AlertDialog creates its
        // window views on show, so setting the content first would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();

        View view = LayoutInflater.from (mContext).inflate(R.layout.after_nostate_dialog, null);

        final EditText dialog_edittext_remark = (EditText) view.findViewById(R.id.dialog_edittext_remark);
        dialog_edittext_remark.setHint("请输入该资源无效的原因");
        Button btn_after_ok = (Button) view.findViewById(R.id.btn_after_ok);
        Button btn_after_cancel = (Button) view.findViewById(R.id.btn_after_cancel);

        window.setContentView(view);
        // AlertDialog sets this flag when its own content has no editable view. Clearing it lets
        // the soft keyboard open for the reason field.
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
                final String strRemark = dialog_edittext_remark.getText().toString();
                // An empty reason keeps the dialog open with a warning. Only a non-empty reason
                // closes it and sends state 1 with that text as the remark.
                if (MsLStrUtil.isEmpty(strRemark)) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请填写原因");
                }else{
                    dialog.dismiss();
                    UpdateState(id, 1, strRemark);
                }
            }
        });
    }


    /**
     * Posts a review decision for one customer: state 2 to approve, state 1 to reject, with msg as
     * the remark.
     */
    private void UpdateState(final int id, final int state, final String msg) {
        AbJsonParams abParams = new AbJsonParams() {
            @Override
            public String getJson() {
                // Built when the request is sent. It reads the store and user ids from
                // application.mUser at that moment, so a logged-in user must be present by then.
                HashMap<String, String> jsonMap = new HashMap<String, String>();

                jsonMap.put("id", String.valueOf(id));
                jsonMap.put("fAppState", String.valueOf(state));
                jsonMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
                jsonMap.put("createuser", String.valueOf(application.mUser.getUser_id()));
                jsonMap.put("fAppRemark", msg);

                return AbJsonUtil.toJson(jsonMap);
            }
        };

        //请求地址
        String url = "http://apis.shop.example/api/custom/updatestate";
        //执行请求
        httpUtil.postJson(url, abParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // The loading dialog opened here is removed in both the success and the failure
                // callbacks.
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A result code above zero counts as success. In both cases the server's own
                // message is shown as the toast text.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());

                    // Event code 1003 tells subscribers to reload the reported-customer review
                    // data. That reload is the only way the row's state changes on screen.
                    MessageEvent mMessageEvent = new MessageEvent("更新报备客户审核数据");
                    mMessageEvent.setWhich(1003);
                    EventBus.getDefault().post(mMessageEvent);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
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
	 * Per-row view cache, stored on the row through setTag in getView.
	 */
	static class ViewHolder {
        TextView tv_custom_name;
		TextView tv_custom_gradename;
		TextView tv_custom_phone;
        TextView tv_rstate;
		TextView tv_custStateName;

		TextView tv_createUser;
		TextView tv_uname;

		TextView tv_custom_count;
		TextView tv_custom_data;
		ImageView img_button_menu;
		Button btn_cust_detail;
		Button btn_distribution;
        Button btn_rstate;
        ImageView img_rstate;
        Button btn_fremark;
	}
}
