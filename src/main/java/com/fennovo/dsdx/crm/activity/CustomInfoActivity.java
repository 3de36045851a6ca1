/*
 * Screen that hosts CustomInfoFragment and forwards the intent's "id" and "index" (default 0) to
 * it as fragment arguments. It registers with EventBus in onCreate, finishes when a MessageEvent
 * with which 1140 arrives, and unregisters in onDestroy.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.fragment.CustomInfoFragment;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennotro.activity.MsLActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomInfoActivity extends MsLActivity {
	private MsLTitleBar mAbTitleBar;

	/**
	 * 进入页面调用的方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.my_store_activity);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("客户信息");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		Intent intent = getIntent();

		FragmentManager fragmentManeger = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManeger
				.beginTransaction();
		CustomInfoFragment customInfoFragment = new CustomInfoFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("id", intent.getIntExtra("id", 0));
		bundle.putInt("index", intent.getIntExtra("index", 0));
		// On recreation this fragment and its bundle are discarded, and the restored fragment
		// keeps the arguments it was first given.
		customInfoFragment.setArguments(bundle);
		// After recreation the fragment manager has already restored it, so none is added.
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.fragment_container, customInfoFragment);
		}
		// The transaction is committed even when nothing was added, in which case it is empty.
		fragmentTransaction.commit();

		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Any other which value is ignored.
		if(event.getWhich() == 1140){
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded so unregister runs only if this instance was registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
