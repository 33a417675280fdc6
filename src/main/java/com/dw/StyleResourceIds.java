/*
 * Holds named int constants for style keys and contains no logic, so other code only reads these
 * fields. There are 249 of them, from 2131492864 to 2131493112. They are ordered by the character
 * codes of their names, so ThemeOverlay names precede Theme_ names and the two lowercase names
 * come last. Neighbouring names often do not get neighbouring numbers, so a value's position in
 * the list says nothing about its size.
 */
package com.dw;

/**
 * Each field is a compile-time constant, so it can serve as a case label in a switch or as an
 * annotation value. Its literal is copied into every compiled reader, so a changed number only
 * reaches callers that are rebuilt too.
 */
public final class StyleResourceIds {
	/**
	 * The three Animation values are consecutive, 2131493100 to 2131493102. They sit inside the
	 * top block of names that lack AppCompat, which runs from 2131493099 to 2131493112.
	 */
	public static final int Animation = 2131493100;
	public static final int Animation_AlphabetIndex = 2131493101;
	public static final int Animation_AlphabetIndexInView = 2131493102;
	/**
	 * The 22 Base_TextAppearance_AppCompat names here and below fill 2131493016 through 2131493037
	 * without gaps. The bare name takes the lowest value, 2131493016, and Display4 the next one,
	 * 2131493017.
	 */
	public static final int Base_TextAppearance_AppCompat = 2131493016;
	/**
	 * Body1 is 2131493027 and Body2 is 2131493026, so the numbered suffix runs opposite to the
	 * values. The same inversion shows up again in the unprefixed TextAppearance group.
	 */
	public static final int Base_TextAppearance_AppCompat_Body1 = 2131493027;
	
