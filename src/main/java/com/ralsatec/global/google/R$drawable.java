/*
 * Holds integer identifiers for drawable resources, one public static final int per drawable name,
 * so code can refer to an image, shape or selector by a named constant instead of a raw number.
 * Every value shares the high bytes 0x7f03; in the standard Android resource ID layout the top
 * byte is the package, the next byte is the resource type and the low 16 bits are the entry index.
 * The class has no behaviour and no state beyond these constants, so nothing has to be called or
 * set up before a field is read. Names are listed alphabetically while entry indexes are not, so
 * no code may assume value order follows name order.
 */
package com.ralsatec.global.google;

/**
 * Declared final with only a private constructor, so the type works purely as a namespace for
 * constants and can neither be subclassed nor instantiated from outside. Each field is a
 * compile-time constant, and Java copies such a value into any class that reads it when that class
 * is compiled; a number changed here does not reach already compiled callers until they are
 * rebuilt.
 */
public final class R$drawable {
  /**
   * Worked example of the ID layout: 0x7f0300df splits into package byte 0x7f, type byte 0x03 and
   * entry 0x00df, which is 223 in decimal. The next field, 0x7f030057, has entry 87, so
   * neighbouring names do not get neighbouring numbers.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0300df;
  public static final int abc_action_bar_item_background_material = 0x7f030057;
  public static final int abc_btn_borderless_material = 0x7f030034;
  public static final int abc_btn_check_material = 0x7f03006c;
  public static final int abc_btn_check_material_anim = 0x7f030052;
  /**
   * The _000 and _015 suffixes name two members of one numbered series under the same stem, yet
   * their entries are 0x71 and 0x30. The suffix digits therefore cannot be used to compute the ID
   * of another member of the series.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f030071;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f030030;
  public static final int abc_btn_colored_material = 0x7f030068;
  public static final int abc_btn_default_mtrl_shape = 0x7f0300f0;
  public static final int abc_btn_radio_material = 0x7f0300b7;
  public static final int abc_btn_radio_material_anim = 0x7f030033;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f030105;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f030103;
  /**
   * The two switch entries follow the same pattern as the check and radio series above: the digits
   * in the name are part of the name only and bear no relation to the entry indexes 0x13 and 0x1d.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f030013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f03001d;
  public static final int abc_cab_background_internal_bg = 0x7f0300a3;
  public static final int abc_cab_background_top_material = 0x7f030018;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f0300bc;
  public static final int abc_control_background_material = 0x7f0300c9;
  public static final int abc_dialog_material_background = 0x7f030045;
  public static final int abc_edit_text_material = 0x7f030083;
  public static final int abc_ic_ab_back_material = 0x7f0300db;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f030087;
  public static final int abc_ic_clear_material = 0x7f0300fa;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f030026;
  public static final int abc_ic_go_search_api_material = 0x7f03002f;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f03004b;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f030023;
  public static final int abc_ic_menu_overflow_material = 0x7f030037;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f03005b;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0300dc;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f030082;
  public static final int abc_ic_search_api_material = 0x7f030043;
  /**
   * Star icons come in three sizes named by the dp suffix, each with a full and a half variant,
   * giving six separate IDs. Choosing a size means choosing the matching constant, since the
   * full-star entries 0x9b, 0x24 and 0xf2 follow no size pattern.
   */
  public static final int abc_ic_star_black_16dp = 0x7f03009b;
  public static final int abc_ic_star_black_36dp = 0x7f030024;
  public static final int abc_ic_star_black_48dp = 0x7f0300f2;
  public static final int abc_ic_star_half_black_16dp = 0x7f030086;
  public static final int abc_ic_star_half_black_36dp = 0x7f0300d6;
  public static final int abc_ic_star_half_black_48dp = 0x7f0300d4;
  public static final int abc_ic_voice_search_api_material = 0x7f030088;
  /**
   * Dark and light variants are separate entries with unrelated indexes, so a caller that picks
   * one by theme has to switch between two constants rather than offset one value.
   */
  public static final int abc_item_background_holo_dark = 0x7f0300c2;
  public static final int abc_item_background_holo_light = 0x7f030010;
  public static final int abc_list_divider_material = 0x7f0300b6;
  public static final int abc_list_divider_mtrl_alpha = 0x7f03005c;
  public static final int abc_list_focused_holo = 0x7f0300eb;
  public static final int abc_list_longpressed_holo = 0x7f03001c;
  public static final int abc_list_pressed_holo_dark = 0x7f030050;
  public static final int abc_list_pressed_holo_light = 0x7f030108;
  /**
   * The selector entries come in transition, disabled and plain forms, each with a dark and a
   * light variant; the holo entries above them supply the focused, long-pressed and pressed states
   * under the same naming.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0300f6;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f030107;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f0300b4;
  public static final int abc_list_selector_disabled_holo_light = 0x7f03002b;
  public static final int abc_list_selector_holo_dark = 0x7f0300c6;
  public static final int abc_list_selector_holo_light = 0x7f030061;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0300a7;
  public static final int abc_popup_background_mtrl_mult = 0x7f030075;
  public static final int abc_ratingbar_indicator_material = 0x7f0300ca;
  public static final int abc_ratingbar_material = 0x7f030084;
  public static final int abc_ratingbar_small_material = 0x7f030028;
  /**
   * The scrubber entries mix a static off state, a two-member series toward the pressed state
   * (entries 0xa1 and 0xa2, which happen to be adjacent) and separate primary and track entries.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0300be;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0300a1;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0300a2;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f030072;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f03002c;
  public static final int abc_seekbar_thumb_material = 0x7f03010d;
  public static final int abc_seekbar_tick_mark_material = 0x7f030015;
  public static final int abc_seekbar_track_material = 0x7f0300ef;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f03010c;
  public static final int abc_spinner_textfield_background_material = 0x7f03006e;
  public static final int abc_switch_thumb_material = 0x7f030104;
  public static final int abc_switch_track_mtrl_alpha = 0x7f0300ec;
  public static final int abc_tab_indicator_material = 0x7f03005d;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f03001a;
  public static final int abc_text_cursor_material = 0x7f0300d9;
  /**
   * The text selection handles give left, middle and right positions, each with a dark and a light
   * variant, so six constants cover every position and theme combination.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f030058;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f0300bd;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0300cc;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f03004d;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f03003d;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f0300b5;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0300e1;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f03003f;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0300ee;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f030091;
  public static final int abc_textfield_search_material = 0x7f03003a;
  public static final int abc_vector_test = 0x7f030102;
  /**
   * Checkbox and radio entries pair each static state with a transition named from one state to
   * the other, so each direction of a toggle has its own ID rather than one reversible entry.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f030092;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0300ae;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0300c3;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f030076;
  public static final int btn_radio_off_mtrl = 0x7f03005f;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0300a8;
  public static final int btn_radio_on_mtrl = 0x7f03003c;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f030051;
  public static final int common_full_open_on_phone = 0x7f0300c1;
  /**
   * The sign-in button entries form a grid of icon or text style, dark or light theme, and
   * focused, normal or normal_background state, plus one disabled entry per style; every
   * combination is its own constant.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f03008e;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f030039;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0300c0;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f030041;
  public static final int common_google_signin_btn_icon_disabled = 0x7f03006f;
  public static final int common_google_signin_btn_icon_light = 0x7f0300ed;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f03001e;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0300a9;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0300bb;
  public static final int common_google_signin_btn_text_dark = 0x7f030065;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0300ea;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0300a5;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0300f3;
  public static final int common_google_signin_btn_text_disabled = 0x7f030100;
  public static final int common_google_signin_btn_text_light = 0x7f030042;
  public static final int common_google_signin_btn_text_light_focused = 0x7f030012;
  public static final int common_google_signin_btn_text_light_normal = 0x7f0300e6;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f03010f;
  /**
   * These two entries differ only by the disabled or standard part of the name and share the _18
   * suffix.
   */
  public static final int googleg_disabled_color_18 = 0x7f0300f8;
  public static final int googleg_standard_color_18 = 0x7f0300e8;
  /**
   * The hg_sdk_ entries run from here down to hg_sdk_ultra_img_logo and cover icons, backgrounds,
   * input styles, shapes and scroll bar styles under one prefix.
   */
  public static final int hg_sdk_account_history_item = 0x7f030089;
  public static final int hg_sdk_bottom_bg = 0x7f0300ce;
  public static final int hg_sdk_check_box_style = 0x7f030025;
  public static final int hg_sdk_dialog_img_close = 0x7f030027;
  public static final int hg_sdk_help_item_style = 0x7f0300cb;
  public static final int hg_sdk_horizontal_scroll_bar = 0x7f030096;
  public static final int hg_sdk_horizontal_scroll_bar_bg = 0x7f030036;
  /**
   * Icon subjects may appear in plain, _big, _mid and _suid forms, but not every subject has all
   * four: hg_sdk_icon_account has only plain and _big, while hg_sdk_icon_google has all four. Code
   * that builds a form choice per subject must check which constants exist.
   */
  public static final int hg_sdk_icon_account = 0x7f030035;
  public static final int hg_sdk_icon_account_big = 0x7f030056;
  public static final int hg_sdk_icon_add_account = 0x7f030099;
  public static final int hg_sdk_icon_allow_down = 0x7f03001f;
  public static final int hg_sdk_icon_back = 0x7f0300d7;
  public static final int hg_sdk_icon_check = 0x7f03007d;
  public static final int hg_sdk_icon_common_use_bg = 0x7f030022;
  public static final int hg_sdk_icon_copy = 0x7f0300cd;
  public static final int hg_sdk_icon_current = 0x7f0300da;
  public static final int hg_sdk_icon_email = 0x7f030017;
  public static final int hg_sdk_icon_facebook = 0x7f030019;
  public static final int hg_sdk_icon_facebook_big = 0x7f03009c;
  public static final int hg_sdk_icon_facebook_mid = 0x7f030044;
  public static final int hg_sdk_icon_facebook_suid = 0x7f030070;
  public static final int hg_sdk_icon_gamecenter_mid = 0x7f030090;
  public static final int hg_sdk_icon_google = 0x7f0300dd;
  public static final int hg_sdk_icon_google_big = 0x7f03004f;
  public static final int hg_sdk_icon_google_mid = 0x7f0300e7;
  public static final int hg_sdk_icon_google_suid = 0x7f03007f;
  public static final int hg_sdk_icon_help = 0x7f0300d5;
  public static final int hg_sdk_icon_help_call = 0x7f03009a;
  public static final int hg_sdk_icon_help_facebook = 0x7f03007a;
  public static final int hg_sdk_icon_ic_rm = 0x7f0300cf;
  public static final int hg_sdk_icon_line = 0x7f0300c8;
  public static final int hg_sdk_icon_line_big = 0x7f030077;
  public static final int hg_sdk_icon_line_mid = 0x7f0300b0;
  public static final int hg_sdk_icon_line_suid = 0x7f03009f;
  /**
   * The login_hms and login_oppo icons have plain, _big and _mid forms but no _suid form.
   */
  public static final int hg_sdk_icon_login_hms = 0x7f030098;
  public static final int hg_sdk_icon_login_hms_big = 0x7f030029;
  public static final int hg_sdk_icon_login_hms_mid = 0x7f0300fc;
  public static final int hg_sdk_icon_login_oppo = 0x7f030054;
  public static final int hg_sdk_icon_login_oppo_big = 0x7f03006b;
  public static final int hg_sdk_icon_login_oppo_mid = 0x7f0300e9;
  public static final int hg_sdk_icon_login_time = 0x7f030081;
  public static final int hg_sdk_icon_logo_phone = 0x7f0300fd;
  /**
   * Payment icons have one entry per channel and no size variants; pay_check and pay_uncheck are
   * named by selection state rather than by channel.
   */
  public static final int hg_sdk_icon_pay_bazaar = 0x7f030106;
  public static final int hg_sdk_icon_pay_check = 0x7f0300ba;
  public static final int hg_sdk_icon_pay_google = 0x7f030031;
  public static final int hg_sdk_icon_pay_hms = 0x7f03010e;
  public static final int hg_sdk_icon_pay_mycard = 0x7f0300c4;
  public static final int hg_sdk_icon_pay_onestore = 0x7f03008d;
  public static final int hg_sdk_icon_pay_oppo = 0x7f0300c7;
  public static final int hg_sdk_icon_pay_uncheck = 0x7f030032;
  public static final int hg_sdk_icon_pay_vivo = 0x7f03010b;
  public static final int hg_sdk_icon_switch_account = 0x7f0300e2;
  public static final int hg_sdk_icon_tourist = 0x7f03006d;
  public static final int hg_sdk_icon_tourist_big = 0x7f0300d8;
  public static final int hg_sdk_icon_twitter = 0x7f0300f1;
  public static final int hg_sdk_icon_twitter_big = 0x7f0300fb;
  public static final int hg_sdk_icon_twitter_mid = 0x7f030064;
  public static final int hg_sdk_icon_twitter_suid = 0x7f030066;
  public static final int hg_sdk_icon_uncheck = 0x7f03004a;
  public static final int hg_sdk_icon_white_close = 0x7f0300ff;
  public static final int hg_sdk_img_logo = 0x7f0300a4;
  /**
   * Input backgrounds are split into an enabled and a disabled entry, so a field that changes
   * state swaps between hg_sdk_input_style and hg_sdk_input_disable_style.
   */
  public static final int hg_sdk_input_disable_style = 0x7f030109;
  public static final int hg_sdk_input_style = 0x7f0300d1;
  public static final int hg_sdk_login_round = 0x7f030059;
  public static final int hg_sdk_progress_style = 0x7f030046;
  public static final int hg_sdk_protocols_accept_bg = 0x7f030040;
  public static final int hg_sdk_protocols_refuse_bg = 0x7f03007c;
  public static final int hg_sdk_psd_edt_shape = 0x7f0300c5;
  public static final int hg_sdk_psd_setted_shape = 0x7f0300e4;
  public static final int hg_sdk_relate_text_bg = 0x7f03006a;
  public static final int hg_sdk_round_red = 0x7f0300b3;
  public static final int hg_sdk_round_white = 0x7f030101;
  public static final int hg_sdk_scroll_bar_style = 0x7f030067;
  public static final int hg_sdk_stroke_corner_style = 0x7f030111;
  /**
   * This field holds the highest entry index in the class, 0x0112 (274); the lowest is 0x0010 (16)
   * for abc_item_background_holo_light. That range has 259 slots but this class declares 204
   * fields, so some indexes in between are not named here.
   */
  public static final int hg_sdk_ultra_img_logo = 0x7f030112;
  /**
   * Notification backgrounds split into normal and low, each with separate normal and pressed
   * forms, beside the plain notification_bg and notification_bg_low entries.
   */
  public static final int notification_action_background = 0x7f030079;
  public static final int notification_bg = 0x7f0300d0;
  public static final int notification_bg_low = 0x7f030049;
  public static final int notification_bg_low_normal = 0x7f0300e5;
  public static final int notification_bg_low_pressed = 0x7f030078;
  public static final int notification_bg_normal = 0x7f03008b;
  public static final int notification_bg_normal_pressed = 0x7f030055;
  public static final int notification_icon_background = 0x7f0300f4;
  public static final int notification_template_icon_bg = 0x7f03003b;
  public static final int notification_template_icon_low_bg = 0x7f0300a6;
  public static final int notification_tile_bg = 0x7f030069;
  public static final int notify_panel_notification_icon_bg = 0x7f03004e;
  /**
   * The two tooltip frames close the list; like the other themed pairs they are independent IDs
   * with unrelated indexes.
   */
  public static final int tooltip_frame_dark = 0x7f03002e;
  public static final int tooltip_frame_light = 0x7f03008f;

  /**
   * Private and empty so the constants are reached only through the class name; with no instance
   * fields there is nothing for a constructor to initialise.
   */
  private R$drawable() {}
}
