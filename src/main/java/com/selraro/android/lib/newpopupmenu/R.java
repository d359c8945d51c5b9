package com.selraro.android.lib.newpopupmenu;

/**
 * Wrapper class for resource IDs.
 */
public final class R {

	/** Fields for styleable. */
	public static final class styleable {

		/** com_facebook_friend_picker_fragment multi_select. */
		public static final int com_facebook_friend_picker_fragment_multi_select = 0;
		/** com_facebook_like_view foreground_color. */
		public static final int com_facebook_like_view_foreground_color = 0;
		/** com_facebook_like_view object_id. */
		public static final int com_facebook_like_view_object_id = 1;
		/** com_facebook_like_view style. */
		public static final int com_facebook_like_view_style = 2;
		/** com_facebook_like_view auxiliary_view_position. */
		public static final int com_facebook_like_view_auxiliary_view_position = 3;
		/** com_facebook_like_view horizontal_alignment. */
		public static final int com_facebook_like_view_horizontal_alignment = 4;
		/** com_facebook_login_view confirm_logout. */
		public static final int com_facebook_login_view_confirm_logout = 0;
		/** com_facebook_login_view fetch_user_info. */
		public static final int com_facebook_login_view_fetch_user_info = 1;
		/** com_facebook_login_view login_text. */
		public static final int com_facebook_login_view_login_text = 2;
		/** com_facebook_login_view logout_text. */
		public static final int com_facebook_login_view_logout_text = 3;
		/** com_facebook_picker_fragment show_pictures. */
		public static final int com_facebook_picker_fragment_show_pictures = 0;
		/** com_facebook_picker_fragment extra_fields. */
		public static final int com_facebook_picker_fragment_extra_fields = 1;
		/** com_facebook_picker_fragment show_title_bar. */
		public static final int com_facebook_picker_fragment_show_title_bar = 2;
		/** com_facebook_picker_fragment title_text. */
		public static final int com_facebook_picker_fragment_title_text = 3;
		/** com_facebook_picker_fragment done_button_text. */
		public static final int com_facebook_picker_fragment_done_button_text = 4;
		/** com_facebook_picker_fragment title_bar_background. */
		public static final int com_facebook_picker_fragment_title_bar_background = 5;
		/** com_facebook_picker_fragment done_button_background. */
		public static final int com_facebook_picker_fragment_done_button_background = 6;
		/** com_facebook_place_picker_fragment radius_in_meters. */
		public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
		/** com_facebook_place_picker_fragment results_limit. */
		public static final int com_facebook_place_picker_fragment_results_limit = 1;
		/** com_facebook_place_picker_fragment search_text. */
		public static final int com_facebook_place_picker_fragment_search_text = 2;
		/** com_facebook_place_picker_fragment show_search_box. */
		public static final int com_facebook_place_picker_fragment_show_search_box = 3;
		/** com_facebook_profile_picture_view preset_size. */
		public static final int com_facebook_profile_picture_view_preset_size = 0;
		/** com_facebook_profile_picture_view is_cropped. */
		public static final int com_facebook_profile_picture_view_is_cropped = 1;

		/** com_facebook_friend_picker_fragment attributes. */
		public static final int[] com_facebook_friend_picker_fragment = {R.attr.multi_select};

		/** com_facebook_like_view attributes. */
		public static final int[] com_facebook_like_view = {R.attr.foreground_color, R.attr.object_id,
				R.attr.style, R.attr.auxiliary_view_position, R.attr.horizontal_alignment};

		/** com_facebook_login_view attributes. */
		public static final int[] com_facebook_login_view = {R.attr.confirm_logout, R.attr.fetch_user_info,
				R.attr.login_text, R.attr.logout_text};

		/** com_facebook_picker_fragment attributes. */
		public static final int[] com_facebook_picker_fragment = {R.attr.show_pictures, R.attr.extra_fields,
				R.attr.show_title_bar, R.attr.title_text, R.attr.done_button_text, R.attr.title_bar_background,
				R.attr.done_button_background};

