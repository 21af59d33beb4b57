/*
 * Holds a fixed table of named int identifiers for text entries, kept as public static final
 * fields, and has no behavior of its own. Every field but one is set from an int literal, which
 * makes it a compile-time constant that javac copies into each caller, so callers never read those
 * fields at runtime. The one exception is declared without an initializer and is assigned in the
 * static block. Callers therefore load that field from this class at runtime, and their first read
 * of it triggers class initialization. The class cannot be instantiated or subclassed and serves
 * only as a namespace for these values.
 */
package com.ralsatec.global.third.onestore;

/**
 * Declared final with a private constructor, so code can use it only through its static fields,
 * naming a field directly as in R$string.hg_str_cancel.
 */
public final class R$string {
	/**
	 * Each field set from a literal is a constant variable: javac writes 2131165430 in place of
	 * every reference to abc_action_bar_home_description. Editing a value here therefore has no
	 * effect on already compiled callers until they are rebuilt too.
	 */
	public static final int abc_action_bar_home_description = 2131165430;
	public static final int abc_action_bar_up_description = 2131165192;
	public static final int abc_action_menu_overflow_description = 2131165293;
	public static final int abc_action_mode_done = 2131165391;
	public static final int abc_activity_chooser_view_see_all = 2131165290;
	public static final int abc_activitychooserview_choose_application = 2131165331;
	public static final int abc_capital_off = 2131165451;
	public static final int abc_capital_on = 2131165425;
	public static final int abc_menu_alt_shortcut_label = 2131165406;
	public static final int abc_menu_ctrl_shortcut_label = 2131165395;
	public static final int abc_menu_delete_shortcut_label = 2131165198;
	public static final int abc_menu_enter_shortcut_label = 2131165209;
	public static final int abc_menu_function_shortcut_label = 2131165301;
	public static final int abc_menu_meta_shortcut_label = 2131165280;
	public static final int abc_menu_shift_shortcut_label = 2131165333;
	public static final int abc_menu_space_shortcut_label = 2131165274;
	public static final int abc_menu_sym_shortcut_label = 2131165189;
	public static final int abc_prepend_shortcut_label = 2131165330;
	public static final int abc_search_hint = 2131165439;
	public static final int abc_searchview_description_clear = 2131165251;
	public static final int abc_searchview_description_query = 2131165195;
	public static final int abc_searchview_description_search = 2131165302;
	public static final int abc_searchview_description_submit = 2131165194;
	public static final int abc_searchview_description_voice = 2131165453;
	public static final int abc_shareactionprovider_share_with = 2131165285;
	public static final int abc_shareactionprovider_share_with_application = 2131165374;
	public static final int abc_toolbar_collapse_description = 2131165326;
	/**
	 * The numbers do not follow the order of the names, and nothing here depends on declaration
	 * order. A field can be added or moved anywhere in the list without changing any other value.
	 */
	public static final int app_name = 2131165184;
	public static final int common_google_play_services_unknown_issue = 2131165415;
	/**
	 * Unlike its neighbours, this field is a blank final that gets its value only in the static
	 * initializer below, so it is not a constant expression. Callers read it at runtime instead of
	 * inlining it, and it cannot be used as a switch case label or annotation value, where the
	 * literal-initialized fields can. Adding an initializer here as well would fail to compile,
	 * because a final field may be assigned only once.
	 */
	public static final int hg_str_pay_not_install_onestore_prompt;
	/**
	 * Because these fields are compile-time constants, they may appear in constant expressions of
	 * other classes, such as switch case labels. Two fields holding the same number could not
	 * label cases of one switch together.
	 */
	public static final int hg_sdk_account_cancellating_tip = 2131165419;
	public static final int hg_sdk_account_center = 2131165327;
	public static final int hg_sdk_account_center_has_set_pwd = 2131165316;
	public static final int hg_sdk_account_center_set_pwd = 2131165291;
	public static final int hg_sdk_bind_failed_call_again = 2131165197;
	public static final int hg_sdk_continue_login = 2131165210;
	public static final int hg_sdk_current_login = 2131165231;
	public static final int hg_sdk_delete_account = 2131165218;
	public static final int hg_sdk_go_to_bind = 2131165368;
	public static final int hg_sdk_got_it = 2131165237;
	public static final int hg_sdk_has_binded = 2131165268;
	public static final int hg_sdk_help_center = 2131165339;
	public static final int hg_sdk_i_agree_and_continue = 2131165223;
	public static final int hg_sdk_login_code_tips = 2131165315;
	public static final int hg_sdk_logout_url_empty = 2131165416;
	public static final int hg_sdk_order_fail_contact_cs = 2131165433;
	public static final int hg_sdk_order_fail_props_fail = 2131165299;
	public static final int hg_sdk_order_success_not_deliver_goods = 2131165362;
	public static final int hg_sdk_order_success_whether_get_it = 2131165304;
	public static final int hg_sdk_protocol_and_policy = 2131165361;
	public static final int hg_sdk_protocol_and_policy_pre = 2131165456;
	public static final int hg_sdk_protocol_and_policy_tip = 2131165421;
	public static final int hg_sdk_select_login_mode = 2131165359;
	public static final int hg_sdk_select_mode_to_save = 2131165308;
	public static final int hg_sdk_setting_pwd = 2131165324;
	public static final int hg_sdk_switch = 2131165303;
	public static final int hg_sdk_tourist_tips = 2131165397;
	public static final int hg_sdk_upload_issues = 2131165317;
	public static final int hg_sdk_upload_issues_tips = 2131165214;
	public static final int hg_sdk_upload_issues_title = 2131165248;
	public static final int hg_sdk_upload_issues_upload_btn = 2131165381;
	public static final int hg_sdk_upload_issues_upload_success = 2131165275;
	public static final int hg_sdk_upload_issues_whether_upload_tips = 2131165208;
	/**
	 * The literal-initialized fields from here on work the same way as those above. A caller holds
	 * only the number, so renaming a field breaks callers at compile time, but changing its number
	 * breaks nothing until they are recompiled.
	 */
	public static final int hg_str_account = 2131165407;
	public static final int hg_str_account_psd_error = 2131165272;
	public static final int hg_str_add_common_used = 2131165227;
	public static final int hg_str_add_new_account = 2131165364;
	public static final int hg_str_agree = 2131165318;
	public static final int hg_str_agree_with_counter = 2131165355;
	public static final int hg_str_already_rela = 2131165262;
	public static final int hg_str_auto_login_tip = 2131165306;
	public static final int hg_str_cancel = 2131165221;
	public static final int hg_str_change_account = 2131165405;
	public static final int hg_str_close = 2131165236;
	public static final int hg_str_confirm = 2131165298;
	public static final int hg_str_copy_success = 2131165410;
	public static final int hg_str_custom_email = 2131165414;
	public static final int hg_str_custom_phone_num = 2131165193;
	public static final int hg_str_delete_tip = 2131165458;
	public static final int hg_str_facebook = 2131165294;
	public static final int hg_str_fb_fans_page = 2131165289;
	public static final int hg_str_go_bind = 2131165357;
	public static final int hg_str_google = 2131165344;
	public static final int hg_str_google_service_not_available = 2131165380;
	public static final int hg_str_help_support = 2131165435;
	public static final int hg_str_hms = 2131165365;
	public static final int hg_str_input_account_hint = 2131165320;
	public static final int hg_str_input_password_hint = 2131165388;
	public static final int hg_str_last_login = 2131165372;
	public static final int hg_str_last_order_failed = 2131165238;
	public static final int hg_str_last_order_success = 2131165413;
	public static final int hg_str_line = 2131165401;
	public static final int hg_str_loading = 2131165207;
	public static final int hg_str_login = 2131165202;
	public static final int hg_str_login_account_invalid = 2131165418;
	public static final int hg_str_login_before = 2131165438;
	public static final int hg_str_login_cancle = 2131165222;
	public static final int hg_str_login_failed = 2131165254;
	public static final int hg_str_login_not_install_line_prompt = 2131165309;
	public static final int hg_str_login_protocol_and = 2131165378;
	public static final int hg_str_login_protocol_tip = 2131165204;
	public static final int hg_str_login_succeed = 2131165337;
	public static final int hg_str_login_success = 2131165373;
	public static final int hg_str_message_install_prompt = 2131165347;
	/**
	 * Like every other field set from a literal, this one is fixed when the class is compiled and
	 * cannot change at runtime. Reflection cannot change it either, since a static final field is
	 * not writable through reflection.
	 */
	public static final int hg_str_n_days_ago = 2131165219;
	public static final int hg_str_n_hours_ago = 2131165278;
	public static final int hg_str_n_minutes_ago = 2131165256;
	public static final int hg_str_new_game = 2131165239;
	public static final int hg_str_no = 2131165188;
	public static final int hg_str_no_bind_tip = 2131165200;
	public static final int hg_str_no_more_tips = 2131165255;
	public static final int hg_str_oppo = 2131165322;
	public static final int hg_str_password = 2131165377;
	public static final int hg_str_pay_amount = 2131165399;
	public static final int hg_str_pay_choose_chancle = 2131165300;
	public static final int hg_str_pay_contiue_pay = 2131165440;
	public static final int hg_str_pay_email = 2131165434;
	public static final int hg_str_pay_exit_message = 2131165257;
	public static final int hg_str_pay_goods = 2131165229;
	public static final int hg_str_pay_sure_exit = 2131165319;
	public static final int hg_str_personal_center = 2131165283;
	public static final int hg_str_personnel_agreement = 2131165376;
	public static final int hg_str_protocol_accept = 2131165279;
	public static final int hg_str_protocol_continue = 2131165398;
	public static final int hg_str_protocol_exit = 2131165455;
	public static final int hg_str_protocol_refuse = 2131165411;
	public static final int hg_str_protocol_refuse_prompt = 2131165449;
	public static final int hg_str_protocol_title = 2131165310;
	public static final int hg_str_recharge_gg_err_pay = 2131165241;
	public static final int hg_str_register_account = 2131165429;
	public static final int hg_str_register_account_prompt = 2131165232;
	public static final int hg_str_rela_succeed = 2131165460;
	public static final int hg_str_rela_succeed_tip = 2131165235;
	public static final int hg_str_relation = 2131165187;
	public static final int hg_str_relation_account_bind = 2131165400;
	public static final int hg_str_relation_account_bind_id = 2131165288;
	public static final int hg_str_relation_account_bind_inherit_psd = 2131165281;
	public static final int hg_str_relation_account_bind_psd_hint = 2131165367;
	public static final int hg_str_relation_account_bind_repeat_psd = 2131165360;
	public static final int hg_str_relation_account_bind_setted_tip_one = 2131165422;
	public static final int hg_str_relation_account_bind_setted_tip_two = 2131165220;
	public static final int hg_str_relation_account_bind_third = 2131165247;
	public static final int hg_str_relation_account_bind_tip_one = 2131165412;
	public static final int hg_str_relation_account_bind_tip_three = 2131165215;
	public static final int hg_str_relation_account_bind_tip_two = 2131165349;
	public static final int hg_str_relation_failed = 2131165332;
	public static final int hg_str_relation_fb = 2131165441;
	public static final int hg_str_relation_google = 2131165205;
	public static final int hg_str_relation_hms = 2131165428;
	public static final int hg_str_relation_line = 2131165199;
	public static final int hg_str_relation_oppo = 2131165340;
	public static final int hg_str_relation_twitter = 2131165328;
	public static final int hg_str_reminder = 2131165403;
	public static final int hg_str_request_confirm = 2131165249;
	public static final int hg_str_request_not_confirm_prompt = 2131165459;
	public static final int hg_str_request_prompt = 2131165336;
	public static final int hg_str_retry_request_confirm = 2131165432;
	public static final int hg_str_retry_request_prompt = 2131165363;
	public static final int hg_str_rule_agreement = 2131165263;
	public static final int hg_str_save_account = 2131165282;
	public static final int hg_str_save_content = 2131165452;
	public static final int hg_str_share_failed = 2131165393;
	public static final int hg_str_share_not_install_line_prompt = 2131165390;
	public static final int hg_str_share_permission_prompt = 2131165250;
	public static final int hg_str_share_success = 2131165462;
	public static final int hg_str_suid_login_id_hint = 2131165246;
	public static final int hg_str_suid_login_psd_hint = 2131165445;
	public static final int hg_str_suid_login_tip_one = 2131165269;
	public static final int hg_str_suid_login_tip_two = 2131165384;
	public static final int hg_str_suid_login_title = 2131165313;
	public static final int hg_str_suid_modify_psd = 2131165420;
	public static final int hg_str_suid_modify_psd_success = 2131165457;
	public static final int hg_str_suid_psd_difference = 2131165203;
	public static final int hg_str_suid_set_psd_success = 2131165273;
	public static final int hg_str_tourist = 2131165371;
	public static final int hg_str_twitter = 2131165408;
	public static final int hg_str_twitter_login_failed = 2131165261;
	public static final int hg_str_user_agreement = 2131165338;
	public static final int hg_str_welcome_hero = 2131165341;
	public static final int hg_str_welcome_pay_center = 2131165329;
	public static final int hg_str_welcome_tourist = 2131165259;
	public static final int hg_str_what_hero_id = 2131165245;
	public static final int hg_str_yes = 2131165394;
	/**
	 * Fields after the hg_ groups follow the same rule: a literal initializer, so readers of the
	 * field get the value copied in at compile time.
	 */
	public static final int network_connection_fails = 2131165234;
	public static final int search_menu_title = 2131165186;
	/**
	 * This is the last literal-initialized field. A new field with a literal behaves like the ones
	 * above, while a new field left without an initializer must also be assigned in the static
	 * block or the class will not compile.
	 */
	public static final int status_bar_notification_info_overflow = 2131165243;

	static {
		// Runs once, when the class is first initialized. For code that only uses these fields,
		// that happens when this one field is first read, because reads of the others are replaced
		// by their literal values and do not initialize the class. Removing this line is a compile
		// error, since a blank static final must be definitely assigned by the end of static
		// initialization.
		hg_str_pay_not_install_onestore_prompt = 2131165375;
	}

	/**
	 * Not called anywhere in this class. Being private and empty, it only stops other classes from
	 * creating instances, and because it is the sole constructor, no subclass could call a super
	 * constructor even if final were removed.
	 */
	private R$string() {
	}
}
