/*
 * Maps each drawable name to a fixed int resource id, so other code can name a drawable at compile
 * time instead of writing a raw number. Every value has the same top bytes, 0x7f and 0x08, and
 * differs only in its low 16 bits. Those low bits rise by exactly one per field, in the same order
 * as the names. There are no methods, no mutable state and no call order: each field is a static
 * final int set from a literal. Java therefore copies the number into every class that reads it,
 * so a changed value reaches callers only when they are recompiled.
 */
package com.taldeto.code;

/**
 * Marked final and holds nothing but static constants, so it has no behaviour, keeps no instance
 * state and cannot be subclassed. Callers read the values as R$drawable.name without creating an
 * object. Each field is a constant expression, so it may serve as a case label in a switch over an
 * int id; a field that was not static final could not.
 */
public final class R$drawable {
    /**
     * Worked number: 0x7f080007 splits into the bytes 0x7f and 0x08 and the entry 0x0007. As a
     * decimal int it is 2130706432 + 524288 + 7 = 2131230727, which is the form an id takes when
     * printed with plain integer formatting. The top byte 0x7f leaves the sign bit clear, so every
     * value here is a positive int.
     */
    public static final int a_ic_weixin = 0x7f080007;
    /**
     * This value is one above the one before it, making it entry 8. The same step of one holds
     * across the whole list. A mistyped value can therefore be caught by checking that its low
     * part equals the number of fields declared before it plus 7.
     */
    public static final int a_ic_zhifubao = 0x7f080008;
    /**
     * The abc_ names start here and run through entry 0x5e. The a_ic_ names come first because the
     * fields are in ascending character order and '_' (0x5F) sorts below 'b' (0x62). Grouping by
     * prefix is only a side effect of that ordering; the class gives the prefix no other meaning.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;
    public static final int abc_action_bar_item_background_material = 0x7f08000a;
    public static final int abc_btn_borderless_material = 0x7f08000b;
    public static final int abc_btn_check_material = 0x7f08000c;
    public static final int abc_btn_check_material_anim = 0x7f08000d;
    /**
     * The trailing _000 and _015 belong to the names; they are not indexes. The values still step
     * by one, 0x0e then 0x0f, whatever the suffix says. Adding one to the first id reaches the
     * second only because the two names are neighbours in sort order, not because of any link the
     * class sets up between them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
    public static final int abc_btn_colored_material = 0x7f080010;
    public static final int abc_btn_default_mtrl_shape = 0x7f080011;
    public static final int abc_btn_radio_material = 0x7f080012;
    public static final int abc_btn_radio_material_anim = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
    /**
     * The name suffixes jump from 00001 to 00012, yet the values move only from 0x16 to 0x17.
     * Digits inside a name say nothing about the id, so code must pick the field by name rather
     * than compute it from the suffix.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
    public static final int abc_cab_background_internal_bg = 0x7f080018;
    public static final int abc_cab_background_top_material = 0x7f080019;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;
    public static final int abc_control_background_material = 0x7f08001b;
    public static final int abc_dialog_material_background = 0x7f08001c;
    public static final int abc_edit_text_material = 0x7f08001d;
    /**
     * Entry 0x1e is decimal 30. Subtracting the first entry, 7, gives 23, which is the number of
     * fields declared above this one. The same check works anywhere in the list.
     */
    public static final int abc_ic_ab_back_material = 0x7f08001e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
    public static final int abc_ic_clear_material = 0x7f080020;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
    public static final int abc_ic_go_search_api_material = 0x7f080022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_menu_overflow_material = 0x7f080025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_search_api_material = 0x7f080029;
    /**
     * The 16dp, 36dp and 48dp variants are separate fields with the adjacent ids 0x2a, 0x2b and
     * 0x2c. The class has no lookup from a size to an id, so a caller choosing by size must name
     * the matching field itself.
     */
    public static final int abc_ic_star_black_16dp = 0x7f08002a;
    public static final int abc_ic_star_black_36dp = 0x7f08002b;
    public static final int abc_ic_star_black_48dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002e;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002f;
    public static final int abc_ic_voice_search_api_material = 0x7f080030;
    public static final int abc_item_background_holo_dark = 0x7f080031;
    public static final int abc_item_background_holo_light = 0x7f080032;
    public static final int abc_list_divider_material = 0x7f080033;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080034;
    public static final int abc_list_focused_holo = 0x7f080035;
    public static final int abc_list_longpressed_holo = 0x7f080036;
    public static final int abc_list_pressed_holo_dark = 0x7f080037;
    public static final int abc_list_pressed_holo_light = 0x7f080038;
    /**
     * The dark and light variants of the same name differ by one, because "dark" sorts before
     * "light". Switching between them in a caller means using the other field, not adding or
     * subtracting one, since that adjacency lasts only as long as no name falls between them.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;
    public static final int abc_list_selector_holo_dark = 0x7f08003d;
    public static final int abc_list_selector_holo_light = 0x7f08003e;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;
    public static final int abc_popup_background_mtrl_mult = 0x7f080040;
    public static final int abc_ratingbar_indicator_material = 0x7f080041;
    public static final int abc_ratingbar_material = 0x7f080042;
    public static final int abc_ratingbar_small_material = 0x7f080043;
    /**
     * Worked example: 0x44 is 68 in decimal, and 68 - 7 = 61 fields come before this one. The pair
     * that follows ends in _000 and _005; again those digits are part of the names and have no
     * effect on the ids 0x45 and 0x46.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;
    public static final int abc_seekbar_thumb_material = 0x7f080049;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004a;
    public static final int abc_seekbar_track_material = 0x7f08004b;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;
    public static final int abc_spinner_textfield_background_material = 0x7f08004d;
    public static final int abc_switch_thumb_material = 0x7f08004e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
    public static final int abc_tab_indicator_material = 0x7f080050;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
    public static final int abc_text_cursor_material = 0x7f080052;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080056;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080057;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080058;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005c;
    public static final int abc_textfield_search_material = 0x7f08005d;
    /**
     * This is the last abc_ field, at entry 0x5e (94). above_shadow follows at 95 because the two
     * names first differ at the third character, and 'c' sorts before 'o'.
     */
    public static final int abc_vector_test = 0x7f08005e;
    public static final int above_shadow = 0x7f08005f;
    public static final int add_image = 0x7f080060;
    public static final int add_item = 0x7f080061;
    public static final int all_doc_ic = 0x7f080062;
    public static final int avd_hide_password = 0x7f080063;
    public static final int avd_show_password = 0x7f080064;
    /**
     * When one name is a prefix of another, the shorter name sorts first. That is why background
     * gets 0x65 and background_circle gets 0x66, and the same rule sets the order of every
     * _pressed and _selector pair further down.
     */
    public static final int background = 0x7f080065;
    public static final int background_circle = 0x7f080066;
    public static final int barcode_result_item_normal = 0x7f080067;
    public static final int barcode_result_item_pressed = 0x7f080068;
    public static final int barcode_result_item_selector = 0x7f080069;
    public static final int below_shadow = 0x7f08006a;
    public static final int bg_dialog_common_tip_corner_white = 0x7f08006b;
    public static final int bg_forever_vip = 0x7f08006c;
    public static final int bg_head = 0x7f08006d;
    public static final int bg_round_blue = 0x7f08006e;
    public static final int bg_round_white = 0x7f08006f;
    public static final int black_dot = 0x7f080070;
    public static final int btn_bg_blue = 0x7f080071;
    public static final int btn_bg_creative = 0x7f080072;
    public static final int btn_bg_red = 0x7f080073;
    /**
     * The names ending in _animation sit between the plain checked and unchecked names, purely by
     * character order. So the checked image and its matching animation are not always one apart:
     * here 0x74 and 0x75 are, but the unchecked image is at 0x76 and its animation is at 0x77.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080074;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080075;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080076;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080077;
    public static final int btn_radio_off_mtrl = 0x7f080078;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080079;
    public static final int btn_radio_on_mtrl = 0x7f08007a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08007b;
    public static final int button_border_selector = 0x7f08007c;
    public static final int checkbox_rect_normal = 0x7f08007d;
    public static final int checkbox_rect_selected = 0x7f08007e;
    public static final int checkbox_rect_selector = 0x7f08007f;
    public static final int checkbox_round_checked = 0x7f080080;
    public static final int checkbox_round_normal = 0x7f080081;
    /**
     * The common_ prefix covers 19 consecutive entries, from 0x82 through 0x94, because 0x94 -
     * 0x82 + 1 = 19. The dark, disabled and light groups inside it also follow plain character
     * order; no id encodes a theme or a state.
     */
    public static final int common_full_open_on_phone = 0x7f080082;
    public static final int common_google_signin_btn_icon_dark = 0x7f080083;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080084;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080085;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080086;
    public static final int common_google_signin_btn_icon_disabled = 0x7f080087;
    public static final int common_google_signin_btn_icon_light = 0x7f080088;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f080089;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f08008a;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08008b;
    public static final int common_google_signin_btn_text_dark = 0x7f08008c;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f08008d;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f08008e;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08008f;
    public static final int common_google_signin_btn_text_disabled = 0x7f080090;
    public static final int common_google_signin_btn_text_light = 0x7f080091;
    public static final int common_google_signin_btn_text_light_focused = 0x7f080092;
    public static final int common_google_signin_btn_text_light_normal = 0x7f080093;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080094;
    /**
     * Short prefixes such as cpv_ and ddm_ are kept exactly as written. The class only stores them
     * as field names next to consecutive ids, so renaming one changes every reference that uses
     * it, but it does not change any value.
     */
    public static final int cpv_alpha = 0x7f080095;
    public static final int cpv_btn_background = 0x7f080096;
    public static final int cpv_btn_background_pressed = 0x7f080097;
    public static final int cpv_ic_arrow_right_black_24dp = 0x7f080098;
    public static final int cpv_preset_checked = 0x7f080099;
    /**
     * ddm_ic_arrow_down (0x9a) comes before ddm_ic_arrow_up (0x9b) because 'd' < 'u'. Code that
     * flips between the two arrows has to choose the other field by name.
     */
    public static final int ddm_ic_arrow_down = 0x7f08009a;
    public static final int ddm_ic_arrow_up = 0x7f08009b;
    public static final int design_bottom_navigation_item_background = 0x7f08009c;
    public static final int design_fab_background = 0x7f08009d;
    public static final int design_ic_visibility = 0x7f08009e;
    public static final int design_ic_visibility_off = 0x7f08009f;
    public static final int design_password_eye = 0x7f0800a0;
    public static final int design_snackbar_background = 0x7f0800a1;
    public static final int dislike_icon = 0x7f0800a2;
    public static final int down_arrow = 0x7f0800a3;
    public static final int download_confirm_background_confirm = 0x7f0800a4;
    public static final int download_confirm_background_landscape = 0x7f0800a5;
    public static final int download_confirm_background_portrait = 0x7f0800a6;
    /**
     * excel_ic comes before the file_ entries, which take eight ids from 0xa8 to 0xaf in the order
     * of their name suffixes. Nothing in the class ties an extension string to an id, so any
     * lookup from extension to icon has to be an explicit mapping written elsewhere.
     */
    public static final int excel_ic = 0x7f0800a7;
    public static final int file_doc = 0x7f0800a8;
    public static final int file_docx = 0x7f0800a9;
    public static final int file_pdf = 0x7f0800aa;
    public static final int file_ppt = 0x7f0800ab;
    public static final int file_pptx = 0x7f0800ac;
    public static final int file_txt = 0x7f0800ad;
    public static final int file_xls = 0x7f0800ae;
    public static final int file_xlsx = 0x7f0800af;
    /**
     * The gdt_ pause and play fields are adjacent only because "pause" < "play". Code that toggles
     * between them must refer to both fields, not step by one.
     */
    public static final int gdt_ic_express_pause = 0x7f0800b0;
    public static final int gdt_ic_express_play = 0x7f0800b1;
    public static final int googleg_disabled_color_18 = 0x7f0800b2;
    public static final int googleg_standard_color_18 = 0x7f0800b3;
    /**
     * The ic_ prefix starts here at 0xb4 and ends at 0xfc, which is 0xfc - 0xb4 + 1 = 73
     * consecutive entries. It is the second largest single-prefix run in the class after ksad_ and
     * tt_.
     */
    public static final int ic_action_close_white = 0x7f0800b4;
    public static final int ic_add_image = 0x7f0800b5;
    public static final int ic_arrow = 0x7f0800b6;
    public static final int ic_arrow_black = 0x7f0800b7;
    /**
     * Each _compat name sits directly after its base name, because the base name is a prefix of
     * it. The pairs therefore differ by one: 0xb7 and 0xb8 here, and 0xbc and 0xbd below. Both
     * fields still have to be named explicitly.
     */
    public static final int ic_arrow_compat = 0x7f0800b8;
    public static final int ic_aztec = 0x7f0800b9;
    public static final int ic_back = 0x7f0800ba;
    public static final int ic_barcode = 0x7f0800bb;
    public static final int ic_cancel = 0x7f0800bc;
    public static final int ic_cancel_compat = 0x7f0800bd;
    public static final int ic_chevron_left = 0x7f0800be;
    public static final int ic_chevron_right = 0x7f0800bf;
    public static final int ic_code_sym = 0x7f0800c0;
    public static final int ic_confirm_disabled = 0x7f0800c1;
    public static final int ic_confirm_enabled = 0x7f0800c2;
    public static final int ic_dashboard = 0x7f0800c3;
    public static final int ic_data_matrix = 0x7f0800c4;
    public static final int ic_download_confirm_close = 0x7f0800c5;
    /**
     * Entry 0xc6 is 198 in decimal, and 198 - 7 = 191 fields come before it. As a full int it is
     * 2131230720 + 198 = 2131230918.
     */
    public static final int ic_empty_good = 0x7f0800c6;
    public static final int ic_excel = 0x7f0800c7;
    public static final int ic_fd_sx = 0x7f0800c8;
    public static final int ic_flash_off = 0x7f0800c9;
    public static final int ic_flash_off_compat = 0x7f0800ca;
    public static final int ic_flash_on = 0x7f0800cb;
    public static final int ic_flash_on_compat = 0x7f0800cc;
    public static final int ic_goods = 0x7f0800cd;
    public static final int ic_image_black = 0x7f0800ce;
    public static final int ic_input = 0x7f0800cf;
    public static final int ic_input_compat = 0x7f0800d0;
    public static final int ic_item_background_selector = 0x7f0800d1;
    public static final int ic_launcher_background = 0x7f0800d2;
    /**
     * The field name is used exactly as spelled. Because each value is a literal, renaming the
     * field keeps its number; only its place in the alphabetical order would then drift from its
     * place in the id sequence.
     */
    public static final int ic_leftt_arrow = 0x7f0800d3;
    public static final int ic_mark_sale = 0x7f0800d4;
    public static final int ic_minus = 0x7f0800d5;
    public static final int ic_mtrl_checked_circle = 0x7f0800d6;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800d7;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800d8;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800d9;
    public static final int ic_notice = 0x7f0800da;
    public static final int ic_other_ques = 0x7f0800db;
    public static final int ic_pdf417 = 0x7f0800dc;
    public static final int ic_photo = 0x7f0800dd;
    public static final int ic_photo_compat = 0x7f0800de;
    public static final int ic_pic_delete = 0x7f0800df;
    public static final int ic_plus = 0x7f0800e0;
    public static final int ic_primary_bg_round = 0x7f0800e1;
    /**
     * Worked decimal: the low part 0xe2 is 226, so the whole id is 2131230720 + 226 = 2131230946.
     * The neighbouring barcode-style names (ic_aztec, ic_barcode, ic_data_matrix, ic_pdf417) are
     * scattered through the ic_ run by spelling, not grouped together by id.
     */
    public static final int ic_qr_code = 0x7f0800e2;
    public static final int ic_que_cai = 0x7f0800e3;
    public static final int ic_qus_yes = 0x7f0800e4;
    public static final int ic_qus_zan = 0x7f0800e5;
    public static final int ic_repeat_notify = 0x7f0800e6;
    /**
     * The left and right rotate fields differ by one ('l' < 'r'). The selector, checked, delete
     * and other ic_scan_ names below take ids 0xe9 to 0xef in character order.
     */
    public static final int ic_rotate_left = 0x7f0800e7;
    public static final int ic_rotate_right = 0x7f0800e8;
    public static final int ic_scan_check_selector = 0x7f0800e9;
    public static final int ic_scan_checked = 0x7f0800ea;
    public static final int ic_scan_delete = 0x7f0800eb;
    public static final int ic_scan_radio_checked = 0x7f0800ec;
    public static final int ic_scan_time = 0x7f0800ed;
    public static final int ic_scan_uncheck = 0x7f0800ee;
    public static final int ic_scan_voice = 0x7f0800ef;
    public static final int ic_setting = 0x7f0800f0;
    public static final int ic_setting_compat = 0x7f0800f1;
    public static final int ic_smart_que = 0x7f0800f2;
    public static final int ic_stock_check = 0x7f0800f3;
    public static final int ic_stock_in = 0x7f0800f4;
    public static final int ic_stock_out = 0x7f0800f5;
    public static final int ic_storages = 0x7f0800f6;
    /**
     * ic_tab_scanx and the three ic_tube_ fields that follow are consecutive ids. The _start,
     * _middle and _end suffixes sort as end, middle, start, so their ids run 0xf8, 0xf9, 0xfa in
     * that order, not in the order the words suggest.
     */
    public static final int ic_tab_scanx = 0x7f0800f7;
    public static final int ic_tube_end = 0x7f0800f8;
    public static final int ic_tube_middle = 0x7f0800f9;
    public static final int ic_tube_start = 0x7f0800fa;
    public static final int ic_vip_info = 0x7f0800fb;
    public static final int ic_vipmark_small = 0x7f0800fc;
    public static final int img_guide_tip_top = 0x7f0800fd;
    public static final int img_pop = 0x7f0800fe;
    /**
     * The ksad_ prefix begins here at 0xff and runs to 0x1f3, which is 0x1f3 - 0xff + 1 = 245
     * entries. It is the longest single-prefix run in the class.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0800ff;
    /**
     * Entry 0xff (255) is followed by 0x100 (256). The low 16 bits simply carry into the next hex
     * digit, and the type byte 0x08 stays the same; it would only be touched by going past entry
     * 0xffff, far beyond the 0x394 reached here.
     */
    public static final int ksad_ad_dislike_gray = 0x7f080100;
    public static final int ksad_ad_hand = 0x7f080101;
    public static final int ksad_ad_icon = 0x7f080102;
    public static final int ksad_ad_live_end = 0x7f080103;
    public static final int ksad_api_default_app_icon = 0x7f080104;
    public static final int ksad_arrow_left = 0x7f080105;
    public static final int ksad_author_circle = 0x7f080106;
    public static final int ksad_author_icon_bg = 0x7f080107;
    public static final int ksad_button_bg = 0x7f080108;
    public static final int ksad_click_wave_bg = 0x7f080109;
    public static final int ksad_close_bg = 0x7f08010a;
    public static final int ksad_compliance_view_bg = 0x7f08010b;
    public static final int ksad_compliance_white_bg = 0x7f08010c;
    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f08010d;
    public static final int ksad_coupon_dialog_bg = 0x7f08010e;
    public static final int ksad_default_app_icon = 0x7f08010f;
    public static final int ksad_download_progress_mask_bg = 0x7f080110;
    public static final int ksad_draw_bottom_bg = 0x7f080111;
    public static final int ksad_draw_card_close = 0x7f080112;
    public static final int ksad_draw_card_white_bg = 0x7f080113;
    public static final int ksad_draw_concert_light_bg = 0x7f080114;
    public static final int ksad_draw_convert_light_press = 0x7f080115;
    public static final int ksad_draw_convert_light_unpress = 0x7f080116;
    public static final int ksad_draw_convert_normal_bg = 0x7f080117;
    public static final int ksad_draw_download_progress = 0x7f080118;
    public static final int ksad_draw_follow_arrow_down = 0x7f080119;
    public static final int ksad_draw_follow_btn_bg = 0x7f08011a;
    public static final int ksad_draw_live_actionbar_shop_bg = 0x7f08011b;
    public static final int ksad_draw_live_bottom_base_bg = 0x7f08011c;
    public static final int ksad_draw_live_button_bg = 0x7f08011d;
    /**
     * The _before_bg, _cover_bg, _cover_normal and _cover_pressed fields stay one apart only while
     * no other name sorts between them. Code must never derive a pressed id from a normal id by
     * adding one.
     */
    public static final int ksad_feed_actionbar_before_bg = 0x7f08011e;
    public static final int ksad_feed_actionbar_cover_bg = 0x7f08011f;
    public static final int ksad_feed_actionbar_cover_normal = 0x7f080120;
    public static final int ksad_feed_actionbar_cover_pressed = 0x7f080121;
    public static final int ksad_feed_actionbar_h5_cover = 0x7f080122;
    public static final int ksad_feed_app_download_before_bg = 0x7f080123;
    public static final int ksad_feed_app_h5_before_bg = 0x7f080124;
    public static final int ksad_feed_biserial_bg = 0x7f080125;
    public static final int ksad_feed_download_progress = 0x7f080126;
    public static final int ksad_feed_download_progress_novel = 0x7f080127;
    public static final int ksad_feed_immerse_image_bg = 0x7f080128;
    public static final int ksad_feed_immerse_video_bg = 0x7f080129;
    public static final int ksad_feed_novel_bg = 0x7f08012a;
    public static final int ksad_feed_novel_bottom_bg = 0x7f08012b;
    public static final int ksad_feed_shake_bg = 0x7f08012c;
    public static final int ksad_feed_webview_bg = 0x7f08012d;
    public static final int ksad_ic_arrow_right = 0x7f08012e;
    public static final int ksad_ic_arrow_right_main_color = 0x7f08012f;
    public static final int ksad_ic_clock = 0x7f080130;
    public static final int ksad_ic_clock_grey = 0x7f080131;
    public static final int ksad_ic_default_user_avatar = 0x7f080132;
    public static final int ksad_ic_fire = 0x7f080133;
    public static final int ksad_ic_reflux_recommend = 0x7f080134;
    public static final int ksad_ic_rotate_line = 0x7f080135;
    public static final int ksad_ic_rotate_phone = 0x7f080136;
    public static final int ksad_ic_shake_combo_hand = 0x7f080137;
    public static final int ksad_ic_shake_hand = 0x7f080138;
    public static final int ksad_ic_shake_phone = 0x7f080139;
    public static final int ksad_icon_auto_close = 0x7f08013a;
    /**
     * The digit suffixes 1 and 2 give ids 0x13b and 0x13c. A caller that cycles through these
     * frames should keep the two fields in an array, not compute the second from the first.
     */
    public static final int ksad_image_player_sweep1 = 0x7f08013b;
    public static final int ksad_image_player_sweep2 = 0x7f08013c;
    public static final int ksad_install_dialog_bg = 0x7f08013d;
    public static final int ksad_install_tips_bg = 0x7f08013e;
    public static final int ksad_install_tips_bottom_bg = 0x7f08013f;
    public static final int ksad_install_tips_btn_install_bg = 0x7f080140;
    public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f080141;
    public static final int ksad_install_tips_ic_close = 0x7f080142;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f080143;
    public static final int ksad_interstitial_btn_bg = 0x7f080144;
    public static final int ksad_interstitial_btn_voice = 0x7f080145;
    public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f080146;
    public static final int ksad_interstitial_close = 0x7f080147;
    public static final int ksad_interstitial_intercept_dialog_bg = 0x7f080148;
    public static final int ksad_interstitial_left_arrow = 0x7f080149;
    public static final int ksad_interstitial_left_slide_bg = 0x7f08014a;
    public static final int ksad_interstitial_mute = 0x7f08014b;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f08014c;
    public static final int ksad_interstitial_right_arrow = 0x7f08014d;
    public static final int ksad_interstitial_right_slide_bg = 0x7f08014e;
    public static final int ksad_interstitial_toast_bg = 0x7f08014f;
    public static final int ksad_interstitial_toast_logo = 0x7f080150;
    public static final int ksad_interstitial_unmute = 0x7f080151;
    public static final int ksad_interstitial_video_play = 0x7f080152;
    public static final int ksad_jinniu_light_sweep = 0x7f080153;
    /**
     * The doubled ksad_ksad_ prefix is part of these three names and must be spelled that way in
     * every reference. Sorting puts them after ksad_jinniu because "kk" > "kj".
     */
    public static final int ksad_ksad_reward_btn_blue_bg = 0x7f080154;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f080155;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f080156;
    public static final int ksad_live_icon_corner_badge_bg = 0x7f080157;
    public static final int ksad_live_top_back = 0x7f080158;
    public static final int ksad_logo_bg_big_radius = 0x7f080159;
    public static final int ksad_logo_gray = 0x7f08015a;
    public static final int ksad_logo_white = 0x7f08015b;
    public static final int ksad_main_color_card_bg = 0x7f08015c;
    public static final int ksad_message_toast_2_bg = 0x7f08015d;
    public static final int ksad_message_toast_bg = 0x7f08015e;
    public static final int ksad_native_rotate_alpha_phone = 0x7f08015f;
    public static final int ksad_native_rotate_circle = 0x7f080160;
    public static final int ksad_native_rotate_line = 0x7f080161;
    public static final int ksad_native_rotate_phone = 0x7f080162;
    public static final int ksad_native_video_duration_bg = 0x7f080163;
    public static final int ksad_navi_back_selector = 0x7f080164;
    public static final int ksad_navi_close_selector = 0x7f080165;
    public static final int ksad_navigation_back = 0x7f080166;
    public static final int ksad_navigation_back_pressed = 0x7f080167;
    public static final int ksad_navigation_close = 0x7f080168;
    public static final int ksad_navigation_close_pressed = 0x7f080169;
    /**
     * The _checked and _unchecked fields are adjacent here, at 0x16a and 0x16b. The _checked name
     * is a prefix of nothing else in this group, so its neighbour is the unchecked one.
     */
    public static final int ksad_notification_control_btn_bg_checked = 0x7f08016a;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f08016b;
    public static final int ksad_notification_default_icon = 0x7f08016c;
    public static final int ksad_notification_install_bg = 0x7f08016d;
    public static final int ksad_notification_progress = 0x7f08016e;
    public static final int ksad_notification_small_icon = 0x7f08016f;
    public static final int ksad_page_close = 0x7f080170;
    public static final int ksad_photo_video_play_icon_2 = 0x7f080171;
    public static final int ksad_play_again_dialog_img = 0x7f080172;
    public static final int ksad_play_again_dialog_img_bg = 0x7f080173;
    public static final int ksad_playable_pre_tips_bg = 0x7f080174;
    public static final int ksad_reward_apk_stars_divider = 0x7f080175;
    public static final int ksad_reward_apk_tags_divider = 0x7f080176;
    public static final int ksad_reward_call_bg = 0x7f080177;
    public static final int ksad_reward_card_bg = 0x7f080178;
    public static final int ksad_reward_card_close = 0x7f080179;
    public static final int ksad_reward_card_tag_bg = 0x7f08017a;
    public static final int ksad_reward_card_tag_white_bg = 0x7f08017b;
    public static final int ksad_reward_deep_task_icon_bg = 0x7f08017c;
    public static final int ksad_reward_deep_task_view_bg = 0x7f08017d;
    public static final int ksad_reward_follow_add = 0x7f08017e;
    public static final int ksad_reward_follow_arrow_down = 0x7f08017f;
    public static final int ksad_reward_gift = 0x7f080180;
    public static final int ksad_reward_install_btn_bg = 0x7f080181;
    public static final int ksad_reward_jinniu_close = 0x7f080182;
    public static final int ksad_reward_live_action_bottom_bg = 0x7f080183;
    public static final int ksad_reward_live_app_download_bg = 0x7f080184;
    public static final int ksad_reward_live_download_progress = 0x7f080185;
    public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f080186;
    public static final int ksad_reward_live_end_bottom_bg = 0x7f080187;
    public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f080188;
    public static final int ksad_reward_open_land_page_time_bg = 0x7f080189;
    public static final int ksad_reward_order_card_coupon_divider = 0x7f08018a;
    public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f08018b;
    public static final int ksad_reward_origrin_live_button_bg = 0x7f08018c;
    public static final int ksad_reward_preview_bottom_bg = 0x7f08018d;
    public static final int ksad_reward_preview_close = 0x7f08018e;
    public static final int ksad_reward_preview_top_gift = 0x7f08018f;
    public static final int ksad_reward_preview_topbar_progress = 0x7f080190;
    public static final int ksad_reward_red_right_arrow = 0x7f080191;
    public static final int ksad_reward_reflux_recommand = 0x7f080192;
    public static final int ksad_reward_reflux_title_close = 0x7f080193;
    /**
     * The spelling "forground" is kept as written. Because 'b' < 'i', the _big_icon_ name sorts
     * ahead of the two _icon_ names, giving ids 0x194, 0x195 and 0x196.
     */
    public static final int ksad_reward_step_big_icon_forground = 0x7f080194;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f080195;
    public static final int ksad_reward_step_icon_checked = 0x7f080196;
    public static final int ksad_reward_task_dialog_bg = 0x7f080197;
    /**
     * Entry 0x198 is 408 in decimal, and 408 - 7 = 401 fields come before this one.
     * ksad_seconed_confirm_bg follows at 0x199 because "sd" < "se".
     */
    public static final int ksad_sdk_logo = 0x7f080198;
    public static final int ksad_seconed_confirm_bg = 0x7f080199;
    public static final int ksad_seekbar_btn_slider = 0x7f08019a;
    public static final int ksad_seekbar_btn_slider_gray = 0x7f08019b;
    public static final int ksad_shake_center_bg = 0x7f08019c;
    public static final int ksad_shake_layout_bg = 0x7f08019d;
    public static final int ksad_shake_tips_bg = 0x7f08019e;
    public static final int ksad_shake_tips_icon_bg = 0x7f08019f;
    public static final int ksad_skip_view_bg = 0x7f0801a0;
    public static final int ksad_slide_hand = 0x7f0801a1;
    public static final int ksad_slide_hand_bg = 0x7f0801a2;
    public static final int ksad_slide_square_bg_shape = 0x7f0801a3;
    /**
     * The ksad_splash_ names run from 0x1a4 to 0x1cb. The four hand variants below, with suffixes
     * lb, lt, rb and rt, take 0x1b1 to 0x1b4 in plain two-letter order.
     */
    public static final int ksad_splash_actionbar_bg = 0x7f0801a4;
    public static final int ksad_splash_base_arrows = 0x7f0801a5;
    public static final int ksad_splash_bg_slide = 0x7f0801a6;
    public static final int ksad_splash_default_bgimg = 0x7f0801a7;
    public static final int ksad_splash_default_icon = 0x7f0801a8;
    public static final int ksad_splash_down_highlight_arrow = 0x7f0801a9;
    public static final int ksad_splash_endcard_btn_bg = 0x7f0801aa;
    public static final int ksad_splash_endcard_close = 0x7f0801ab;
    public static final int ksad_splash_endcard_close_bg = 0x7f0801ac;
    public static final int ksad_splash_endcard_giftbox = 0x7f0801ad;
    public static final int ksad_splash_endcard_title = 0x7f0801ae;
    public static final int ksad_splash_float_white_bg = 0x7f0801af;
    public static final int ksad_splash_hand = 0x7f0801b0;
    public static final int ksad_splash_hand_lb = 0x7f0801b1;
    public static final int ksad_splash_hand_lt = 0x7f0801b2;
    public static final int ksad_splash_hand_rb = 0x7f0801b3;
    public static final int ksad_splash_hand_rt = 0x7f0801b4;
    public static final int ksad_splash_left_highlight_arrow = 0x7f0801b5;
    public static final int ksad_splash_logo = 0x7f0801b6;
    public static final int ksad_splash_logo_bg = 0x7f0801b7;
    public static final int ksad_splash_mute = 0x7f0801b8;
    public static final int ksad_splash_mute_pressed = 0x7f0801b9;
    public static final int ksad_splash_right_highlight_arrow = 0x7f0801ba;
    public static final int ksad_splash_rotate_combo_left_arrow = 0x7f0801bb;
    public static final int ksad_splash_rotate_combo_phone = 0x7f0801bc;
    public static final int ksad_splash_rotate_combo_right_arrow = 0x7f0801bd;
    public static final int ksad_splash_rotate_type_two = 0x7f0801be;
    public static final int ksad_splash_shake_combo_border = 0x7f0801bf;
    public static final int ksad_splash_shake_combo_button = 0x7f0801c0;
    public static final int ksad_splash_side_bg = 0x7f0801c1;
    public static final int ksad_splash_slide_animation_hand = 0x7f0801c2;
    public static final int ksad_splash_slide_round_bg = 0x7f0801c3;
    public static final int ksad_splash_slide_round_white_bg = 0x7f0801c4;
    public static final int ksad_splash_slide_square_bg = 0x7f0801c5;
    public static final int ksad_splash_slide_tag = 0x7f0801c6;
    public static final int ksad_splash_sound_selector = 0x7f0801c7;
    public static final int ksad_splash_unmute = 0x7f0801c8;
    public static final int ksad_splash_unmute_pressed = 0x7f0801c9;
    public static final int ksad_splash_up_highlight_arrow = 0x7f0801ca;
    /**
     * ksad_splash_vplus_close (0x1cb) is followed by ksad_split_mini_video_close_btn (0x1cc). The
     * two names first differ at the fourth letter after ksad_, and 'a' < 'i'.
     */
    public static final int ksad_splash_vplus_close = 0x7f0801cb;
    public static final int ksad_split_mini_video_close_btn = 0x7f0801cc;
    public static final int ksad_star_checked = 0x7f0801cd;
    public static final int ksad_star_half = 0x7f0801ce;
    public static final int ksad_star_unchecked = 0x7f0801cf;
    public static final int ksad_tips_card_bg = 0x7f0801d0;
    public static final int ksad_toast_corner_bg = 0x7f0801d1;
    public static final int ksad_toast_text = 0x7f0801d2;
    public static final int ksad_video_actionbar_app_progress = 0x7f0801d3;
    public static final int ksad_video_actionbar_cover_bg = 0x7f0801d4;
    public static final int ksad_video_actionbar_cover_normal = 0x7f0801d5;
    public static final int ksad_video_actionbar_cover_pressed = 0x7f0801d6;
    public static final int ksad_video_actionbar_h5_bg = 0x7f0801d7;
    public static final int ksad_video_app_12_bg = 0x7f0801d8;
    public static final int ksad_video_app_16_bg = 0x7f0801d9;
    public static final int ksad_video_app_20_bg = 0x7f0801da;
    public static final int ksad_video_btn_bg = 0x7f0801db;
    public static final int ksad_video_closedialog_bg = 0x7f0801dc;
    public static final int ksad_video_install_bg = 0x7f0801dd;
    /**
     * The trailing 165 and 176 are part of the names. Their ids are 0x1de and 0x1df, so 0x1de is
     * 478 in decimal, not 165.
     */
    public static final int ksad_video_play_165 = 0x7f0801de;
    public static final int ksad_video_play_176 = 0x7f0801df;
    public static final int ksad_video_player_back_btn = 0x7f0801e0;
    public static final int ksad_video_player_exit_fullscreen_btn = 0x7f0801e1;
    public static final int ksad_video_player_fullscreen_btn = 0x7f0801e2;
    public static final int ksad_video_player_pause_btn = 0x7f0801e3;
    public static final int ksad_video_player_pause_center = 0x7f0801e4;
    public static final int ksad_video_player_play_btn = 0x7f0801e5;
    public static final int ksad_video_progress = 0x7f0801e6;
    public static final int ksad_video_progress_normal = 0x7f0801e7;
    public static final int ksad_video_reward_deep_task_icon = 0x7f0801e8;
    public static final int ksad_video_reward_icon = 0x7f0801e9;
    public static final int ksad_video_skip_icon = 0x7f0801ea;
    public static final int ksad_video_sound_close = 0x7f0801eb;
    public static final int ksad_video_sound_open = 0x7f0801ec;
    public static final int ksad_video_sound_selector = 0x7f0801ed;
    public static final int ksad_web_exit_intercept_dialog_bg = 0x7f0801ee;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f0801ef;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f0801f0;
    public static final int ksad_web_reward_task_img = 0x7f0801f1;
    public static final int ksad_web_reward_task_text_bg = 0x7f0801f2;
    public static final int ksad_web_tip_bar_close_button = 0x7f0801f3;
    /**
     * The layer_list_vector_ic_ names repeat the ic_ names with a longer prefix, but they are
     * separate ids. For example, ic_code_sym is 0xc0 while layer_list_vector_ic_code_sym is 0x1f5.
     * The class does not link the two, so using one in place of the other changes which resource a
     * caller loads.
     */
    public static final int layer_edittext_normal = 0x7f0801f4;
    public static final int layer_list_vector_ic_code_sym = 0x7f0801f5;
    public static final int layer_list_vector_ic_other_ques = 0x7f0801f6;
    public static final int layer_list_vector_ic_que_cai = 0x7f0801f7;
    public static final int layer_list_vector_ic_qus_yes = 0x7f0801f8;
    public static final int layer_list_vector_ic_qus_zan = 0x7f0801f9;
    public static final int layer_list_vector_ic_scan_checked = 0x7f0801fa;
    public static final int layer_list_vector_ic_scan_time = 0x7f0801fb;
    public static final int layer_list_vector_ic_scan_uncheck = 0x7f0801fc;
    public static final int layer_list_vector_ic_smart_que = 0x7f0801fd;
    /**
     * The live_loading_ pair and low_stock keep the step of one. low_stock (0x200) lands on the
     * 512 boundary only because of where it falls in the alphabetical list.
     */
    public static final int live_loading_anim = 0x7f0801fe;
    public static final int live_loading_background = 0x7f0801ff;
    public static final int low_stock = 0x7f080200;
    public static final int material_ic_calendar_black_24dp = 0x7f080201;
    public static final int material_ic_clear_black_24dp = 0x7f080202;
    public static final int material_ic_edit_black_24dp = 0x7f080203;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080204;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080205;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080206;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080207;
    /**
     * Within md_, each _dark name directly follows its base name: md_btn_selected 0x208 then
     * md_btn_selected_dark 0x209, and md_btn_selector 0x20a then md_btn_selector_dark 0x20b. That
     * holds because each base name is a prefix of its _dark form.
     */
    public static final int md_btn_selected = 0x7f080208;
    public static final int md_btn_selected_dark = 0x7f080209;
    public static final int md_btn_selector = 0x7f08020a;
    public static final int md_btn_selector_dark = 0x7f08020b;
    public static final int md_btn_shape = 0x7f08020c;
    public static final int md_item_selected = 0x7f08020d;
    public static final int md_item_selected_dark = 0x7f08020e;
    public static final int md_item_selector = 0x7f08020f;
    public static final int md_item_selector_dark = 0x7f080210;
    public static final int md_item_shape = 0x7f080211;
    public static final int md_nav_back = 0x7f080212;
    public static final int md_selector = 0x7f080213;
    public static final int md_selector_dark = 0x7f080214;
    public static final int md_transparent = 0x7f080215;
    public static final int mediation_btn_bg_creative = 0x7f080216;
    public static final int mlet_selector_bg = 0x7f080217;
    public static final int ms_background_selector = 0x7f080218;
    public static final int ms_drop_down_bg = 0x7f080219;
    public static final int ms_drop_down_bg_radius = 0x7f08021a;
    public static final int ms_ic_arrow_down = 0x7f08021b;
    public static final int ms_ic_arrow_up = 0x7f08021c;
    /**
     * The mtrl_ names take 0x21d to 0x225. mtrl_popupmenu_background and its _dark form are
     * adjacent at 0x223 and 0x224, following the prefix-sorts-first rule.
     */
    public static final int mtrl_dialog_background = 0x7f08021d;
    public static final int mtrl_dropdown_arrow = 0x7f08021e;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08021f;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080220;
    public static final int mtrl_ic_cancel = 0x7f080221;
    public static final int mtrl_ic_error = 0x7f080222;
    public static final int mtrl_popupmenu_background = 0x7f080223;
    public static final int mtrl_popupmenu_background_dark = 0x7f080224;
    public static final int mtrl_tabs_default_indicator = 0x7f080225;
    public static final int navigation_empty_icon = 0x7f080226;
    public static final int notification_action_background = 0x7f080227;
    public static final int notification_bg = 0x7f080228;
    public static final int notification_bg_low = 0x7f080229;
    public static final int notification_bg_low_normal = 0x7f08022a;
    public static final int notification_bg_low_pressed = 0x7f08022b;
    public static final int notification_bg_normal = 0x7f08022c;
    public static final int notification_bg_normal_pressed = 0x7f08022d;
    public static final int notification_icon_background = 0x7f08022e;
    public static final int notification_template_icon_bg = 0x7f08022f;
    public static final int notification_template_icon_low_bg = 0x7f080230;
    public static final int notification_tile_bg = 0x7f080231;
    public static final int notify_panel_notification_icon_bg = 0x7f080232;
    /**
     * Entry 0x233 is 563 in decimal, and 563 - 7 = 556 fields come before it. The full int is
     * 2131230720 + 563 = 2131231283.
     */
    public static final int np_numberpicker_selection_divider = 0x7f080233;
    public static final int page_counter = 0x7f080234;
    public static final int pb_webview_layer = 0x7f080235;
    public static final int pdf_ic = 0x7f080236;
    public static final int pe_ic_remove = 0x7f080237;
    public static final int pe_rounded_border_tv = 0x7f080238;
    public static final int pet_icon_visibility_24dp = 0x7f080239;
    public static final int pet_icon_visibility_off_24dp = 0x7f08023a;
    public static final int picture_anim_progress = 0x7f08023b;
    public static final int picture_checkbox_selector = 0x7f08023c;
    public static final int picture_dialog_custom_bg = 0x7f08023d;
    public static final int picture_icon_progress = 0x7f08023e;
    public static final int picture_image_placeholder = 0x7f08023f;
    public static final int picture_item_select_bg = 0x7f080240;
    public static final int ppt_ic = 0x7f080241;
    public static final int radio_button_selector = 0x7f080242;
    public static final int rb_bg_disabled = 0x7f080243;
    public static final int rb_bg_normal = 0x7f080244;
    public static final int rb_bg_pressed = 0x7f080245;
    public static final int rb_bg_selector = 0x7f080246;
    public static final int scan_edit_background = 0x7f080247;
    public static final int scan_edit_cursor = 0x7f080248;
    /**
     * The scankit_ names run from 0x249 to 0x25c, which is 0x25c - 0x249 + 1 = 20 entries. They
     * include several pairs whose names differ only in on and off, each pair one apart.
     */
    public static final int scankit_appbar_pressed_selected = 0x7f080249;
    public static final int scankit_appbar_pressed_shape = 0x7f08024a;
    public static final int scankit_back = 0x7f08024b;
    public static final int scankit_dialog_bg = 0x7f08024c;
    public static final int scankit_divider_h = 0x7f08024d;
    public static final int scankit_flash_selected_selector2 = 0x7f08024e;
    public static final int scankit_flash_selector = 0x7f08024f;
    public static final int scankit_flashlight_layer_off = 0x7f080250;
    public static final int scankit_flashlight_layer_on = 0x7f080251;
    public static final int scankit_flashlight_off = 0x7f080252;
    public static final int scankit_flashlight_on = 0x7f080253;
    public static final int scankit_hivision_light = 0x7f080254;
    public static final int scankit_ic_back = 0x7f080255;
    public static final int scankit_ic_back_mirroring = 0x7f080256;
    public static final int scankit_ic_light_off = 0x7f080257;
    public static final int scankit_ic_light_on = 0x7f080258;
    public static final int scankit_ic_photo = 0x7f080259;
    public static final int scankit_photo = 0x7f08025a;
    public static final int scankit_scan_light = 0x7f08025b;
    public static final int scankit_scan_tail = 0x7f08025c;
    public static final int search_bg = 0x7f08025d;
    public static final int select_button_common = 0x7f08025e;
    public static final int select_button_white = 0x7f08025f;
    public static final int select_item_bg = 0x7f080260;
    public static final int select_menu_bg = 0x7f080261;
    public static final int select_menu_white_bg = 0x7f080262;
    public static final int select_storage_menu_bg = 0x7f080263;
    /**
     * The four tabbar fields are in alphabetical order (express, home, me, storage), not in any
     * on-screen order. Code that lays out tabs must not work out a tab's position from these ids.
     */
    public static final int selector_icon_tabbar_express = 0x7f080264;
    public static final int selector_icon_tabbar_home = 0x7f080265;
    public static final int selector_icon_tabbar_me = 0x7f080266;
    public static final int selector_icon_tabbar_storage = 0x7f080267;
    public static final int sh_round_ripple = 0x7f080268;
    public static final int sh_select_ripple = 0x7f080269;
    public static final int sh_weekday_background = 0x7f08026a;
    public static final int shape_border_grey = 0x7f08026b;
    public static final int shape_border_normal = 0x7f08026c;
    public static final int shape_border_transport = 0x7f08026d;
    /**
     * The _bottom_normal and _bottom_selected fields are adjacent, and so are the plain _normal
     * and _selected fields. _top comes last at 0x272 because 't' sorts after 'n' and 's'.
     */
    public static final int shape_card_vip_good_bottom_normal = 0x7f08026e;
    public static final int shape_card_vip_good_bottom_selected = 0x7f08026f;
    public static final int shape_card_vip_good_normal = 0x7f080270;
    public static final int shape_card_vip_good_selected = 0x7f080271;
    public static final int shape_card_vip_good_top = 0x7f080272;
    public static final int shape_green_round_corner = 0x7f080273;
    public static final int shape_login_red_bg = 0x7f080274;
    public static final int shape_pre_movie_time = 0x7f080275;
    public static final int shape_sign_date_bg = 0x7f080276;
    public static final int shape_sign_date_red_bg = 0x7f080277;
    public static final int shape_splash_skip_view_custom_bg = 0x7f080278;
    public static final int shape_unit_decimal = 0x7f080279;
    public static final int shape_yellow = 0x7f08027a;
    public static final int srb_ic_empty = 0x7f08027b;
    public static final int srb_ic_filled = 0x7f08027c;
    public static final int ss_sheetbar_bg = 0x7f08027d;
    /**
     * The nine sheetbar button fields are ordered state first (focus, normal, push), then side
     * (left, middle, right). While they stay contiguous, id = 0x27e + 3 × state + side. Worked:
     * push_middle = 0x27e + 3 × 2 + 1 = 0x285.
     */
    public static final int ss_sheetbar_button_focus_left = 0x7f08027e;
    public static final int ss_sheetbar_button_focus_middle = 0x7f08027f;
    public static final int ss_sheetbar_button_focus_right = 0x7f080280;
    public static final int ss_sheetbar_button_normal_left = 0x7f080281;
    public static final int ss_sheetbar_button_normal_middle = 0x7f080282;
    public static final int ss_sheetbar_button_normal_right = 0x7f080283;
    public static final int ss_sheetbar_button_push_left = 0x7f080284;
    public static final int ss_sheetbar_button_push_middle = 0x7f080285;
    public static final int ss_sheetbar_button_push_right = 0x7f080286;
    public static final int ss_sheetbar_separated_horizontal = 0x7f080287;
    public static final int ss_sheetbar_shadow_left = 0x7f080288;
    public static final int ss_sheetbar_shadow_right = 0x7f080289;
    public static final int stf_ic_empty = 0x7f08028a;
    public static final int stf_ic_error = 0x7f08028b;
    public static final int stf_ic_location_off = 0x7f08028c;
    public static final int stf_ic_offline = 0x7f08028d;
    /**
     * stock_check, stock_in and stock_out (0x28e to 0x290) are different ids from ic_stock_check,
     * ic_stock_in and ic_stock_out (0xf3 to 0xf5). Changing one set leaves the other untouched.
     */
    public static final int stock_check = 0x7f08028e;
    public static final int stock_in = 0x7f08028f;
    public static final int stock_out = 0x7f080290;
    public static final int stv_btn_selector_white = 0x7f080291;
    public static final int swb_md_thumb = 0x7f080292;
    public static final int tab_recommend = 0x7f080293;
    /**
     * Each tcv_ option name is directly followed by its _selected form, so the left, middle and
     * right pairs sit at 0x294/0x295, 0x296/0x297 and 0x298/0x299.
     */
    public static final int tcv_left_option = 0x7f080294;
    public static final int tcv_left_option_selected = 0x7f080295;
    public static final int tcv_middle_option = 0x7f080296;
    public static final int tcv_middle_option_selected = 0x7f080297;
    public static final int tcv_right_option = 0x7f080298;
    public static final int tcv_right_option_selected = 0x7f080299;
    public static final int test_custom_background = 0x7f08029a;
    public static final int tooltip_frame_dark = 0x7f08029b;
    public static final int tooltip_frame_light = 0x7f08029c;
    /**
     * The tt_ names start here at 0x29d and end at 0x32c, which is 0x32c - 0x29d + 1 = 144
     * entries. They are a single run only because no other name sorts between tt_ad and
     * tt_wriggle.
     */
    public static final int tt_ad_cover_btn_begin_bg = 0x7f08029d;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f08029e;
    public static final int tt_ad_logo = 0x7f08029f;
    public static final int tt_ad_logo_backup = 0x7f0802a0;
    public static final int tt_ad_logo_new = 0x7f0802a1;
    public static final int tt_ad_logo_small = 0x7f0802a2;
    public static final int tt_ad_skip_btn_bg = 0x7f0802a3;
    public static final int tt_adapter_baidu_logo = 0x7f0802a4;
    public static final int tt_adapter_gdt_logo = 0x7f0802a5;
    public static final int tt_adapter_ks_logo = 0x7f0802a6;
    public static final int tt_app_detail_back_btn = 0x7f0802a7;
    public static final int tt_app_detail_black = 0x7f0802a8;
    public static final int tt_app_detail_info = 0x7f0802a9;
    public static final int tt_appdownloader_action_bg = 0x7f0802aa;
    public static final int tt_appdownloader_action_new_bg = 0x7f0802ab;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0802ac;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f0802ad;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0802ae;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0802af;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0802b0;
    public static final int tt_arrow_down = 0x7f0802b1;
    public static final int tt_arrow_left = 0x7f0802b2;
    public static final int tt_arrow_right = 0x7f0802b3;
    public static final int tt_arrow_up = 0x7f0802b4;
    public static final int tt_back_video = 0x7f0802b5;
    public static final int tt_blue_hand = 0x7f0802b6;
    public static final int tt_browser_progress_style = 0x7f0802b7;
    public static final int tt_close_btn = 0x7f0802b8;
    public static final int tt_close_move_details_normal = 0x7f0802b9;
    public static final int tt_copy_privacy_url_btn = 0x7f0802ba;
    public static final int tt_coupon_bg = 0x7f0802bb;
    public static final int tt_dislike_icon = 0x7f0802bc;
    /**
     * A digit sorts below '_', so tt_dislike_icon2 (0x2bd) comes before
     * tt_dislike_icon_inter_night (0x2be). The suffix 2 is part of the name, not a version number
     * the class tracks.
     */
    public static final int tt_dislike_icon2 = 0x7f0802bd;
    public static final int tt_dislike_icon_inter_night = 0x7f0802be;
    public static final int tt_dislike_icon_night = 0x7f0802bf;
    public static final int tt_download_btn_bg = 0x7f0802c0;
    public static final int tt_download_dialog_btn_bg = 0x7f0802c1;
    public static final int tt_ecomm_page_backup_img = 0x7f0802c2;
    public static final int tt_ecomm_page_btn_bg = 0x7f0802c3;
    public static final int tt_ecomm_page_line = 0x7f0802c4;
    public static final int tt_enlarge_video = 0x7f0802c5;
    public static final int tt_forward_video = 0x7f0802c6;
    public static final int tt_gdt_logo = 0x7f0802c7;
    public static final int tt_ic_back_light = 0x7f0802c8;
    public static final int tt_ic_top_again_bg = 0x7f0802c9;
    public static final int tt_ic_top_arrow_right = 0x7f0802ca;
    public static final int tt_icon_live_video = 0x7f0802cb;
    public static final int tt_im_fs_handle = 0x7f0802cc;
    public static final int tt_im_fs_tip = 0x7f0802cd;
    public static final int tt_ks_logo = 0x7f0802ce;
    public static final int tt_live_ad_loading_btn_status = 0x7f0802cf;
    public static final int tt_live_ad_status_icon = 0x7f0802d0;
    public static final int tt_live_avatar_bg = 0x7f0802d1;
    public static final int tt_live_feed_status_icon = 0x7f0802d2;
    public static final int tt_live_icon_red = 0x7f0802d3;
    public static final int tt_live_loading = 0x7f0802d4;
    public static final int tt_live_video_loading_progress = 0x7f0802d5;
    public static final int tt_lu_backup_img = 0x7f0802d6;
    public static final int tt_mute = 0x7f0802d7;
    public static final int tt_new_pause_video = 0x7f0802d8;
    public static final int tt_new_play_video = 0x7f0802d9;
    public static final int tt_normalscreen_loading = 0x7f0802da;
    public static final int tt_open_app_detail_download_btn_bg = 0x7f0802db;
    public static final int tt_open_app_detail_list_item = 0x7f0802dc;
    public static final int tt_play_movebar_textpage = 0x7f0802dd;
    public static final int tt_playable_btn_bk = 0x7f0802de;
    public static final int tt_playable_game_icon = 0x7f0802df;
    public static final int tt_ratingbar_empty_star2 = 0x7f0802e0;
    public static final int tt_ratingbar_full_star2 = 0x7f0802e1;
    /**
     * The _normal and _pressed fields follow the base name at 0x2e3 and 0x2e4, one apart only
     * while nothing sorts between them.
     */
    public static final int tt_refreshing_video_textpage = 0x7f0802e2;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0802e3;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0802e4;
    public static final int tt_retain_gift = 0x7f0802e5;
    public static final int tt_reward_again_gift = 0x7f0802e6;
    public static final int tt_reward_auth_gold_icon = 0x7f0802e7;
    public static final int tt_reward_box_time_bg = 0x7f0802e8;
    public static final int tt_reward_browse_multi_icon = 0x7f0802e9;
    public static final int tt_reward_chest_box = 0x7f0802ea;
    public static final int tt_reward_chest_btn_bg = 0x7f0802eb;
    /**
     * tt_reward_chest_gift2 (0x2ec) comes before tt_reward_chest_gift_open2 (0x2ed) because '2'
     * (0x32) sorts below '_' (0x5F).
     */
    public static final int tt_reward_chest_gift2 = 0x7f0802ec;
    public static final int tt_reward_chest_gift_open2 = 0x7f0802ed;
    public static final int tt_reward_chest_tip = 0x7f0802ee;
    public static final int tt_reward_coin = 0x7f0802ef;
    public static final int tt_reward_dislike_icon = 0x7f0802f0;
    public static final int tt_reward_full_feedback = 0x7f0802f1;
    public static final int tt_reward_full_mute = 0x7f0802f2;
    public static final int tt_reward_full_unmute = 0x7f0802f3;
    public static final int tt_right_arrow = 0x7f0802f4;
    public static final int tt_saas_close = 0x7f0802f5;
    public static final int tt_shadow_fullscreen_top = 0x7f0802f6;
    public static final int tt_shop_page_red_bag = 0x7f0802f7;
    public static final int tt_shop_page_return = 0x7f0802f8;
    public static final int tt_shrink_fullscreen = 0x7f0802f9;
    public static final int tt_shrink_video = 0x7f0802fa;
    public static final int tt_skip_btn = 0x7f0802fb;
    public static final int tt_splash_ad_backup_bg = 0x7f0802fc;
    public static final int tt_splash_ad_backup_btn_bg = 0x7f0802fd;
    public static final int tt_splash_arrow = 0x7f0802fe;
    public static final int tt_splash_card_btn_bg = 0x7f0802ff;
    public static final int tt_splash_card_close = 0x7f080300;
    public static final int tt_splash_card_feedback_bg = 0x7f080301;
    public static final int tt_splash_card_shake = 0x7f080302;
    public static final int tt_splash_click_bar_go = 0x7f080303;
    /**
     * tt_splash_hand, hand2 and hand3 take 0x304 to 0x306. The digits are part of the names, and
     * code cycling through them should list the three fields rather than add to the first one.
     */
    public static final int tt_splash_hand = 0x7f080304;
    public static final int tt_splash_hand2 = 0x7f080305;
    public static final int tt_splash_hand3 = 0x7f080306;
    public static final int tt_splash_mute = 0x7f080307;
    public static final int tt_splash_rock = 0x7f080308;
    public static final int tt_splash_shake_hand = 0x7f080309;
    public static final int tt_splash_slide_right_bg = 0x7f08030a;
    public static final int tt_splash_slide_right_circle = 0x7f08030b;
    /**
     * The 10 in tt_splash_slide_up_10 is part of the name. Its id is 0x30c, which is 780 in
     * decimal.
     */
    public static final int tt_splash_slide_up_10 = 0x7f08030c;
    public static final int tt_splash_slide_up_arrow = 0x7f08030d;
    public static final int tt_splash_slide_up_bg = 0x7f08030e;
    public static final int tt_splash_slide_up_circle = 0x7f08030f;
    public static final int tt_splash_slide_up_finger = 0x7f080310;
    public static final int tt_splash_twist = 0x7f080311;
    public static final int tt_splash_unlock_btn_bg = 0x7f080312;
    public static final int tt_splash_unlock_icon_empty = 0x7f080313;
    public static final int tt_splash_unlock_image_arrow = 0x7f080314;
    public static final int tt_splash_unlock_image_go = 0x7f080315;
    public static final int tt_splash_unmute = 0x7f080316;
    public static final int tt_star = 0x7f080317;
    public static final int tt_star_empty_bg = 0x7f080318;
    public static final int tt_star_full_bg = 0x7f080319;
    public static final int tt_star_thick = 0x7f08031a;
    public static final int tt_stop_movebar_textpage = 0x7f08031b;
    public static final int tt_suggestion_logo = 0x7f08031c;
    public static final int tt_tooltip_people = 0x7f08031d;
    public static final int tt_ugen_back = 0x7f08031e;
    public static final int tt_ugen_close = 0x7f08031f;
    public static final int tt_ugen_logo = 0x7f080320;
    public static final int tt_ugen_muted = 0x7f080321;
    public static final int tt_ugen_rating_star = 0x7f080322;
    public static final int tt_ugen_unmuted = 0x7f080323;
    public static final int tt_unmute = 0x7f080324;
    public static final int tt_user = 0x7f080325;
    public static final int tt_video_close_drawable = 0x7f080326;
    public static final int tt_video_loading_progress_bar = 0x7f080327;
    public static final int tt_white_hand = 0x7f080328;
    public static final int tt_white_righterbackicon_titlebar = 0x7f080329;
    public static final int tt_white_slide_up = 0x7f08032a;
    public static final int tt_wriggle_union = 0x7f08032b;
    public static final int tt_wriggle_union_white = 0x7f08032c;
    /**
     * The ttdownloader_ names come right after every tt_ name because '_' (0x5F) sorts below 'd'
     * (0x64). They take 0x32d to 0x337, eleven entries.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f08032d;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f08032e;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f08032f;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f080330;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f080331;
    public static final int ttdownloader_bg_transparent = 0x7f080332;
    public static final int ttdownloader_bg_white_corner = 0x7f080333;
    public static final int ttdownloader_dash_line = 0x7f080334;
    public static final int ttdownloader_icon_back_arrow = 0x7f080335;
    public static final int ttdownloader_icon_download = 0x7f080336;
    public static final int ttdownloader_icon_yes = 0x7f080337;
    /**
     * The uc_ pair and utils_toast_bg take 0x338 to 0x33a. Entry 0x338 is 824 in decimal, and 824
     * - 7 = 817 fields come before it.
     */
    public static final int uc_coupon_img_received = 0x7f080338;
    public static final int uc_coupon_single_bg = 0x7f080339;
    public static final int utils_toast_bg = 0x7f08033a;
    public static final int vcet_shape_bg_focus = 0x7f08033b;
    public static final int vcet_shape_bg_normal = 0x7f08033c;
    public static final int vcet_shape_divider = 0x7f08033d;
    public static final int vec_arrow_back = 0x7f08033e;
    public static final int vec_clear = 0x7f08033f;
    public static final int vip_best_seller = 0x7f080340;
    public static final int vip_customer_haoping_list = 0x7f080341;
    public static final int vip_img_pop_coupon = 0x7f080342;
    /**
     * The coupon names ending in 15, 20 and 30 get ids 0x343 to 0x345. Those digits do not appear
     * in the values, so code choosing a coupon image by amount needs its own mapping.
     */
    public static final int vip_img_pop_coupon_15 = 0x7f080343;
    public static final int vip_img_pop_coupon_20 = 0x7f080344;
    public static final int vip_img_pop_coupon_30 = 0x7f080345;
    public static final int word_ic = 0x7f080346;
    /**
     * The xtoast_ names take 0x347 to 0x34b, with the _frame name first and the four icon names
     * after it in character order.
     */
    public static final int xtoast_frame = 0x7f080347;
    public static final int xtoast_ic_check_white_24dp = 0x7f080348;
    public static final int xtoast_ic_clear_white_24dp = 0x7f080349;
    public static final int xtoast_ic_error_outline_white_24dp = 0x7f08034a;
    public static final int xtoast_ic_info_outline_white_24dp = 0x7f08034b;
    /**
     * The xui_ prefix runs from here at 0x34c to the last field at 0x394, which is 0x394 - 0x34c +
     * 1 = 73 entries.
     */
    public static final int xui_bg_bubble_blue = 0x7f08034c;
    public static final int xui_bg_center_popwindow = 0x7f08034d;
    public static final int xui_config_bg_blue_btn = 0x7f08034e;
    public static final int xui_config_bg_button_corner_black = 0x7f08034f;
    public static final int xui_config_bg_button_corner_white = 0x7f080350;
    public static final int xui_config_bg_dialog_radius_black = 0x7f080351;
    public static final int xui_config_bg_dialog_radius_white = 0x7f080352;
    public static final int xui_config_bg_edittext = 0x7f080353;
    public static final int xui_config_bg_primary_btn = 0x7f080354;
    public static final int xui_config_bg_spinner = 0x7f080355;
    public static final int xui_config_bg_spinner_normal = 0x7f080356;
    public static final int xui_config_bg_spinner_touch = 0x7f080357;
    public static final int xui_config_bg_splash = 0x7f080358;
    /**
     * xui_config_border_separator_light follows xui_config_bg_splash because "bg" < "bo". It
     * precedes the xui_config_color_ names because 'b' < 'c'.
     */
    public static final int xui_config_border_separator_light = 0x7f080359;
    public static final int xui_config_color_blue_btn_disable = 0x7f08035a;
    public static final int xui_config_color_blue_btn_normal = 0x7f08035b;
    public static final int xui_config_color_blue_btn_touch = 0x7f08035c;
    public static final int xui_config_color_edittext_disable = 0x7f08035d;
    public static final int xui_config_color_edittext_error = 0x7f08035e;
    public static final int xui_config_color_edittext_normal = 0x7f08035f;
    public static final int xui_config_color_edittext_touch = 0x7f080360;
    public static final int xui_config_color_primary_btn_normal = 0x7f080361;
    public static final int xui_config_color_primary_btn_touch = 0x7f080362;
    public static final int xui_config_list_divider = 0x7f080363;
    public static final int xui_config_list_item_selector = 0x7f080364;
    public static final int xui_config_list_item_transparent_selector = 0x7f080365;
    public static final int xui_config_popup_divider = 0x7f080366;
    public static final int xui_config_preview_window = 0x7f080367;
    public static final int xui_config_selectable_item_selector = 0x7f080368;
    public static final int xui_default_flow_tag_bg_rect_round = 0x7f080369;
    public static final int xui_divider = 0x7f08036a;
    public static final int xui_divider_top_bitmap = 0x7f08036b;
    public static final int xui_ic_action_navigation_arrow_back = 0x7f08036c;
    public static final int xui_ic_action_navigation_clear = 0x7f08036d;
    public static final int xui_ic_action_voice_search = 0x7f08036e;
    public static final int xui_ic_arrow_down_black = 0x7f08036f;
    public static final int xui_ic_default_clear_btn = 0x7f080370;
    public static final int xui_ic_default_img = 0x7f080371;
    public static final int xui_ic_default_tip_btn = 0x7f080372;
    public static final int xui_ic_expand_arrow_down = 0x7f080373;
    public static final int xui_ic_expand_arrow_up = 0x7f080374;
    public static final int xui_ic_expand_less_black_12dp = 0x7f080375;
    public static final int xui_ic_expand_more_black_12dp = 0x7f080376;
    public static final int xui_ic_navigation_back_white = 0x7f080377;
    public static final int xui_ic_no_img = 0x7f080378;
    public static final int xui_ic_slider_icon = 0x7f080379;
    public static final int xui_ic_suggestion = 0x7f08037a;
    public static final int xui_icon_check_mark = 0x7f08037b;
    public static final int xui_icon_checkbox = 0x7f08037c;
    public static final int xui_icon_checkbox_checked = 0x7f08037d;
    public static final int xui_icon_checkbox_normal = 0x7f08037e;
    public static final int xui_icon_chevron = 0x7f08037f;
    public static final int xui_icon_switch_off = 0x7f080380;
    public static final int xui_icon_switch_on = 0x7f080381;
    public static final int xui_icon_switch_selector = 0x7f080382;
    public static final int xui_icon_tip_new = 0x7f080383;
    public static final int xui_icon_video = 0x7f080384;
    /**
     * For each border side (bottom, double, top), the base name, its _pressed form and its
     * _selector form are consecutive in that order. The exception is the none side, which has only
     * a _selector field at 0x38b.
     */
    public static final int xui_list_item_bg_with_border_bottom = 0x7f080385;
    public static final int xui_list_item_bg_with_border_bottom_pressed = 0x7f080386;
    public static final int xui_list_item_bg_with_border_bottom_selector = 0x7f080387;
    public static final int xui_list_item_bg_with_border_double = 0x7f080388;
    public static final int xui_list_item_bg_with_border_double_pressed = 0x7f080389;
    public static final int xui_list_item_bg_with_border_double_selector = 0x7f08038a;
    public static final int xui_list_item_bg_with_border_none_selector = 0x7f08038b;
    public static final int xui_list_item_bg_with_border_top = 0x7f08038c;
    public static final int xui_list_item_bg_with_border_top_pressed = 0x7f08038d;
    public static final int xui_list_item_bg_with_border_top_selector = 0x7f08038e;
    public static final int xui_popup_arrow_down = 0x7f08038f;
    public static final int xui_popup_arrow_up = 0x7f080390;
    public static final int xui_popup_bg = 0x7f080391;
    public static final int xui_shape_transparent = 0x7f080392;
    public static final int xui_sign_count_view_bg = 0x7f080393;
    /**
     * This is the last entry, 0x394 (916). The full int is 2131230720 + 916 = 2131231636. Counting
     * from entry 7 gives 916 - 7 + 1 = 910 fields, so the ids have no gaps or repeats across the
     * whole class.
     */
    public static final int xui_tips_point = 0x7f080394;
}
