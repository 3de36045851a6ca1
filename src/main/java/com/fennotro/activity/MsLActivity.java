/*
 * Base activity that builds a shared screen frame in code: a title bar that stays hidden until
 * asked for, a bottom bar pinned to the bottom, and a content area between them. Each instance is
 * registered with MsLActivityManager in onCreate and removed in finish. Subclasses place their
 * layout with setAbContentView, which also fills null fields annotated with AbIocView by view id
 * and attaches the click, long-click, item and select handlers named in the annotation. Every
 * screen gets the same four-item title popup menu. Activity results whose request code carries a
 * fragment index in its upper 16 bits are routed to that fragment and, recursively, to its child
 * fragments.
 */
package com.fennotro.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.ab.view.ioc.AbIocEventListener;
import com.ab.view.ioc.AbIocSelect;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbBottomBar;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MyCollectionActivity;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MsLActivityManager;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.StatusBarUtil;

import java.lang.reflect.Field;
import java.util.List;

public class MsLActivity extends FragmentActivity {
	public Application abApplication = null;

	public LayoutInflater mInflater;

	public RelativeLayout ab_base = null;

	private MsLTitleBar mAbTitleBar = null;

	private AbBottomBar mAbBottomBar = null;

	protected RelativeLayout contentLayout = null;

	private boolean isTransparent = false;

