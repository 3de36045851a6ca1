/*
 * Opens an order-action confirmation dialog as soon as the screen is created. OrderDialog inflates
 * the dialog layout and shows it through MsLDialogUtil with enter, exit and pop animations. It
 * sets the message from operate_type and wires the confirm and cancel buttons to close it.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.fragment.AbSampleDialogFragment;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.util.MsLDialogUtil;

public class TestActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriends);
		// Fixed arguments: operate_type 1 selects the cancel-order prompt.
		OrderDialog(1, 1);
	}


	public void OrderDialog(final int orderid, final int operate_type) {

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
		final AbSampleDialogFragment newFragment = MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		//修改界面控件
		TextView title_choices = (TextView)view.findViewById(R.id.title_update_choices);
		title_choices.setText("提示");
		TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
		// 1 is cancel, 2 delete, 3 approve, 4 revoke approval and 5 confirm shipment. Other values
		// leave the layout's own text in place.
		switch (operate_type) {
			case 1:
				tv_dialog_content.setText("确定要取消订单吗？");
				break;
			case 2:
				tv_dialog_content.setText("确定要删除订单吗？");
				break;
			case 3:
				tv_dialog_content.setText("确定要审核订单吗？");
				break;
			case 4:
				tv_dialog_content.setText("确定要反审核订单吗？");
				break;
			case 5:
				tv_dialog_content.setText("确定受理该订单已发货吗？");
				break;
		}

		Button btnConfirm = (Button) view.findViewById(R.id.left_btn_update);
		btnConfirm.setText("确定");

		Button btnCancel = (Button) view.findViewById(R.id.right_btn_update);
		btnCancel.setText("取消");

		btnConfirm.setOnClickListener(new View.OnClickListener() {//在匿名内部类中调用外部参数时，编译器自动复制一份外部参数在内部类中，所以外部参数应该设置为final类型
			@Override
			public void onClick(View view) {
				// Confirm only dismisses the returned dialog fragment and performs no order
				// action.
				newFragment.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel closes the dialog through the utility class rather than the fragment
				// reference.
				MsLDialogUtil.removeDialog(TestActivity.this);
			}
		});



	}


}