	public static final int Base_TextAppearance_AppCompat_Body2 = 2131493026;
	public static final int Base_TextAppearance_AppCompat_Button = 2131493030;
	public static final int Base_TextAppearance_AppCompat_Caption = 2131493028;
	/**
	 * Display1 to Display4 count down in value, 2131493020, 2131493019, 2131493018 and 2131493017.
	 * Code that treats a higher suffix as a higher number would pick the wrong entry.
	 */
	public static final int Base_TextAppearance_AppCompat_Display1 = 2131493020;
	public static final int Base_TextAppearance_AppCompat_Display2 = 2131493019;
	public static final int Base_TextAppearance_AppCompat_Display3 = 2131493018;
	public static final int Base_TextAppearance_AppCompat_Display4 = 2131493017;
	public static final int Base_TextAppearance_AppCompat_Headline = 2131493021;
	public static final int Base_TextAppearance_AppCompat_Inverse = 2131493031;
	public static final int Base_TextAppearance_AppCompat_Large = 2131493032;
	public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131493033;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492997;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492998;
	public static final int Base_TextAppearance_AppCompat_Medium = 2131493034;
	public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131493035;
	public static final int Base_TextAppearance_AppCompat_Menu = 2131493029;
	public static final int Base_TextAppearance_AppCompat_SearchResult = 2131492999;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131493001;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131493000;
	public static final int Base_TextAppearance_AppCompat_Small = 2131493036;
	public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131493037;
	public static final int Base_TextAppearance_AppCompat_Subhead = 2131493024;
	public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131493025;
	public static final int Base_TextAppearance_AppCompat_Title = 2131493022;
	public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131493023;
	/**
	 * The Base_TextAppearance_AppCompat_Widget names lie below the plain text appearances. For
	 * example, ActionMode_Title is 2131492974 and ActionBar_Menu is 2131492976, both under the
	 * 2131493016 of the bare Base name.
	 */
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131492976;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492978;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492980;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492977;
	
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492979;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492975;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492974;
	public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131492987;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492995;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492996;
	public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131493015;
	public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131492988;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131493010;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131493009;
	/**
	 * The five Base_ThemeOverlay values run from 2131493082 to 2131493086. Sorting by name
	 * scrambles them: the bare name 082, ActionBar 085, Dark 084, Dark_ActionBar 086, Light 083.
	 */
	public static final int Base_ThemeOverlay_AppCompat = 2131493082;
	public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131493085;
	public static final int Base_ThemeOverlay_AppCompat_Dark = 2131493084;
	public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131493086;
	public static final int Base_ThemeOverlay_AppCompat_Light = 2131493083;
	/**
	 * Base_Theme_AppCompat is 2131493071, with Light 2131493072, Light_DarkActionBar 2131493073
	 * and CompactMenu 2131493074. The dialog variants follow at 2131493076 to 2131493081, and
	 * Base_V7_Theme_AppCompat_Dialog fills the 2131493075 slot between them.
	 */
	public static final int Base_Theme_AppCompat = 2131493071;
	public static final int Base_Theme_AppCompat_CompactMenu = 2131493074;
	public static final int Base_Theme_AppCompat_Dialog = 2131493076;
	public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131493080;
	/**
	 * Dialog_FixedSize is declared after DialogWhenLarge because '_' has a higher character code
	 * than 'W'. By value it still comes first, 2131493078 against 2131493080.
	 */
	public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131493078;
	public static final int Base_Theme_AppCompat_Light = 2131493072;
	public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131493073;
	public static final int Base_Theme_AppCompat_Light_Dialog = 2131493077;
	public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131493081;
	public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131493079;
	/**
	 * Base_V11, Base_V14 and Base_V21 each take a block of four consecutive values in the same
	 * order: the bare name, Light, Dialog, Light_Dialog. V11 runs 2131493087 to 2131493090, V14
	 * 2131493091 to 2131493094, and V21 2131493095 to 2131493098.
	 */
	public static final int Base_V11_Theme_AppCompat = 2131493087;
	public static final int Base_V11_Theme_AppCompat_Dialog = 2131493089;
	public static final int Base_V11_Theme_AppCompat_Light = 2131493088;
	public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131493090;
	public static final int Base_V14_Theme_AppCompat = 2131493091;
	public static final int Base_V14_Theme_AppCompat_Dialog = 2131493093;
	public static final int Base_V14_Theme_AppCompat_Light = 2131493092;
	
	public static final int Base_V14_Theme_AppCompat_Light_Dialog = 2131493094;
	public static final int Base_V21_Theme_AppCompat = 2131493095;
	public static final int Base_V21_Theme_AppCompat_Dialog = 2131493097;
	public static final int Base_V21_Theme_AppCompat_Light = 2131493096;
	public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131493098;
	/**
	 * Base_V7 sorts after Base_V21 by character code, since '2' comes before '7'. Its values,
	 * 2131493069 and 2131493070, sit just below Base_Theme_AppCompat's 2131493071.
	 */
	public static final int Base_V7_Theme_AppCompat = 2131493069;
	public static final int Base_V7_Theme_AppCompat_Dialog = 2131493075;
	public static final int Base_V7_Theme_AppCompat_Light = 2131493070;
	/**
	 * The first four Base_Widget ActionBar values alternate plain and Light: ActionBar 2131492959,
	 * Light_ActionBar 2131492960, Solid 2131492961, Light_Solid 2131492962. The same interleaving
	 * appears in the unprefixed Widget_AppCompat ActionBar group from 2131492864.
	 */
	public static final int Base_Widget_AppCompat_ActionBar = 2131492959;
	public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131492961;
	public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131492966;
	public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131492970;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131492968;
	public static final int Base_Widget_AppCompat_ActionButton = 2131492963;
	public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131492964;
	public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131492965;
	public static final int Base_Widget_AppCompat_ActionMode = 2131492973;
	public static final int Base_Widget_AppCompat_ActivityChooserView = 2131493004;
	public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131493002;
	public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131493014;
	public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131493013;
	public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131492985;
	public static final int Base_Widget_AppCompat_EditText = 2131493012;
	public static final int Base_Widget_AppCompat_Light_ActionBar = 2131492960;
	public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131492962;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131492967;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131492971;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131492972;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131492969;
	public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 2131493005;
	public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 2131493003;
	public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131492994;
	public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131492992;
	
