/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, one
 * PictrueFragment per URL, with a 1-based current / total counter. The intent must carry a
 * "resUrl" string array and may carry a starting "position". onCreate reads both before
 * initViewPager builds the pager, because the adapter and the counter depend on them. The download
 * button saves the image on the current page, first asking for external-storage write permission.
 * The answer to that request arrives in onRequestPermissionsResult, which saves the same page and
 * passes this activity as the LoadFinishCallBack. loadFinish, the callback, starts a media scan on
 * the file path it is given.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.callback.LoadFinishCallBack;
import com.fennovo.dsdx.custom.ScaleView.HackyViewPager;
import com.fennovo.dsdx.fragment.PictrueFragment;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.FileUtil;
import com.fennovo.dsdx.util.MsLMediaScannerConnectionClient;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.io.File;
import java.util.List;

public class ShowBigPic extends FragmentActivity implements LoadFinishCallBack {

    /**
     * Request code matched in onRequestPermissionsResult to pick out the answer to the storage
     * request made by the download button.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private HackyViewPager viewPager;
    /**
     * Image URLs, one pager page each; the adapter's page count is this array's length.
     */
    private String[] resUrl = null;
    private TextView mTvCount;
    /**
     * Zero-based index of the page to open first.
     */
    private int position = 0;
    private AbHttpUtil httpUtil;
    private TextView tv_all;
    private Intent intent;
    /**
     * Keeps the latest scan connection referenced after loadFinish returns; each call to
     * loadFinish replaces it.
     */
    private MediaScannerConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_pic);
        intent=getIntent();
        // A missing extra opens the first page.
        position = intent.getIntExtra("position", 0);
        httpUtil = AbHttpUtil.getInstance(this);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        Button btn_img_download = (Button) findViewById(R.id.btn_img_download);

        mTvCount =(TextView) findViewById(R.id.tv_count);
        tv_all =(TextView) findViewById(R.id.tv_all);
        resUrl = intent.getStringArrayExtra("resUrl");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked again on every tap, because the user can revoke it at
                // any time.
                int check = ContextCompat.checkSelfPermission(ShowBigPic.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                if (check != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授予该权限，就去提示用户请求
                    ActivityCompat.requestPermissions(ShowBigPic.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                }else{
                    // getCurrentItem is the index into resUrl of the page on screen, so the image
                    // being viewed is the one saved.
                    FileUtil.savePicture(ShowBigPic.this, resUrl[viewPager.getCurrentItem()]);
                }

            }
        });

        // Together with the counter set in initViewPager, the two views read, for example, "3" and
        // "/5" for the third of five images.
        tv_all.setText("/"+resUrl.length);
        // Must run after resUrl and position are read, because the adapter and the counter use
        // both of them.
        initViewPager();
    }

    /**
     * 请求数据
     */
    private void initPicUrl() {
        AbRequestParams params = new AbRequestParams();
        params.put("goods_id",intent.getIntExtra("goods_id",0));

        httpUtil.get("http://apis.shop.example/api/goods/getgoodsinfo", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        AbLogUtil.d(ShowBigPic.this,"--get>>goods："+content);
                        AbResult  result = new AbResult (content);
                        int resultCode = result.getResultCode();

                        if (resultCode > 0) {
                            GoodsListResult goodsResult = AbJsonUtil.fromJson(content, GoodsListResult.class);
                            List<GoodsModel> items = goodsResult.getItems();
                            if (items != null && items.size() > 0) {
                                resUrl=items.get(0).getGoods_bigimages().split("\\|");
                                initViewPager();
                            }
                        }
                    }

                    @Override
                    public void onStart() {}

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {}

                    @Override
                    public void onFinish() {}

                });
    }


    /**
     * FragmentStatePagerAdapter asks getItem for a page's fragment only when the pager needs it
     * and may destroy off-screen pages, so getItem must be able to rebuild any index from resUrl
     * alone.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String url = resUrl[position];
            return new PictrueFragment(ShowBigPic.this, url);
        }


        @Override
        public int getCount() {
            return resUrl.length;
        }
    }


    private void initViewPager() {
        viewPager = (HackyViewPager) findViewById(R.id.viewPager_show_bigPic);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Opens the requested page; ViewPager clamps an index past the last page to the last page.
        viewPager.setCurrentItem(position);
        // The counter is shown 1-based, so position 2 displays "3".
        mTvCount.setText((position+1)+"");
        // Keeps the counter in step with swipes. The listener's parameter shadows the field, so
        // the field keeps the starting page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvCount.setText((position+1)+"");

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 图片下载完成
     */
    @Override
    public void loadFinish(Object o) {
        // The object must be a Bundle holding the file path and the small-picture flag under the
        // Constant keys; any other type fails the cast.
        Bundle bundle = (Bundle) o;
        boolean isSmallPic = bundle.getBoolean(Constant.DATA_IS_SIAMLL_PIC);
        String filePath = bundle.getString(Constant.DATA_FILE_PATH);
        File f = new File(filePath);

        MsLMediaScannerConnectionClient scannerConnectionClient = new MsLMediaScannerConnectionClient(isSmallPic,f);
        connection = new MediaScannerConnection(this,scannerConnectionClient);
        // The client receives the connection before connect() is called, so it already holds it
        // when the scanner's connection callback reaches it.
        scannerConnectionClient.setMediaScannerConnection(connection);
        connection.connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==STORAGE_PERMISSIONS_REQUEST_CODE){
            // An empty grantResults array means the request was interrupted, so it is treated as
            // refused. Index 0 is the only permission that was asked for.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // Saves the current page and passes this activity as the LoadFinishCallBack.
                FileUtil.savePicture(ShowBigPic.this, resUrl[viewPager.getCurrentItem()],this);
            }else{
                MsLToastUtil.showToast(ShowBigPic.this,"请允许打开操作SDCard权限！！");
            }
        }
    }
}
