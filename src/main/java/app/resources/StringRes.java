/*
 * Declares a second table of public static final int constants keyed by name. The values are in
 * ascending order and fall into runs separated by unused numbers. As compile-time constants, the
 * values are copied into the classes that reference them, so those classes must be rebuilt after
 * any edit here. Every value from 2131820547 to 2131821135 is distinct, because the sequence rises
 * strictly.
 */
package app.resources;

public final class StringRes{
/**
 * First run: 27 consecutive values, 2131820547 to 2131820573, ending with
 * abc_toolbar_collapse_description.
 */
public static final int	abc_action_bar_home_description								=2131820547;
public static final int	abc_action_bar_up_description								=2131820548;
public static final int	abc_action_menu_overflow_description						=2131820549;
public static final int	abc_action_mode_done										=2131820550;
public static final int	abc_activity_chooser_view_see_all							=2131820551;
public static final int	abc_activitychooserview_choose_application					=2131820552;
public static final int	abc_capital_off												=2131820553;
public static final int	abc_capital_on												=2131820554;
public static final int	abc_menu_alt_shortcut_label									=2131820555;
public static final int	abc_menu_ctrl_shortcut_label								=2131820556;
public static final int	abc_menu_delete_shortcut_label								=2131820557;
public static final int	abc_menu_enter_shortcut_label								=2131820558;
public static final int	abc_menu_function_shortcut_label							=2131820559;
public static final int	abc_menu_meta_shortcut_label								=2131820560;
public static final int	abc_menu_shift_shortcut_label								=2131820561;
public static final int	abc_menu_space_shortcut_label								=2131820562;
public static final int	abc_menu_sym_shortcut_label									=2131820563;
public static final int	abc_prepend_shortcut_label									=2131820564;
public static final int	abc_search_hint												=2131820565;
public static final int	abc_searchview_description_clear							=2131820566;
public static final int	abc_searchview_description_query								=2131820567;
public static final int	abc_searchview_description_search							=2131820568;
public static final int	abc_searchview_description_submit							=2131820569;
public static final int	abc_searchview_description_voice							=2131820570;
public static final int	abc_shareactionprovider_share_with							=2131820571;
public static final int	abc_shareactionprovider_share_with_application				=2131820572;
public static final int	abc_toolbar_collapse_description							=2131820573;
/**
 * After 26 unused numbers, 2131820574 to 2131820599, the compl_ entries take the values 2131820600
 * to 2131820608.
 */
public static final int	compl_data_no_alarms										=2131820600;
public static final int	compl_data_no_info											=2131820601;
public static final int	compl_name_alarms											=2131820602;
public static final int	compl_name_treadmill										=2131820603;
public static final int	compl_name_walking											=2131820604;
public static final int	compl_name_water											=2131820605;
public static final int	compl_name_weight_machine									=2131820606;
public static final int	compl_name_womens_health									=2131820607;
public static final int	compl_name_work_out											=2131820608;
/**
 * The six health_ entries, taken in order, are each 97 above the last six compl_name_ entries; for
 * example, treadmill is 2131820603 there and 2131820700 here. Nothing ties the two runs together,
 * so callers should use each name directly rather than add an offset.
 */
public static final int	health_treadmill											=2131820700;
public static final int	health_walking												=2131820701;
public static final int	health_water												=2131820702;
public static final int	health_weight_machine										=2131820703;
public static final int	health_women_health											=2131820704;
public static final int	health_work_out												=2131820705;
/**
 * Stands alone, after 94 unused numbers, 2131820706 to 2131820799.
 */
public static final int	popup_meesage_install_app									=2131820800;
/**
 * Numbering jumps by 325 here, from 2131820800 to 2131821125, then skips 2131821126. Values need
 * not be consecutive, only unique.
 */
public static final int	search_menu_title											=2131821125;
/**
 * Final seslw_ run: five consecutive values, 2131821127 to 2131821131.
 */
public static final int	seslw_font_family_condensed									=2131821127;
public static final int	seslw_font_family_light										=2131821128;
public static final int	seslw_font_family_regular									=2131821129;
public static final int	seslw_switch_off											=2131821130;
public static final int	seslw_switch_on												=2131821131;
/**
 * Last and highest value in the class; the numbers 2131821132 to 2131821134 are unused before it.
 */
public static final int	status_bar_notification_info_overflow						=2131821135;
}
