package com.belvalix.upgradeui;

public final class R {
    public static final class attr {
        public static final int spbStyle=0x7f010000;
        public static final int spb_background=0x7f01000d;
        public static final int spb_color=0x7f010001;
        public static final int spb_colors=0x7f01000b;
        public static final int spb_generate_background_with_colors=0x7f01000e;
        public static final int spb_interpolator=0x7f010008;
        public static final int spb_mirror_mode=0x7f01000a;
        public static final int spb_progressiveStart_activated=0x7f01000c;
        public static final int spb_progressiveStart_speed=0x7f010006;
        public static final int spb_progressiveStop_speed=0x7f010007;
        public static final int spb_reversed=0x7f010009;
        public static final int spb_sections_count=0x7f010004;
        public static final int spb_speed=0x7f010005;
        public static final int spb_stroke_separator_length=0x7f010003;
        public static final int spb_stroke_width=0x7f010002;
    }
    public static final class array {
        public static final int country_code_item=0x7f070000;
        public static final int language_code_item=0x7f070001;
        public static final int pocket_bar_colors=0x7f070002;
    }
    public static final class bool {
        public static final int spb_default_mirror_mode = 0x7f080000;
        public static final int spb_default_progressiveStart_activated = 0x7f080001;
        public static final int spb_default_reversed = 0x7f080002;
    }
    public static final class color {
        public static final int black = 0x7f090000;
        public static final int pocket_color_1 = 0x7f090001;
        public static final int pocket_color_2 = 0x7f090002;
        public static final int pocket_color_3 = 0x7f090003;
        public static final int pocket_color_4 = 0x7f090004;
        public static final int spb_default_color = 0x7f090005;
    }
    public static final class dimen {
        public static final int spb_default_stroke_separator_length = 0x7f050001;
        public static final int spb_default_stroke_width = 0x7f050002;
        public static final int upgrade_text_size = 0x7f050000;
    }
    public static final class drawable {
        public static final int autop_conf=0x7f020000;
        public static final int autop_firmware=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int progressbar=0x7f020003;
        public static final int update_bg=0x7f020004;
        public static final int web_update=0x7f020005;
    }
    public static final class id {
        public static final int btnReboot=0x7f0c0006;
        public static final int image_bg=0x7f0c0004;
        public static final int image_name=0x7f0c0005;
        public static final int llayout=0x7f0c0007;
        public static final int spb_interpolator_accelerate=0x7f0c0000;
        public static final int spb_interpolator_acceleratedecelerate=0x7f0c0001;
        public static final int spb_interpolator_decelerate=0x7f0c0002;
        public static final int spb_interpolator_linear=0x7f0c0003;
        public static final int name_edit = 0x7f0c000f;
        public static final int name_tv = 0x7f0c000e;
        public static final int password_edit = 0x7f0c0011;
        public static final int password_tv = 0x7f0c0010;
        public static final int bar=0x7f0c0008;
        public static final int classical_content=0x7f0c0009;
        public static final int textUpName=0x7f0c000a;
        public static final int textUpProgress=0x7f0c000b;
        public static final int scrollView1=0x7f0c000c;
        public static final int textUpInfo=0x7f0c000d;
    }
    public static final class integer {
        public static final int default_model=0x7f0a0000;
        public static final int spb_default_sections_count=0x7f0a0001;
    }
    public static final class layout {
        public static final int activity_upgrade=0x7f030000;
        public static final int dialog_privide_code=0x7f030001;
    }
    public static final class string {
        public static final int app_name = 0x7f0b0000;
        public static final int autop_conf = 0x7f0b0001;
        public static final int autop_dialog_title = 0x7f0b0002;
        public static final int autop_failed = 0x7f0b0003;
        public static final int autop_finish = 0x7f0b0004;
        public static final int autop_firmware = 0x7f0b0005;
        public static final int autop_name_password_max_length = 0x7f0b0006;
        public static final int autop_start=0x7f0b0007;
        public static final int button_cancel = 0x7f0b0008;
        public static final int button_confrim = 0x7f0b0009;
        public static final int calculating=0x7f0b000a;
        public static final int click_to_reboot = 0x7f0b000b;
        public static final int completed=0x7f0b000c;
        public static final int configuring = 0x7f0b000d;
        public static final int downloading = 0x7f0b000e;
        public static final int empty = 0x7f0b000f;
        public static final int name_tv = 0x7f0b0010;
        public static final int password_tv = 0x7f0b0012;
        public static final int spb_default_speed = 0x7f0b0013;
        public static final int web_finish=0x7f0b0014;
        public static final int web_firmware=0x7f0b0015;
        public static final int web_start=0x7f0b0016;
        public static final int network_disconnected=0x7f0b0011;
    }
    public static final class anim {
        public static final int pocket_interpolator=0x7f040000;
    }
    public static final class styleable {
        public static final int[] SmoothProgressBar = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int SmoothProgressBar_spbStyle = 0;
        public static final int SmoothProgressBar_spb_color = 1;
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        public static final int SmoothProgressBar_spb_sections_count = 4;
        public static final int SmoothProgressBar_spb_speed = 5;
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        public static final int SmoothProgressBar_spb_interpolator = 8;
        public static final int SmoothProgressBar_spb_reversed = 9;
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        public static final int SmoothProgressBar_spb_colors = 11;
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        public static final int SmoothProgressBar_spb_background = 13;
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
    };
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int PocketProgressBar = 0x7f060002;
        public static final int SmoothProgressBar = 0x7f060003;
        public static final int activity_theme = 0x7f060004;
    }
}
