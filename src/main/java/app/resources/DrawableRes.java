/*
 * Declares a flat table of public static final int constants. Each name is a key and each value is
 * a distinct integer, and the fields fall into runs by name prefix. Nothing here computes anything
 * or holds state at run time: other code only reads these fields by name. Each field is a
 * compile-time constant, so the Java compiler copies its value into every class that references
 * it, and a changed number takes effect there only after that class is recompiled. Values rise
 * strictly from the first field to the last, which also keeps every value unique.
 */
package app.resources;

/**
 * Final, with no methods and no instance fields, so it serves only as a namespace; the constants
 * are reached through the class name, and an instance would add nothing.
 */
public final class DrawableRes{
/**
 * Start of the first run. From here through abc_vector_test the values go up by exactly one per
 * line, from 2131230831 to 2131230913, which is 83 entries. Every number in that range is taken,
 * so a new entry placed inside this run needs a number from outside it.
 */
public static final int	abc_ab_share_pack_mtrl_alpha								=2131230831;
public static final int	abc_action_bar_item_background_material						=2131230832;
public static final int	abc_btn_check_material										=2131230833;
/**
 * An _anim entry sits next to its base name with a value one higher (2131230833 and 2131230834).
 * That adjacency comes only from the listing order, so code should name each constant rather than
 * add one to the other.
 */
public static final int	abc_btn_check_material_anim									=2131230834;
public static final int	abc_btn_check_to_on_mtrl_000								=2131230835;
public static final int	abc_btn_check_to_on_mtrl_015								=2131230836;
public static final int	abc_btn_radio_material										=2131230837;
public static final int	abc_btn_radio_material_anim									=2131230838;
public static final int	abc_btn_radio_to_on_mtrl_000								=2131230839;
public static final int	abc_btn_radio_to_on_mtrl_015								=2131230840;
public static final int	abc_btn_switch_to_on_mtrl_00001								=2131230841;
public static final int	abc_btn_switch_to_on_mtrl_00012								=2131230842;
public static final int	abc_cab_background_internal_bg								=2131230843;
public static final int	abc_cab_background_top_material								=2131230844;
public static final int	abc_cab_background_top_mtrl_alpha							=2131230845;
public static final int	abc_control_background_material								=2131230846;
public static final int	abc_dialog_material_background								=2131230847;
public static final int	abc_edit_text_material										=2131230848;
public static final int	abc_ic_ab_back_material										=2131230849;
public static final int	abc_ic_arrow_drop_right_black_24dp							=2131230850;
public static final int	abc_ic_clear_material										=2131230851;
public static final int	abc_ic_commit_search_api_mtrl_alpha							=2131230852;
public static final int	abc_ic_go_search_api_material								=2131230853;
public static final int	abc_ic_menu_copy_mtrl_am_alpha								=2131230854;
public static final int	abc_ic_menu_cut_mtrl_alpha									=2131230855;
public static final int	abc_ic_menu_overflow_material								=2131230856;
public static final int	abc_ic_menu_paste_mtrl_am_alpha								=2131230857;
public static final int	abc_ic_menu_selectall_mtrl_alpha							=2131230858;
public static final int	abc_ic_menu_share_mtrl_alpha								=2131230859;
public static final int	abc_ic_search_api_material									=2131230860;
public static final int	abc_ic_star_black_16dp										=2131230861;
public static final int	abc_ic_star_black_36dp										=2131230862;
public static final int	abc_ic_star_black_48dp										=2131230863;
public static final int	abc_ic_star_half_black_16dp									=2131230864;
public static final int	abc_ic_star_half_black_36dp									=2131230865;
public static final int	abc_ic_star_half_black_48dp									=2131230866;
public static final int	abc_ic_voice_search_api_material							=2131230867;
public static final int	abc_item_background_holo_dark								=2131230868;
public static final int	abc_item_background_holo_light								=2131230869;
public static final int	abc_list_divider_material									=2131230870;
public static final int	abc_list_divider_mtrl_alpha									=2131230871;
public static final int	abc_list_focused_holo										=2131230872;
public static final int	abc_list_longpressed_holo									=2131230873;
public static final int	abc_list_pressed_holo_dark									=2131230874;
public static final int	abc_list_pressed_holo_light									=2131230875;
/**
 * The two longest names push their values out of the tab column; the spacing is only whitespace
 * and has no effect on the constants.
 */
public static final int	abc_list_selector_background_transition_holo_dark							=2131230876;
public static final int	abc_list_selector_background_transition_holo_light							=2131230877;
public static final int	abc_list_selector_disabled_holo_dark						=2131230878;
public static final int	abc_list_selector_disabled_holo_light						=2131230879;
public static final int	abc_list_selector_holo_dark									=2131230880;
public static final int	abc_list_selector_holo_light								=2131230881;
public static final int	abc_menu_hardkey_panel_mtrl_mult							=2131230882;
public static final int	abc_popup_background_mtrl_mult								=2131230883;
public static final int	abc_ratingbar_indicator_material							=2131230884;
public static final int	abc_ratingbar_material										=2131230885;
public static final int	abc_ratingbar_small_material								=2131230886;
public static final int	abc_scrubber_control_off_mtrl_alpha							=2131230887;
public static final int	abc_scrubber_control_to_pressed_mtrl_000					=2131230888;
public static final int	abc_scrubber_control_to_pressed_mtrl_005					=2131230889;
public static final int	abc_scrubber_primary_mtrl_alpha								=2131230890;
public static final int	abc_scrubber_track_mtrl_alpha								=2131230891;
public static final int	abc_seekbar_thumb_material									=2131230892;
public static final int	abc_seekbar_tick_mark_material								=2131230893;
public static final int	abc_seekbar_track_material									=2131230894;
public static final int	abc_spinner_mtrl_am_alpha									=2131230895;
public static final int	abc_spinner_textfield_background_material					=2131230896;
public static final int	abc_switch_thumb_material									=2131230897;
public static final int	abc_switch_track_mtrl_alpha									=2131230898;
public static final int	abc_tab_indicator_material									=2131230899;
public static final int	abc_tab_indicator_mtrl_alpha								=2131230900;
public static final int	abc_text_cursor_material									=2131230901;
public static final int	abc_text_select_handle_left_mtrl_dark						=2131230902;
public static final int	abc_text_select_handle_left_mtrl_light						=2131230903;
public static final int	abc_text_select_handle_middle_mtrl_dark						=2131230904;
public static final int	abc_text_select_handle_middle_mtrl_light					=2131230905;
public static final int	abc_text_select_handle_right_mtrl_dark						=2131230906;
public static final int	abc_text_select_handle_right_mtrl_light						=2131230907;
public static final int	abc_textfield_activated_mtrl_alpha							=2131230908;
public static final int	abc_textfield_default_mtrl_alpha							=2131230909;
public static final int	abc_textfield_search_activated_mtrl_alpha					=2131230910;
public static final int	abc_textfield_search_default_mtrl_alpha						=2131230911;
public static final int	abc_textfield_search_material								=2131230912;
/**
 * Last value of the first run. The next declared value is 2131230923, which leaves the nine
 * numbers 2131230914 through 2131230922 unused in this class.
 */
public static final int	abc_vector_test                                        		=2131230913;
/**
 * Second run: eight consecutive values, 2131230923 to 2131230930. Because of the nine-number gap
 * before it, these values can't be worked out from the first run by counting lines; each must be
 * read from its own declaration.
 */
public static final int	btn_checkbox_checked_mtrl									=2131230923;
public static final int	btn_checkbox_checked_to_unchecked_mtrl_animation			=2131230924;
public static final int	btn_checkbox_unchecked_mtrl									=2131230925;
public static final int	btn_checkbox_unchecked_to_checked_mtrl_animation			=2131230926;
public static final int	btn_radio_off_mtrl											=2131230927;
public static final int	btn_radio_off_to_on_mtrl_animation							=2131230928;
public static final int	btn_radio_on_mtrl											=2131230929;
public static final int	btn_radio_on_to_off_mtrl_animation							=2131230930;
/**
 * Third run. It starts after a gap of 182 unused numbers (2131230931 to 2131231112) and covers
 * twelve consecutive values, 2131231113 to 2131231124, ending at
 * notify_panel_notification_icon_bg.
 */
public static final int	notification_action_background								=2131231113;
public static final int	notification_bg												=2131231114;
public static final int	notification_bg_low											=2131231115;
public static final int	notification_bg_low_normal									=2131231116;
public static final int	notification_bg_low_pressed									=2131231117;
public static final int	notification_bg_normal										=2131231118;
public static final int	notification_bg_normal_pressed								=2131231119;
public static final int	notification_icon_background								=2131231120;
public static final int	notification_template_icon_bg								=2131231121;
public static final int	notification_template_icon_low_bg							=2131231122;
public static final int	notification_tile_bg										=2131231123;
public static final int	notify_panel_notification_icon_bg							=2131231124;
/**
 * The seslw_ entries begin after 20 unused numbers, 2131231125 to 2131231144. From here through
 * seslw_btn_small_check_on_off the values are consecutive, 2131231145 to 2131231190, which is 46
 * entries.
 */
public static final int	seslw_alert_dialog_button_bar_background					=2131231145;
public static final int	seslw_bottom_left_round										=2131231146;
public static final int	seslw_bottom_right_round									=2131231147;
public static final int	seslw_btn_bottom											=2131231148;
public static final int	seslw_btn_bottom_background									=2131231149;
public static final int	seslw_btn_buttonbar_shape									=2131231150;
/**
 * The seslw_btn_check group has a base entry plus variants ending in _off, _on, _off_on, _on_off
 * and _disable. Each variant is a separate constant with its own value, so code that picks one by
 * state must name it explicitly.
 */
public static final int	seslw_btn_check												=2131231151;
public static final int	seslw_btn_check_off											=2131231152;
public static final int	seslw_btn_check_off_disable									=2131231153;
public static final int	seslw_btn_check_off_on										=2131231154;
public static final int	seslw_btn_check_on											=2131231155;
public static final int	seslw_btn_check_on_disable									=2131231156;
public static final int	seslw_btn_check_on_off										=2131231157;
public static final int	seslw_btn_check_small										=2131231158;
public static final int	seslw_btn_colored											=2131231159;
public static final int	seslw_btn_colored_background								=2131231160;
public static final int	seslw_btn_default											=2131231161;
public static final int	seslw_btn_default_background								=2131231162;
public static final int	seslw_btn_default_mask										=2131231163;
public static final int	seslw_btn_image_selectmode_check							=2131231164;
public static final int	seslw_btn_image_selectmode_check_off						=2131231165;
public static final int	seslw_btn_image_selectmode_check_off_on						=2131231166;
public static final int	seslw_btn_image_selectmode_check_on							=2131231167;
public static final int	seslw_btn_image_selectmode_check_on_disable					=2131231168;
public static final int	seslw_btn_image_selectmode_check_on_off						=2131231169;
public static final int	seslw_btn_indepth_icon										=2131231170;
public static final int	seslw_btn_list_selectmode_check								=2131231171;
public static final int	seslw_btn_list_selectmode_check_off							=2131231172;
public static final int	seslw_btn_list_selectmode_check_off_on						=2131231173;
public static final int	seslw_btn_list_selectmode_check_on							=2131231174;
public static final int	seslw_btn_list_selectmode_check_on_disable					=2131231175;
public static final int	seslw_btn_list_selectmode_check_on_off						=2131231176;
public static final int	seslw_btn_radio												=2131231177;
public static final int	seslw_btn_radio_off											=2131231178;
public static final int	seslw_btn_radio_off_disable									=2131231179;
public static final int	seslw_btn_radio_off_on										=2131231180;
public static final int	seslw_btn_radio_on											=2131231181;
public static final int	seslw_btn_radio_on_disable									=2131231182;
public static final int	seslw_btn_radio_on_off										=2131231183;
public static final int	seslw_btn_small_check										=2131231184;
public static final int	seslw_btn_small_check_off									=2131231185;
public static final int	seslw_btn_small_check_off_disable							=2131231186;
public static final int	seslw_btn_small_check_off_on								=2131231187;
public static final int	seslw_btn_small_check_on									=2131231188;
public static final int	seslw_btn_small_check_on_disable							=2131231189;
public static final int	seslw_btn_small_check_on_off								=2131231190;
/**
 * 2131231191 is skipped before this entry. So seslw_control_background is 2131231192, not the
 * 2131231191 you would get by counting on from the previous line.
 */
public static final int	seslw_control_background									=2131231192;
public static final int	seslw_control_small_background								=2131231193;
/**
 * Four numbers, 2131231194 to 2131231197, are unused before this entry; the dark and light pair
 * that starts here is consecutive.
 */
public static final int	seslw_go_to_top_dark										=2131231198;
public static final int	seslw_go_to_top_light										=2131231199;
/**
 * Two more numbers, 2131231200 and 2131231201, are skipped here. From this entry the values run
 * consecutively to seslw_positive_btn_buttonbar_shape at 2131231212, which is eleven entries.
 */
public static final int	seslw_indicator_fast_scroll_arrow							=2131231202;
public static final int	seslw_indicator_fast_scroll_bg								=2131231203;
public static final int	seslw_list_divider_dark										=2131231204;
public static final int	seslw_list_divider_light									=2131231205;
public static final int	seslw_list_go_to_top_dark									=2131231206;
public static final int	seslw_list_go_to_top_light									=2131231207;
public static final int	seslw_list_selector_dark									=2131231208;
public static final int	seslw_list_selector_light									=2131231209;
public static final int	seslw_negative_btn_buttonbar_shape							=2131231210;
public static final int	seslw_neutral_btn_shape										=2131231211;
public static final int	seslw_positive_btn_buttonbar_shape							=2131231212;
/**
 * After a gap of two, 2131231213 and 2131231214, comes a run of fifteen consecutive values ending
 * with seslw_switch_track_selector at 2131231229.
 */
public static final int	seslw_progress												=2131231215;
public static final int	seslw_progress_circle										=2131231216;
public static final int	seslw_progress_circle_small									=2131231217;
public static final int	seslw_progress_small										=2131231218;
public static final int	seslw_switch_background										=2131231219;
/**
 * The thumb and track entries come in on and off pairs with default or disabled forms. Each is a
 * separate number, so adding a new state means adding a new constant with an unused value, not
 * changing an existing one.
 */
public static final int	seslw_switch_thumb_off_default								=2131231220;
public static final int	seslw_switch_thumb_off_disabled_dark						=2131231221;
public static final int	seslw_switch_thumb_on_default								=2131231222;
public static final int	seslw_switch_thumb_on_disabled_dark							=2131231223;
public static final int	seslw_switch_thumb_selector_dark							=2131231224;
public static final int	seslw_switch_track_off_default								=2131231225;
public static final int	seslw_switch_track_off_disabled								=2131231226;
public static final int	seslw_switch_track_on_default								=2131231227;
public static final int	seslw_switch_track_on_disabled								=2131231228;
public static final int	seslw_switch_track_selector									=2131231229;
/**
 * Three numbers, 2131231230 to 2131231232, are unused before this entry; the last four seslw_
 * entries run from 2131231233 to 2131231236.
 */
public static final int	seslw_top_left_round										=2131231233;
public static final int	seslw_top_right_round										=2131231234;
public static final int	seslw_vector_drawable_progress								=2131231235;
public static final int	seslw_vector_drawable_progress_small						=2131231236;
/**
 * The final pair follows the widest gap in the class, 102 unused numbers from 2131231237 to
 * 2131231338. The highest value, 2131231340 on the next line, is still below the int maximum of
 * 2147483647, so every literal here compiles as a plain int with no long suffix.
 */
public static final int	tooltip_frame_dark											=2131231339;
public static final int	tooltip_frame_light											=2131231340;
}
