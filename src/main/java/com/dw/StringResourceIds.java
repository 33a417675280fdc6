/*
 * Holds named int constants for string keys and contains no logic, so other code only reads these
 * fields. The 38 values fill 2131427328 to 2131427365 with no gaps and no repeats. Declaration
 * order follows the names, not the numbers.
 */
package com.dw;

/**
 * Each field is a static final int set from a literal, so javac copies the value into every class
 * that reads it. Changing a number here has no effect on those callers until they are recompiled
 * as well.
 */
public final class StringResourceIds {
	public static final int abc_action_bar_home_description = 2131427329;
	public static final int abc_action_bar_home_description_format = 2131427333;
	public static final int abc_action_bar_home_subtitle_description_format = 2131427334;
	public static final int abc_action_bar_up_description = 2131427330;
	public static final int abc_action_menu_overflow_description = 2131427331;
	/**
	 * Holds the lowest value in the class, 2131427328, even though it is declared sixth, because
	 * the fields are sorted by name and not by value.
	 */
	public static final int abc_action_mode_done = 2131427328;
	public static final int abc_activity_chooser_view_see_all = 2131427341;
	public static final int abc_activitychooserview_choose_application = 2131427340;
	public static final int abc_searchview_description_clear = 2131427337;
	public static final int abc_searchview_description_query = 2131427336;
	public static final int abc_searchview_description_search = 2131427335;
	public static final int abc_searchview_description_submit = 2131427338;
	public static final int abc_searchview_description_voice = 2131427339;
	public static final int abc_shareactionprovider_share_with = 2131427343;
	public static final int abc_shareactionprovider_share_with_application = 2131427342;
	public static final int abc_toolbar_collapse_description = 2131427332;
	public static final int browse = 2131427359;
	public static final int copy_text = 2131427360;

	public static final int error_report = 2131427362;
	public static final int get_online_help = 2131427361;


	public static final int invalidContactMessage = 2131427357;
	public static final int menu_sort_alphabetically = 2131427363;
	public static final int pick_photo = 2131427358;
	public static final int pleaseWait = 2131427355;
	/**
	 * The three reminder_date values are consecutive: today 2131427345, tomorrow 2131427346,
	 * custom 2131427347. By value custom comes last, although it sorts first by name.
	 */
	public static final int reminder_date_custom = 2131427347;
	public static final int reminder_date_today = 2131427345;
	public static final int reminder_date_tomorrow = 2131427346;

	public static final int reminder_time_afternoon = 2131427349;
	public static final int reminder_time_custom = 2131427352;
	public static final int reminder_time_evening = 2131427350;
	/**
	 * The reminder_time values run morning 2131427348, afternoon 2131427349, evening 2131427350,
	 * night 2131427351 and custom 2131427352, carrying straight on from the reminder_date values.
	 */
	public static final int reminder_time_morning = 2131427348;
	public static final int reminder_time_night = 2131427351;
	public static final int reset = 2131427353;
	public static final int system_does_not_support = 2131427344;
	public static final int systemDefault = 2131427356;
	public static final int theCcurrentStateDoesNotSupport = 2131427354;

	public static final int typeface_bold = 2131427364;
	/**
	 * Holds the highest value in the class, 2131427365, one above typeface_bold.
	 */
	public static final int typeface_italic = 2131427365;
}
