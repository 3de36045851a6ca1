/*
 * Shows a bottom sheet that cannot be cancelled, lists attribute values as radio buttons and
 * reports the index of the chosen one. getInstance copies the list, title and preselected index
 * into static fields and then builds the dialog; its constructor reads those statics through
 * initUI, so getInstance has to run first. initTab sizes the sheet by item count, rebuilds the
 * buttons and re-checks the stored index. Checking a button updates the image, the selected-value
 * text and position. OK passes position to the listener, reset clears it to -1, and a behavior
 * callback keeps the sheet expanded.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.model.news.GoodsCustomAttrValueModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCustomAttrBottomDialog extends BottomSheetDialog {

    private IObjectListener listener;
    private static final String TAG = "GoodsCustomAttrBottomDialog";

    private View view;
    private Context context;
    private GoodsCustomAttrValueModel sModel=null;

    // 任何状态变化都强制保持展开
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback =new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Because every reported state is pushed back to expanded, dragging or hiding never
            // closes the sheet. With cancel and outside touch turned off in the constructor, only
            // the close image and the OK button dismiss the dialog.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState== BottomSheetBehavior.STATE_COLLAPSED){
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState== BottomSheetBehavior.STATE_EXPANDED){
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState== BottomSheetBehavior.STATE_HIDDEN){
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState== BottomSheetBehavior.STATE_SETTLING){
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    private BottomSheetBehavior mBehavior;
    private TextView tv_title;
    private ImageView img_pic ,img_close;
    private TextView tv_attr_value;
    private ScrollView myscrollview;
    private RadioGroupEx rg_attr;
    /**
     * Static, so all instances share it; getInstance replaces it with a fresh copy before each
     * dialog is built.
     */
    private static List<GoodsCustomAttrValueModel> mList;
    /**
     * Holds an index into mList, or -1 after reset or when a kept index is past a shorter list,
     * meaning nothing is selected. Because it is static, it keeps its value between dialogs.
     */
    private static int position=0;//默认选中第一个
    private static String mTitle;


    /**
     * Rebuilds mList as a copy of list and stores the title. If mModel is given, position becomes
     * the last index whose id equals mModel's id. If no id matches, position keeps whatever an
     * earlier dialog left, and initTab later turns an out-of-range value into -1. A null or empty
     * list leaves mList empty and position untouched.
     */
    public static GoodsCustomAttrBottomDialog getInstance(Context mContext,List<GoodsCustomAttrValueModel> list,GoodsCustomAttrValueModel mModel,String title){
        mList=new ArrayList<>();
        mTitle=title;
        if(list!=null && list.size()>0) {
            mList.addAll(list);
            if(mModel!=null){
                for(int i=0;i<mList.size();i++){
                    if(mModel.getId()==mList.get(i).getId()){
                        position=i;
                    }
                }
            }else {
                position=0;
            }
        }
        return new GoodsCustomAttrBottomDialog(mContext);
    }

    public GoodsCustomAttrBottomDialog(@NonNull Context context) {
        this(context, 0);
    }

    public GoodsCustomAttrBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        view = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_goodscustom_attr, null);
        setContentView(view);
        // setContentView placed the inflated layout inside the bottom-sheet container, so its
        // parent is the FrameLayout that carries the BottomSheetBehavior which from() looks up.
        FrameLayout parent = (FrameLayout) view.getParent();
        mBehavior = BottomSheetBehavior.from(parent);
        mBehavior.setHideable(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setmBottomSheetCallback(view);
        this.context = context;
        // initUI runs after this.context is assigned because it loads drawables and screen sizes
        // through context.
        initUI();
    }

    /**
     * Registers the keep-expanded callback. The constructor has already set mBehavior, so the
     * lookup from the given view only runs for a caller that reaches here without one.
     */
    public void setmBottomSheetCallback(View view){
        if (mBehavior == null) {
            mBehavior = BottomSheetBehavior.from(view);
        }
        mBehavior.setBottomSheetCallback(mBottomSheetCallback);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            // Expands on every start so the sheet opens fully rather than at its peek height.
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    private void initUI() {
        // The design_bottom_sheet container is made transparent so only the inflated layout's own
        // background shows.
        View designBottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        designBottomSheet.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        img_pic=(ImageView)findViewById(R.id.img_pic);
        img_close=(ImageView)findViewById(R.id.img_close);
        tv_attr_value=(TextView)findViewById(R.id.tv_attr_value);
        myscrollview=(MyScrollView)findViewById(R.id.myscrollview);
        rg_attr=(RadioGroupEx)findViewById(R.id.rg_attr);
        Button btn_ok=findViewById(R.id.btn_ok);
        Button btn_reset=findViewById(R.id.btn_reset);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports position as it stands, which is -1 after reset or when no button is
                // checked.
                listener.SelectCallBack(position);
                dismiss();
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With -1, initTab re-checks no button, so after the rebuild nothing is selected;
                // the text and image are then set to the unselected state here.
                position=-1;
                initTab();
                tv_attr_value.setText("未选中");
                img_pic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.loading_200x200));
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // initTab needs the views found above. initLayoutPrams then sets the window's flags and
        // animation.
        initTab();
        initLayoutPrams();
    }


    protected void initLayoutPrams() {
        Window dialogWindow = this.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialogWindow.setWindowAnimations(R.style.MusicButtomAnimation);
        // Height, width and gravity are written into the window's attribute object: wrap-content
        // height, full display width, anchored at the bottom.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width =  m.getDefaultDisplay().getWidth();
        lp.gravity= Gravity.BOTTOM;
    }

    private void initTab() {
        // The sheet height follows the item count. Over 50 items it is the screen height less
        // 50dp, otherwise 60 percent of the screen, and half the screen when there are no items.
        // For example, a 2000px screen gives 1200px for 10 items and 1000px for an empty list.
        ViewGroup.LayoutParams ll=view.getLayoutParams();
        if(mList!=null && mList.size()>0){
            if(mList.size()>50){
                ll.height=CommonUtil.getScreenHeight(context)-CommonUtil.Dp2Px(context,50);
                view.setLayoutParams(ll);
            }else {
                ll.height =(int)(CommonUtil.getScreenHeight(context) * 0.6);
                view.setLayoutParams(ll);
            }
            initTabLayout();
            // The listener is attached before the stored index is re-checked, so the check below
            // fires it and fills the image and text.
            rg_attr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    GoodsCustomAttrValueModel mModel=mList.get(id);
                    if(!MsLStrUtil.isEmpty(mModel.getImgpath()))
                        UILUtils.displayGlideImage(context,mModel.getImgpath(),img_pic);
                    else img_pic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.loading_200x200));
                    tv_attr_value.setText("已选择："+mModel.getAttr_val());
                    position=id;
                }
            });
            // An index outside the rebuilt buttons leaves nothing checked and is set to -1.
            // Examples are -1 after reset or an index kept from a longer earlier list.
            if(position>=0 && position<rg_attr.getChildCount()){
                RadioButton radioButton = (RadioButton) rg_attr.getChildAt(position);
                radioButton.setChecked(true);
            }else {
                position=-1;
            }
        }else {
            ll.height =CommonUtil.getScreenHeight(context) / 2;
            view.setLayoutParams(ll);
        }
    }


    private void initTabLayout() {
        // Buttons are rebuilt from scratch. Each one gets its list index as its view id, which
        // onCheckedChanged uses directly as the index into mList.
        rg_attr.removeAllViews();
        for (int i=0;i<mList.size();i++){
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_goodscustomattr_tab, null);
            radioButton.setId(i);
            radioButton.setText(mList.get(i).getAttr_val());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 18, 18);
            radioButton.setLayoutParams(layoutParams);
            rg_attr.addView(radioButton);
        }
    }

    public void setIObjectListener(IObjectListener listener) {
        this.listener =listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