		/** com_facebook_place_picker_fragment attributes. */
		public static final int[] com_facebook_place_picker_fragment = {R.attr.radius_in_meters,
				R.attr.results_limit, R.attr.search_text, R.attr.show_search_box};

		/** com_facebook_profile_picture_view attributes. */
		public static final int[] com_facebook_profile_picture_view = {R.attr.preset_size, R.attr.is_cropped};
	}

	/** Fields for style. */
	public static final class style {
		/** com_facebook_loginview_default_style. */
		public static final int com_facebook_loginview_default_style = 0x7f0c00f0;

		/** com_facebook_loginview_silver_style. */
		public static final int com_facebook_loginview_silver_style = 0x7f0c00f1;
		/** tooltip_bubble_text. */
		public static final int tooltip_bubble_text = 0x7f0c00f2;
	}

	/** Fields for string. */
	public static final class string {
		/** com_facebook_choose_friends. */
		public static final int com_facebook_choose_friends = 0x7f06002b;

		/** com_facebook_dialogloginactivity_ok_button. */
		public static final int com_facebook_dialogloginactivity_ok_button = 0x7f06002c;

		/** com_facebook_image_download_unknown_error. */
		public static final int com_facebook_image_download_unknown_error = 0x7f06002d;
		/** com_facebook_internet_permission_error_message. */
		public static final int com_facebook_internet_permission_error_message = 0x7f06002e;
		/** com_facebook_internet_permission_error_title. */
		public static final int com_facebook_internet_permission_error_title = 0x7f06002f;
		/** com_facebook_like_button_liked. */
		public static final int com_facebook_like_button_liked = 0x7f060030;
		/** com_facebook_like_button_not_liked. */
		public static final int com_facebook_like_button_not_liked = 0x7f060031;
		/** com_facebook_loading. */
		public static final int com_facebook_loading = 0x7f060032;
		/** com_facebook_loginview_cancel_action. */
		public static final int com_facebook_loginview_cancel_action = 0x7f060033;
		/** com_facebook_loginview_log_in_button. */
		public static final int com_facebook_loginview_log_in_button = 0x7f060034;
		/** com_facebook_loginview_log_out_action. */
		public static final int com_facebook_loginview_log_out_action = 0x7f060035;
		/** com_facebook_loginview_log_out_button. */
		public static final int com_facebook_loginview_log_out_button = 0x7f060036;
		/** com_facebook_loginview_logged_in_as. */
		public static final int com_facebook_loginview_logged_in_as = 0x7f060037;
		/** com_facebook_loginview_logged_in_using_facebook. */
		public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f060038;
		/** com_facebook_logo_content_description. */
		public static final int com_facebook_logo_content_description = 0x7f060039;
		/** com_facebook_nearby. */
		public static final int com_facebook_nearby = 0x7f06003a;

		/** com_facebook_picker_done_button_text. */
		public static final int com_facebook_picker_done_button_text = 0x7f06003b;

		/** com_facebook_placepicker_subtitle_catetory_only_format. */
		public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f06003c;

		/** com_facebook_placepicker_subtitle_format. */
		public static final int com_facebook_placepicker_subtitle_format = 0x7f06003d;
		/** com_facebook_placepicker_subtitle_were_here_only_format. */
		public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f06003e;
		/** com_facebook_requesterror_password_changed. */
		public static final int com_facebook_requesterror_password_changed = 0x7f06003f;
		/** com_facebook_requesterror_permissions. */
		public static final int com_facebook_requesterror_permissions = 0x7f060040;
		/** com_facebook_requesterror_reconnect. */
		public static final int com_facebook_requesterror_reconnect = 0x7f060041;
		/** com_facebook_requesterror_relogin. */
		public static final int com_facebook_requesterror_relogin = 0x7f060042;
		/** com_facebook_requesterror_web_login. */
		public static final int com_facebook_requesterror_web_login = 0x7f060043;
		/** com_facebook_tooltip_default. */
		public static final int com_facebook_tooltip_default = 0x7f060044;
		/** com_facebook_usersettingsfragment_log_in_button. */
		public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f060045;
		/** com_facebook_usersettingsfragment_logged_in. */
		public static final int com_facebook_usersettingsfragment_logged_in = 0x7f060046;
		/** com_facebook_usersettingsfragment_not_logged_in. */
		public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f060047;
	}

