/*
 * Gives fixed int numbers to names for other code to read; it has no methods and keeps no state.
 * The 123 values are pairwise distinct, so any one of them identifies a single field, and as
 * constant expressions they can serve as switch case labels.
 */
package com.dw;

/**
 * Values run from 2131361792 to 2131361998 but are not contiguous: 123 fields over 207 possible
 * numbers leave 84 unused, for example 2131361814 to 2131361819 between content and bottom. A
 * value minus the lowest one is therefore not a field's place in the list.
 */
public final class IdRes {
   public final static int dialog_manager_id_1 = 2131361803;
   public final static int dialog_manager_id_2 = 2131361804;
   public final static int custom = 2131361991;
   public final static int header = 2131361812;
   /**
    * ThemeAttr declares title, icon, content, message and summary too, with other numbers: content
    * is 2131361813 here but 2130772190 there. A static import of both classes makes these simple
    * names clash, so refer to them through the class name.
    */
   public final static int content = 2131361813;
   public final static int menu_creator = 2131361811;
   public final static int FloatViewManagerService = 2131361810;
   public final static int checkbox = 2131361872;
   public final static int expanded_menu = 2131361871;
   /**
    * IdRes.title is 2131361870, against ThemeAttr.title at 2130771988; the two never compare
    * equal.
    */
   public final static int title = 2131361870;
   public final static int edittext = 2131361916;
   public final static int edittext_container = 2131361915;
   public final static int container = 2131361902;
   public final static int checkable = 2131361976;
   /**
    * The what_ fields fill the run 2131361805 to 2131361809, but they are not declared together or
    * in order: what_dialog_onitemclick, declared later, supplies 2131361807.
    */
   public final static int what_title_changed = 2131361805;
   public final static int what_on_back_pressed = 2131361809;
   public final static int what_dialog_oncancel = 2131361808;
   public final static int what_dialog_onclick = 2131361806;
   /**
    * IdRes.icon, 2131361802, differs from ThemeAttr.icon, 2130772078.
    */
   public final static int icon = 2131361802;
   public final static int sort_alphabetically = 2131361994;
   public final static int color_picker = 2131361913;
   public final static int morning = 2131361995;
   public final static int afternoon = 2131361996;
   public final static int evening = 2131361997;
   /**
    * night holds the highest value in the class, 2131361998.
    */
   public final static int night = 2131361998;
   public final static int today = 2131361989;
   public final static int tomorrow = 2131361990;
   public final static int numberpicker_input = 2131361973;
   public final static int text2 = 2131361975;
   public final static int com_dw_widget_MergeAdapter_Tag = 2131361801;
   public final static int what_dialog_onitemclick = 2131361807;
   public final static int empty = 2131361910;
   public final static int text1 = 2131361911;
   /**
    * Shares its name with ThemeAttr.summary, whose number is 2130772189.
    */
   public final static int summary = 2131361926;
   public final static int editText1 = 2131361912;
   public final static int preview = 2131361914;
   public final static int cancel = 2131361908;
   /**
    * Shares its name with ThemeAttr.message, whose number is 2130772163.
    */
   public final static int message = 2131361906;
   public final static int seekBar = 2131361920;
   public final static int number_picker = 2131361921;
   public final static int text_right = 2131361922;
   public final static int dec = 2131361919;
   public final static int add = 2131361856;
   public final static int multiply = 2131361857;
   public final static int grid = 2131361904;
   public final static int radio = 2131361874;
   public final static int action_bar = 2131361880;
   public final static int action_bar_activity_content = 2131361795;
   public final static int action_bar_container = 2131361879;
   public final static int action_bar_root = 2131361875;
   public final static int action_bar_spinner = 2131361794;
   public final static int action_bar_subtitle = 2131361863;
   public final static int action_bar_title = 2131361862;
   public final static int action_context_bar = 2131361881;
   public final static int action_menu_divider = 2131361797;
   public final static int action_menu_presenter = 2131361798;
   public final static int action_mode_bar = 2131361877;
   public final static int action_mode_bar_stub = 2131361876;
   public final static int action_mode_close_button = 2131361864;
   public final static int activity_chooser_view_content = 2131361865;
   public final static int always = 2131361847;
   public final static int beginning = 2131361854;
   public final static int bold = 2131361917;
   public final static int bottom = 2131361820;
   public final static int collapseActionView = 2131361848;
   public final static int data = 2131361977;
   public final static int decor_content_parent = 2131361878;
   public final static int default_activity_button = 2131361868;
   public final static int dialog = 2131361852;
   public final static int disableHome = 2131361840;
   public final static int dropdown = 2131361853;
   public final static int edit_query = 2131361882;
   public final static int end = 2131361826;
   public final static int expand_activities_button = 2131361866;
   public final static int hide = 2131361988;
   public final static int holo_dark = 2131361834;
   public final static int holo_light = 2131361835;
   /**
    * home holds the lowest value, 2131361792, though it is declared well down the list.
    */
   public final static int home = 2131361792;
   public final static int homeAsUp = 2131361841;
   public final static int ifRoom = 2131361849;
   public final static int image = 2131361867;
   public final static int imageView1 = 2131361974;
   public final static int italic = 2131361918;
   public final static int left = 2131361830;
   public final static int listMode = 2131361837;
   public final static int list_item = 2131361869;
   public final static int middle = 2131361855;
   public final static int never = 2131361850;
   public final static int none = 2131361842;
   public final static int normal = 2131361838;
   public final static int progress_circular = 2131361799;
   public final static int progress_horizontal = 2131361800;
   public final static int right = 2131361831;
   public final static int screen = 2131361858;
   /**
    * The search fields occupy 2131361883 to 2131361893 with no gap. Yet search_badge (2131361884)
    * is declared before search_bar (2131361883), so declaration order does not give numeric order
    * here either.
    */
   public final static int search_badge = 2131361884;
   public final static int search_bar = 2131361883;
   public final static int search_button = 2131361885;
   public final static int search_close_btn = 2131361890;
   public final static int search_edit_frame = 2131361886;
   public final static int search_go_btn = 2131361892;
   public final static int search_mag_icon = 2131361887;
   public final static int search_plate = 2131361888;
   public final static int search_src_text = 2131361889;
   public final static int search_voice_btn = 2131361893;
   public final static int shortcut = 2131361873;
   public final static int showCustom = 2131361843;
   public final static int showHome = 2131361844;
   public final static int showTitle = 2131361845;
   public final static int split_action_bar = 2131361796;
   /**
    * src_atop, src_in and src_over are the consecutive values 2131361859, 2131361860 and
    * 2131361861.
    */
   public final static int src_atop = 2131361859;
   public final static int src_in = 2131361860;
   public final static int src_over = 2131361861;
   public final static int submit_area = 2131361891;
   public final static int tabMode = 2131361839;
   public final static int textView = 2131361927;
   /**
    * textView_c is declared first, but textView_l holds the lower number, 2131361923, with
    * textView_c and textView_r following at 2131361924 and 2131361925.
    */
   public final static int textView_c = 2131361924;
   public final static int textView_l = 2131361923;
   public final static int textView_r = 2131361925;
   public final static int top = 2131361833;
   public final static int up = 2131361793;
   public final static int useLogo = 2131361846;
   public final static int withText = 2131361851;
   /**
    * The last field, wrap_content, sits mid-range at 2131361836, below most of the values declared
    * before it.
    */
   public final static int wrap_content = 2131361836;
}