	public static final int Base_Widget_AppCompat_ListPopupWindow = 2131492990;
	public static final int Base_Widget_AppCompat_ListView_DropDown = 2131492986;
	public static final int Base_Widget_AppCompat_ListView_Menu = 2131492989;
	public static final int Base_Widget_AppCompat_PopupMenu = 2131492993;
	public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131492991;
	public static final int Base_Widget_AppCompat_PopupWindow = 2131493006;
	/**
	 * ProgressBar is 2131492982 but ProgressBar_Horizontal is one lower, 2131492981. The longer
	 * name holds the smaller number here, as it does again in the unprefixed Widget group.
	 */
	public static final int Base_Widget_AppCompat_ProgressBar = 2131492982;
	public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131492981;
	public static final int Base_Widget_AppCompat_SearchView = 2131493011;
	public static final int Base_Widget_AppCompat_Spinner = 2131492983;
	public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131492984;
	public static final int Base_Widget_AppCompat_Toolbar = 2131493007;
	public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131493008;
	public static final int ButtonBar = 2131493110;
	/**
	 * The four Platform values are consecutive, 2131493065 to 2131493068, in the order plain,
	 * Light, Dialog, Light_Dialog. The next value up, 2131493069, belongs to
	 * Base_V7_Theme_AppCompat.
	 */
	public static final int Platform_AppCompat = 2131493065;
	public static final int Platform_AppCompat_Dialog = 2131493067;
	public static final int Platform_AppCompat_Light = 2131493066;
	public static final int Platform_AppCompat_Light_Dialog = 2131493068;
	/**
	 * The twelve RtlOverlay values fill 2131493038 through 2131493049 without gaps, just above the
	 * Base_TextAppearance block ending at 2131493037. SearchView_MagIcon holds the lowest of them,
	 * 2131493038, and PopupMenuItem_Text the highest.
	 */
	public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131493044;
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 2131493045;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131493046;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131493047;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131493048;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131493049;
	public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131493038;
	/**
	 * Search_DropDown is declared after SearchView_MagIcon because 'V' has a lower character code
	 * than '_'. By value it is only one higher, 2131493039 against 2131493038.
	 */
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131493039;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131493041;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131493042;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131493040;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131493043;
	/**
	 * The 22 unprefixed TextAppearance_AppCompat values run from 2131492920 to 2131492941 in the
	 * same order as the Base block, except that Button moves to the end at 2131492941. In the Base
	 * block it sits between Menu and Inverse.
	 */
	public static final int TextAppearance_AppCompat = 2131492920;
	public static final int TextAppearance_AppCompat_Body1 = 2131492931;
	public static final int TextAppearance_AppCompat_Body2 = 2131492930;
	public static final int TextAppearance_AppCompat_Button = 2131492941;
	public static final int TextAppearance_AppCompat_Caption = 2131492932;
	/**
	 * The Display suffixes again count down: Display1 2131492924, Display2 2131492923, Display3
	 * 2131492922, Display4 2131492921.
	 */
	public static final int TextAppearance_AppCompat_Display1 = 2131492924;
	