	/** Fields for layout. */
	public static final class layout {
		/** com_facebook_friendpickerfragment. */
		public static final int com_facebook_friendpickerfragment = 0x7f03001d;
		/** com_facebook_login_activity_layout. */
		public static final int com_facebook_login_activity_layout = 0x7f03001e;
		/** com_facebook_picker_activity_circle_row. */
		public static final int com_facebook_picker_activity_circle_row = 0x7f03001f;
		/** com_facebook_picker_checkbox. */
		public static final int com_facebook_picker_checkbox = 0x7f030020;
		/** com_facebook_picker_image. */
		public static final int com_facebook_picker_image = 0x7f030021;
		/** com_facebook_picker_list_row. */
		public static final int com_facebook_picker_list_row = 0x7f030022;
		/** com_facebook_picker_list_section_header. */
		public static final int com_facebook_picker_list_section_header = 0x7f030023;
		/** com_facebook_picker_search_box. */
		public static final int com_facebook_picker_search_box = 0x7f030024;
		/** com_facebook_picker_title_bar. */
		public static final int com_facebook_picker_title_bar = 0x7f030025;
		/** com_facebook_picker_title_bar_stub. */
		public static final int com_facebook_picker_title_bar_stub = 0x7f030026;
		/** com_facebook_placepickerfragment. */
		public static final int com_facebook_placepickerfragment = 0x7f030027;
		/** com_facebook_placepickerfragment_list_row. */
		public static final int com_facebook_placepickerfragment_list_row = 0x7f030028;
		/** com_facebook_search_bar_layout. */
		public static final int com_facebook_search_bar_layout = 0x7f030029;
		/** com_facebook_tooltip_bubble. */
		public static final int com_facebook_tooltip_bubble = 0x7f03002a;
		/** com_facebook_usersettingsfragment. */
		public static final int com_facebook_usersettingsfragment = 0x7f03002b;
		/** menu_list_item. */
		public static final int menu_list_item = 0x7f03004e;
		/** popup_menu. */
		public static final int popup_menu = 0x7f03004f;
	}

