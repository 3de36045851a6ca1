/*
 * Binds a list of store records to grid rows, one inflated row per store, and wires each row's
 * buttons to network calls and screens. getView fills a cached ViewHolder from the StoreModel at
 * that position and hides or shows parts based on the signed-in user's store type read from
 * MyApplication. A tap on the favourite button records the store's current fav_id in a field, and
 * store_favorite reads that field to pick the add or delete endpoint and to update the model. A
 * tap on the apply button runs GetAuthorzedCount, then one of two notice dialogs, then AddAuthor,
 * which removes the row and calls the registered IDataSetChangedListener.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.taltabex.ui.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门代理的适配器
 */
public class HotStoreAdaper extends BaseAdapter {

    private Context mContext;
    private List<StoreModel> mList;
    private int mCount = 0;
    private MyApplication application;
    private IDataSetChangedListener listener;
    private AbHttpUtil httpUtil;
    /**
     * Holds the fav_id of the row whose favourite button was tapped last. The click handler sets
     * it just before store_favorite runs, and store_favorite reads it twice: once to choose the
     * URL and again when the response arrives.
     */
    private int fav_id = 0;
    private int wh = 0;
    public HotStoreAdaper(Context context, List<StoreModel> list) {
        this.mContext = context;
        this.mList = list;
        // Pixel width for a third of the screen after a 99dp margin; if Dp2Px returns 297 on a
        // 1080-pixel-wide display, wh is (1080 - 297) / 3 = 261.
        wh = (AbAppUtil.getDisplayMetrics(context).widthPixels - CommonUtil.Dp2Px(mContext,99))/3;
        httpUtil = AbHttpUtil.getInstance(context);
        application = MyApplication.getApplicationInstance();
    }

