/*
 * Maps drawable resource names to fixed int IDs, one public static final int per name, with no
 * methods and no state beyond these constants. Code elsewhere reads a field such as
 * R$drawable.ic_share and passes the number to an Android API that looks drawables up by ID. The
 * fields are listed in lexicographic name order, and each value is exactly one above the value
 * before it, from 0x7f080007 to 0x7f0801ba. Names and numbers therefore form one sorted sequence
 * of 436 entries with no gaps.
 */
package com.dalsarix.watermark;

/**
 * The class is final and holds only constants, so it cannot be extended and an instance would
 * carry no data of its own. Every value is a constant expression, so javac copies the number into
 * each class that reads it. A class compiled against an older copy keeps the older number until it
 * is recompiled as well. All values share the upper half 0x7f08, and the lower half counts up by
 * position: from 0x0007 here to 0x01ba at the end, which gives 442 - 7 + 1 = 436 fields.
 */
public final class R$drawable {
	/**
	 * This is the lowest value in the class, 0x7f080007. A new name that sorts before this one
	 * would take this number and push this field and every later one up by one. Changing one entry
	 * therefore means renumbering the whole run after it, so that no number is skipped or
	 * repeated.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

	public static final int abc_action_bar_item_background_material = 0x7f080008;

	public static final int abc_btn_borderless_material = 0x7f080009;

	public static final int abc_btn_check_material = 0x7f08000a;

	/**
	 * The suffix _000 sorts before _015 as text, and the values follow that order: 0x7f08000b here
	 * and 0x7f08000c for the next field.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;

	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;

	public static final int abc_btn_colored_material = 0x7f08000d;

	public static final int abc_btn_default_mtrl_shape = 0x7f08000e;

	public static final int abc_btn_radio_material = 0x7f08000f;

	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;

	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;

	/**
	 * Zero-padded suffixes such as _00001 and _00012 keep text order the same as numeric order,
	 * unlike the unpadded series further down.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;

	public static final int abc_cab_background_internal_bg = 0x7f080014;

	public static final int abc_cab_background_top_material = 0x7f080015;

	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;

	public static final int abc_control_background_material = 0x7f080017;

	public static final int abc_dialog_material_background = 0x7f080018;

	public static final int abc_edit_text_material = 0x7f080019;

	public static final int abc_ic_ab_back_material = 0x7f08001a;

	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;

	public static final int abc_ic_clear_material = 0x7f08001c;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;

	public static final int abc_ic_go_search_api_material = 0x7f08001e;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;

	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;

	public static final int abc_ic_menu_overflow_material = 0x7f080021;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;

	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;

	public static final int abc_ic_search_api_material = 0x7f080025;

	public static final int abc_ic_star_black_16dp = 0x7f080026;

	public static final int abc_ic_star_black_36dp = 0x7f080027;

	public static final int abc_ic_star_black_48dp = 0x7f080028;

	public static final int abc_ic_star_half_black_16dp = 0x7f080029;

	public static final int abc_ic_star_half_black_36dp = 0x7f08002a;

	public static final int abc_ic_star_half_black_48dp = 0x7f08002b;

	public static final int abc_ic_voice_search_api_material = 0x7f08002c;

	public static final int abc_item_background_holo_dark = 0x7f08002d;

	public static final int abc_item_background_holo_light = 0x7f08002e;

	public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

	public static final int abc_list_focused_holo = 0x7f080030;

	public static final int abc_list_longpressed_holo = 0x7f080031;

	public static final int abc_list_pressed_holo_dark = 0x7f080032;

	public static final int abc_list_pressed_holo_light = 0x7f080033;

	/**
	 * The list-selector names come in dark and light pairs, with dark first and light one higher,
	 * three times from 0x7f080034 to 0x7f080039.
	 */
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

	public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

	public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

	public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

	public static final int abc_list_selector_holo_dark = 0x7f080038;

	public static final int abc_list_selector_holo_light = 0x7f080039;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

	public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

	public static final int abc_ratingbar_indicator_material = 0x7f08003c;

	public static final int abc_ratingbar_material = 0x7f08003d;

	public static final int abc_ratingbar_small_material = 0x7f08003e;

	/**
	 * abc_scrubber_control_off_ sorts before abc_scrubber_control_to_ because 'o' comes before
	 * 't', so it takes 0x7f08003f, ahead of 0x7f080040.
	 */
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