	/** Fields for id. */
	public static final class id {
		/** box_count. */
		public static final int box_count = 0x7f0a0028;
		/** button. */
		public static final int button = 0x7f0a0029;
		/** standard. */
		public static final int standard = 0x7f0a002a;
		/** bottom. */
		public static final int bottom = 0x7f0a002b;
		/** inline. */
		public static final int inline = 0x7f0a002c;
		/** center. */
		public static final int center = 0x7f0a002e;
		/** top. */
		public static final int top = 0x7f0a002d;
		/** large. */
		public static final int large = 0x7f0a002f;
		/** small. */
		public static final int small = 0x7f0a0030;
		/** com_facebook_body_frame. */
		public static final int com_facebook_body_frame = 0x7f0a006b;
		/** com_facebook_button_xout. */
		public static final int com_facebook_button_xout = 0x7f0a006d;
		/** com_facebook_login_activity_progress_bar. */
		public static final int com_facebook_login_activity_progress_bar = 0x7f0a005b;
		/** com_facebook_picker_activity_circle. */
		public static final int com_facebook_picker_activity_circle = 0x7f0a005a;
		/** com_facebook_picker_checkbox. */
		public static final int com_facebook_picker_checkbox = 0x7f0a005d;
		/** com_facebook_picker_checkbox_stub. */
		public static final int com_facebook_picker_checkbox_stub = 0x7f0a0061;
		/** com_facebook_picker_divider. */
		public static final int com_facebook_picker_divider = 0x7f0a0065;
		/** com_facebook_picker_done_button. */
		public static final int com_facebook_picker_done_button = 0x7f0a0064;
		/** com_facebook_picker_image. */
		public static final int com_facebook_picker_image = 0x7f0a005e;
		/** com_facebook_picker_list_section_header. */
		public static final int com_facebook_picker_list_section_header = 0x7f0a0062;
		/** com_facebook_picker_list_view. */
		public static final int com_facebook_picker_list_view = 0x7f0a0059;
		/** com_facebook_picker_profile_pic_stub. */
		public static final int com_facebook_picker_profile_pic_stub = 0x7f0a005f;
		/** com_facebook_picker_title. */
		public static final int com_facebook_picker_title = 0x7f0a0060;
		/** com_facebook_picker_title_bar. */
		public static final int com_facebook_picker_title_bar = 0x7f0a0067;
		/** com_facebook_picker_title_bar_stub. */
		public static final int com_facebook_picker_title_bar_stub = 0x7f0a0066;
		/** com_facebook_picker_top_bar. */
		public static final int com_facebook_picker_top_bar = 0x7f0a0063;
		/** com_facebook_search_bar_view. */
		public static final int com_facebook_search_bar_view = 0x7f0a0069;
		/** com_facebook_picker_search_text. */
		public static final int com_facebook_picker_search_text = 0x7f0a006a;
		/** picker_subtitle. */
		public static final int picker_subtitle = 0x7f0a0068;
		/** com_facebook_picker_row_activity_circle. */
		public static final int com_facebook_picker_row_activity_circle = 0x7f0a005c;
		/** com_facebook_tooltip_bubble_view_bottom_pointer. */
		public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0a006f;
		/** com_facebook_tooltip_bubble_view_text_body. */
		public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0a006e;
		/** com_facebook_tooltip_bubble_view_top_pointer. */
		public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0a006c;
		/** com_facebook_usersettingsfragment_login_button. */
		public static final int com_facebook_usersettingsfragment_login_button = 0x7f0a0072;
		/** com_facebook_usersettingsfragment_logo_image. */
		public static final int com_facebook_usersettingsfragment_logo_image = 0x7f0a0070;
		/** com_facebook_usersettingsfragment_profile_name. */
		public static final int com_facebook_usersettingsfragment_profile_name = 0x7f0a0071;
		/** normal. */
		public static final int normal = 0x7f0a000b;
		/** icon. */
		public static final int icon = 0x7f0a0039;
		/** title. */
		public static final int title = 0x7f0a003a;
		/** header_title. */
		public static final int header_title = 0x7f0a0101;
		/** items. */
		public static final int items = 0x7f0a0102;
		/** left. */
		public static final int left = 0x7f0a0021;
		/** right. */
		public static final int right = 0x7f0a0022;
	}

	/** Fields for drawable. */
	public static final class drawable {
		/** city_selector. */
		public static final int city_selector = 0x7f020059;
		/** panel_background. */
		public static final int panel_background = 0x7f0200d8;
		/** com_facebook_button_blue. */
		public static final int com_facebook_button_blue = 0x7f02005b;

		/** com_facebook_button_blue_focused. */
		public static final int com_facebook_button_blue_focused = 0x7f02005c;

		/** com_facebook_button_blue_normal. */
		public static final int com_facebook_button_blue_normal = 0x7f02005d;

		/** com_facebook_button_blue_pressed. */
		public static final int com_facebook_button_blue_pressed = 0x7f02005e;
		/** com_facebook_button_check. */
		public static final int com_facebook_button_check = 0x7f02005f;
		/** com_facebook_button_check_off. */
		public static final int com_facebook_button_check_off = 0x7f020060;
		/** com_facebook_button_check_on. */
		public static final int com_facebook_button_check_on = 0x7f020061;
		/** com_facebook_button_grey_focused. */
		public static final int com_facebook_button_grey_focused = 0x7f020062;
		/** com_facebook_button_grey_normal. */
		public static final int com_facebook_button_grey_normal = 0x7f020063;
		/** com_facebook_button_grey_pressed. */
		public static final int com_facebook_button_grey_pressed = 0x7f020064;