	/**
	 * The flag is read only in onCreate, so this has an effect only when called before onCreate
	 * runs, for example by a subclass before it calls super.onCreate.
	 */
	public void setTransparent(boolean bTransparent)
	{
		isTransparent = bTransparent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This runs before the setContentView call further down, which the framework requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Transparent mode on API 21 and later: layout extends under the status bar, which is
		// drawn transparent. If dark status-bar icons cannot be set, it falls back to a
		// semi-transparent black status bar color (alpha 0x55).
		if (isTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			window.setStatusBarColor(Color.TRANSPARENT);
			if (!StatusBarUtil.setStatusBarDarkTheme(this, true))
			{
				StatusBarUtil.setStatusBarColor(this, 0x55000000);
			}
		}
		mInflater = LayoutInflater.from(this);

		mAbTitleBar = new MsLTitleBar(this);

		if (isTransparent)
		{
			mAbTitleBar.SetShowStatusBarView(isTransparent);//5.0增加statusBar高度
		}
		else
		{
			mAbTitleBar.SetShowStatusBarView(isTransparent);//5.0增加statusBar高度
		}

		ab_base = new RelativeLayout(this);
		ab_base.setBackgroundColor(Color.rgb(255, 255, 255));

		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(0, 0, 0, 0);

		mAbBottomBar = new AbBottomBar(this);
		ab_base.addView(mAbTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The title bar starts hidden; getTitleBar is what makes it visible.
		mAbTitleBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams abBottomParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		abBottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		ab_base.addView(mAbBottomBar, abBottomParam);

		RelativeLayout.LayoutParams abContentParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Content fills the space between the title bar and the bottom bar; setTitleBarOverlay
		// rebuilds this stacking.
		abContentParam.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
		abContentParam.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
		ab_base.addView(contentLayout, abContentParam);

		abApplication = this.getApplication();

		// Uses the two-argument setContentView, which does not run initIocView; annotated fields
		// are bound later, when the subclass calls setAbContentView.
		setContentView(ab_base, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		MsLActivityManager.getInstance().addActivity(this);
		// onitemClick is a field initializer, so it is already set when the popup is built here.
		initPopWindow();
	}

	/**
	 * Replaces whatever was in the content area with view at full size, then binds annotated
	 * fields. Call it only after onCreate, since contentLayout is created there.
	 */
	public void setAbContentView(View view)
	{
		contentLayout.removeAllViews();
		contentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		initIocView();
	}

	public void setAbContentView(int layoutResID)
	{
		// The layout is inflated with no parent, so the root's own layout attributes are dropped
		// and replaced by the full-size params of the View overload.
		setAbContentView(mInflater.inflate(layoutResID, null));
	}

	/**
	 * This getter has a side effect: each call sets the title bar VISIBLE, so fetching it just to
	 * configure it also shows it.
	 */
	public MsLTitleBar getTitleBar()
	{
		mAbTitleBar.setVisibility(View.VISIBLE);
		return mAbTitleBar;
	}

	public AbBottomBar getBottomBar()
	{
		return mAbBottomBar;
	}

	/**
	 * Clears the frame and re-adds the three parts. With overlay, the content is not placed below
	 * the title bar, and the title bar is added after the content so it is drawn on top of it.
	 * Without overlay, the stacked layout from onCreate is restored.
	 */
	public void setTitleBarOverlay(boolean overlay)
	{
		ab_base.removeAllViews();
		if (overlay)
		{
			RelativeLayout.LayoutParams abContentParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			abContentParam.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
			ab_base.addView(contentLayout, abContentParam);

			RelativeLayout.LayoutParams abTitleParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			abTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			ab_base.addView(mAbTitleBar, abTitleParam);

			RelativeLayout.LayoutParams abBottomParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			abBottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			ab_base.addView(mAbBottomBar, abBottomParam);
		}
		else
		{
			ab_base.addView(mAbTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams abBottomParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			abBottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			ab_base.addView(mAbBottomBar, abBottomParam);

			RelativeLayout.LayoutParams abContentParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			abContentParam.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
			abContentParam.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
			ab_base.addView(contentLayout, abContentParam);
		}
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Only this resource-id overload binds annotated fields; the View overloads below pass
		// straight to the framework.
		initIocView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
	}

	/**
	 * 描述：初始化ioc注解的view.
	 */
	private void initIocView()
	{
		// Only fields declared by the runtime class itself are scanned, not those of its
		// superclasses. Fields that already hold a value are skipped, so a second setAbContentView
		// leaves earlier bindings in place.
		Field[] fields = getClass().getDeclaredFields();
		if (fields != null && fields.length > 0)
		{
			for (Field field : fields)
			{
				try
				{
					field.setAccessible(true);
					if (field.get(this) != null)
					{
						continue;
					}
					AbIocView mAbIocView = field.getAnnotation(AbIocView.class);
					if (mAbIocView != null)
					{
						// findViewById searches the whole window, so the id may lie in the
						// content, title or bottom bar; an id that is not found stores null.
						// Listeners are attached after the field is set because setListener reads
						// the view back from the field.
						field.set(this, findViewById(mAbIocView.id()));
						setListener(field, mAbIocView.click(), 0);
						setListener(field, mAbIocView.longClick(), 1);
						setListener(field, mAbIocView.itemClick(), 2);
						setListener(field, mAbIocView.itemLongClick(), 3);
						AbIocSelect abIocSelect = mAbIocView.select();
						// A select binding is made only when a selected handler name is given; a
						// noSelected name alone is ignored.
						if (!TextUtils.isEmpty(abIocSelect.selected()))
						{
							setViewSelectListener(field, abIocSelect.selected(),
									abIocSelect.noSelected());
						}
					}
				} catch (Exception e)
				{
					// A failure on one field is printed, and the loop moves on to the next field.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 描述：设置Select事件.
	 * 
	 * @param field
	 *            the field
	 * @param selected
	 *            the selected
	 * @param noSelected
	 *            the no selected
	 * @throws Exception
	 *             the exception
	 */
	private void setViewSelectListener(Field field, String selected, String noSelected)
			throws Exception
	{
		Object object = field.get(this);
		// Only list-type views get the selection listener; any other view is left unchanged.
		if (object instanceof AbsListView)
		{
			((AbsListView) object).setOnItemSelectedListener(new AbIocEventListener(this)
					.select(selected).noSelect(noSelected));
		}
	}

	/**
	 * 描述：设置事件.
	 * 
	 * @param field
	 *            the field
	 * @param name
	 *            the name
	 * @param type
	 *            0 click, 1 long click, 2 item click, 3 item long click
	 * @throws Exception
	 *             the exception
	 */
	private void setListener(Field field, String name, int type) throws Exception
	{
		// A null or blank name means the annotation declared no handler of this type.
		if (name == null || name.trim().length() == 0)
		{
			return;
		}
		Object object = field.get(this);
		// Click and long-click accept any View, while item click and item long-click need an
		// AbsListView. A type outside 0 to 3, or a field of the wrong kind, is left without a
		// listener and raises no error.
		switch (type)
		{
			case 0:
				if (object instanceof View)
				{
					((View) object).setOnClickListener(new AbIocEventListener(this).click(name));
				}
				break;
			case 1:
				if (object instanceof View)
				{
					((View) object).setOnLongClickListener(new AbIocEventListener(this)
							.longClick(name));
				}
				break;
			case 2:
				if (object instanceof AbsListView)
				{
					((AbsListView) object).setOnItemClickListener(new AbIocEventListener(this)
							.itemClick(name));
				}
				break;
			case 3:
				if (object instanceof AbsListView)
				{
					((AbsListView) object).setOnItemLongClickListener(new AbIocEventListener(this)
							.itemLongClick(name));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Shorthand for findViewById.
	 * 
	 * @param id
	 *            the id
	 * @return the view
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id)
	{
		// Because the cast is unchecked, a mismatch between T and the real view type fails with
		// ClassCastException at the caller's assignment, not here; an id that is not found returns
		// null.
		return (T) findViewById(id);
	}

	/**
	 * 描述：通用回退.
	 * 
	 * @param view
	 *            the view
	 */
	public void back(View view)
	{
		finish();
	}

	/**
	 * 描述：通用回退.
	 * 
	 */
	@Override
	public void finish()
	{
		// 结束Activity&从栈中移除该Activity
		MsLActivityManager.getInstance().removeActivity(this);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back press goes through finish, so the activity is removed from MsLActivityManager
		// just as with any other close.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 描述：清除栈中其他Activity.
	 */
	public void clearOtherAllActivity(Activity activity)
	{
		MsLActivityManager.getInstance().clearOtherAllActivity(activity);
	}

	public TitlePopup titlePopup;

	/**
	 * The order in which items are added fixes the positions handled in onitemClick: menu_msg is
	 * 0, menu_home 1, menu_search 2 and menu_fav 3. Reordering these calls changes which screen
	 * each entry opens.
	 */
	private void initPopWindow()
	{
		// 实例化标题栏弹窗
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(onitemClick);
		// 给标题栏弹窗添加子类
		titlePopup.addAction(new ActionItem(this, R.string.menu_msg,
				R.drawable.icon_menu_group));
		titlePopup.addAction(new ActionItem(this, R.string.menu_home,
				R.drawable.icon_menu_addfriend));
		titlePopup.addAction(new ActionItem(this, R.string.menu_search,
				R.drawable.icon_menu_sao));
		titlePopup
				.addAction(new ActionItem(this, R.string.menu_fav, R.drawable.abv));
	}

	// 菜单项弹窗监听事件
	private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener()
	{
		@Override
		public void onItemClick(ActionItem item, int position)
		{
			Intent intent;
			switch (position)
			{
				// Both MainActivity cases use FLAG_ACTIVITY_CLEAR_TOP, which finishes any
				// activities above an existing MainActivity in the task; this case also passes
				// mindex "2".
				case 0:// 消息
					intent = new Intent(MsLActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("mindex", "2");
					startActivity(intent);
					break;
				case 1:// 主页
					intent = new Intent(MsLActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case 2:// 搜索
					CommonUtil.start_Activity(MsLActivity.this, SearchActivity.class);
					break;
				case 3:// 我的收藏
					CommonUtil.start_Activity(MsLActivity.this, MyCollectionActivity.class);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		FragmentManager fm = getSupportFragmentManager();
		// The upper 16 bits of requestCode hold the fragment index plus one
		int index = requestCode >> 16;
		// Example: requestCode 0x00020005 gives index 2, which becomes fragment list position 1,
		// and that fragment receives request code 5. A value of zero in the upper bits means the
		// request did not come from a fragment, so it falls through to the default handling.
		if (index != 0)
		{
			index--;
			// A negative requestCode shifts to a negative index, which this bounds check rejects.
			if (fm.getFragments() == null || index < 0 || index >= fm.getFragments().size())
			{
				MsLLogUtil.d("DL_BaseActivity1", "Activity result no fragment exists for index: 0x"
						+ Integer.toHexString(requestCode));
				return;
			}
			else
			{
				Fragment frag = fm.getFragments().get(index);
				if (frag == null)
				{
					MsLLogUtil.d("DL_BaseActivity",
							"Activity result no fragment exists for index: 0x"
									+ Integer.toHexString(requestCode));
				}
				else
				{
					handleResult(frag, requestCode, resultCode, data);
				}
				// Fragment-routed results return without calling super, so the default handling
				// never sees them as well.
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Recursively call {@link Fragment#onActivityResult} on lower-level
	 * Fragments.
	 */
	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data)
	{
		// The masked lower 16 bits go to this fragment and to every descendant alike, so a child
		// fragment sees the same code as its parent; null entries in a child list are skipped.
		frag.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null)
		{
			for (Fragment f : frags)
			{
				if (f != null)
					handleResult(f, requestCode, resultCode, data);
			}
		}

	}
}