	public static final int TextAppearance_AppCompat_Display2 = 2131492923;
	public static final int TextAppearance_AppCompat_Display3 = 2131492922;
	public static final int TextAppearance_AppCompat_Display4 = 2131492921;
	public static final int TextAppearance_AppCompat_Headline = 2131492925;
	public static final int TextAppearance_AppCompat_Inverse = 2131492934;
	public static final int TextAppearance_AppCompat_Large = 2131492935;
	public static final int TextAppearance_AppCompat_Large_Inverse = 2131492936;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131492947;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131492946;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492905;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492906;
	public static final int TextAppearance_AppCompat_Medium = 2131492937;
	public static final int TextAppearance_AppCompat_Medium_Inverse = 2131492938;
	public static final int TextAppearance_AppCompat_Menu = 2131492933;
	public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131492908;
	public static final int TextAppearance_AppCompat_SearchResult_Title = 2131492907;
	public static final int TextAppearance_AppCompat_Small = 2131492939;
	public static final int TextAppearance_AppCompat_Small_Inverse = 2131492940;
	public static final int TextAppearance_AppCompat_Subhead = 2131492928;
	
	public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131492929;
	public static final int TextAppearance_AppCompat_Title = 2131492926;
	public static final int TextAppearance_AppCompat_Title_Inverse = 2131492927;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131492885;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492869;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492871;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492868;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492870;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492888;
	/**
	 * The ActionMode Inverse values, 2131492950 for Subtitle_Inverse and 2131492949 for
	 * Title_Inverse, lie far from their non-inverse forms at 2131492888 and 2131492887. The two
	 * forms cannot be found from one another by a fixed offset.
	 */
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131492950;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492887;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131492949;
	public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131492889;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492903;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492904;
	
	public static final int TextAppearance_AppCompat_Widget_Switch = 2131492942;
	public static final int TextAppearance_Large_Inverse_NumberPickerInputText = 2131493103;
	public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131492895;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131492919;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131492918;
	/**
	 * ThemeOverlay is declared before Theme_AppCompat because 'O' has a lower character code than
	 * '_'. By value it comes after: the five ThemeOverlay values are 2131493060 to 2131493064, and
	 * Theme_AppCompat ends at 2131493059.
	 */
	public static final int ThemeOverlay_AppCompat = 2131493060;
	public static final int ThemeOverlay_AppCompat_ActionBar = 2131493063;
	public static final int ThemeOverlay_AppCompat_Dark = 2131493062;
	public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131493064;
	public static final int ThemeOverlay_AppCompat_Light = 2131493061;
	/**
	 * The ten Theme_AppCompat values fill 2131493050 through 2131493059. Together with
	 * ThemeOverlay, Platform, Base_V7, Base_Theme, Base_ThemeOverlay and the Base_V11, V14 and V21
	 * names, they form a gap-free run from 2131493050 up to 2131493098.
	 */
	public static final int Theme_AppCompat = 2131493050;
	public static final int Theme_AppCompat_CompactMenu = 2131493059;
	public static final int Theme_AppCompat_Dialog = 2131493057;
	public static final int Theme_AppCompat_DialogWhenLarge = 2131493055;
	public static final int Theme_AppCompat_Light = 2131493051;
	public static final int Theme_AppCompat_Light_DarkActionBar = 2131493052;
	
	public static final int Theme_AppCompat_Light_Dialog = 2131493058;
	public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131493056;
	public static final int Theme_AppCompat_Light_NoActionBar = 2131493054;
	public static final int Theme_AppCompat_NoActionBar = 2131493053;
	/**
	 * Holds the highest value in the class, 2131493112, one above Theme_Panel at 2131493111.
	 */
	public static final int Theme_DW = 2131493112;
	public static final int Theme_Panel = 2131493111;
	/**
	 * Holds the lowest value in the class, 2131492864. The next three, Light_ActionBar, Solid and
	 * Light_ActionBar_Solid, follow as 2131492865 to 2131492867.
	 */
	public static final int Widget_AppCompat_ActionBar = 2131492864;
	public static final int Widget_AppCompat_ActionBar_Solid = 2131492866;
	public static final int Widget_AppCompat_ActionBar_TabBar = 2131492877;
	public static final int Widget_AppCompat_ActionBar_TabText = 2131492881;
	public static final int Widget_AppCompat_ActionBar_TabView = 2131492879;
	public static final int Widget_AppCompat_ActionButton = 2131492874;
	public static final int Widget_AppCompat_ActionButton_CloseMode = 2131492875;
	public static final int Widget_AppCompat_ActionButton_Overflow = 2131492876;
	public static final int Widget_AppCompat_ActionMode = 2131492886;
	public static final int Widget_AppCompat_ActivityChooserView = 2131492911;
	public static final int Widget_AppCompat_AutoCompleteTextView = 2131492909;
	public static final int Widget_AppCompat_CompoundButton_Switch = 2131492915;
	