		/** com_facebook_button_like. */
		public static final int com_facebook_button_like = 0x7f020065;

		/** com_facebook_button_like_background. */
		public static final int com_facebook_button_like_background = 0x7f020066;

		/** com_facebook_button_like_background_selected. */
		public static final int com_facebook_button_like_background_selected = 0x7f020067;
		/** com_facebook_button_like_icon. */
		public static final int com_facebook_button_like_icon = 0x7f020068;
		/** com_facebook_button_like_icon_selected. */
		public static final int com_facebook_button_like_icon_selected = 0x7f020069;
		/** com_facebook_button_like_pressed. */
		public static final int com_facebook_button_like_pressed = 0x7f02006a;
		/** com_facebook_button_like_selected. */
		public static final int com_facebook_button_like_selected = 0x7f02006b;

		/** com_facebook_close. */
		public static final int com_facebook_close = 0x7f02006c;
		/** com_facebook_inverse_icon. */
		public static final int com_facebook_inverse_icon = 0x7f02006d;
		/** com_facebook_list_divider. */
		public static final int com_facebook_list_divider = 0x7f02006e;
		/** com_facebook_list_section_header_background. */
		public static final int com_facebook_list_section_header_background = 0x7f02006f;
		/** com_facebook_loginbutton_silver. */
		public static final int com_facebook_loginbutton_silver = 0x7f020070;
		/** com_facebook_logo. */
		public static final int com_facebook_logo = 0x7f020071;

		/** com_facebook_picker_default_separator_color. */
		public static final int com_facebook_picker_default_separator_color = 0x7f020115;
		/** com_facebook_picker_item_background. */
		public static final int com_facebook_picker_item_background = 0x7f020072;

		/** com_facebook_picker_list_focused. */
		public static final int com_facebook_picker_list_focused = 0x7f020073;
		/** com_facebook_picker_list_longpressed. */
		public static final int com_facebook_picker_list_longpressed = 0x7f020074;
		/** com_facebook_picker_list_pressed. */
		public static final int com_facebook_picker_list_pressed = 0x7f020075;
		/** com_facebook_picker_list_selector. */
		public static final int com_facebook_picker_list_selector = 0x7f020076;
		/** com_facebook_picker_list_selector_background_transition. */
		public static final int com_facebook_picker_list_selector_background_transition = 0x7f020077;
		/** com_facebook_picker_list_selector_disabled. */
		public static final int com_facebook_picker_list_selector_disabled = 0x7f020078;
		/** com_facebook_picker_magnifier. */
		public static final int com_facebook_picker_magnifier = 0x7f020079;

		/** com_facebook_picker_top_button. */
		public static final int com_facebook_picker_top_button = 0x7f02007a;
		/** com_facebook_place_default_icon. */
		public static final int com_facebook_place_default_icon = 0x7f02007b;
		/** com_facebook_profile_default_icon. */
		public static final int com_facebook_profile_default_icon = 0x7f02007c;
		/** com_facebook_profile_picture_blank_portrait. */
		public static final int com_facebook_profile_picture_blank_portrait = 0x7f02007d;
		/** com_facebook_profile_picture_blank_square. */
		public static final int com_facebook_profile_picture_blank_square = 0x7f02007e;
		/** com_facebook_tooltip_black_background. */
		public static final int com_facebook_tooltip_black_background = 0x7f02007f;
		/** com_facebook_tooltip_black_bottomnub. */
		public static final int com_facebook_tooltip_black_bottomnub = 0x7f020080;
		/** com_facebook_tooltip_black_topnub. */
		public static final int com_facebook_tooltip_black_topnub = 0x7f020081;
		/** com_facebook_tooltip_black_xout. */
		public static final int com_facebook_tooltip_black_xout = 0x7f020082;
		/** com_facebook_tooltip_blue_background. */
		public static final int com_facebook_tooltip_blue_background = 0x7f020083;
		/** com_facebook_tooltip_blue_bottomnub. */
		public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020084;
		/** com_facebook_tooltip_blue_topnub. */
		public static final int com_facebook_tooltip_blue_topnub = 0x7f020085;
		/** com_facebook_tooltip_blue_xout. */
		public static final int com_facebook_tooltip_blue_xout = 0x7f020086;
		/** com_facebook_top_background. */
		public static final int com_facebook_top_background = 0x7f020087;
		/** com_facebook_top_button. */
		public static final int com_facebook_top_button = 0x7f020088;
		/** com_facebook_usersettingsfragment_background_gradient. */
		public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020089;
	}