	public static final int abc_seekbar_thumb_material = 0x7f080044;

	public static final int abc_seekbar_tick_mark_material = 0x7f080045;

	public static final int abc_seekbar_track_material = 0x7f080046;

	public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

	public static final int abc_spinner_textfield_background_material = 0x7f080048;

	public static final int abc_switch_thumb_material = 0x7f080049;

	public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

	public static final int abc_tab_indicator_material = 0x7f08004b;

	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

	public static final int abc_text_cursor_material = 0x7f08004d;

	/**
	 * For each handle position, dark sorts before light, which gives left, middle and right pairs
	 * at 0x7f08004e to 0x7f080053.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

	public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

	public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

	public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

	public static final int abc_textfield_search_material = 0x7f080058;

	/**
	 * This is the last abc_ name, at 0x7f080059. The next name, adloading1, takes 0x7f08005a, so
	 * the prefix groups sit back to back with no reserved numbers between them.
	 */
	public static final int abc_vector_test = 0x7f080059;

	public static final int adloading1 = 0x7f08005a;

	/**
	 * Order here follows the text, not the number in the name. adloading1 is 0x7f08005a,
	 * adloading10 is 0x7f08005b, and adloading2 only comes at 0x7f08005e, after adloading10
	 * through adloading12. Computing an ID as adloading1 plus n would land on the wrong entry, so
	 * each field has to be looked up by name.
	 */
	public static final int adloading10 = 0x7f08005b;

	public static final int adloading11 = 0x7f08005c;

	public static final int adloading12 = 0x7f08005d;

	public static final int adloading2 = 0x7f08005e;

	public static final int adloading3 = 0x7f08005f;

	public static final int adloading4 = 0x7f080060;

	public static final int adloading5 = 0x7f080061;

	public static final int adloading6 = 0x7f080062;

	public static final int adloading7 = 0x7f080063;

	public static final int adloading8 = 0x7f080064;

	/**
	 * adloading9 closes the series at 0x7f080065. A name that sorts between adloading12 and
	 * adloading2, such as adloading13, would be numbered 0x7f08005e and push adloading2 and every
	 * field after it up by one.
	 */
	public static final int adloading9 = 0x7f080065;

	public static final int ambilwarna_alphacheckered = 0x7f080066;

	public static final int ambilwarna_alphacheckered_tiled = 0x7f080067;

	public static final int ambilwarna_arrow_down = 0x7f080068;

	public static final int ambilwarna_arrow_right = 0x7f080069;

	public static final int ambilwarna_cursor = 0x7f08006a;

	public static final int ambilwarna_hue = 0x7f08006b;

	public static final int ambilwarna_target = 0x7f08006c;

	/**
	 * anim sorts before anim_design because a name that is a prefix of a longer name comes first,
	 * giving 0x7f08006d and then 0x7f08006e.
	 */
	public static final int anim = 0x7f08006d;

	public static final int anim_design = 0x7f08006e;

	public static final int arrow_left = 0x7f08006f;

	public static final int avd_hide_password = 0x7f080070;

	public static final int avd_show_password = 0x7f080071;

	/**
	 * background, backgroundcopy and backgrounds take 0x7f080072, 0x7f080073 and 0x7f080074: with
	 * the prefix shared, the shortest name comes first, then 'c' before 's'.
	 */
	public static final int background = 0x7f080072;

	public static final int backgroundcopy = 0x7f080073;

	public static final int backgrounds = 0x7f080074;

	/**
	 * bad and bad_2 are consecutive, at 0x7f080075 and 0x7f080076. The same pairing with an _2
	 * suffix recurs for excellent and good.
	 */
	public static final int bad = 0x7f080075;

	public static final int bad_2 = 0x7f080076;

	public static final int border_black = 0x7f080077;

	public static final int border_black_cover = 0x7f080078;

	public static final int border_btn = 0x7f080079;

	public static final int border_btnnext = 0x7f08007a;

	public static final int border_help = 0x7f08007b;

	public static final int border_lay = 0x7f08007c;

	public static final int border_selected = 0x7f08007d;

	public static final int border_unselected = 0x7f08007e;

	public static final int border_white = 0x7f08007f;