    /**
     * A null list counts as empty, so the grid shows no rows instead of failing on size().
     */
    public int getCount() {
        if(mList == null){
            return 0;
        }else{
            return mList.size();
        }
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    private ImageGridViewAdapter imagesAdapter;
    /**
     * Reuses the row and its ViewHolder when the grid passes a recycled convertView, and inflates
     * and caches a new one only when it is null. Every state-dependent property is set again on
     * each call, so a recycled row never keeps values from the store it showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_hotstore_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemsIcon = (RoundedCornerImageView) convertView.findViewById(R.id.img_store_logo);
            viewHolder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_home_storename);
            viewHolder.tv_home_store_type = (TextView) convertView.findViewById(R.id.tv_home_store_type);
            viewHolder.tv_home_store_address =(TextView) convertView.findViewById(R.id.tv_home_store_address);
            viewHolder.btn_home_store_im = (Button) convertView.findViewById(R.id.btn_home_store_im);
            viewHolder.btn_home_fav_store = (Button) convertView.findViewById(R.id.btn_home_fav_store);
            viewHolder.btn_home_apply_store = (Button) convertView.findViewById(R.id.btn_home_apply_store);
            viewHolder.btn_home_store_view = (Button) convertView.findViewById(R.id.btn_home_store_view);
            viewHolder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.layout_imgs);
            viewHolder.layout_hot_store_foot = (LinearLayout) convertView.findViewById(R.id.layout_hot_store_foot);

            viewHolder.goodsimgs_viewgroup = (MyViewGroup) convertView.findViewById(R.id.goodsimgs_viewgroup);

            viewHolder.tv_hot_storetype_title = (TextView) convertView.findViewById(R.id.tv_hot_storetype_title);
            viewHolder.line_home_store_view = convertView.findViewById(R.id.line_home_store_view);
            viewHolder.tv_home_store_zptag = (TextView) convertView.findViewById(R.id.tv_home_store_zptag);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Both are final so the anonymous click handlers below can capture this row's store and
        // views.
        final StoreModel mstore = mList.get(position);
        final ViewHolder holder = viewHolder;

        String store_logo = mstore.getStore_logo();
        // Falls back to the bundled logo when the URL is blank or lacks "http". Any other value
        // goes to the image loader with the same drawable as its loading picture.
        if(MsLStrUtil.isEmpty(store_logo) || !store_logo.contains("http")){
            viewHolder.itemsIcon.setImageResource(R.drawable.store_dlogo_icon);
        }else{
            UILUtils.displayImageWithLoadingPicture1(store_logo, viewHolder.itemsIcon, R.drawable.store_dlogo_icon);
        }
        viewHolder.itemsIcon.setRoundness(6f);
        viewHolder.tv_home_store_type.setText(mstore.getStc_name());
        viewHolder.tv_home_store_address.setText(mstore.getStore_address());

        // Status 2 (applied) and 1 (under review) both disable the apply button. Any other value
        // re-enables it, which matters when a recycled row last showed a disabled store.
        if(mstore.getStatu() == 2){
            viewHolder.btn_home_apply_store.setText("已申请");
            viewHolder.btn_home_apply_store.setEnabled(false);
        }else if(mstore.getStatu() == 1){
            viewHolder.btn_home_apply_store.setText("审核中");
            viewHolder.btn_home_apply_store.setEnabled(false);
        }else{
            viewHolder.btn_home_apply_store.setText("申请代理");
            viewHolder.btn_home_apply_store.setEnabled(true);
        }

        // A positive fav_id means the store is already a favourite, so the button offers to remove
        // it.
        if(mstore.getFav_id()>0){
            viewHolder.btn_home_fav_store.setText("取消收藏");
        }else{
            viewHolder.btn_home_fav_store.setText("收藏");
        }
        // The goods image strip appears only when the store has an image string and the user's
        // store type is below 2; otherwise the strip is collapsed with GONE.
        if(mstore.getGoods_imges()!= null && !mstore.getGoods_imges().isEmpty() && application.mUser.getStoretype() < 2) {

            viewHolder.layout_imgs.setVisibility(View.VISIBLE);
            InitGoodsImgView(viewHolder.goodsimgs_viewgroup, mstore.getGoods_imges());

        }else{
            viewHolder.layout_imgs.setVisibility(View.GONE);
        }

        viewHolder.tv_store_name.setText(mstore.getStore_name());

        // For users with store type 2 or higher the row collapses to a chat layout: the footer,
        // type text, view button and divider go away, and the apply button is relabelled for chat
        // and narrowed to 65dp. This overrides the status text set above.
        if(application.mUser.getStoretype() >= 2) {

            viewHolder.btn_home_store_im.setVisibility(View.VISIBLE);
            viewHolder.layout_hot_store_foot.setVisibility(View.GONE);
            viewHolder.tv_home_store_type.setVisibility(View.GONE);
            viewHolder.tv_hot_storetype_title.setVisibility(View.GONE);
            viewHolder.btn_home_store_view.setVisibility(View.GONE);
            viewHolder.btn_home_apply_store.setText("私聊");

            viewHolder.line_home_store_view.setVisibility(View.GONE);
            viewHolder.tv_home_store_zptag.setVisibility(View.VISIBLE);

            // Changes the existing LayoutParams in place and sets them back, so the button
            // re-measures at the new width.
            ViewGroup.LayoutParams params= viewHolder.btn_home_apply_store.getLayoutParams();
            params.width = CommonUtil.Dp2Px(mContext,65);
            viewHolder.btn_home_apply_store.setLayoutParams(params);
        }

        viewHolder.btn_home_store_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Listeners are replaced on every bind, so each one captures the store and position of the
        // current row and not the row's earlier content.
        viewHolder.btn_home_fav_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the fav_id into the shared field before the request, because
                // store_favorite decides add or delete from that field and not from its arguments.
                fav_id = mstore.getFav_id();
                store_favorite(mstore.getStore_id(),holder.btn_home_fav_store,position);
            }
        });

        viewHolder.btn_home_store_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreContentActivity.class);
                intent.putExtra("store_id",mstore.getStore_id());
                intent.putExtra("store_name",mstore.getStore_name());
                mContext.startActivity(intent);
            }
        });
        // The request chain starts only for users with store type below 2 who are admins;
        // non-admins get a toast, and higher store types do nothing here. parseInt throws
        // NumberFormatException if the store id is not numeric.
        viewHolder.btn_home_apply_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(application.mUser.getStoretype() < 2) {

                    if (application.mUser.getIsadmin() == 1) {

                        GetAuthorzedCount(Integer.parseInt(mstore.getStore_id()), position);
                    } else {
                        MsLToastUtil.showToast("非管理员没有申请权限!");
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Turns a "|"-separated URL string into square ImageViews in the given group, each with the
     * same width, and gives every image a click handler that opens the full-size viewer.
     */
    private void InitGoodsImgView(MyViewGroup goodsimgs_viewgroup,String imgsurlStr) {

        if(imgsurlStr == null || imgsurlStr.equals("")){
            return;
        }
        // The pipe is escaped because split takes a regular expression. For "a.jpg|b.gif||c.jpg"
        // the loop below keeps only a.jpg and c.jpg, since empty segments and anything containing
        // ".gif" are skipped.
        String strArrayimg[] = imgsurlStr.split("\\|");

        List<String> picList = new ArrayList<String>();

        for(int i=0;i<strArrayimg.length;i++){

            if(MsLStrUtil.isEmpty(strArrayimg[i]) || strArrayimg[i].contains(".gif")){
                continue;
            }

            picList.add(strArrayimg[i]);
        }

        // Each image side is a third of the screen after a 50dp margin; with a 1080-pixel display
        // and Dp2Px returning 150, that is (1080 - 150) / 3 = 310 pixels.
        int imgWidth = (AbAppUtil.getDisplayMetrics(mContext).widthPixels - CommonUtil.Dp2Px(mContext,50))/3;
        // Clearing first stops a recycled row from piling up images from stores it showed before,
        // so the child-count check after it always passes.
        goodsimgs_viewgroup.removeAllViews();
        if (goodsimgs_viewgroup.getChildCount() == 0) {
            // The array keeps each view so the second loop can replace the index tag with the
            // whole array once all the views exist.
            ImageView[] views = new ImageView[picList.size()];

            for (int i = 0; i < picList.size(); i++) {
                ImageView imageView = new ImageView(mContext);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                imageView.setLayoutParams(params);
                views[i] = imageView;
                views[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                UILUtils.displayImageWithLoadingPicture1(picList.get(i), views[i], R.drawable.loading_200x200);
                views[i].setTag(i);
                views[i].setId(i);
                goodsimgs_viewgroup.addView(views[i]);
            }

            // Each image carries the whole array so the click handler can find its index
            for (int u = 0; u < picList.size(); u++) {
                // This overwrites the integer tag set in the first loop; LableClickListener
                // depends on the tag being the ImageView array.
                views[u].setTag(views);
                views[u].setOnClickListener(new LableClickListener(picList.toArray(new String[0])));
            }
        }
    }

    public void setIDataSetChangedListener(IDataSetChangedListener listener){
        this.listener = listener;
    }

    /**
     * Opens ShowBigPic with the full URL list and the index of the tapped image, so the viewer can
     * start on that picture and page through the rest.
     */
    class LableClickListener implements View.OnClickListener{

        private String[] imgs;
        public LableClickListener(String[] imgs){
            this.imgs = imgs;
        }
        @Override
        public void onClick(View v) {

            // Finds the index by comparing the tapped view against each entry of the shared array;
            // with three images, a tap on the second one sends position 1.
            ImageView[] imgv = (ImageView[]) v.getTag();
            ImageView tmpImgView = (ImageView) v;
            for (int j = 0 ; j < imgv.length ; j++) {
                if(tmpImgView.equals(imgv[j])){
                    Intent i = new Intent(mContext, ShowBigPic.class);
                    i.putExtra("position", j);
                    i.putExtra("resUrl", imgs);
                    // NEW_TASK lets the activity start even when mContext is not an Activity,
                    // which Android requires for a non-Activity context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            }

        }
    }

    /**
     * Lets the owner react when the adapter removes a row itself, as AddAuthor does after a
     * successful apply.
     */
    public interface IDataSetChangedListener{

        void DataSetChangedCallBack();
    }

    /**
     * Posts the user id and store id as JSON, and on a positive result code updates the model and
     * the button label in place without rebinding the row. Any other result, or a network failure,
     * shows a toast, and the model is left as it was.
     */
    private void store_favorite(final String store_id, final Button btn, final int position){

        AbJsonParams params = new AbJsonParams(){
            @Override
            public String getJson() {

                Map<String, String> paramsJson = new HashMap<String, String>();
                paramsJson.put("user_id", String.valueOf(application.mUser.getUser_id()));
                paramsJson.put("store_id",store_id);

                return AbJsonUtil.toJson(paramsJson);
            }
        };

        // fav_id was set by the click handler, so a store already in favourites goes to the delete
        // endpoint and any other store goes to the add endpoint.
        String url = "";
        if(fav_id>0){
            url = "https://api.shop.example/api/store/delstorefavorite";
        }else{
            url = "https://api.shop.example/api/store/addstorefavorite";
        }


        // The loading dialog opened in onStart is closed in both onSuccess and onFailure; onFinish
        // does nothing, so each path has to close it itself.
        httpUtil.postJson(url,params,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(mContext);

                AbResult result = new AbResult(content);
                // The branch reads fav_id again here rather than a value saved with the request,
                // so it depends on the field still holding the value it had when the request was
                // sent.
                if(result.getResultCode() > 0){

                    StoreModel tmpStore = mList.get(position);

                    if(fav_id>0){
                        tmpStore.setFav_id(0);
                        MsLToastUtil.showToast(mContext,"已取消");
                        btn.setText("收藏");
                    }else{
                        // Marks the store as a favourite by storing its own id as fav_id, so any
                        // positive value makes getView show the remove label on the next bind.
                        tmpStore.setFav_id(Integer.parseInt(store_id));
                        mList.set(position,tmpStore);
                        MsLToastUtil.showToast(mContext,"收藏成功");
                        btn.setText("取消收藏");
                    }
                }else{
                    MsLToastUtil.showToast(mContext,"收藏失败");
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mContext, R.drawable.ic_load,"处理中...");
            }

            @Override
            public void onFinish() {

            }

            // The failure toast shows the raw response body the library passes in.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(mContext);
                MsLToastUtil.showToast(content);
            }
        });
    }

    /**
     * Asks the server how many apply slots the signed-in user has left. The query sends the user's
     * own store id; the tapped store's id and position are only passed on to the confirmation
     * dialog.
     */
    private void GetAuthorzedCount(final int store_id, final int position){

        AbRequestParams params = new AbRequestParams();
        // AbRequestParams encodes this as a query parameter on the GET request.
        params.put("store_id", application.mUser.getStore_id());

        String url = "https://api.shop.example/api/store/getuserauthorzedcount";

        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {

                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A positive result code is taken as the remaining count and shown in the
                // confirmation dialog. Zero or a negative value opens the out-of-slots notice
                // instead.
                if(result.getResultCode()>0){

                    ShowNoticeInfo(store_id,position,result.getResultCode());
                }else{
                    ShowNotCountNotice();
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }
        });
    }