	/** Fields for dimen. */
	public static final class dimen {
		/** com_facebook_likeboxcountview_border_radius. */
		public static final int com_facebook_likeboxcountview_border_radius = 0x7f09002e;

		/** com_facebook_likeboxcountview_border_width. */
		public static final int com_facebook_likeboxcountview_border_width = 0x7f09002f;

		/** com_facebook_likeboxcountview_caret_height. */
		public static final int com_facebook_likeboxcountview_caret_height = 0x7f090030;
		/** com_facebook_likeboxcountview_caret_width. */
		public static final int com_facebook_likeboxcountview_caret_width = 0x7f090031;
		/** com_facebook_likeboxcountview_text_padding. */
		public static final int com_facebook_likeboxcountview_text_padding = 0x7f090032;
		/** com_facebook_likeboxcountview_text_size. */
		public static final int com_facebook_likeboxcountview_text_size = 0x7f090033;
		/** com_facebook_likebutton_compound_drawable_padding. */
		public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f090034;
		/** com_facebook_likebutton_padding_bottom. */
		public static final int com_facebook_likebutton_padding_bottom = 0x7f090035;
		/** com_facebook_likebutton_padding_left. */
		public static final int com_facebook_likebutton_padding_left = 0x7f090036;
		/** com_facebook_likebutton_padding_right. */
		public static final int com_facebook_likebutton_padding_right = 0x7f090037;
		/** com_facebook_likebutton_padding_top. */
		public static final int com_facebook_likebutton_padding_top = 0x7f090038;
		/** com_facebook_likebutton_text_size. */
		public static final int com_facebook_likebutton_text_size = 0x7f090039;
		/** com_facebook_likeview_edge_padding. */
		public static final int com_facebook_likeview_edge_padding = 0x7f09003a;
		/** com_facebook_likeview_internal_padding. */
		public static final int com_facebook_likeview_internal_padding = 0x7f09003b;
		/** com_facebook_likeview_text_size. */
		public static final int com_facebook_likeview_text_size = 0x7f09003c;
		/** com_facebook_loginview_compound_drawable_padding. */
		public static final int com_facebook_loginview_compound_drawable_padding = 0x7f09003d;

		/** com_facebook_loginview_padding_bottom. */
		public static final int com_facebook_loginview_padding_bottom = 0x7f09003e;

		/** com_facebook_loginview_padding_left. */
		public static final int com_facebook_loginview_padding_left = 0x7f09003f;

		/** com_facebook_loginview_padding_right. */
		public static final int com_facebook_loginview_padding_right = 0x7f090040;
		/** com_facebook_loginview_padding_top. */
		public static final int com_facebook_loginview_padding_top = 0x7f090041;
		/** com_facebook_loginview_text_size. */
		public static final int com_facebook_loginview_text_size = 0x7f090042;
		/** com_facebook_picker_place_image_size. */
		public static final int com_facebook_picker_place_image_size = 0x7f090043;
		/** com_facebook_profilepictureview_preset_size_large. */
		public static final int com_facebook_profilepictureview_preset_size_large = 0x7f090044;
		/** com_facebook_profilepictureview_preset_size_normal. */
		public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f090045;
		/** com_facebook_profilepictureview_preset_size_small. */
		public static final int com_facebook_profilepictureview_preset_size_small = 0x7f090046;
		/** com_facebook_tooltip_horizontal_padding. */
		public static final int com_facebook_tooltip_horizontal_padding = 0x7f090047;
		/** com_facebook_usersettingsfragment_profile_picture_height. */
		public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f090048;
		/** com_facebook_usersettingsfragment_profile_picture_width. */
		public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f090049;
		/** com_facebook_picker_divider_width. */
		public static final int com_facebook_picker_divider_width = 0x7f090063;
	}

