/*
 * Holds a flat table of named int identifiers that other code can refer to by field name instead
 * of by raw number. Most fields are compile-time constants set where they are declared, while
 * thirteen are blank finals that the static initializer at the end assigns when the class is
 * initialized. Every value is distinct, and read in declaration order the values strictly ascend,
 * with each static-block value fitting into the same sequence at its field's position.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed, and it only holds public static final ints.
 * Readers never change state; the only run-time work is the one-time static initialization.
 */
public final class DimenResources {
    /**
     * Fields like this one are initialized with a constant expression, so javac copies the literal
     * into every class that reads it. After changing a value here, every class that uses it must
     * be recompiled or it keeps the old number.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    public static final int abc_action_bar_default_height_material = 2131165186;
    public static final int abc_action_bar_default_padding_end_material = 2131165187;
    public static final int abc_action_bar_default_padding_start_material = 2131165188;
    public static final int abc_action_bar_elevation_material = 2131165189;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
    /**
     * A blank final with no initializer is not a compile-time constant. Callers load it from this
     * class at run time rather than getting it inlined, and it cannot serve as a switch case
     * label. Its value 2131165193, set in the static block, lies between the 2131165192 above and
     * the 2131165195 below, keeping the ascending order.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165195;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165196;
    public static final int abc_action_button_min_height_material = 2131165197;
    public static final int abc_action_button_min_width_material = 2131165198;
    public static final int abc_action_button_min_width_overflow_material = 2131165199;
    public static final int abc_alert_dialog_button_bar_height = 2131165200;
    public static final int abc_alert_dialog_button_dimen = 2131165201;
    public static final int abc_button_inset_horizontal_material = 2131165202;
    public static final int abc_button_inset_vertical_material = 2131165203;
    public static final int abc_button_padding_horizontal_material = 2131165204;
    public static final int abc_button_padding_vertical_material = 2131165205;
    /**
     * This blank final and the next are assigned 2131165206 and 2131165207 in the static block.
     * Those values fill the step from 2131165205 on the line above to 2131165208 on the line
     * below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165208;
    public static final int abc_control_inset_material = 2131165209;
    public static final int abc_control_padding_material = 2131165210;
    public static final int abc_dialog_corner_radius_material = 2131165211;
    public static final int abc_dialog_fixed_height_major = 2131165212;
    public static final int abc_dialog_fixed_height_minor = 2131165213;
    public static final int abc_dialog_fixed_width_major = 2131165214;
    public static final int abc_dialog_fixed_width_minor = 2131165215;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165216;
    public static final int abc_dialog_list_padding_top_no_title = 2131165217;
    public static final int abc_dialog_min_width_major = 2131165218;
    public static final int abc_dialog_min_width_minor = 2131165219;
    public static final int abc_dialog_padding_material = 2131165220;
    public static final int abc_dialog_padding_top_material = 2131165221;
    public static final int abc_dialog_title_divider_material = 2131165222;
    public static final int abc_disabled_alpha_material_dark = 2131165223;
    public static final int abc_disabled_alpha_material_light = 2131165224;
    /**
     * This blank final and the next take 2131165225 and 2131165226 in the static block. That keeps
     * the run from 2131165224 to 2131165227 unbroken.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165227;
    public static final int abc_edit_text_inset_bottom_material = 2131165228;
    public static final int abc_edit_text_inset_horizontal_material = 2131165229;
    public static final int abc_edit_text_inset_top_material = 2131165230;
    public static final int abc_floating_window_z = 2131165231;
    public static final int abc_list_item_height_large_material = 2131165232;
    public static final int abc_list_item_height_material = 2131165233;
    public static final int abc_list_item_height_small_material = 2131165234;
    public static final int abc_list_item_padding_horizontal_material = 2131165235;
    public static final int abc_panel_menu_list_width = 2131165236;
    public static final int abc_progress_bar_height_material = 2131165237;
    /**
     * This blank final and the next are set to 2131165238 and 2131165239 in the static block. They
     * sit between 2131165237 and 2131165240.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165240;
    public static final int abc_seekbar_track_progress_height_material = 2131165241;
    public static final int abc_select_dialog_padding_start_material = 2131165242;
    public static final int abc_switch_padding = 2131165243;
    public static final int abc_text_size_body_1_material = 2131165244;
    public static final int abc_text_size_body_2_material = 2131165245;
    public static final int abc_text_size_button_material = 2131165246;
    public static final int abc_text_size_caption_material = 2131165247;
    public static final int abc_text_size_large_material = 2131165248;
    public static final int abc_text_size_medium_material = 2131165249;
    public static final int abc_text_size_menu_header_material = 2131165250;
    public static final int abc_text_size_menu_material = 2131165251;
    public static final int abc_text_size_small_material = 2131165252;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165253;
    public static final int abc_text_size_title_material = 2131165254;
    public static final int abc_text_size_title_material_toolbar = 2131165255;
    /**
     * The sequence jumps here from 2131165255 to 2131165263, so values are only consecutive within
     * a run. Don't derive one field's number from a neighbour by adding an offset.
     */
    public static final int compat_button_inset_horizontal_material = 2131165263;
    public static final int compat_button_inset_vertical_material = 2131165264;
    public static final int compat_button_padding_horizontal_material = 2131165265;
    public static final int compat_button_padding_vertical_material = 2131165266;
    public static final int compat_control_corner_material = 2131165267;
    public static final int compat_notification_large_icon_max_height = 2131165268;
    public static final int compat_notification_large_icon_max_width = 2131165269;
    /**
     * The sequence jumps again here, from 2131165269 to 2131165340, and then from 2131165341 to
     * 2131165345 two lines below.
     */
    public static final int disabled_alpha_material_dark = 2131165340;
    public static final int disabled_alpha_material_light = 2131165341;
    public static final int highlight_alpha_material_colored = 2131165345;
    public static final int highlight_alpha_material_dark = 2131165346;
    public static final int highlight_alpha_material_light = 2131165347;
    public static final int hint_alpha_material_dark = 2131165348;
    public static final int hint_alpha_material_light = 2131165349;
    public static final int hint_pressed_alpha_material_dark = 2131165350;
    public static final int hint_pressed_alpha_material_light = 2131165351;
    /**
     * A larger jump lands here, from 2131165351 to 2131165587. The run then climbs by one per line
     * to 2131165601.
     */
    public static final int notification_action_icon_size = 2131165587;
    public static final int notification_action_text_size = 2131165588;
    public static final int notification_big_circle_margin = 2131165589;
    public static final int notification_content_margin_start = 2131165590;
    public static final int notification_large_icon_height = 2131165591;
    public static final int notification_large_icon_width = 2131165592;
    public static final int notification_main_column_padding_top = 2131165593;
    public static final int notification_media_narrow_margin = 2131165594;
    public static final int notification_right_icon_size = 2131165595;
    public static final int notification_right_side_padding_top = 2131165596;
    public static final int notification_small_icon_background_padding = 2131165597;
    public static final int notification_small_icon_size_as_large = 2131165598;
    public static final int notification_subtext_size = 2131165599;
    public static final int notification_top_pad = 2131165600;
    public static final int notification_top_pad_large_text = 2131165601;
    /**
     * This field stands alone at 2131165612. It is followed directly by the seslw_ run, which
     * starts at 2131165613.
     */
    public static final int sesel_text_size_button = 2131165612;
    /**
     * This seslw_alert_dialog_ run covers 2131165613 through 2131165632, one per line with no
     * gaps.
     */
    public static final int seslw_alert_dialog_buttonBar_bottom_margin = 2131165613;
    public static final int seslw_alert_dialog_buttonBar_button_height = 2131165614;
    public static final int seslw_alert_dialog_buttonBar_button_width = 2131165615;
    public static final int seslw_alert_dialog_buttonBar_margin = 2131165616;
    public static final int seslw_alert_dialog_buttonBar_top_padding = 2131165617;
    public static final int seslw_alert_dialog_button_bar_height = 2131165618;
    public static final int seslw_alert_dialog_button_bar_width = 2131165619;
    public static final int seslw_alert_dialog_button_padding = 2131165620;
    public static final int seslw_alert_dialog_content_padding = 2131165621;
    public static final int seslw_alert_dialog_content_panel_width = 2131165622;
    public static final int seslw_alert_dialog_message_min_height = 2131165623;
    public static final int seslw_alert_dialog_message_spacer_height = 2131165624;
    public static final int seslw_alert_dialog_message_text_size = 2131165625;
    public static final int seslw_alert_dialog_neutral_btn_bottom_margin = 2131165626;
    public static final int seslw_alert_dialog_neutral_btn_top_padding = 2131165627;
    public static final int seslw_alert_dialog_neutral_button_shape_radius = 2131165628;
    public static final int seslw_alert_dialog_single_button_padding = 2131165629;
    public static final int seslw_alert_dialog_title_max_width = 2131165630;
    public static final int seslw_alert_dialog_title_min_width = 2131165631;
    public static final int seslw_alert_dialog_title_text_size = 2131165632;
    /**
     * The values skip from 2131165632 to 2131165635 here. The run then continues by one to
     * 2131165642.
     */
    public static final int seslw_button_corner_radius = 2131165635;
    public static final int seslw_button_padding_horizontal = 2131165636;
    public static final int seslw_button_padding_vertical = 2131165637;
    public static final int seslw_button_text_size = 2131165638;
    public static final int seslw_dialog_min_width_major = 2131165639;
    public static final int seslw_dialog_min_width_minor = 2131165640;
    public static final int seslw_dialog_padding_top_material = 2131165641;
    public static final int seslw_disabled_color_alpha = 2131165642;
    /**
     * These two take 2131165649 and 2131165650. The next line skips ahead to 2131165669.
     */
    public static final int seslw_go_to_top_scrollable_view_gap = 2131165649;
    public static final int seslw_go_to_top_scrollable_view_size = 2131165650;
    public static final int seslw_list_divider_height = 2131165669;
    public static final int seslw_list_divider_inset = 2131165670;
    public static final int seslw_list_item_padding_horizontal = 2131165671;
    public static final int seslw_list_preferred_item_height = 2131165672;
    public static final int seslw_list_preferred_item_height_small = 2131165673;
    public static final int seslw_list_primary_text_size = 2131165674;
    public static final int seslw_list_secondary_text_size = 2131165675;
    public static final int seslw_list_subheader_min_height = 2131165676;
    public static final int seslw_list_subheader_padding_bottom = 2131165677;
    public static final int seslw_list_subheader_padding_top = 2131165678;
    public static final int seslw_list_subheader_text_size = 2131165679;
    public static final int seslw_pressed_color_alpha = 2131165680;
    public static final int seslw_progress_circle_small_width = 2131165681;
    public static final int seslw_progress_determinate_small_size = 2131165682;
    public static final int seslw_progress_indeterminate_small_size = 2131165683;
    public static final int seslw_progress_width = 2131165684;
    public static final int seslw_progress_width_expand = 2131165685;
    public static final int seslw_quick_controller_size = 2131165686;
    public static final int seslw_seekbar_width = 2131165687;
    public static final int seslw_seekbar_width_expand = 2131165688;
    public static final int seslw_switch_divider_height = 2131165689;
    /**
     * This is the only blank final in the seslw_ group, assigned 2131165690 in the static block.
     * That fills the single step between 2131165689 above and 2131165691 below.
     */
    public static final int seslw_switch_width;
    public static final int seslw_text_size_body_1 = 2131165691;
    public static final int seslw_text_size_display_1 = 2131165692;
    public static final int seslw_text_size_display_2 = 2131165693;
    public static final int seslw_text_size_display_3 = 2131165694;
    public static final int seslw_text_size_display_4 = 2131165695;
    public static final int seslw_text_size_headline = 2131165696;
    public static final int seslw_text_size_large = 2131165697;
    public static final int seslw_text_size_medium = 2131165698;
    public static final int seslw_text_size_menu = 2131165699;
    public static final int seslw_text_size_small = 2131165700;
    public static final int seslw_text_size_subhead = 2131165701;
    public static final int seslw_text_size_title = 2131165702;
    public static final int tooltip_corner_radius = 2131165707;
    public static final int tooltip_horizontal_padding = 2131165708;
    public static final int tooltip_margin = 2131165709;
    /**
     * This blank final and the next get 2131165710 and 2131165711 in the static block. They fall
     * between tooltip_margin at 2131165709 and tooltip_vertical_padding at 2131165712.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165712;
    /**
     * These last two blank finals receive 2131165713 and 2131165714 in the static block. That
     * makes tooltip_y_offset_touch the highest value in the class.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // The JVM runs this block once, during class initialization, before any outside read of
        // these fields completes. Each blank final must be definitely assigned exactly once here,
        // so the compiler rejects the class if a field is dropped from this block or assigned
        // twice. These values must also stay distinct from the inline ones to keep the table free
        // of duplicates.
        abc_action_bar_stacked_max_height = 2131165193;
        abc_action_bar_stacked_tab_max_width = 2131165194;
        abc_cascading_menus_min_smallest_width = 2131165206;
        abc_config_prefDialogWidth = 2131165207;
        abc_dropdownitem_icon_width = 2131165225;
        abc_dropdownitem_text_padding_left = 2131165226;
        abc_search_view_preferred_height = 2131165238;
        abc_search_view_preferred_width = 2131165239;
        // seslw_switch_width is the only non-abc_, non-tooltip_ field set in this block. Its
        // number 2131165690 is the one missing from the otherwise consecutive inline run
        // 2131165689 to 2131165691.
        seslw_switch_width = 2131165690;
        // The four tooltip_ assignments here use 2131165710, 2131165711, 2131165713 and
        // 2131165714. Together with the inline 2131165712 they form a consecutive block from
        // 2131165707 to 2131165714.
        tooltip_precise_anchor_extra_offset = 2131165710;
        tooltip_precise_anchor_threshold = 2131165711;
        tooltip_y_offset_non_touch = 2131165713;
        tooltip_y_offset_touch = 2131165714;
    }
}
