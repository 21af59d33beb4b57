/*
 * Holds the integer identifiers of the Android string resources available to this package, one
 * public static final int per string. Code elsewhere passes these values to Android's resource
 * lookup to get the text, so the constants only name resources and hold no text themselves. The
 * class keeps no state, and it has no methods or order of calls.
 */
package com.ralsatec.global.third.oppo;

public final class R$string {
    /**
     * Every value here is a compile-time constant, so Java copies the number into each class that
     * reads it rather than reading this field at run time. A class compiled against an older value
     * keeps that old number until it is recompiled. All values share the 0x7f07 prefix and differ
     * only in the last four hex digits. Entries are sorted by name, not by value: this one is
     * 0x7f0700f6 while the next is 0x7f070008, so the order of lines says nothing about the
     * numbers.
     */
    public static final int abc_action_bar_home_description = 0x7f0700f6;
    public static final int abc_action_bar_up_description = 0x7f070008;
    public static final int abc_action_menu_overflow_description = 0x7f07006d;
    public static final int abc_action_mode_done = 0x7f0700cf;
    public static final int abc_activity_chooser_view_see_all = 0x7f07006a;
    public static final int abc_activitychooserview_choose_application = 0x7f070093;
    public static final int abc_capital_off = 0x7f07010b;
    public static final int abc_capital_on = 0x7f0700f1;
    public static final int abc_menu_alt_shortcut_label = 0x7f0700de;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0700d3;
    public static final int abc_menu_delete_shortcut_label = 0x7f07000e;
    public static final int abc_menu_enter_shortcut_label = 0x7f070019;
    public static final int abc_menu_function_shortcut_label = 0x7f070075;
    public static final int abc_menu_meta_shortcut_label = 0x7f070060;
    public static final int abc_menu_shift_shortcut_label = 0x7f070095;
    public static final int abc_menu_space_shortcut_label = 0x7f07005a;
    public static final int abc_menu_sym_shortcut_label = 0x7f070005;
    public static final int abc_prepend_shortcut_label = 0x7f070092;
    public static final int abc_search_hint = 0x7f0700ff;
    public static final int abc_searchview_description_clear = 0x7f070043;
    public static final int abc_searchview_description_query = 0x7f07000b;
    public static final int abc_searchview_description_search = 0x7f070076;
    public static final int abc_searchview_description_submit = 0x7f07000a;
    public static final int abc_searchview_description_voice = 0x7f07010d;
    public static final int abc_shareactionprovider_share_with = 0x7f070065;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0700be;
    public static final int abc_toolbar_collapse_description = 0x7f07008e;
    /**
     * 0x7f070000 has all zeros after the shared prefix, so it is the lowest value in the class.
     */
    public static final int app_name = 0x7f070000;
    /**
     * This is the only entry between the abc_ block and the hg_ blocks. It sits there because
     * entries are sorted by name.
     */
    public static final int common_google_play_services_unknown_issue = 0x7f0700e7;
    /**
     * The hg_sdk_ entries run from here to hg_sdk_upload_issues_whether_upload_tips, sorted by
     * name. A new entry is placed by its name, and its value does not affect where it goes.
     */
    public static final int hg_sdk_account_cancellating_tip = 0x7f0700eb;
    public static final int hg_sdk_account_center = 0x7f07008f;
    public static final int hg_sdk_account_center_has_set_pwd = 0x7f070084;
    public static final int hg_sdk_account_center_set_pwd = 0x7f07006b;
    public static final int hg_sdk_bind_failed_call_again = 0x7f07000d;
    public static final int hg_sdk_continue_login = 0x7f07001a;
    public static final int hg_sdk_current_login = 0x7f07002f;
    public static final int hg_sdk_delete_account = 0x7f070022;
    public static final int hg_sdk_go_to_bind = 0x7f0700b8;
    public static final int hg_sdk_got_it = 0x7f070035;
    public static final int hg_sdk_has_binded = 0x7f070054;
    public static final int hg_sdk_help_center = 0x7f07009b;
    public static final int hg_sdk_i_agree_and_continue = 0x7f070027;
    public static final int hg_sdk_login_code_tips = 0x7f070083;
    public static final int hg_sdk_logout_url_empty = 0x7f0700e8;
    public static final int hg_sdk_order_fail_contact_cs = 0x7f0700f9;
    public static final int hg_sdk_order_fail_props_fail = 0x7f070073;
    public static final int hg_sdk_order_success_not_deliver_goods = 0x7f0700b2;
    public static final int hg_sdk_order_success_whether_get_it = 0x7f070078;
    public static final int hg_sdk_protocol_and_policy = 0x7f0700b1;
    public static final int hg_sdk_protocol_and_policy_pre = 0x7f070110;
    public static final int hg_sdk_protocol_and_policy_tip = 0x7f0700ed;
    public static final int hg_sdk_select_login_mode = 0x7f0700af;
    public static final int hg_sdk_select_mode_to_save = 0x7f07007c;
    public static final int hg_sdk_setting_pwd = 0x7f07008c;
    public static final int hg_sdk_switch = 0x7f070077;
    public static final int hg_sdk_tourist_tips = 0x7f0700d5;
    public static final int hg_sdk_upload_issues = 0x7f070085;
    public static final int hg_sdk_upload_issues_tips = 0x7f07001e;
    public static final int hg_sdk_upload_issues_title = 0x7f070040;
    public static final int hg_sdk_upload_issues_upload_btn = 0x7f0700c5;
    public static final int hg_sdk_upload_issues_upload_success = 0x7f07005b;
    public static final int hg_sdk_upload_issues_whether_upload_tips = 0x7f070018;
    /**
     * The hg_str_ entries start here and run to hg_str_yes. A constant is looked up by its exact
     * name, so similar names such as hg_str_login_succeed and hg_str_login_success are separate
     * entries with different values, 0x7f070099 and 0x7f0700bd.
     */
    public static final int hg_str_account = 0x7f0700df;
    public static final int hg_str_account_psd_error = 0x7f070058;
    public static final int hg_str_add_common_used = 0x7f07002b;
    public static final int hg_str_add_new_account = 0x7f0700b4;
    public static final int hg_str_agree = 0x7f070086;
    public static final int hg_str_agree_with_counter = 0x7f0700ab;
    public static final int hg_str_already_rela = 0x7f07004e;
    public static final int hg_str_auto_login_tip = 0x7f07007a;
    public static final int hg_str_cancel = 0x7f070025;
    public static final int hg_str_change_account = 0x7f0700dd;
    public static final int hg_str_close = 0x7f070034;
    public static final int hg_str_confirm = 0x7f070072;
    public static final int hg_str_copy_success = 0x7f0700e2;
    public static final int hg_str_custom_email = 0x7f0700e6;
    public static final int hg_str_custom_phone_num = 0x7f070009;
    public static final int hg_str_delete_tip = 0x7f070112;
    public static final int hg_str_facebook = 0x7f07006e;
    public static final int hg_str_fb_fans_page = 0x7f070069;
    public static final int hg_str_go_bind = 0x7f0700ad;
    public static final int hg_str_google = 0x7f0700a0;
    public static final int hg_str_google_service_not_available = 0x7f0700c4;
    public static final int hg_str_help_support = 0x7f0700fb;
    public static final int hg_str_hms = 0x7f0700b5;
    public static final int hg_str_input_account_hint = 0x7f070088;
    public static final int hg_str_input_password_hint = 0x7f0700cc;
    public static final int hg_str_last_login = 0x7f0700bc;
    public static final int hg_str_last_order_failed = 0x7f070036;
    public static final int hg_str_last_order_success = 0x7f0700e5;
    public static final int hg_str_line = 0x7f0700d9;
    public static final int hg_str_loading = 0x7f070017;
    public static final int hg_str_login = 0x7f070012;
    public static final int hg_str_login_account_invalid = 0x7f0700ea;
    public static final int hg_str_login_before = 0x7f0700fe;
    public static final int hg_str_login_cancle = 0x7f070026;
    public static final int hg_str_login_failed = 0x7f070046;
    public static final int hg_str_login_not_install_line_prompt = 0x7f07007d;
    public static final int hg_str_login_protocol_and = 0x7f0700c2;
    public static final int hg_str_login_protocol_tip = 0x7f070014;
    /**
     * This is a separate resource from hg_str_login_success on the next line. Choosing the wrong
     * one of the two gives a different string.
     */
    public static final int hg_str_login_succeed = 0x7f070099;
    public static final int hg_str_login_success = 0x7f0700bd;
    public static final int hg_str_message_install_prompt = 0x7f0700a3;
    /**
     * These three entries only name resources. Any text they hold, and any arguments the code that
     * reads them supplies, are outside this class.
     */
    public static final int hg_str_n_days_ago = 0x7f070023;
    public static final int hg_str_n_hours_ago = 0x7f07005e;
    public static final int hg_str_n_minutes_ago = 0x7f070048;
    public static final int hg_str_new_game = 0x7f070037;
    public static final int hg_str_no = 0x7f070004;
    public static final int hg_str_no_bind_tip = 0x7f070010;
    public static final int hg_str_no_more_tips = 0x7f070047;
    public static final int hg_str_oppo = 0x7f07008a;
    public static final int hg_str_password = 0x7f0700c1;
    public static final int hg_str_pay_amount = 0x7f0700d7;
    public static final int hg_str_pay_choose_chancle = 0x7f070074;
    public static final int hg_str_pay_contiue_pay = 0x7f070100;
    public static final int hg_str_pay_email = 0x7f0700fa;
    public static final int hg_str_pay_exit_message = 0x7f070049;
    public static final int hg_str_pay_goods = 0x7f07002d;
    public static final int hg_str_pay_not_install_onestore_prompt = 0x7f0700bf;
    public static final int hg_str_pay_sure_exit = 0x7f070087;
    public static final int hg_str_personal_center = 0x7f070063;
    public static final int hg_str_personnel_agreement = 0x7f0700c0;
    public static final int hg_str_protocol_accept = 0x7f07005f;
    public static final int hg_str_protocol_continue = 0x7f0700d6;
    public static final int hg_str_protocol_exit = 0x7f07010f;
    public static final int hg_str_protocol_refuse = 0x7f0700e3;
    public static final int hg_str_protocol_refuse_prompt = 0x7f070109;
    public static final int hg_str_protocol_title = 0x7f07007e;
    public static final int hg_str_recharge_gg_err_pay = 0x7f070039;
    public static final int hg_str_register_account = 0x7f0700f5;
    public static final int hg_str_register_account_prompt = 0x7f070030;
    public static final int hg_str_rela_succeed = 0x7f070114;
    public static final int hg_str_rela_succeed_tip = 0x7f070033;
    public static final int hg_str_relation = 0x7f070003;
    public static final int hg_str_relation_account_bind = 0x7f0700d8;
    public static final int hg_str_relation_account_bind_id = 0x7f070068;
    public static final int hg_str_relation_account_bind_inherit_psd = 0x7f070061;
    public static final int hg_str_relation_account_bind_psd_hint = 0x7f0700b7;
    public static final int hg_str_relation_account_bind_repeat_psd = 0x7f0700b0;
    public static final int hg_str_relation_account_bind_setted_tip_one = 0x7f0700ee;
    public static final int hg_str_relation_account_bind_setted_tip_two = 0x7f070024;
    public static final int hg_str_relation_account_bind_third = 0x7f07003f;
    public static final int hg_str_relation_account_bind_tip_one = 0x7f0700e4;
    public static final int hg_str_relation_account_bind_tip_three = 0x7f07001f;
    public static final int hg_str_relation_account_bind_tip_two = 0x7f0700a5;
    public static final int hg_str_relation_failed = 0x7f070094;
    public static final int hg_str_relation_fb = 0x7f070101;
    public static final int hg_str_relation_google = 0x7f070015;
    public static final int hg_str_relation_hms = 0x7f0700f4;
    public static final int hg_str_relation_line = 0x7f07000f;
    public static final int hg_str_relation_oppo = 0x7f07009c;
    public static final int hg_str_relation_twitter = 0x7f070090;
    public static final int hg_str_reminder = 0x7f0700db;
    public static final int hg_str_request_confirm = 0x7f070041;
    public static final int hg_str_request_not_confirm_prompt = 0x7f070113;
    public static final int hg_str_request_prompt = 0x7f070098;
    public static final int hg_str_retry_request_confirm = 0x7f0700f8;
    public static final int hg_str_retry_request_prompt = 0x7f0700b3;
    public static final int hg_str_rule_agreement = 0x7f07004f;
    public static final int hg_str_save_account = 0x7f070062;
    public static final int hg_str_save_content = 0x7f07010c;
    public static final int hg_str_share_failed = 0x7f0700d1;
    public static final int hg_str_share_not_install_line_prompt = 0x7f0700ce;
    public static final int hg_str_share_permission_prompt = 0x7f070042;
    public static final int hg_str_share_success = 0x7f070116;
    public static final int hg_str_suid_login_id_hint = 0x7f07003e;
    public static final int hg_str_suid_login_psd_hint = 0x7f070105;
    public static final int hg_str_suid_login_tip_one = 0x7f070055;
    public static final int hg_str_suid_login_tip_two = 0x7f0700c8;
    public static final int hg_str_suid_login_title = 0x7f070081;
    public static final int hg_str_suid_modify_psd = 0x7f0700ec;
    public static final int hg_str_suid_modify_psd_success = 0x7f070111;
    public static final int hg_str_suid_psd_difference = 0x7f070013;
    public static final int hg_str_suid_set_psd_success = 0x7f070059;
    public static final int hg_str_tourist = 0x7f0700bb;
    public static final int hg_str_twitter = 0x7f0700e0;
    public static final int hg_str_twitter_login_failed = 0x7f07004d;
    public static final int hg_str_user_agreement = 0x7f07009a;
    public static final int hg_str_welcome_hero = 0x7f07009d;
    public static final int hg_str_welcome_pay_center = 0x7f070091;
    public static final int hg_str_welcome_tourist = 0x7f07004b;
    public static final int hg_str_what_hero_id = 0x7f07003d;
    public static final int hg_str_yes = 0x7f0700d2;
    /**
     * The last three entries have neither the abc_ nor the hg_ prefix. They come last because the
     * sort by name puts them after the hg_ entries.
     */
    public static final int network_connection_fails = 0x7f070032;
    public static final int search_menu_title = 0x7f070002;
    public static final int status_bar_notification_info_overflow = 0x7f07003b;

    /**
     * The private constructor stops any other class from creating an instance. Together with the
     * final class, this leaves the class as a holder of constants only, read through its static
     * fields.
     */
    private R$string() {
    }
}