	/**
	 * btxt0 at 0x7f080080 starts a 25-field run that ends at 0x7f080098, ordered by the text of
	 * the names: btxt0, btxt1, btxt10 to btxt19, then btxt2, btxt20 to btxt24, then btxt3 to
	 * btxt9.
	 */
	public static final int btxt0 = 0x7f080080;

	public static final int btxt1 = 0x7f080081;

	public static final int btxt10 = 0x7f080082;

	public static final int btxt11 = 0x7f080083;

	public static final int btxt12 = 0x7f080084;

	public static final int btxt13 = 0x7f080085;

	public static final int btxt14 = 0x7f080086;

	public static final int btxt15 = 0x7f080087;

	public static final int btxt16 = 0x7f080088;

	public static final int btxt17 = 0x7f080089;

	public static final int btxt18 = 0x7f08008a;

	public static final int btxt19 = 0x7f08008b;

	/**
	 * btxt2 is 0x7f08008c, twelve above btxt0, because btxt1 and btxt10 through btxt19 sort ahead
	 * of it. The digit in a name gives no arithmetic route to its ID.
	 */
	public static final int btxt2 = 0x7f08008c;

	public static final int btxt20 = 0x7f08008d;

	public static final int btxt21 = 0x7f08008e;

	public static final int btxt22 = 0x7f08008f;

	public static final int btxt23 = 0x7f080090;

	public static final int btxt24 = 0x7f080091;

	public static final int btxt3 = 0x7f080092;

	public static final int btxt4 = 0x7f080093;

	public static final int btxt5 = 0x7f080094;

	public static final int btxt6 = 0x7f080095;

	public static final int btxt7 = 0x7f080096;

	public static final int btxt8 = 0x7f080097;

	/**
	 * btxt9 ends the run at 0x7f080098. bubblesticker follows at 0x7f080099 because 'bu' sorts
	 * after 'bt'.
	 */
	public static final int btxt9 = 0x7f080098;

	public static final int bubblesticker = 0x7f080099;

	public static final int camera = 0x7f08009a;

	public static final int camera_pricon = 0x7f08009b;

	public static final int cancel = 0x7f08009c;

	public static final int close = 0x7f08009d;

	public static final int colorpick = 0x7f08009e;

	public static final int colorpick2 = 0x7f08009f;

	public static final int common_full_open_on_phone = 0x7f0800a0;

	/**
	 * The common_google_signin_btn_ names run from 0x7f0800a1 to 0x7f0800b2, eighteen values.
	 * Within them dark sorts before disabled and light, and each base name comes before its
	 * _focused, _normal and _normal_background forms.
	 */
	public static final int common_google_signin_btn_icon_dark = 0x7f0800a1;

	public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a2;

	public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800a3;

	public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800a4;

	public static final int common_google_signin_btn_icon_disabled = 0x7f0800a5;

	public static final int common_google_signin_btn_icon_light = 0x7f0800a6;

	public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a7;

	public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a8;

	public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800a9;

	/**
	 * The text_ variants repeat the dark, disabled, light order starting at 0x7f0800aa, nine
	 * values after icon_dark at 0x7f0800a1.
	 */
	public static final int common_google_signin_btn_text_dark = 0x7f0800aa;

	public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ab;

	public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ac;

	public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800ad;

	public static final int common_google_signin_btn_text_disabled = 0x7f0800ae;

	public static final int common_google_signin_btn_text_light = 0x7f0800af;

	public static final int common_google_signin_btn_text_light_focused = 0x7f0800b0;

	public static final int common_google_signin_btn_text_light_normal = 0x7f0800b1;

	public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800b2;

	public static final int crop_buttons = 0x7f0800b3;

	public static final int crop_buttons1 = 0x7f0800b4;

	public static final int crown = 0x7f0800b5;

	public static final int curotation = 0x7f0800b6;

	public static final int custom_progress = 0x7f0800b7;

	public static final int custom_progress1 = 0x7f0800b8;

	/**
	 * The design_ names sort before designer, designer1 and designer2 because '_' comes before 'r'
	 * in character order. That gives 0x7f0800b9 to 0x7f0800be for design_ and 0x7f0800bf for
	 * designer.
	 */
	public static final int design_bottom_navigation_item_background = 0x7f0800b9;

	public static final int design_fab_background = 0x7f0800ba;

	public static final int design_ic_visibility = 0x7f0800bb;

