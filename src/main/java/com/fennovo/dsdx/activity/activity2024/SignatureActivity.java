/*
 * Lets the user draw a signature and returns it to the calling screen as JPEG bytes. The clear
 * button wipes the drawing. The completion button refuses an empty drawing; otherwise it reads the
 * signature view's drawing cache, compresses it into an Intent extra named "bitmapbytes", sets
 * RESULT_OK and finishes.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.Signature.SignatureView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends MsLActivity implements View.OnClickListener {
    private static final String TAG = "SignatureActivity";

    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    private SignatureView view_signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_signature);
        application = (MyApplication) this.abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("签名");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        view_signature = findViewById(R.id.view_signature);
        // Drawing cache is switched on here so that getDrawingCache can return a bitmap of the
        // strokes when the completion button is pressed.
        view_signature.setDrawingCacheEnabled(true);
        findViewById(R.id.btn_clear_signature).setOnClickListener(this);
        findViewById(R.id.btn_complete_signature).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_clear_signature) {
            view_signature.clear();

        } else if (v.getId() == R.id.btn_complete_signature) {

            // 获取签名图片
            if ((view_signature).getPathListSize() == 0) {
                // An empty path list means nothing has been drawn. The activity stays open and
                // sets no result.
                Toast.makeText(SignatureActivity.this, "请签名后再提交", Toast.LENGTH_LONG).show();
                return;
            } else {


                // The cache can be null or recycled. In that case the same prompt is shown and no
                // result is set.
                Bitmap bitmap = (view_signature).getDrawingCache();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Intent intent = new Intent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compresses at quality 100 into an in-memory stream. The resulting byte array
                    // is the only data returned to the caller.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    intent.putExtra("bitmapbytes", bytes);
                    // The caller reads the bytes from the "bitmapbytes" extra in its activity
                    // result.
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    Toast.makeText(SignatureActivity.this, "请签名后再提交", Toast.LENGTH_LONG).show();
                    return;
                }
            }

        }

    }
}