    /**
     * Shows a two-button notice. The left button only closes it, and the right button closes it
     * and then submits the application through AddAuthor.
     */
    public void ShowNoticeInfo(final int store_id,final int position, final int resultCount) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view,R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit
        );
        TextView title_update_choices= (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);

        String content = "";
        String content2 = "";

        // Fee type 1 gets a plain confirmation without a count. Every other fee type is told how
        // many slots remain and that applying uses one.
        if(application.mUser.getFee_type() == 1){
            content = "您要申请代理本工厂产品";
            content2 = "注：审核通过的工厂产品会显示在您的展厅，您可以自定义零售倍率标价。";
        }else{
            content = "您还剩余"+resultCount+"个申请代理的名额，点击申请将扣除1个名额。";
            content2 = "注:申请后未获工厂审核通过，被扣除的免费名额不能恢复。";
        }

        tv_dialog_notice_content.setText(content);
        tv_dialog_notice_content2.setText(content2);
        Button left_btn_choices = (Button) view.findViewById(R.id.left_btn_notice);
        Button right_btn_choices =(Button) view.findViewById(R.id.right_btn_notice);
        left_btn_choices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MsLDialogUtil.removeDialog(mContext);
            }
        });
        // The dialog is removed before AddAuthor starts, so its own loading dialog is not stacked
        // on top of this one.
        right_btn_choices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MsLDialogUtil.removeDialog(mContext);
                AddAuthor(store_id,position);
            }
        });
    }

    /**
     * Built from the same dialog layout as ShowNoticeInfo, but the right button opens
     * CertificationDetail with type 10 instead of applying.
     */
    public void ShowNotCountNotice() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view,R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit
        );
        TextView title_update_choices= (TextView) view.findViewById(R.id.title_update_choices);

        TextView tv_dialog_notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);

        tv_dialog_notice_content.setText("未付费经销商享有的免费申请代理工厂名额，您已经使用完。");

        tv_dialog_notice_content2.setText("注：如要继续申请，请购买工厂资源包。");

        Button left_btn_choices = (Button) view.findViewById(R.id.left_btn_notice);
        Button right_btn_choices =(Button) view.findViewById(R.id.right_btn_notice);
        left_btn_choices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MsLDialogUtil.removeDialog(mContext);
            }
        });
        right_btn_choices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MsLDialogUtil.removeDialog(mContext);
                Intent intent = new Intent(mContext, CertificationDetail.class);
                intent.putExtra("type", 10);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Posts the application as JSON: the user's id, name and phone, the tapped store as fromstore,
     * and the user's own store as tostore.
     */
    private void AddAuthor(final int store_id,final int position){

        AbJsonParams params = new AbJsonParams(){
            @Override
            public String getJson() {

                Map<String, String> paramsJson = new HashMap<String, String>();
                paramsJson.put("user_id",String.valueOf(application.mUser.getUser_id()));
                paramsJson.put("fcruser",application.mUser.getUser_name());
                paramsJson.put("fromstore",String.valueOf(store_id));
                paramsJson.put("tostore",String.valueOf(application.mUser.getStore_id()));
                paramsJson.put("user_tel",application.mUser.getUser_tel());

                return AbJsonUtil.toJson(paramsJson);
            }
        };

        String url = "https://api.shop.example/api/authorization/addauthor";

        httpUtil.postJson(url,params,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(mContext);

                AbResult result = new AbResult(content);
                // On success the row at the captured position is removed from the shared list, and
                // the listener is called so the owner can refresh. The listener must be set
                // through setIDataSetChangedListener before this point, or the call throws
                // NullPointerException.
                if(result.getResultCode() > 0){

                    // Removing an item shifts later indices down by one, so positions captured by
                    // other rows' handlers are only correct after the grid rebinds.
                    mList.remove(position);
                    listener.DataSetChangedCallBack();
                    MsLToastUtil.showToast(mContext,result.getResultMessage());
                }else{
                    MsLToastUtil.showToast(mContext,result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mContext, R.drawable.ic_load,"加载中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(mContext);
                MsLToastUtil.showToast(content);
            }
        });
    }
    /**
     * Caches the views found once per inflated row, so a recycled row is filled without calling
     * findViewById again; it is stored as the row view's tag.
     */
    static class ViewHolder {
        RoundedCornerImageView itemsIcon;
        TextView itemsText;
        TextView tv_store_name;
        TextView tv_home_store_type;
        TextView tv_home_store_address;
        GridView gv_goods_images;
        Button btn_home_store_im;
        Button btn_home_fav_store;
        Button btn_home_apply_store;
        Button btn_home_store_view;
        LinearLayout layout_imgs;
        LinearLayout layout_hot_store_foot;

        TextView tv_hot_storetype_title;

        MyViewGroup goodsimgs_viewgroup;

        View line_home_store_view;
        TextView tv_home_store_zptag;
    }
}
