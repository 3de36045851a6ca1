/*
 * Inflates the activity_usertask layout and, when AbFragment fires its load event, only switches
 * to the content view, fetching no data.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbFragment;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;

/**
 * 描述：用户待办事项
 */
public class FragmentUserTask extends AbFragment  {
	private Activity mActivity = null;
	private MyApplication application; 

	@Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
 
		mActivity = this.getActivity();
		
		application = (MyApplication) mActivity.getApplication();
		  
        // The layout is inflated with no parent, so layout parameters on its root element are not
        // resolved against the container.
        View view =  inflater.inflate(R.layout.activity_usertask,  null);  
		
		 //设置页面加载事件监听
        this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
            @Override
            public void onLoad() {                 
        	   showContentView(); 
            }
        });    
		 
		return view;
	}

}