	public static final int design_ic_visibility_off = 0x7f0800bc;

	public static final int design_password_eye = 0x7f0800bd;

	public static final int design_snackbar_background = 0x7f0800be;

	public static final int designer = 0x7f0800bf;

	public static final int designer1 = 0x7f0800c0;

	public static final int designer2 = 0x7f0800c1;

	public static final int down = 0x7f0800c2;

	public static final int down_arrow = 0x7f0800c3;

	public static final int dropdown = 0x7f0800c4;

	public static final int error2 = 0x7f0800c5;

	public static final int error_image = 0x7f0800c6;

	public static final int error_image1 = 0x7f0800c7;

	public static final int excellent = 0x7f0800c8;

	public static final int excellent_2 = 0x7f0800c9;

	public static final int exchange = 0x7f0800ca;

	public static final int filter = 0x7f0800cb;

	/**
	 * frag1, frag2, frag3 and frag5 hold four consecutive values, 0x7f0800cc to 0x7f0800cf. The
	 * numbers in the names and the IDs are independent of each other.
	 */
	public static final int frag1 = 0x7f0800cc;

	public static final int frag2 = 0x7f0800cd;

	public static final int frag3 = 0x7f0800ce;

	public static final int frag5 = 0x7f0800cf;

	public static final int good = 0x7f0800d0;

	public static final int good_2 = 0x7f0800d1;

	public static final int good_icon = 0x7f0800d2;

	/**
	 * The googleg_ names come after good, good_2 and good_icon because the fourth character 'g'
	 * sorts after 'd'.
	 */
	public static final int googleg_disabled_color_18 = 0x7f0800d3;

	public static final int googleg_standard_color_18 = 0x7f0800d4;

	public static final int gradient = 0x7f0800d5;

	public static final int grid = 0x7f0800d6;

	public static final int grid_off = 0x7f0800d7;

	public static final int gridtexture = 0x7f0800d8;

	public static final int help = 0x7f0800d9;

	public static final int helpfaq = 0x7f0800da;

	public static final int histry_selector = 0x7f0800db;

	public static final int horizontal_progress = 0x7f0800dc;

	/**
	 * The ic_ names fill 0x7f0800dd to 0x7f0800ff, thirty-five values, the largest prefix group
	 * after abc_. ic_launcher_background and ic_launcher_foreground sit in the middle of the run,
	 * at 0x7f0800ea and 0x7f0800eb.
	 */
	public static final int ic_back = 0x7f0800dd;

	public static final int ic_close1 = 0x7f0800de;

	public static final int ic_cp_act = 0x7f0800df;

	public static final int ic_create = 0x7f0800e0;

	public static final int ic_create_wm = 0x7f0800e1;

	public static final int ic_cross = 0x7f0800e2;

	public static final int ic_done = 0x7f0800e3;

	public static final int ic_done1 = 0x7f0800e4;

	public static final int ic_fill_circle = 0x7f0800e5;

	public static final int ic_free = 0x7f0800e6;

	public static final int ic_holo_circle = 0x7f0800e7;

	public static final int ic_home = 0x7f0800e8;

	public static final int ic_hue = 0x7f0800e9;

	public static final int ic_launcher_background = 0x7f0800ea;

	public static final int ic_launcher_foreground = 0x7f0800eb;

	public static final int ic_lock = 0x7f0800ec;

	public static final int ic_lock_new = 0x7f0800ed;

	public static final int ic_more = 0x7f0800ee;

	public static final int ic_opacity_seek = 0x7f0800ef;

	public static final int ic_orientation = 0x7f0800f0;

	public static final int ic_orientation_selected = 0x7f0800f1;

	public static final int ic_reset = 0x7f0800f2;

	public static final int ic_save1 = 0x7f0800f3;

	public static final int ic_sel_wm = 0x7f0800f4;

	public static final int ic_select_photo = 0x7f0800f5;

	public static final int ic_select_video = 0x7f0800f6;

	public static final int ic_separate = 0x7f0800f7;

	public static final int ic_share = 0x7f0800f8;

	public static final int ic_star = 0x7f0800f9;

	public static final int ic_star1 = 0x7f0800fa;

	public static final int ic_tcolor = 0x7f0800fb;

	public static final int ic_tiles = 0x7f0800fc;