	/** Fields for color. */
	public static final class color {
		/** com_facebook_blue. */
		public static final int com_facebook_blue = 0x7f080015;
		/** com_facebook_likeboxcountview_border_color. */
		public static final int com_facebook_likeboxcountview_border_color = 0x7f080016;

		/** com_facebook_likeboxcountview_text_color. */
		public static final int com_facebook_likeboxcountview_text_color = 0x7f080017;

		/** com_facebook_likebutton_text_color. */
		public static final int com_facebook_likebutton_text_color = 0x7f080018;

		/** com_facebook_likeview_text_color. */
		public static final int com_facebook_likeview_text_color = 0x7f080019;

		/** com_facebook_loginview_text_color. */
		public static final int com_facebook_loginview_text_color = 0x7f08001a;
		/** com_facebook_picker_search_bar_background. */
		public static final int com_facebook_picker_search_bar_background = 0x7f08001b;
		/** com_facebook_picker_search_bar_text. */
		public static final int com_facebook_picker_search_bar_text = 0x7f08001c;
		/** com_facebook_usersettingsfragment_connected_shadow_color. */
		public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f08001d;
		/** com_facebook_usersettingsfragment_connected_text_color. */
		public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f08001e;
		/** com_facebook_usersettingsfragment_not_connected_text_color. */
		public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f08001f;
		/** list_item_selected. */
		public static final int list_item_selected = 0x7f08003c;
	}

	/**
	 * Fields for attr.
	 */
	public static final class attr {
		/** multi_select. */
		public static final int multi_select = 0x7f0100cd;

		/** foreground_color. */
		public static final int foreground_color = 0x7f0100ce;

		/** object_id. */
		public static final int object_id = 0x7f0100cf;

		/** style. */
		public static final int style = 0x7f0100d0;

		/** auxiliary_view_position. */
		public static final int auxiliary_view_position = 0x7f0100d1;

		/** horizontal_alignment. */
		public static final int horizontal_alignment = 0x7f0100d2;

		/** confirm_logout. */
		public static final int confirm_logout = 0x7f0100d3;

		/** fetch_user_info. */
		public static final int fetch_user_info = 0x7f0100d4;

		/** login_text. */
		public static final int login_text = 0x7f0100d5;

		/** logout_text. */
		public static final int logout_text = 0x7f0100d6;
		/** show_pictures. */
		public static final int show_pictures = 0x7f0100d7;
		/** extra_fields. */
		public static final int extra_fields = 0x7f0100d8;

		/** show_title_bar. */
		public static final int show_title_bar = 0x7f0100d9;

		/** title_text. */
		public static final int title_text = 0x7f0100da;

		/** done_button_text. */
		public static final int done_button_text = 0x7f0100db;

		/** title_bar_background. */
		public static final int title_bar_background = 0x7f0100dc;

		/** done_button_background. */
		public static final int done_button_background = 0x7f0100dd;
		/** radius_in_meters. */
		public static final int radius_in_meters = 0x7f0100de;

		/** results_limit. */
		public static final int results_limit = 0x7f0100df;

		/** search_text. */
		public static final int search_text = 0x7f0100e0;

		/** show_search_box. */
		public static final int show_search_box = 0x7f0100e1;

		/** preset_size. */
		public static final int preset_size = 0x7f0100e2;

		/** is_cropped. */
		public static final int is_cropped = 0x7f0100e3;
	}
}
