/*
 * Collects static helpers that each work alone: date text swaps between '.' and '-', dp to pixel
 * conversion, keyboard hiding, masking and checking of phone and card numbers, and a price input
 * filter. It also covers ListView height fitting, clipboard, screen and version lookups, bracket
 * stripping and recursive enabling. hintKeyboard and closeKeybord both end in closeInputMethod.
 */
package com.fennovo.dsdx.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 常用工具：日期文字格式、尺寸、键盘、号码与卡号校验、打码显示等
 */
public class CommonUtil {

	/**
	 * "yyyy.MM.dd" 转成 "yyyy-MM-dd"（按钮上的日期转回请求用的日期）
	 */
	public static String DatetimeFormate1(String date) {
		// Every '.' is replaced, not only the date separators, after trimming.
		return date == null ? "" : date.trim().replace('.', '-');
	}

	/**
	 * "yyyy-MM-dd" 转成 "yyyy.MM.dd"，这样日期里没有 "-"，可用 "-" 连接起止日期
	 */
	public static String DatetimeFormate2(String date) {
		return date == null ? "" : date.trim().replace('-', '.');
	}

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
		// 22.5, which becomes 23.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/**
	 * 隐藏软键盘（context 为 Activity 时）
	 */
	public static void hintKeyboard(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// With no focused view, the decor view still gives a window token for hiding the
			// keyboard.
			focus = activity.getWindow().getDecorView();
		}
		closeInputMethod(activity, focus);
	}

	public static void closeInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void closeKeybord(EditText editText, Context context) {
		closeInputMethod(context, editText);
	}

	public static void clearText(EditText editText) {
		editText.setText("");
	}

	/**
	 * 手机号打码：138****1234；不足 7 位时原样返回
	 */
	public static String GetHideMobileNo(String mobile) {
		if (mobile == null) {
			return "";
		}
		String s = mobile.trim();
		if (s.length() < 7) {
			return s;
		}
		// An 11-character number keeps its first 3 and last 4 characters around four stars. There
		// are always four stars, whatever the length.
		return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
	}

	/**
	 * 保留前 front 个、后 back 个字符，中间每个字符换成 "*"，如 ("张三丰", 1, 1) 为 "张*丰"；
	 * 字符不够时只留前 front 个，其余换成 "*"
	 */
	public static String GetHideStr(String str, int front, int back) {
		if (str == null || str.length() == 0) {
			return "";
		}
		int len = str.length();
		StringBuilder sb = new StringBuilder();
		if (len <= front + back) {
			// Keeping at most len - 1 characters leaves at least one star: ("ab", 1, 1) and ("ab",
			// 2, 0) both give "a*".
			int keep = Math.min(front, len - 1);
			sb.append(str, 0, keep);
			for (int i = keep; i < len; i++) {
				sb.append('*');
			}
			return sb.toString();
		}
		// The long case turns ("abcdef", 2, 1) into "ab***f".
		sb.append(str, 0, front);
		for (int i = front; i < len - back; i++) {
			sb.append('*');
		}
		sb.append(str.substring(len - back));
		return sb.toString();
	}

	/**
	 * 中国大陆手机号：1 开头的 11 位数字，第二位 3 到 9
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 银行卡号 Luhn 校验
	 */
	public static boolean BankCardluhmCheck(String cardNo) {
		if (cardNo == null) {
			return false;
		}
		String s = cardNo.replace(" ", "");
		// Spaces are removed first, and then 12 to 19 digits are required.
		if (!s.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		// From the rightmost digit, every second digit is doubled, and 9 is taken off when the
		// result is above 9, so 8 adds 7 and 4 adds 8. The total must end in 0.
		for (int i = s.length() - 1; i >= 0; i--) {
			int d = s.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/**
	 * 价格输入：最多两位小数，以 "." 开头时补 "0"，不允许 "0" 后直接跟数字
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Cuts past two decimals first, then puts 0 before a leading dot, then drops one
				// leading 0 that is not followed by '.'. So "1.234" becomes "1.23", ".5" becomes
				// "0.5" and "05" becomes "5".
				String fixed = text;
				int dot = fixed.indexOf('.');
				if (dot >= 0 && fixed.length() - dot - 1 > 2) {
					fixed = fixed.substring(0, dot + 3);
				}
				if (fixed.startsWith(".")) {
					fixed = "0" + fixed;
				}
				if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
					fixed = fixed.substring(1);
				}
				if (!fixed.equals(text)) {
					// setText runs this watcher again. The next pass finds nothing to change,
					// which ends the loop. "007" loses one zero per pass until it is "7", and the
					// cursor moves to the end each time.
					editText.setText(fixed);
					editText.setSelection(fixed.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 按所有子项的高度设置 ListView 的高度（ListView 放在 ScrollView 里时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Before layout the width is 0, so rows are measured with no width limit. After layout
		// they wrap within the list width.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// An UNSPECIFIED height lets each row report its natural height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count - 1: three 50 px rows with 2 px dividers and
		// no padding give 154.
		int height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		if (params == null) {
			// A list with no layout params yet gets MATCH_PARENT width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}

	public static void start_Activity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * 复制文字到剪贴板，成功返回 true
	 */
	public static boolean copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null || text == null) {
			return false;
		}
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		return true;
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform has no status_bar_height resource.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	public static int getWindowsWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	/**
	 * 版本名，读不出时为空串
	 */
	public static String GetAppVersion(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * "#RRGGBB" 或 "#AARRGGBB" 转成颜色值
	 */
	public static int rgb(String hex) {
		return Color.parseColor(hex);
	}

	/**
	 * 去掉括号及其中的内容，如 "沙发(12)" 为 "沙发"
	 */
	public static String ReplaceAllBrackets(String str) {
		if (str == null) {
			return "";
		}
		// Each bracket kind matches only its own closing mark, with nothing nested inside. This
		// covers ASCII and full-width round brackets, square brackets and 【】, and the remaining
		// text is trimmed.
		return str.replaceAll("\\([^)]*\\)|（[^）]*）|\\[[^\\]]*\\]|【[^】]*】", "").trim();
	}

	/**
	 * null 时为空串
	 */
	public static String ToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 设置 group 及其所有子控件可用或不可用
	 */
	public static void DisableandEnabledSubControls(ViewGroup group, boolean enabled) {
		group.setEnabled(enabled);
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Child groups are enabled by the first line of the recursive call; plain views are
			// set directly.
			if (child instanceof ViewGroup) {
				DisableandEnabledSubControls((ViewGroup) child, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}
}