	public static final int ic_unlock = 0x7f0800fd;

	public static final int ic_video_save = 0x7f0800fe;

	public static final int ic_your_creation = 0x7f0800ff;

	/**
	 * image crosses into the 0x0100 range at 0x7f080100. The lower half simply keeps counting, so
	 * values above 0xff need no special handling.
	 */
	public static final int image = 0x7f080100;

	public static final int images = 0x7f080101;

	public static final int images_c = 0x7f080102;

	public static final int img_placeholder = 0x7f080103;

	public static final int inact_strip = 0x7f080104;

	public static final int inapp_border = 0x7f080105;

	public static final int inapp_border2 = 0x7f080106;

	public static final int inapp_border_rs = 0x7f080107;

	public static final int install_button_bg = 0x7f080108;

	/**
	 * layeradjust comes before layers because 'a' sorts before 's' after the shared 'layer'.
	 * layers_off follows layers as its longer form.
	 */
	public static final int layeradjust = 0x7f080109;

	public static final int layers = 0x7f08010a;

	public static final int layers_off = 0x7f08010b;

	public static final int layout_bg = 0x7f08010c;

	public static final int layout_btn = 0x7f08010d;

	public static final int left = 0x7f08010e;

	public static final int left_arrow = 0x7f08010f;

	public static final int loading2 = 0x7f080110;

	public static final int lockimg = 0x7f080111;

	public static final int main_bg = 0x7f080112;

	public static final int margin = 0x7f080113;

	public static final int move_right = 0x7f080114;

	public static final int my_border = 0x7f080115;

	public static final int my_border_cra = 0x7f080116;

	public static final int mycreation = 0x7f080117;

	public static final int mydesign = 0x7f080118;

	public static final int navigation_empty_icon = 0x7f080119;

	public static final int no_image = 0x7f08011a;

	public static final int nonselecteditem_dot = 0x7f08011b;

	/**
	 * The notification_ names take 0x7f08011c to 0x7f080126. notify_panel_notification_icon_bg
	 * follows at 0x7f080127 because, after 'notif', 'i' sorts before 'y'.
	 */
	public static final int notification_action_background = 0x7f08011c;

	public static final int notification_bg = 0x7f08011d;

	public static final int notification_bg_low = 0x7f08011e;

	public static final int notification_bg_low_normal = 0x7f08011f;

	public static final int notification_bg_low_pressed = 0x7f080120;

	public static final int notification_bg_normal = 0x7f080121;

	public static final int notification_bg_normal_pressed = 0x7f080122;

	public static final int notification_icon_background = 0x7f080123;

	public static final int notification_template_icon_bg = 0x7f080124;

	public static final int notification_template_icon_low_bg = 0x7f080125;

	public static final int notification_tile_bg = 0x7f080126;

	public static final int notify_panel_notification_icon_bg = 0x7f080127;

	/**
	 * o1 starts a 31-field run from 0x7f080128 to 0x7f080146 in text order, so o10 to o19 sit
	 * between o1 and o2.
	 */
	public static final int o1 = 0x7f080128;

	public static final int o10 = 0x7f080129;

	public static final int o11 = 0x7f08012a;

	public static final int o12 = 0x7f08012b;

	public static final int o13 = 0x7f08012c;

	public static final int o14 = 0x7f08012d;

	public static final int o15 = 0x7f08012e;

	public static final int o16 = 0x7f08012f;

	public static final int o17 = 0x7f080130;

	public static final int o18 = 0x7f080131;

	public static final int o19 = 0x7f080132;

	/**
	 * o2 is 0x7f080133, eleven above o1 at 0x7f080128, because o10 to o19 come first in text
	 * order.
	 */
	public static final int o2 = 0x7f080133;

	public static final int o20 = 0x7f080134;

	public static final int o21 = 0x7f080135;

	public static final int o22 = 0x7f080136;

	public static final int o23 = 0x7f080137;

	public static final int o24 = 0x7f080138;

	public static final int o25 = 0x7f080139;

	public static final int o26 = 0x7f08013a;

	public static final int o27 = 0x7f08013b;

	public static final int o28 = 0x7f08013c;

	public static final int o29 = 0x7f08013d;

	public static final int o3 = 0x7f08013e;

	public static final int o30 = 0x7f08013f;

	public static final int o31 = 0x7f080140;

