package com.alterix.sports.china;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int unigm_imgpick_dlg_items = 0x7f070000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
        public static final int pay_gate_back_button_size = 0x7f04000b;
        public static final int pay_gate_good_container_height = 0x7f040002;
        public static final int pay_gate_good_image_size = 0x7f040003;
        public static final int pay_gate_good_name = 0x7f04000d;
        public static final int pay_gate_good_price = 0x7f04000e;
        public static final int pay_gate_goode_detail = 0x7f04000f;
        public static final int pay_gate_margin_size = 0x7f040005;
        public static final int pay_gate_margin_size_big = 0x7f040006;
        public static final int pay_gate_margin_size_small = 0x7f040004;
        public static final int pay_gate_pay_arrow_size = 0x7f040009;
        public static final int pay_gate_pay_container_height = 0x7f040007;
        public static final int pay_gate_pay_image_size = 0x7f040008;
        public static final int pay_gate_pay_title_height = 0x7f04000a;
        public static final int pay_gate_pay_type_detail = 0x7f040011;
        public static final int pay_gate_pay_type_name = 0x7f040010;
        public static final int pay_gate_title_size = 0x7f04000c;
    }
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int i = 0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int icon = 0x7f020003;
        public static final int notification = 0x7f020004;
        public static final int unigm_back = 0x7f020005;
        public static final int unigm_back_btn_selector = 0x7f020006;
        public static final int unigm_back_on = 0x7f020007;
        public static final int unigm_close = 0x7f020008;
        public static final int unigm_close_btn_selector = 0x7f020009;
        public static final int unigm_close_on = 0x7f02000a;
        public static final int unigm_service = 0x7f02000b;
        public static final int unigm_service_btn_selector = 0x7f02000c;
        public static final int unigm_service_on = 0x7f02000d;
        public static final int unigm_service_red = 0x7f02000e;
        public static final int unigm_service_red_btn_selector = 0x7f02000f;
        public static final int unigm_service_red_on = 0x7f020010;
        public static final int yx_pay_alipay = 0x7f020011;
        public static final int yx_pay_arrow = 0x7f020012;
        public static final int yx_pay_back = 0x7f020013;
        public static final int yx_pay_failed = 0x7f020014;
        public static final int yx_pay_mobilepay = 0x7f020015;
        public static final int yx_pay_unionpay = 0x7f020016;
        public static final int yx_sdk_auth_close = 0x7f020017;
    }
    public static final class id {
        public static final int action_settings = 0x7f09003e;
        public static final int btn_start = 0x7f090012;
        public static final int button2 = 0x7f090021;
        public static final int container = 0x7f090000;
        public static final int hasImage = 0x7f09000e;
        public static final int hasThumb = 0x7f090011;
        public static final int hasURL = 0x7f09000f;
        public static final int ignoreMsg = 0x7f090016;
        public static final int qq = 0x7f090008;
        public static final int qqZone = 0x7f090009;
        public static final int sysShareBtn = 0x7f09000c;
        public static final int native_push = 0x7f090019;
        public static final int native_push2 = 0x7f090023;
        public static final int online_push = 0x7f09001a;
        public static final int weibo = 0x7f09000b;
        public static final int show_alarms = 0x7f090022;
        public static final int resetAll = 0x7f090020;
        public static final int stop = 0x7f090013;
        public static final int unsubscribe = 0x7f090018;
        public static final int subscribe = 0x7f090017;
        public static final int textView2 = 0x7f09001d;
        public static final int textView3 = 0x7f09001b;
        public static final int tableRow1 = 0x7f090001;
        public static final int weixin = 0x7f090002;
        public static final int weixin_blog = 0x7f090003;
        public static final int yixin = 0x7f090005;
        public static final int yixin_blog = 0x7f090006;
        public static final int tableRow6 = 0x7f090007;
        public static final int tableRow2 = 0x7f090004;
        public static final int tableRow3 = 0x7f09000a;
        public static final int tableRow4 = 0x7f09000d;
        public static final int tableRow5 = 0x7f090010;
        public static final int test_uuid = 0x7f09001e;
        public static final int textView1 = 0x7f090014;
        public static final int show_info = 0x7f09001f;
        public static final int up_addr = 0x7f09001c;
        public static final int uq_addr = 0x7f090015;
        public static final int unigm_browser_title_bar = 0x7f090024;
        public static final int unigm_web_browser = 0x7f090025;
        public static final int unigm_appname_tv = 0x7f09002b;
        public static final int unigm_back_btn = 0x7f090029;
        public static final int unigm_camera_title_bar = 0x7f090026;
        public static final int unigm_camera_view = 0x7f090027;
        public static final int unigm_icon_iv = 0x7f09002a;
        public static final int unigm_shutter_btn = 0x7f090028;
        public static final int unigm_close_btn = 0x7f09002c;
        public static final int unigm_service_btn = 0x7f09002d;
        public static final int yx_pay_game_pay_failed = 0x7f09002e;
        public static final int yx_pay_gate_main_container = 0x7f09002f;
        public static final int yx_pay_gate_title_container = 0x7f090030;
        public static final int yx_pay_gate_bt_back = 0x7f090031;
        public static final int yx_pay_gate_game_name = 0x7f090032;
        public static final int yx_pay_gate_good_container = 0x7f090033;
        public static final int yx_pay_gate_good_image = 0x7f090034;
        public static final int yx_pay_gate_good_name = 0x7f090035;
        public static final int yx_pay_gate_good_detail = 0x7f090036;
        public static final int yx_pay_gate_good_price = 0x7f090037;
        public static final int yx_pay_gate_listview_container = 0x7f090038;
        public static final int yx_pay_gate_listview = 0x7f090039;
        public static final int yx_paygate_list_item_type_thumbnail = 0x7f09003a;
        public static final int yx_paygate_list_item_type_name = 0x7f09003b;
        public static final int yx_paygate_list_item_type_detail = 0x7f09003c;
        public static final int yx_paygate_list_item_type_click = 0x7f09003d;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int fragment_main = 0x7f030001;
        public static final int main = 0x7f030002;
        public static final int unigm_activity_browser = 0x7f030003;
        public static final int unigm_activity_camera = 0x7f030004;
        public static final int unigm_view_titlebar = 0x7f030005;
        public static final int yx_pay_failed_activity = 0x7f030006;
        public static final int yx_pay_gate_activity = 0x7f030007;
        public static final int yx_pay_gate_list_item = 0x7f030008;
    }
    public static final class menu {
        public static final int main = 0x7f080000;
    }
    public static final class string {
        public static final int action_settings = 0x7f050002;
        public static final int app_name = 0x7f050000;
        public static final int hello = 0x7f050003;
        public static final int hello_world = 0x7f050001;
        public static final int settings = 0x7f050004;
        public static final int unigm_imgpick_dlg_title = 0x7f050005;
        public static final int unigm_camera_shutter = 0x7f050006;
        public static final int unigm_camera_open_error = 0x7f050007;
        public static final int unigm_camera_focus_error = 0x7f050008;
        public static final int yx_pay_app_name = 0x7f050009;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
    }
}
