package com.fennovo.dsdx.global;

/**
 * 全局常量
 */
public class Constant {

	/**
	 * 时间段选项，下标就是 CommonDateUtil.getTypeDateTime / getButtonDateTime 的类型：
	 * 0 今日，1 本周，2 本月，3 本年，4 近30天
	 */
	public static final String[] DATE_TYPES = new String[] { "今日", "本周", "本月", "本年", "近30天" };

	/**
	 * 时间段选项，下标就是 CommonDateUtil.getTypeDateTime1 的类型：
	 * 0 近7天，1 近30天，2 近90天，3 近一年
	 */
	public static final String[] RECENT_DATE_TYPES = new String[] { "近7天", "近30天", "近90天", "近一年" };

	/** 短信验证码 SDK 的 AppKey 与 AppSecret */
	public static final String SMS_APPKEY = "dsdx-sms-appkey";
	public static final String SMS_APPSECRET = "dsdx-sms-appsecret";

	/** 客服电话 */
	public static final String CONST_SERVER_TEL = "400-000-0000";

	/** 图片保存完成后回传的 Bundle 键：是否小图、文件路径 */
	public static final String DATA_IS_SIAMLL_PIC = "data_is_small_pic";
	public static final String DATA_FILE_PATH = "data_file_path";
}
