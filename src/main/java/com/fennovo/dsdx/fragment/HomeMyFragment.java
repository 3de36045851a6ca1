/*
 * Inflates fragment_homemy without attaching it to the container, and stores the host activity and
 * the application cast to MyApplication; it binds no views and loads no data.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;

public class HomeMyFragment extends Fragment {
	//当前的Activity
	private Activity mActivity = null;
	private View layout;
	private static MyApplication application;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity=this.getActivity();
		application=(MyApplication)mActivity.getApplication();
		layout = inflater.inflate(R.layout.fragment_homemy, container, false);
		
		
		return layout;
	}

}
