package com.lansavik.umeng;

public final class R {
    public static final class anim {
        public static final int umeng_fb_audio_play_anim = 0x7f05001a;
    }
    public static final class array {
        public static final int umeng_fb_contact_key_array = 0x7f0d0000;
        public static final int umeng_fb_contact_type_array = 0x7f0d0001;
    }
    public static final class color {
        public static final int umeng_fb_audo_dialog_bg = 0x7f0e0082;
        public static final int umeng_fb_color_btn_normal = 0x7f0e0083;
        public static final int umeng_fb_color_btn_pressed = 0x7f0e0084;
        public static final int umeng_fb_gray = 0x7f0e0085;
        public static final int umeng_fb_lightblue = 0x7f0e0086;
        public static final int umeng_fb_line = 0x7f0e0087;
        public static final int umeng_fb_secondary_text_light = 0x7f0e0088;
        public static final int umeng_fb_white = 0x7f0e0089;
    }
    public static final class drawable {
        public static final int abs__ic_ab_back_holo_dark = 0x7f020052;
        public static final int nav_logo = 0x7f020099;
        public static final int um_bg_edit_line = 0x7f0200ad;
        public static final int um_ic_back = 0x7f0200ae;
        public static final int umeng_fb_action_replay = 0x7f0200af;
        public static final int umeng_fb_arrow_right = 0x7f0200b0;
        public static final int umeng_fb_audio_dialog_cancel = 0x7f0200b1;
        public static final int umeng_fb_audio_dialog_content = 0x7f0200b2;
        public static final int umeng_fb_audio_play_01 = 0x7f0200b3;
        public static final int umeng_fb_audio_play_02 = 0x7f0200b4;
        public static final int umeng_fb_audio_play_03 = 0x7f0200b5;
        public static final int umeng_fb_audio_play_bg = 0x7f0200b6;
        public static final int umeng_fb_btn_bg_selector = 0x7f0200b7;
        public static final int umeng_fb_keyboard = 0x7f0200b8;
        public static final int umeng_fb_record = 0x7f0200b9;
        public static final int umeng_fb_reply_left_bg = 0x7f0200ba;
        public static final int umeng_fb_reply_right_bg = 0x7f0200bb;
        public static final int un_actionbar_logo = 0x7f0200bc;
    }
    public static final class dimen {
        public static final int umeng_fb_item_content_size = 0x7f0a00d7;
        public static final int umeng_fb_item_height = 0x7f0a00d8;
        public static final int umeng_fb_item_line_height = 0x7f0a00d9;
        public static final int umeng_fb_item_time_size = 0x7f0a00da;
        public static final int umeng_fb_record_btn_text_size = 0x7f0a00db;
        public static final int umeng_fb_spinner_padding_left = 0x7f0a00dc;
    }
    public static final class id {
        public static final int fb_dev_reply_content = 0x7f0f00bb;
        public static final int fb_reply_content = 0x7f0f00a8;
        public static final int fb_reply_date = 0x7f0f00b9;
        public static final int fb_reply_item_view_line = 0x7f0f0129;
        public static final int fb_reply_item_view_tag = 0x7f0f0128;
        public static final int fb_reply_list = 0x7f0f00a5;
        public static final int fb_rl_content = 0x7f0f00ba;
        public static final int fb_send = 0x7f0f00a7;
        public static final int umeng_fb_action_collapse = 0x7f0f011d;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0f011b;
        public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0f0119;
        public static final int umeng_fb_audio_dialog_count_tv = 0x7f0f011a;
        public static final int umeng_fb_audio_dialog_layout = 0x7f0f0118;
        public static final int umeng_fb_container = 0x7f0f0117;
        public static final int umeng_fb_contact_spinner = 0x7f0f0124;
        public static final int umeng_fb_contact_title = 0x7f0f011c;
        public static final int umeng_fb_conversation_contact_entry = 0x7f0f00a3;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f0f00a4;
        public static final int umeng_fb_keyboard_tag_btn = 0x7f0f012a;
        public static final int umeng_fb_list_reply_header = 0x7f0f00b8;
        public static final int umeng_fb_record_btn = 0x7f0f012b;
        public static final int umeng_fb_record_tag_btn = 0x7f0f0127;
        public static final int umeng_fb_reply_audio_duration = 0x7f0f012f;
        public static final int umeng_fb_reply_audio_layout = 0x7f0f012d;
        public static final int umeng_fb_reply_audio_play_anim = 0x7f0f012e;
        public static final int umeng_fb_reply_content = 0x7f0f0132;
        public static final int umeng_fb_reply_content_layout = 0x7f0f012c;
        public static final int umeng_fb_reply_content_wrapper = 0x7f0f00a6;
        public static final int umeng_fb_reply_date = 0x7f0f0130;
        public static final int umeng_fb_reply_item_view_line = 0x7f0f0123;
        public static final int umeng_fb_reply_item_view_tag = 0x7f0f0122;
        public static final int umeng_fb_reply_list = 0x7f0f0121;
        public static final int umeng_fb_resend = 0x7f0f0131;
        public static final int umeng_fb_send_btn = 0x7f0f0125;
        public static final int umeng_fb_send_content = 0x7f0f0126;
        public static final int umeng_fb_send_layout = 0x7f0f011f;
        public static final int umeng_fb_spinnerTarget = 0x7f0f011e;
        public static final int umeng_fb_swipe_container = 0x7f0f0120;
        public static final int umeng_fb_welcome_info = 0x7f0f0133;
    }
    public static final class layout {
        public static final int fb_activity_conversation = 0x7f040034;
        public static final int item_fb_list = 0x7f04003f;
        public static final int umeng_fb_activity_conversation = 0x7f040078;
        public static final int umeng_fb_audio_dialog = 0x7f040079;
        public static final int umeng_fb_contact = 0x7f04007a;
        public static final int umeng_fb_contact_spinner = 0x7f04007b;
        public static final int umeng_fb_fragment = 0x7f04007c;
        public static final int umeng_fb_input_contact = 0x7f04007d;
        public static final int umeng_fb_input_conversation = 0x7f04007e;
        public static final int umeng_fb_input_conversation_audio = 0x7f04007f;
        public static final int umeng_fb_reply_item_audio = 0x7f040080;
        public static final int umeng_fb_reply_item_text = 0x7f040081;
        public static final int umeng_fb_welcome_item = 0x7f040082;
    }
    public static final class string {
        public static final int umeng_fb_back = 0x7f080053;
        public static final int umeng_fb_change_contact_title = 0x7f080054;
        public static final int umeng_fb_contact_email = 0x7f080055;
        public static final int umeng_fb_contact_info = 0x7f080056;
        public static final int umeng_fb_contact_info_hint = 0x7f080057;
        public static final int umeng_fb_contact_key_email = 0x7f080058;
        public static final int umeng_fb_contact_key_other = 0x7f080059;
        public static final int umeng_fb_contact_key_phone = 0x7f08005a;
        public static final int umeng_fb_contact_key_qq = 0x7f08005b;
        public static final int umeng_fb_contact_other = 0x7f08005c;
        public static final int umeng_fb_contact_phone = 0x7f08005d;
        public static final int umeng_fb_contact_qq = 0x7f08005e;
        public static final int umeng_fb_contact_save = 0x7f08005f;
        public static final int umeng_fb_count_down = 0x7f080060;
        public static final int umeng_fb_feedback = 0x7f080061;
        public static final int umeng_fb_no_record_permission = 0x7f080062;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f080063;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f080064;
        public static final int umeng_fb_notification_ticker_text = 0x7f080065;
        public static final int umeng_fb_press_speech = 0x7f080066;
        public static final int umeng_fb_record_fail = 0x7f080067;
        public static final int umeng_fb_record_time_short = 0x7f080068;
        public static final int umeng_fb_release_cancel = 0x7f080069;
        public static final int umeng_fb_release_send = 0x7f08006a;
        public static final int umeng_fb_reply_content_default = 0x7f08006b;
        public static final int umeng_fb_reply_content_hint = 0x7f08006c;
        public static final int umeng_fb_send = 0x7f08006d;
        public static final int umeng_fb_send_fail = 0x7f08006e;
        public static final int umeng_fb_sending = 0x7f08006f;
        public static final int umeng_fb_slide_up_cancel = 0x7f080070;
        public static final int umeng_fb_time_minutes_ago = 0x7f080071;
        public static final int umeng_fb_time_pre_year_format = 0x7f080072;
        public static final int umeng_fb_time_right_now = 0x7f080073;
        public static final int umeng_fb_time_this_year_format = 0x7f080074;
        public static final int umeng_fb_title = 0x7f080075;
        public static final int umeng_fb_write_contact_title = 0x7f080076;
    }
    public static final class style {
        public static final int UmengFBSpeechStyle = 0x7f0b0167;
    }
}
