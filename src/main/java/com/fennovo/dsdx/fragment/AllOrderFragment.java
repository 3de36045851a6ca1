package com.fennovo.dsdx.fragment;

import com.ab.http.AbRequestParams;

/**
 * 
 * @ClassName: AllOrderFragment 
 * @Description: 全部订单: the user's orders of every status, a page at a time (the pending-pay
 * list without its status filter)
 */
public class AllOrderFragment extends PendingPayOrderFragment {

	@Override
	protected void putOrderStatus(AbRequestParams params) {
	}
}