	public static final int o4 = 0x7f080141;

	public static final int o5 = 0x7f080142;

	public static final int o6 = 0x7f080143;

	public static final int o7 = 0x7f080144;

	public static final int o8 = 0x7f080145;

	/**
	 * o9 ends the run at 0x7f080146. off_fp follows at 0x7f080147 because 'of' sorts after 'o9',
	 * with digits coming before letters.
	 */
	public static final int o9 = 0x7f080146;

	public static final int off_fp = 0x7f080147;

	public static final int on_fp = 0x7f080148;

	public static final int opacity = 0x7f080149;

	public static final int overlay = 0x7f08014a;

	public static final int place_holder_gallery = 0x7f08014b;

	public static final int playstore = 0x7f08014c;

	public static final int progress1 = 0x7f08014d;

	public static final int progress2 = 0x7f08014e;

	public static final int progress3 = 0x7f08014f;

	public static final int progress4 = 0x7f080150;

	public static final int progress5 = 0x7f080151;

	public static final int progress_control = 0x7f080152;

	public static final int psts_background_tab = 0x7f080153;

	public static final int radius = 0x7f080154;

	public static final int rate_icon = 0x7f080155;

	public static final int right = 0x7f080156;

	public static final int right_arrow = 0x7f080157;

	/**
	 * rotate at 0x7f080158 comes before rotation_ at 0x7f080159: both share 'rotat', and 'e' sorts
	 * before 'i'.
	 */
	public static final int rotate = 0x7f080158;

	public static final int rotation_ = 0x7f080159;

	public static final int scrollbar = 0x7f08015a;

	public static final int seek_thumb = 0x7f08015b;

	public static final int selecteditem_dot = 0x7f08015c;

	/**
	 * shape_0 opens a 24-field run, 0x7f08015d to 0x7f080174, numbered in text order: shape_0,
	 * shape_1, shape_10 to shape_19, shape_2, shape_20 to shape_23, then shape_3 to shape_9.
	 */
	public static final int shape_0 = 0x7f08015d;

	public static final int shape_1 = 0x7f08015e;

	public static final int shape_10 = 0x7f08015f;

	public static final int shape_11 = 0x7f080160;

	public static final int shape_12 = 0x7f080161;

	public static final int shape_13 = 0x7f080162;

	public static final int shape_14 = 0x7f080163;

	public static final int shape_15 = 0x7f080164;

	public static final int shape_16 = 0x7f080165;

	public static final int shape_17 = 0x7f080166;

	public static final int shape_18 = 0x7f080167;

	public static final int shape_19 = 0x7f080168;

	/**
	 * shape_2 is 0x7f080169, twelve above shape_0, coming after shape_1 and shape_10 through
	 * shape_19.
	 */
	public static final int shape_2 = 0x7f080169;

	public static final int shape_20 = 0x7f08016a;

	public static final int shape_21 = 0x7f08016b;

	public static final int shape_22 = 0x7f08016c;

	public static final int shape_23 = 0x7f08016d;

	public static final int shape_3 = 0x7f08016e;

	public static final int shape_4 = 0x7f08016f;

	public static final int shape_5 = 0x7f080170;

	public static final int shape_6 = 0x7f080171;

	public static final int shape_7 = 0x7f080172;

	public static final int shape_8 = 0x7f080173;

	public static final int shape_9 = 0x7f080174;

	public static final int sketch = 0x7f080175;

	public static final int slide_down = 0x7f080176;

	public static final int slide_up = 0x7f080177;

	public static final int squre = 0x7f080178;

	/**
	 * The sticker_ names run from 0x7f080179 to 0x7f08018a, and stickers follows at 0x7f08018b.
	 * The '_' in the prefix sorts before 's', which puts the plural after the whole group.
	 */
	public static final int sticker_active = 0x7f080179;

	public static final int sticker_add = 0x7f08017a;

	public static final int sticker_back = 0x7f08017b;

	public static final int sticker_border = 0x7f08017c;

	public static final int sticker_border_act = 0x7f08017d;

	public static final int sticker_border_black = 0x7f08017e;

	public static final int sticker_border_gray = 0x7f08017f;

	public static final int sticker_border_inact = 0x7f080180;

	public static final int sticker_delete = 0x7f080181;

	public static final int sticker_delete1 = 0x7f080182;