	public static final int Widget_AppCompat_DrawerArrowToggle = 2131492882;
	public static final int Widget_AppCompat_DropDownItem_Spinner = 2131492893;
	public static final int Widget_AppCompat_EditText = 2131492914;
	public static final int Widget_AppCompat_Light_ActionBar = 2131492865;
	public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131492867;
	/**
	 * The three Light ActionBar Inverse values, 2131492943 to 2131492945, are consecutive. They
	 * are far from the non-inverse Solid, TabBar and TabView values, which lie between 2131492867
	 * and 2131492880.
	 */
	public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131492943;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131492878;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131492944;
	public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131492883;
	public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131492884;
	public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131492880;
	public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131492945;
	public static final int Widget_AppCompat_Light_ActionButton = 2131492953;
	public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131492955;
	public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131492954;
	public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131492948;
	public static final int Widget_AppCompat_Light_ActivityChooserView = 2131492912;
	public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131492910;
	public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131492951;
	public static final int Widget_AppCompat_Light_ListPopupWindow = 2131492958;
	
	public static final int Widget_AppCompat_Light_ListView_DropDown = 2131492957;
	public static final int Widget_AppCompat_Light_PopupMenu = 2131492900;
	public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131492898;
	public static final int Widget_AppCompat_Light_SearchView = 2131492952;
	public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131492956;
	public static final int Widget_AppCompat_ListPopupWindow = 2131492896;
	public static final int Widget_AppCompat_ListView_DropDown = 2131492894;
	public static final int Widget_AppCompat_ListView_Menu = 2131492901;
	public static final int Widget_AppCompat_PopupMenu = 2131492899;
	public static final int Widget_AppCompat_PopupMenu_Overflow = 2131492897;
	public static final int Widget_AppCompat_PopupWindow = 2131492902;
	/**
	 * ProgressBar is 2131492873 and ProgressBar_Horizontal is 2131492872. The Horizontal form is
	 * one lower, as in the Base group.
	 */
	public static final int Widget_AppCompat_ProgressBar = 2131492873;
	public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131492872;
	public static final int Widget_AppCompat_SearchView = 2131492913;
	public static final int Widget_AppCompat_Spinner = 2131492890;
	public static final int Widget_AppCompat_Spinner_DropDown = 2131492891;
	public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131492892;
	public static final int Widget_AppCompat_Toolbar = 2131492916;
	public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131492917;
	/**
	 * Widget_DW is 2131493108 and Widget_DW_NumberPicker is 2131493109. Both are in the top block
	 * of names without AppCompat, next to Widget_FlatButton at 2131493107.
	 */
	public static final int Widget_DW = 2131493108;
	public static final int Widget_DW_NumberPicker = 2131493109;
	public static final int Widget_FlatButton = 2131493107;
	/**
	 * The name is spelled LableView, so any lookup must use that spelling. Its value, 2131493099,
	 * is the lowest of the block of names without AppCompat.
	 */
	public static final int Widget_LableView = 2131493099;
	public static final int Widget_MessageBar_HideButton = 2131493104;
	/**
	 * The two lowercase names are declared last because lowercase letters have higher character
	 * codes than every uppercase letter. Their values are consecutive, 2131493105 and 2131493106.
	 */
	public static final int alertDialogTextAppearanceLarge = 2131493105;
	public static final int alertDialogTextAppearanceSmall = 2131493106;
}
