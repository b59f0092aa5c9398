package com.pelsaren.czidisplay;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int backgroundDiameter = 2130772031;
        public static final int joystickDiameter = 2130772414;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034302;
        public static final int purple_500 = 2131034303;
        public static final int purple_700 = 2131034304;
        public static final int selectedColor = 2131034312;
        public static final int teal_200 = 2131034319;
        public static final int teal_700 = 2131034320;
        public static final int white = 2131034325;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_adjust = 2131165272;
        public static final int bg_adjust_btn = 2131165273;
        public static final int bg_btn_gl60mini = 2131165274;
        public static final int bg_connection = 2131165275;
        public static final int bg_display_selected = 2131165276;
        public static final int bg_edittext = 2131165277;
        public static final int bg_home_item = 2131165278;
        public static final int bg_light = 2131165279;
        public static final int bg_lock_btn = 2131165280;
        public static final int bg_lock_btn_phone = 2131165281;
        public static final int bg_mp10e_btn = 2131165282;
        public static final int bg_mp10e_btn_selected = 2131165283;
        public static final int bg_progress = 2131165284;
        public static final int bg_seekbar = 2131165285;
        public static final int bg_tts = 2131165286;
        public static final int bg_up = 2131165287;
        public static final int bg_wifi_btn = 2131165288;
        public static final int dot = 2131165302;
        public static final int ic_launcher_background = 2131165305;
        public static final int ic_launcher_foreground = 2131165306;
        public static final int mp10e_light_selector = 2131165321;
        public static final int selector_display_btn = 2131165345;

        private drawable() {
        }
    }

    public static final class font {
        public static final int font = 2131230720;
        public static final int font1 = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static final int adjust_item = 2131296326;
        public static final int agree_tv = 2131296327;
        public static final int back_img = 2131296340;
        public static final int back_img1 = 2131296341;
        public static final int blue_double = 2131296347;
        public static final int button_ly = 2131296351;
        public static final int calibrate_item = 2131296353;
        public static final int cancel_img = 2131296355;
        public static final int cancel_img1 = 2131296356;
        public static final int cancel_img2 = 2131296357;
        public static final int center_ly = 2131296360;
        public static final int content_tv = 2131296361;
        public static final int direct_view = 2131296404;
        public static final int disagree_tv = 2131296405;
        public static final int display_ly = 2131296409;
        public static final int display_tv = 2131296410;
        public static final int fast_display_ly = 2131296431;
        public static final int flash_layout1 = 2131296438;
        public static final int fragmentContainer = 2131296442;
        public static final int fresh_ly = 2131296444;
        public static final int gl10_progress_tv = 2131296447;
        public static final int gl60_flash_layout = 2131296448;
        public static final int gl60_light_layout = 2131296449;
        public static final int gl60_police_layout = 2131296450;
        public static final int gl60_progress_tv = 2131296451;
        public static final int gl60_rocker_view = 2131296452;
        public static final int gl60_switch_img = 2131296453;
        public static final int guide_ly = 2131296461;
        public static final int guide_tv = 2131296462;
        public static final int img_light = 2131296475;
        public static final int ivBackground = 2131296485;
        public static final int ivJoystick = 2131296486;
        public static final int left_down_fm = 2131296493;
        public static final int left_pitch_tv = 2131296494;
        public static final int left_up_fm = 2131296495;
        public static final int light_layout1 = 2131296496;
        public static final int light_seekbar = 2131296497;
        public static final int light_state_btn = 2131296498;
        public static final int ll_dots_loop = 2131296504;
        public static final int model_img = 2131296528;
        public static final int model_img1 = 2131296529;
        public static final int model_img2 = 2131296530;
        public static final int model_tv = 2131296531;
        public static final int more_img = 2131296538;
        public static final int mp10_tab_layout = 2131296540;
        public static final int mp10_viewpager = 2131296541;
        public static final int no_device_ly = 2131296573;
        public static final int normal_ly = 2131296576;
        public static final int num_tv = 2131296580;
        public static final int pager_img1 = 2131296586;
        public static final int pager_img2 = 2131296587;
        public static final int pager_img3 = 2131296588;
        public static final int pager_img4 = 2131296589;
        public static final int paw_tv1 = 2131296598;
        public static final int pitch_tv = 2131296602;
        public static final int pitch_tv1 = 2131296603;
        public static final int play_fm = 2131296604;
        public static final int play_img = 2131296605;
        public static final int play_layout = 2131296606;
        public static final int police_light_layout = 2131296607;
        public static final int police_light_tv = 2131296608;
        public static final int privacy_ly = 2131296609;
        public static final int product_img = 2131296611;
        public static final int progress_pb = 2131296614;
        public static final int progress_tv = 2131296615;
        public static final int red_blue_fast = 2131296619;
        public static final int red_blue_low = 2131296620;
        public static final int red_blue_replace = 2131296621;
        public static final int red_double = 2131296622;
        public static final int refresh_img = 2131296623;
        public static final int refresh_img1 = 2131296624;
        public static final int right_down_fm = 2131296628;
        public static final int right_pitch_tv = 2131296630;
        public static final int right_up_fm = 2131296632;
        public static final int rv = 2131296635;
        public static final int save_btn = 2131296636;
        public static final int slow_display_ly = 2131296667;
        public static final int sn_tv = 2131296668;
        public static final int song_lv = 2131296673;
        public static final int song_ly = 2131296674;
        public static final int song_tv = 2131296675;
        public static final int state_img = 2131296691;
        public static final int state_tv = 2131296692;
        public static final int switch_img = 2131296699;
        public static final int switch_tv = 2131296700;
        public static final int switch_tv1 = 2131296701;
        public static final int tab_layout = 2131296703;
        public static final int tab_title = 2131296704;
        public static final int text1_tv = 2131296723;
        public static final int text2_tv = 2131296725;
        public static final int top_ly = 2131296747;
        public static final int user_ly = 2131296750;
        public static final int viewpager = 2131296766;
        public static final int voice_sb = 2131296769;
        public static final int voice_tv = 2131296770;
        public static final int yy_ly = 2131296775;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_choose_type = 2131492892;
        public static final int activity_gl10 = 2131492893;
        public static final int activity_gl60mini = 2131492894;
        public static final int activity_guidelines = 2131492895;
        public static final int activity_main = 2131492896;
        public static final int activity_mp10e = 2131492897;
        public static final int dialog_adjust = 2131492914;
        public static final int dialog_calibrate = 2131492915;
        public static final int dialog_connecting = 2131492916;
        public static final int dialog_disconnect = 2131492917;
        public static final int dialog_displaying = 2131492918;
        public static final int dialog_gl10_light = 2131492919;
        public static final int dialog_gl60 = 2131492920;
        public static final int dialog_privacy = 2131492931;
        public static final int fragment_child = 2131492921;
        public static final int fragment_home = 2131492932;
        public static final int fragment_mp10e_file = 2131492922;
        public static final int fragment_mp10e_light = 2131492923;
        public static final int fragment_personal = 2131492933;
        public static final int fragment_tab = 2131492924;
        public static final int item_home_rv_one = 2131492925;
        public static final int item_home_rv_two = 2131492926;
        public static final int item_song = 2131492927;
        public static final int layout_gl10 = 2131492928;
        public static final int layout_gl60mini = 2131492929;
        public static final int layout_tab = 2131492930;
        public static final int view_direct_gl10 = 2131492999;
        public static final int view_direct_gl10_phone = 2131493000;

        private layout() {
        }
    }

    public static final class menu {
        public static final int product_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int back_img = 2131623936;
        public static final int gl60_light1 = 2131623937;
        public static final int gl60_light2 = 2131623938;
        public static final int guide1 = 2131623939;
        public static final int guide2 = 2131623940;
        public static final int guide3 = 2131623941;
        public static final int guide4 = 2131623942;
        public static final int home_icon_state_free = 2131623943;
        public static final int home_pic_image = 2131623944;
        public static final int home_pic_product_gl10 = 2131623945;
        public static final int home_pic_product_gl60mini = 2131623946;
        public static final int home_pic_product_mp10e = 2131623947;
        public static final int home_pic_product_mp130 = 2131623948;
        public static final int ic_launcher = 2131623949;
        public static final int ic_launcher_round = 2131623950;
        public static final int icon_adjust = 2131623951;
        public static final int icon_back = 2131623952;
        public static final int icon_background_order2 = 2131623953;
        public static final int icon_black = 2131623954;
        public static final int icon_cancle = 2131623955;
        public static final int icon_circle = 2131623956;
        public static final int icon_empty = 2131623957;
        public static final int icon_fast_display = 2131623958;
        public static final int icon_file_music = 2131623959;
        public static final int icon_gl10 = 2131623960;
        public static final int icon_gl10_light = 2131623961;
        public static final int icon_gray = 2131623962;
        public static final int icon_more = 2131623963;
        public static final int icon_more_details = 2131623964;
        public static final int icon_more_video = 2131623965;
        public static final int icon_normal = 2131623966;
        public static final int icon_off = 2131623967;
        public static final int icon_on = 2131623968;
        public static final int icon_return = 2131623969;
        public static final int icon_search = 2131623970;
        public static final int icon_slow_display = 2131623971;
        public static final int icon_small_down = 2131623972;
        public static final int icon_small_up = 2131623973;
        public static final int icon_warning = 2131623974;
        public static final int img_gl10_connecting = 2131623975;
        public static final int img_mp10_connecting = 2131623976;
        public static final int lamp_icon_alarm = 2131623977;
        public static final int lamp_icon_brightness = 2131623978;
        public static final int lamp_icon_cross = 2131623979;
        public static final int lamp_icon_direction_2 = 2131623980;
        public static final int lamp_icon_direction_bg = 2131623981;
        public static final int lamp_icon_flash = 2131623982;
        public static final int lamp_icon_gl10_direction_bg = 2131623983;
        public static final int lamp_icon_off = 2131623984;
        public static final int lamp_icon_on = 2131623985;
        public static final int lamp_icon_pitch = 2131623986;
        public static final int lamp_icon_reset = 2131623987;
        public static final int logo = 2131623988;
        public static final int tts_icon_pause = 2131623989;
        public static final int tts_icon_play = 2131623990;
        public static final int tts_icon_volume = 2131623991;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755035;
        public static final int calibrate = 2131755039;
        public static final int calibrate_state = 2131755040;
        public static final int center_tv = 2131755041;
        public static final int child_tv = 2131755045;
        public static final int choose_tv = 2131755047;
        public static final int code_tv = 2131755049;
        public static final int connect_tips_1 = 2131755050;
        public static final int connect_tips_2 = 2131755051;
        public static final int demo_tips = 2131755052;
        public static final int disconnect_tips = 2131755053;
        public static final int file_tips_1 = 2131755058;
        public static final int file_tips_2 = 2131755059;
        public static final int file_title = 2131755060;
        public static final int flash_tv = 2131755061;
        public static final int gl10_choose_high = 2131755062;
        public static final int gl10_choose_low = 2131755063;
        public static final int gl_left_right_tv = 2131755064;
        public static final int gl_up_down_tv = 2131755065;
        public static final int guide_tips_1 = 2131755066;
        public static final int guide_tips_2 = 2131755067;
        public static final int guide_tips_3 = 2131755068;
        public static final int guide_tips_4 = 2131755069;
        public static final int guide_tips_5 = 2131755070;
        public static final int guide_tips_6 = 2131755071;
        public static final int guide_tips_7 = 2131755072;
        public static final int guide_tips_8 = 2131755073;
        public static final int guide_tips_9 = 2131755074;
        public static final int guide_tv = 2131755075;
        public static final int light_mode_1 = 2131755079;
        public static final int light_mode_2 = 2131755080;
        public static final int light_mode_3 = 2131755081;
        public static final int light_mode_4 = 2131755082;
        public static final int light_mode_5 = 2131755083;
        public static final int light_title = 2131755084;
        public static final int lightness_tv = 2131755085;
        public static final int mode_1 = 2131755106;
        public static final int mode_2 = 2131755107;
        public static final int mode_3 = 2131755108;
        public static final int pitch_tv = 2131755149;
        public static final int police_tv = 2131755150;
        public static final int privacy = 2131755170;
        public static final int privacy_policy = 2131755171;
        public static final int save_tv = 2131755151;
        public static final int send_code_tv = 2131755153;
        public static final int small_tv = 2131755154;
        public static final int success_text = 2131755156;
        public static final int tips_1 = 2131755157;
        public static final int tips_2 = 2131755158;
        public static final int tips_3 = 2131755159;
        public static final int tips_4 = 2131755160;
        public static final int tips_tv = 2131755161;
        public static final int title_all = 2131755162;
        public static final int title_camera = 2131755163;
        public static final int title_launcher = 2131755164;
        public static final int title_light = 2131755165;
        public static final int title_loud = 2131755166;
        public static final int user_agreement = 2131755172;
        public static final int warning_tips_1 = 2131755167;
        public static final int warning_tips_2 = 2131755168;
        public static final int warning_tips_3 = 2131755169;

        private string() {
        }
    }

    public static final class style {
        public static final int MyPopupStyle = 2131820786;
        public static final int TabTextSize = 2131820839;
        public static final int TabTextSize1 = 2131820840;
        public static final int Theme_CziDisplay = 2131820958;
        public static final int popmenuDivier = 2131821269;
        public static final int popmenuStyle = 2131821270;
        public static final int popmeuText = 2131821271;

        private style() {
        }
    }

    public static final class styleable {
        public static final int JoystickView_backgroundDiameter = 0;
        public static final int JoystickView_joystickDiameter = 1;
        public static final int[] JoystickView = {R.attr.backgroundDiameter, R.attr.joystickDiameter};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