	public static final int sticker_done = 0x7f080183;

	public static final int sticker_downloading = 0x7f080184;

	public static final int sticker_flip = 0x7f080185;

	public static final int sticker_inactive = 0x7f080186;

	public static final int sticker_loading = 0x7f080187;

	public static final int sticker_more_btn = 0x7f080188;

	public static final int sticker_no_image = 0x7f080189;

	public static final int sticker_scale = 0x7f08018a;

	public static final int stickers = 0x7f08018b;

	public static final int storage_pricon = 0x7f08018c;

	/**
	 * tbg1 and tbg2, at 0x7f08018d and 0x7f08018e, are far from textlib_tbg and textlib_tbg1 at
	 * 0x7f0801a0 and 0x7f0801a1, because the prefix decides where a name falls.
	 */
	public static final int tbg1 = 0x7f08018d;

	public static final int tbg2 = 0x7f08018e;

	public static final int text = 0x7f08018f;

	public static final int text_c = 0x7f080190;

	public static final int text_inactive = 0x7f080191;

	/**
	 * The textlib_ names fill 0x7f080192 to 0x7f0801a8, twenty-three values. A base name such as
	 * textlib_kb sits directly before its variant textlib_kb1.
	 */
	public static final int textlib_back = 0x7f080192;

	public static final int textlib_border_gray = 0x7f080193;

	public static final int textlib_border_trns = 0x7f080194;

	public static final int textlib_clear = 0x7f080195;

	public static final int textlib_clear1 = 0x7f080196;

	public static final int textlib_dec = 0x7f080197;

	public static final int textlib_decdwn = 0x7f080198;

	public static final int textlib_done = 0x7f080199;

	public static final int textlib_inc = 0x7f08019a;

	public static final int textlib_incup = 0x7f08019b;

	public static final int textlib_kb = 0x7f08019c;

	public static final int textlib_kb1 = 0x7f08019d;

	public static final int textlib_opct = 0x7f08019e;

	public static final int textlib_scale = 0x7f08019f;

	public static final int textlib_tbg = 0x7f0801a0;

	public static final int textlib_tbg1 = 0x7f0801a1;

	public static final int textlib_tcolor = 0x7f0801a2;

	public static final int textlib_tcolor1 = 0x7f0801a3;

	public static final int textlib_tcolorplate = 0x7f0801a4;

	public static final int textlib_text = 0x7f0801a5;

	public static final int textlib_text1 = 0x7f0801a6;

	public static final int textlib_tshadow = 0x7f0801a7;

	public static final int textlib_tshadow1 = 0x7f0801a8;

	public static final int tooltip_frame_dark = 0x7f0801a9;

	public static final int tooltip_frame_light = 0x7f0801aa;

	public static final int trans = 0x7f0801ab;

	/**
	 * txtcenter and txtcenter_c are adjacent at 0x7f0801ac and 0x7f0801ad. The same base-then-_c
	 * pattern holds for txtleft and txtright, as it does for images and text earlier in the list.
	 */
	public static final int txtcenter = 0x7f0801ac;

	public static final int txtcenter_c = 0x7f0801ad;

	public static final int txtleft = 0x7f0801ae;

	public static final int txtleft_c = 0x7f0801af;

	public static final int txtright = 0x7f0801b0;

	public static final int txtright_c = 0x7f0801b1;

	/**
	 * up and up_arrow, at 0x7f0801b2 and 0x7f0801b3, follow the same rule as down and down_arrow
	 * at 0x7f0800c2 and 0x7f0800c3: the bare name comes first.
	 */
	public static final int up = 0x7f0801b2;

	public static final int up_arrow = 0x7f0801b3;

	public static final int video_thumb = 0x7f0801b4;

	public static final int video_thumb_gr = 0x7f0801b5;

	public static final int white_folder = 0x7f0801b6;

	public static final int xrotation = 0x7f0801b7;

	public static final int yrotation = 0x7f0801b8;

	/**
	 * zoom_ sits between yrotation and zrotation because 'zo' sorts before 'zr'.
	 */
	public static final int zoom_ = 0x7f0801b9;

	/**
	 * This is the highest value in the class, 0x7f0801ba. A name that sorts after zrotation would
	 * take 0x7f0801bb without changing any earlier field.
	 */
	public static final int zrotation = 0x7f0801ba;
}
