/*
 * Holds named int constants and nothing else: no methods and no mutable state. Each field is a
 * compile-time constant, so javac copies its number into every class that reads it, and a changed
 * value reaches those readers only after they are recompiled. The fields can also serve as switch
 * case labels.
 */
package com.dw;

/**
 * The 51 values are all distinct and fill 2131099649 through 2131099699 with no gap, so mapping a
 * number back to a field gives exactly one name. None of them falls in the ranges used by IdRes,
 * SelectIds or ThemeAttr.
 */
public final class DimenIds {
   /**
    * Field order does not follow the numbers: this first field is 2131099669, while the lowest
    * value sits near the end, so nothing may assume the list is sorted.
    */
   public final static int abc_action_bar_default_height_material = 2131099669;
   public final static int abc_action_bar_default_padding_material = 2131099670;
   public final static int abc_action_bar_icon_vertical_padding_material = 2131099671;
   public final static int abc_action_bar_progress_bar_size = 2131099654;
   public final static int abc_action_bar_stacked_max_height = 2131099653;
   public final static int abc_action_bar_stacked_tab_max_width = 2131099652;
   public final static int abc_action_bar_subtitle_bottom_margin_material = 2131099673;
   public final static int abc_action_bar_subtitle_top_margin_material = 2131099672;
   public final static int abc_action_button_min_height_material = 2131099676;
   public final static int abc_action_button_min_width_material = 2131099675;
   public final static int abc_action_button_min_width_overflow_material = 2131099674;
   public final static int abc_config_prefDialogWidth = 2131099651;
   public final static int abc_control_inset_material = 2131099665;
   public final static int abc_control_padding_material = 2131099666;
   public final static int abc_dropdownitem_icon_width = 2131099660;
   public final static int abc_dropdownitem_text_padding_left = 2131099658;
   public final static int abc_dropdownitem_text_padding_right = 2131099659;
   public final static int abc_panel_menu_list_width = 2131099655;
   public final static int abc_search_view_preferred_width = 2131099657;
   public final static int abc_search_view_text_min_width = 2131099656;
   public final static int abc_text_size_body_1_material = 2131099686;
   public final static int abc_text_size_body_2_material = 2131099685;
   public final static int abc_text_size_button_material = 2131099688;
   public final static int abc_text_size_caption_material = 2131099687;
   public final static int abc_text_size_display_1_material = 2131099680;
   public final static int abc_text_size_display_2_material = 2131099679;
   public final static int abc_text_size_display_3_material = 2131099678;
   public final static int abc_text_size_display_4_material = 2131099677;
   public final static int abc_text_size_headline_material = 2131099681;
   public final static int abc_text_size_large_material = 2131099689;
   public final static int abc_text_size_medium_material = 2131099690;
   public final static int abc_text_size_menu_material = 2131099684;
   public final static int abc_text_size_small_material = 2131099691;
   public final static int abc_text_size_subhead_material = 2131099683;
   public final static int abc_text_size_subtitle_material_toolbar = 2131099668;
   public final static int abc_text_size_title_material = 2131099682;
   public final static int abc_text_size_title_material_toolbar = 2131099667;
   public final static int alphabet_index_item_size = 2131099696;
   public final static int dialog_fixed_height_major = 2131099663;
   public final static int dialog_fixed_height_minor = 2131099664;
   public final static int dialog_fixed_width_major = 2131099661;
   public final static int dialog_fixed_width_minor = 2131099662;
   public final static int disabled_alpha_material_dark = 2131099650;
   /**
    * disabled_alpha_material_light is the bottom of the run at 2131099649, one below
    * disabled_alpha_material_dark.
    */
   public final static int disabled_alpha_material_light = 2131099649;
   public final static int fastscroll_index_width = 2131099695;
   public final static int fastscroll_overlay_size = 2131099692;
   public final static int fastscroll_thumb_height = 2131099694;
   public final static int fastscroll_thumb_width = 2131099693;
   public final static int recommended_item_vertical_margin = 2131099698;
   public final static int recommended_touch_area_size = 2131099697;
   /**
    * sinkSizePrimary, the last field, is also the top of the run at 2131099699, so the next unused
    * number above the run is 2131099700.
    */
   public final static int sinkSizePrimary = 2131099699;
}
