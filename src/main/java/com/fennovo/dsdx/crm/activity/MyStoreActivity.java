package com.fennovo.dsdx.crm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.fragment.MyStoreFragment;

public class MyStoreActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_store_activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        // Hosts one MyStoreFragment. my_store_activity must contain a fragment_container view for
        // it.
        // After recreation the fragment manager has already restored it, so none is added.
        if (savedInstanceState == null) {
            tran.add(R.id.fragment_container, new MyStoreFragment());
        }
        tran.commit();
    }
}
