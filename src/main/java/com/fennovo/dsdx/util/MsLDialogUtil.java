/*
 * Shows loading spinners, progress panels, confirm dialogs and arbitrary views as
 * MsLDialogFragment instances. Each one is added under a single tag to the FragmentActivity found
 * behind a Context. Callers put the content view, gravity, animations or message into a new
 * fragment and pass it to show. The fragment builds its Dialog from those fields in onCreateDialog
 * and starts the animations in onStart. Two static fields remember the last plain and the last
 * animated loading dialog, so opening a new one first closes the previous one.
 */
package com.fennovo.dsdx.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.fragment.AbSampleDialogFragment;
import com.fennovo.dsdx.R;

/**
 * 对话框工具：加载框、进度框以及装入自定义视图的对话框，都以 DialogFragment 显示在视图或
 * Context 所属的 FragmentActivity 上。
 * <p>
 * remove() 关闭 showloadingdialog 的加载框，cremove() 关闭 showcloadingdialog 的动画加载框，
 * removeDialog(context) 关闭该 Activity 上由本类打开的所有对话框。
 */
public class MsLDialogUtil {

	/** 本类打开的对话框都用这个 tag */
	private static final String DIALOG_TAG = "msl_dialog";

	/**
	 * Only one plain loading dialog is tracked at a time, and showloadingdialog replaces it.
	 */
	private static MsLDialogFragment loadingDialog;
	/**
	 * The animated loading dialog has its own slot, so remove() and cremove() do not close each
	 * other's dialog.
	 */
	private static MsLDialogFragment cloadingDialog;

	/**
	 * 显示对话框内容的 DialogFragment
	 */
	public static class MsLDialogFragment extends AbSampleDialogFragment {
		/**
		 * The outer class writes these fields directly rather than passing them as fragment
		 * arguments. A fragment the system recreates through the empty constructor therefore
		 * starts with them unset.
		 */
		private View contentView;
		private int gravity = Gravity.CENTER;
		private int enterAnimator;
		private AnimationDrawable frameAnimation;
		private Animation loadingAnimation;
		private View loadingView;
		private String title;
		private String message;
		private AbAlertDialogFragment.AbDialogOnClickListener clickListener;
		/**
		 * This is set when onCreateDialog finds no content view, and that is how a recreated
		 * fragment is detected.
		 */
		private boolean restored;

