package com.renrovan.sdk.android;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int tgs_profile_bottom_bar_in = 2130772043;
        public static final int tgs_profile_bottom_bar_out = 2130772044;

        private anim() {
        }
    }

    public static final class attr {
        public static final int civ_border_color = 2130968776;
        public static final int civ_border_overlay = 2130968777;
        public static final int civ_border_width = 2130968778;
        public static final int civ_fill_color = 2130968779;
        public static final int clipBorderWidth = 2130968782;
        public static final int clipType = 2130968783;
        public static final int mHorizontalPadding = 2130969315;

        private attr() {
        }
    }

    public static final class color {
        public static final int tgsalbum_transparent_full = 2131100642;

        private color() {
        }
    }

    public static final class drawable {
        public static final int btn_back_white = 2131230904;
        public static final int icon_close = 2131231130;
        public static final int tgs_ad_permissions_button = 2131231205;
        public static final int tgs_ad_permissions_button_gray = 2131231206;
        public static final int tgs_ad_permissions_switch_selector = 2131231207;
        public static final int tgs_ad_permissions_view_bg = 2131231208;
        public static final int tgs_icon_person = 2131231301;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ADPersonalizationSwitch = 2131361792;
        public static final int ADUserDataSwitch = 2131361793;
        public static final int AnalyticsStorageSwitch = 2131361795;
        public static final int ad_manage_ad_storage_text_view = 2131361874;
        public static final int ad_manage_analytics_storage_view = 2131361875;
        public static final int ad_manage_dialog = 2131361876;
        public static final int ad_manage_line_view = 2131361877;
        public static final int ad_manage_personalization_view = 2131361878;
        public static final int ad_manage_title_text_view = 2131361879;
        public static final int ad_manage_user_data_view = 2131361880;
        public static final int ad_permissions_des_text_view = 2131361881;
        public static final int ad_permissions_linearLayout = 2131361882;
        public static final int bottom = 2131361937;
        public static final int bt_ok = 2131361947;
        public static final int btn_camera = 2131361956;
        public static final int btn_cancel = 2131361957;
        public static final int btn_close = 2131361960;
        public static final int btn_photo = 2131361976;
        public static final int buttonAccept = 2131361980;
        public static final int buttonManage = 2131361982;
        public static final int buttonReject = 2131361984;
        public static final int buttonRejectFirst = 2131361985;
        public static final int buttonSave = 2131361986;
        public static final int circle = 2131362011;
        public static final int clipViewLayout1 = 2131362015;
        public static final int clipViewLayout2 = 2131362016;
        public static final int clip_image_activity_root_layout = 2131362018;
        public static final int display_title = 2131362097;
        public static final int iv_back = 2131362280;
        public static final int progress = 2131362513;
        public static final int rectangle = 2131362522;
        public static final int stock_name = 2131362622;
        public static final int tgs_webview = 2131362891;
        public static final int webView = 2131362977;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_tgs_album = 2131558434;
        public static final int activity_tgs_fileserver_clip_image = 2131558435;
        public static final int activity_tgs_fileserver_profile = 2131558436;
        public static final int custom_land_dialog = 2131558452;
        public static final int tgs_ad_permissions_dialog = 2131558666;
        public static final int tgs_ad_permissions_manage_dialog = 2131558667;
        public static final int tgs_camera_album_popupwindow = 2131558754;
        public static final int vk_webview_auth_dialog = 2131558767;
        public static final int webview_activity = 2131558768;
        public static final int webview_title_layout = 2131558769;

        private layout() {
        }
    }

    public static final class string {
        public static final int tgs_ad_permission_accept = 2131886715;
        public static final int tgs_ad_permission_analytics = 2131886716;
        public static final int tgs_ad_permission_desc = 2131886717;
        public static final int tgs_ad_permission_encrypted = 2131886718;
        public static final int tgs_ad_permission_manage = 2131886719;
        public static final int tgs_ad_permission_necessary = 2131886720;
        public static final int tgs_ad_permission_personalized = 2131886721;
        public static final int tgs_ad_permission_privacy = 2131886722;
        public static final int tgs_ad_permission_reject = 2131886723;
        public static final int tgs_ad_permission_save = 2131886724;
        public static final int tgs_ad_permission_title = 2131886725;
        public static final int tgs_ad_permission_title2 = 2131886726;
        public static final int tgs_audio_permission_request = 2131886860;
        public static final int tgs_sdk_file_server_choose_album = 2131886864;
        public static final int tgs_sdk_file_server_choose_camera = 2131886865;
        public static final int tgs_sdk_file_server_title_clip_image = 2131886866;
        public static final int tgs_str_camera_permission_prompt = 2131886867;
        public static final int tgs_str_cancel = 2131886868;
        public static final int tgs_str_push_permission_request_msg = 2131886869;
        public static final int tgs_str_request_camera = 2131886870;
        public static final int tgs_str_request_confirm = 2131886871;
        public static final int tgs_str_request_permission = 2131886872;
        public static final int tgs_str_request_storage = 2131886873;
        public static final int tgs_str_retry_camera_prompt = 2131886874;
        public static final int tgs_str_retry_request_confirm = 2131886875;
        public static final int tgs_str_retry_storage_prompt = 2131886876;
        public static final int tgs_str_setting = 2131886877;
        public static final int tgs_str_storage_permission_prompt = 2131886878;
        public static final int tgs_str_sure = 2131886879;

        private string() {
        }
    }

    public static final class style {
        public static final int NoTitleDialogTheme = 2131951968;
        public static final int SwitchStyle = 2131952083;
        public static final int TGSAlbum_Activity = 2131952084;
        public static final int TGSAlbum_Activity_Translucent = 2131952085;
        public static final int TGSAlbum_Bottom_Bar = 2131952086;
        public static final int TGS_NoActionBar_AppTheme = 2131952087;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] TGSAlbum_CircleImageView = {2130968776, 2130968777, 2130968778, 2130968779};
        public static final int TGSAlbum_CircleImageView_civ_border_color = 0;
        public static final int TGSAlbum_CircleImageView_civ_border_overlay = 1;
        public static final int TGSAlbum_CircleImageView_civ_border_width = 2;
        public static final int TGSAlbum_CircleImageView_civ_fill_color = 3;
        public static final int[] TGSAlbum_ClipViewLayout = {2130968782, 2130968783, 2130969315};
        public static final int TGSAlbum_ClipViewLayout_clipBorderWidth = 0;
        public static final int TGSAlbum_ClipViewLayout_clipType = 1;
        public static final int TGSAlbum_ClipViewLayout_mHorizontalPadding = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int file_tgsalbum = 2132082689;
        public static final int network_security_config = 2132082694;

        private xml() {
        }
    }
}
