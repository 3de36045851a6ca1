/*
 * Stand-in for AndBase's AbAppConfig: the app-wide settings that the code reads.
 */
package com.ab.global;

public class AbAppConfig {

	/** Name of the SharedPreferences file of the app's settings. */
	public static final String SHARED_PATH = "ab_share";

	/** Width and height in px of the screen that sizes are designed for (AbViewUtil scales from it). */
	public static final int UI_WIDTH = 720;
	public static final int UI_HEIGHT = 1280;
}