		public MsLDialogFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Returning null leaves the Dialog from onCreateDialog as the fragment's only UI.
			return null;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// A non-null message selects the confirm layout. showAlertDialog(Context, ...) turns a
			// null message into "", so such a call still takes this branch.
			if (message != null) {
				return new AlertDialog.Builder(getActivity())
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (clickListener != null) {
									clickListener.onPositiveClick();
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (clickListener != null) {
									clickListener.onNegativeClick();
								}
							}
						})
						.create();
			}
			// Otherwise the content view fills a dialog without a title bar.
			Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (contentView == null) {
				// 重建后内容已不在，onStart 时关闭
				restored = true;
				// An empty placeholder view keeps setContentView valid until onStart closes the
				// dialog.
				contentView = new View(getActivity());
			}
			// A view can have only one parent, so it is detached first; this lets a view held by
			// an earlier dialog be shown again.
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			dialog.setContentView(contentView);
			if (dialog.getWindow() != null) {
				// The transparent window background lets the rounded panel show without the
				// default dialog frame.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		@Override
		public void onStart() {
			super.onStart();
			// A recreated dialog is closed as soon as it starts, because its content cannot be
			// rebuilt.
			if (restored) {
				dismissAllowingStateLoss();
				return;
			}
			Window window = getDialog() == null ? null : getDialog().getWindow();
			// Gravity and width apply only to content-view dialogs; confirm dialogs keep the
			// AlertDialog placement.
			if (window != null && message == null) {
				window.setGravity(gravity);
				// Top and bottom dialogs are stretched to the full screen width, while centered
				// ones keep the width of their content.
				if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
					window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
				}
			}
			if (frameAnimation != null) {
				frameAnimation.start();
			}
			if (loadingAnimation != null) {
				// showLoading always sets loadingView together with loadingAnimation, so it is
				// non-null here.
				loadingView.startAnimation(loadingAnimation);
			}
			// onStart runs on every start of the fragment, so the enter animator plays again when
			// the Activity comes back to the foreground.
			if (enterAnimator != 0 && contentView != null) {
				Animator animator = AnimatorInflater.loadAnimator(getActivity(), enterAnimator);
				animator.setTarget(contentView);
				animator.start();
			}
		}
	}

	/**
	 * 显示加载框，remove() 关闭
	 */
	public static void showloadingdialog(Context context, String message) {
		showloadingdialog(context, message, true);
	}

	/**
	 * 显示加载框，cancelable 为 false 时返回键不能关闭
	 */
	public static void showloadingdialog(Context context, String message, boolean cancelable) {
		// The previous dialog is closed first, so at most one tracked loading dialog exists before
		// the field is overwritten.
		remove();
		loadingDialog = showLoading(context, 0, 0, message, cancelable);
	}

	/**
	 * 关闭 showloadingdialog 打开的加载框
	 */
	public static void remove() {
		dismiss(loadingDialog);
		loadingDialog = null;
	}

	/**
	 * 显示动画加载框：animRes 为补间动画（anim，作用在加载图上）或帧动画（animation-list）；
	 * cremove() 关闭
	 */
	public static void showcloadingdialog(Context context, String message, int animRes) {
		cremove();
		// An animated loading dialog can always be closed with the back key.
		cloadingDialog = showLoading(context, 0, animRes, message, true);
	}

	/**
	 * 关闭 showcloadingdialog 打开的加载框
	 */
	public static void cremove() {
		dismiss(cloadingDialog);
		cloadingDialog = null;
	}

	/**
	 * 显示进度框，indeterminateDrawable 为 0 时用默认的进度圈；removeDialog 关闭
	 */
	public static MsLDialogFragment showProgressDialog(Context context, int indeterminateDrawable,
			String message) {
		// The returned fragment is not stored in a static field, so remove() and cremove() never
		// close it; removeDialog or the returned fragment must be used.
		return showLoading(context, indeterminateDrawable, 0, message, true);
	}

	/**
	 * 显示加载框，indeterminateDrawable 为 0 时用默认的进度圈；removeDialog 关闭
	 */
	public static MsLDialogFragment showLoadDialog(Context context, int indeterminateDrawable,
			String message) {
		// This behaves exactly like showProgressDialog.
		return showLoading(context, indeterminateDrawable, 0, message, true);
	}

	/**
	 * 在屏幕的 gravity 位置显示视图，如 Gravity.BOTTOM
	 */
	public static AbSampleDialogFragment showDialog(View view, int gravity) {
		// If view.getContext() does not lead to a running FragmentActivity, nothing is shown, but
		// the fragment is still returned.
		MsLDialogFragment fragment = new MsLDialogFragment();
		fragment.contentView = view;
		fragment.gravity = gravity;
		show(view.getContext(), fragment);
		return fragment;
	}

	/**
	 * 居中显示视图，显示时对视图播放 enterAnimator 属性动画；关闭时直接关闭，不播放其余动画
	 */
	public static AbSampleDialogFragment showDialog(View view, int enterAnimator, int exitAnimator,
			int popEnterAnimator, int popExitAnimator) {
		MsLDialogFragment fragment = new MsLDialogFragment();
		fragment.contentView = view;
		fragment.enterAnimator = enterAnimator;
		show(view.getContext(), fragment);
		return fragment;
	}

	/**
	 * 带标题的对话框，内容为 view（如上传进度条）
	 */
	public static DialogFragment showAlertDialog(String title, View view) {
		Context context = view.getContext();
		LinearLayout layout = panel(context, Color.WHITE);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The 10 dp bottom padding separates the title from the content below it.
		titleView.setPadding(0, 0, 0, dp(context, 10));
		layout.addView(titleView);
		// addView throws for a view that already has a parent, so the view is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// The content is fixed at 260 dp wide, and its height follows its content.
		layout.addView(view, new LinearLayout.LayoutParams(dp(context, 260),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		MsLDialogFragment fragment = new MsLDialogFragment();
		fragment.contentView = layout;
		show(context, fragment);
		return fragment;
	}

	/**
	 * Same as showAlertDialog(title, view).
	 */
	public static DialogFragment showAlertDialog1(String title, View view) {
		return showAlertDialog(title, view);
	}

	/**
	 * 确认对话框：确认调用 onPositiveClick，取消调用 onNegativeClick
	 */
	public static DialogFragment showAlertDialog(Context context, String title, String message,
			AbAlertDialogFragment.AbDialogOnClickListener listener) {
		MsLDialogFragment fragment = new MsLDialogFragment();
		fragment.title = title;
		fragment.message = message == null ? "" : message;
		fragment.clickListener = listener;
		show(context, fragment);
		return fragment;
	}

	/**
	 * 关闭 context 所属 Activity 上由本类打开的所有对话框
	 */
	public static void removeDialog(Context context) {
		FragmentActivity activity = findActivity(context);
		if (activity == null) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		try {
			// Pending adds are flushed first so that dialogs committed a moment ago appear in
			// getFragments. This way a show followed at once by removeDialog still closes the
			// dialog.
			fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			// 正在执行其他事务时，下面只关闭已加入的对话框
		}
		// Dialogs are matched by type rather than by DIALOG_TAG. The tracked loading dialogs are
		// closed too, but their static fields are left as they are.
		for (Fragment fragment : fm.getFragments()) {
			if (fragment instanceof MsLDialogFragment) {
				dismiss((MsLDialogFragment) fragment);
			}
		}
	}

	private static MsLDialogFragment showLoading(Context context, int indeterminateDrawable,
			int animRes, String message, boolean cancelable) {
		// The loading panel is semi-transparent black, with white text added below.
		LinearLayout layout = panel(context, 0xCC000000);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		MsLDialogFragment fragment = new MsLDialogFragment();
		if (animRes != 0) {
			ImageView imageView = new ImageView(context);
			// The resource type decides the branch: an anim resource is treated as a tween
			// animation on the fixed load image, and anything else is loaded as a drawable.
			if ("anim".equals(context.getResources().getResourceTypeName(animRes))) {
				// 补间动画（如旋转）作用在加载图上
				imageView.setImageResource(R.drawable.ic_load);
				fragment.loadingAnimation = AnimationUtils.loadAnimation(context, animRes);
				fragment.loadingView = imageView;
			} else {
				Drawable frames = context.getResources().getDrawable(animRes);
				imageView.setImageDrawable(frames);
				// A drawable that is not a frame animation is shown as a still image.
				if (frames instanceof AnimationDrawable) {
					fragment.frameAnimation = (AnimationDrawable) frames;
				}
			}
			layout.addView(imageView, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
		} else {
			ProgressBar progressBar = new ProgressBar(context);
			// 0 keeps the platform's default indeterminate spinner.
			if (indeterminateDrawable != 0) {
				progressBar.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
			}
			layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
		}
		// A blank or whitespace-only message adds no text line.
		if (!MsLStrUtil.isEmpty(message)) {
			TextView textView = new TextView(context);
			textView.setText(message);
			textView.setTextColor(Color.WHITE);
			textView.setPadding(0, dp(context, 10), 0, 0);
			layout.addView(textView);
		}
		fragment.contentView = layout;
		// With cancelable false, the back key cannot close the dialog.
		fragment.setCancelable(cancelable);
		show(context, fragment);
		return fragment;
	}

	/**
	 * Builds a vertical panel with 20 dp padding on every side and a background of the given color
	 * with 8 dp rounded corners.
	 */
	private static LinearLayout panel(Context context, int color) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = dp(context, 20);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		background.setCornerRadius(dp(context, 8));
		layout.setBackgroundDrawable(background);
		return layout;
	}

	private static void show(Context context, MsLDialogFragment fragment) {
		FragmentActivity activity = findActivity(context);
		// Without a FragmentActivity, or with one that is finishing, the fragment is never added,
		// so dismissing it later does nothing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// commitAllowingStateLoss shows the dialog even after the Activity has saved its state,
		// without throwing; a dialog added then may be missing after recreation.
		activity.getSupportFragmentManager().beginTransaction()
				.add(fragment, DIALOG_TAG)
				.commitAllowingStateLoss();
	}

	private static void dismiss(MsLDialogFragment fragment) {
		// A fragment that was never added has no fragment manager and is skipped.
		if (fragment == null || fragment.getFragmentManager() == null) {
			return;
		}
		try {
			fragment.dismissAllowingStateLoss();
		} catch (IllegalStateException e) {
			// Activity 已销毁，对话框随之关闭
		}
	}

	private static FragmentActivity findActivity(Context context) {
		// Unwraps wrapper contexts until a FragmentActivity is found. An application context ends
		// the loop and returns null.
		while (context instanceof ContextWrapper) {
			if (context instanceof FragmentActivity) {
				return (FragmentActivity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private static int dp(Context context, float dp) {
		// Converts dp to pixels using the screen density, and the cast drops any fraction: 10 dp
		// at density 1.5 gives 15 px, and 1 dp at density 1.5 gives 1 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
