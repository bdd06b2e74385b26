package com.evdavan.aio;

// This file is an excerpt of the generated resource class R. It shows the nested
// mipmap class, which holds the integer identifiers of drawable image resources.
public final class R {

    public static final class drawable {
        public static int ic_meditation_avator=0x7f0801b8;
        public static int ic_menu_back=0x7f0801b9;
        public static int ic_mix_close=0x7f0801ba;
        public static int ic_mix_list=0x7f0801bb;
        public static int ic_mix_pause=0x7f0801bc;
        public static int ic_mix_play=0x7f0801bd;
        public static int ic_mix_save=0x7f0801be;
        public static int ic_more_share=0x7f0801bf;
        public static int ic_music_df_sound_love=0x7f0801c5;
        public static int ic_music_df_sound_love_selector=0x7f0801c6;
        public static int ic_music_df_sound_unlove=0x7f0801c7;
        public static int ic_music_menu_back=0x7f0801c8;
        public static int ic_music_sleep_sound_love_selector=0x7f0801c9;
        public static int ic_music_sound_love=0x7f0801ca;
        public static int ic_music_sound_unlove=0x7f0801cb;
        public static int ic_pro_mix_lock=0x7f0801d0;
        public static int ic_question_mark=0x7f0801d1;
        public static int ic_radio_button_off=0x7f0801d2;
        public static int ic_radio_button_on=0x7f0801d3;
        public static int ic_radio_button_selector=0x7f0801d4;
        public static int ic_rating_arrow=0x7f0801d5;
        public static int ic_record_noise_favorite=0x7f0801d6;
        public static int ic_record_noise_love_selector=0x7f0801d7;
        public static int ic_sleep_sound_love_selector=0x7f0801d9;
        public static int ic_sound_close=0x7f0801da;
        public static int ic_sound_delete=0x7f0801db;
        public static int ic_sound_exist=0x7f0801dc;
        public static int ic_sound_pause_gray=0x7f0801dd;
        public static int ic_sound_play_gray=0x7f0801de;
        public static int ic_star_no=0x7f0801df;
        public static int ic_star_yes=0x7f0801e0;
        public static int ic_stat_ic_notification=0x7f0801e1;
        public static int ic_terrible=0x7f0801e2;
        public static int ic_tired=0x7f0801e3;
        public static int ic_trends_duration=0x7f0801e4;
        public static int ic_trends_score=0x7f0801e5;
        public static int ic_trends_sleep=0x7f0801e6;
        public static int ic_trends_wake_up=0x7f0801e7;
        public static int ic_vrey_good=0x7f0801e8;
        public static int image_default_bg=0x7f0801e9;
        public static int img_album_default=0x7f0801eb;
        public static int img_heart_rate_sleep=0x7f0801ec;
        public static int img_noise_pro_bg=0x7f0801ed;
        public static int indicator_full_tab_shape=0x7f0801ee;
        public static int insight_sleep_open_bg=0x7f0801ef;
        public static int insight_tab_bg=0x7f0801f0;
        public static int join_successful=0x7f0801f3;
        public static int label_background=0x7f0801f4;
        public static int label_bcak_round=0x7f0801f5;
        public static int lifelong_dialog_bg=0x7f0801f6;
        public static int line_gradient_bg_shape=0x7f0801f7;
        public static int line_gradient_bg_shape_all_duration=0x7f0801f8;
        public static int line_gradient_bg_shape_all_sleep=0x7f0801f9;
        public static int line_gradient_bg_shape_all_wakeup=0x7f0801fa;
        public static int line_heart_gradient_bg_shape=0x7f0801fb;
        public static int main_activity_backup=0x7f080208;
        public static int main_activity_backup_complete=0x7f080209;
        public static int main_activity_backup_frame=0x7f08020a;
        public static int main_activity_backup_loading=0x7f08020b;
        public static int main_activity_backup_success=0x7f08020c;
        public static int main_cancel_bg=0x7f08020d;
        public static int main_cancel_price_bg=0x7f08020e;
        public static int main_close_top_bg=0x7f08020f;
        public static int main_color_bg=0x7f080210;
        public static int main_ic_discover=0x7f080211;
        public static int main_ic_discover_gray=0x7f080212;
        public static int main_ic_home_selector=0x7f080213;
        public static int main_ic_more_blue=0x7f080214;
        public static int main_ic_more_gray=0x7f080215;
        public static int main_ic_more_selector=0x7f080216;
        public static int main_ic_records_blue=0x7f080217;
        public static int main_ic_records_gray=0x7f080218;
        public static int main_ic_records_selector=0x7f080219;
        public static int main_ic_sleep_blue=0x7f08021a;
        public static int main_ic_sleep_gray=0x7f08021b;
        public static int main_ic_sleep_selector=0x7f08021c;
        public static int main_menu_vip1_audio_bg=0x7f08021d;
        public static int main_menu_vip1_audio_icon=0x7f08021e;
        public static int main_menu_vip1_price_bg=0x7f08021f;
        public static int main_menu_vip1_title_tip_icon=0x7f080220;
        public static int main_price_tips_icon=0x7f080221;
        public static int main_title_start_icon=0x7f080222;
        public static int manage_audio_detele_background=0x7f080223;
        public static int manage_audio_item_title_round=0x7f080224;
        public static int manage_audio_sort_down_icon=0x7f080225;
        public static int manage_audio_sort_up_icon=0x7f080226;
        public static int mark_check=0x7f080227;
        public static int marker_bg=0x7f080228;
        public static int max_bar_chart_tips_bg=0x7f080233;
        public static int max_min_line_chart_tips_bg=0x7f080234;
        public static int menu2_price_bg=0x7f080235;
        public static int min_bar_chart_tips_bg=0x7f080236;
        public static int mix_circular_small_bg=0x7f080237;
        public static int mix_ic_input_add=0x7f080238;
        public static int mix_select_box=0x7f080239;
        public static int mp3_share_dot=0x7f08023a;
        public static int music_collection_top_bg=0x7f080262;
        public static int music_default_bg=0x7f080263;
        public static int music_default_text=0x7f080264;
        public static int music_item_bg=0x7f080265;
        public static int music_mask=0x7f080266;
        public static int music_mask_bg=0x7f080267;
        public static int noise_chart_data=0x7f080269;
        public static int noise_help_icon=0x7f08026a;
        public static int noise_no_select_icon=0x7f08026b;
        public static int noise_select_icon=0x7f08026c;
        public static int noise_sounds_icon=0x7f08026d;
        public static int noise_talk_icon=0x7f08026e;
        public static int noise_trends_icon=0x7f08026f;
        public static int noise_vip_image1=0x7f080270;
        public static int noise_vip_price_bg=0x7f080271;
        public static int noise_vip_start=0x7f080272;
        public static int note_activity_recycler_item_minus=0x7f080273;
        public static int note_activity_recycler_item_plus=0x7f080274;
        public static int note_edit_background=0x7f080275;
        public static int notification_button_bg=0x7f08027d;
        public static int notifier_small_icon=0x7f080283;
        public static int old_guide_v5_page1_bg=0x7f080287;
        public static int old_guide_v5_page3_bg_left=0x7f080288;
        public static int old_guide_v5_page3_bg_middle=0x7f080289;
        public static int old_guide_v5_page3_bg_right=0x7f08028a;
        public static int old_guide_v5_page5_item1=0x7f08028b;
        public static int old_guide_v5_page5_item2=0x7f08028c;
        public static int old_guide_v5_page5_item3=0x7f08028d;
        public static int old_guide_v5_page5_item4=0x7f08028e;
        public static int old_guide_v5_select_bg=0x7f08028f;
        public static int out_app_bg=0x7f080290;
        public static int pay1_vip54_paid_bg=0x7f080291;
        public static int pay_result_price_bg=0x7f080292;
        public static int pay_top_corner_6_bg=0x7f080293;
        public static int permanent_no_select_icon=0x7f080294;
        public static int permanent_pay2_tips_bg=0x7f080295;
        public static int permanent_select_icon=0x7f080296;
        public static int permanent_start_icon=0x7f080297;
        public static int permanent_top_image=0x7f080298;
        public static int permanent_vip2_bg=0x7f080299;
        public static int permanent_vip_bg=0x7f08029a;
        public static int permanent_yes_icon=0x7f08029b;
        public static int player_btn=0x7f08029c;
        public static int point=0x7f08029d;
        public static int point_8=0x7f08029e;
        public static int point_banner=0x7f08029f;
        public static int point_banner_select=0x7f0802a0;
        public static int popup=0x7f0802a1;
        public static int popwindow_challenge_arrow=0x7f0802a2;
        public static int popwindow_challenge_bg=0x7f0802a3;
        public static int progress_round_background=0x7f0802a4;
        public static int quick_action_container_bg=0x7f0802a5;
        public static int quick_action_container_bg2=0x7f0802a6;
        public static int ract_bg=0x7f0802a7;
        public static int radio_button_off=0x7f0802a8;
        public static int radio_button_on=0x7f0802a9;
        public static int rating_rate_bg=0x7f0802aa;
        public static int record_activity_empty_image=0x7f0802ab;
        public static int record_bed_duration_icon=0x7f0802ac;
        public static int record_bg_bottom_round=0x7f0802ad;
        public static int record_bg_top_round=0x7f0802ae;
        public static int record_cal_more_icon=0x7f0802af;
        public static int record_delete_icon=0x7f0802b0;
        public static int record_empty_image=0x7f0802b1;
        public static int record_fragment_calendar_bg=0x7f0802b2;
        public static int record_item_bg=0x7f0802b3;
        public static int record_list_item_background=0x7f0802b4;
        public static int record_noise_icon=0x7f0802b5;
        public static int record_sleep_at_icon=0x7f0802b6;
        public static int record_wake_icon=0x7f0802b7;
        public static int redeem_code_close_bg=0x7f0802b8;
        public static int redeem_code_dialog_bg=0x7f0802b9;
        public static int redeem_code_edit_bg=0x7f0802ba;
        public static int remind_dialog=0x7f0802bb;
        public static int remind_dialog_activity_dlg_bg=0x7f0802bc;
        public static int remind_dialog_alarm=0x7f0802bd;
        public static int result_activity_mp3_empty=0x7f0802be;
        public static int rewarded_ad_dialog_bg=0x7f0802bf;
        public static int rewarded_ad_ic_pro=0x7f0802c0;
        public static int ring_white_bg=0x7f0802c1;
        public static int ring_white_bg_selected=0x7f0802c2;
        public static int ring_white_bg_selector=0x7f0802c3;
        public static int ritual_item_bg=0x7f0802c4;
        public static int round_10_rect_frame=0x7f0802c5;
        public static int round_80_button=0x7f0802c6;
        public static int round_bar=0x7f0802c7;
        public static int rule_content_background=0x7f0802c9;
        public static int seek_bar_r_thumb=0x7f0802ca;
        public static int seek_bar_thumb=0x7f0802cb;
        public static int shape_75_top_bg=0x7f0802cc;
        public static int shape_sleepfactors_title=0x7f0802cf;
        public static int sleep_aids_dark=0x7f0802d0;
        public static int sleep_aids_light=0x7f0802d1;
        public static int sleep_aids_selector=0x7f0802d2;
        public static int sleep_bed_dark=0x7f0802d3;
        public static int sleep_bed_light=0x7f0802d4;
        public static int sleep_bed_selector=0x7f0802d5;
        public static int sleep_cafe_dark=0x7f0802d6;
        public static int sleep_cafe_light=0x7f0802d7;
        public static int sleep_cafe_selector=0x7f0802d8;
        public static int sleep_drink_dark=0x7f0802d9;
        public static int sleep_drink_light=0x7f0802da;
        public static int sleep_drink_selector=0x7f0802db;
        public static int sleep_eat_dark=0x7f0802dc;
        public static int sleep_eat_light=0x7f0802dd;
        public static int sleep_eat_selector=0x7f0802de;
        public static int sleep_factor_custom_dark=0x7f0802df;
        public static int sleep_factor_custom_light=0x7f0802e0;
        public static int sleep_factor_custom_selector=0x7f0802e1;
        public static int sleep_main_bg_button=0x7f0802e2;
        public static int sleep_nose_dark=0x7f0802e3;
        public static int sleep_nose_light=0x7f0802e4;
        public static int sleep_nose_selector=0x7f0802e5;
        public static int sleep_pain_dark=0x7f0802e6;
        public static int sleep_pain_light=0x7f0802e7;
        public static int sleep_pain_selector=0x7f0802e8;
        public static int sleep_shower_dark=0x7f0802e9;
        public static int sleep_shower_light=0x7f0802ea;
        public static int sleep_shower_selector=0x7f0802eb;
        public static int sleep_sick_dark=0x7f0802ec;
        public static int sleep_sick_light=0x7f0802ed;
        public static int sleep_sick_selector=0x7f0802ee;
        public static int sleep_smoking_dark=0x7f0802ef;
        public static int sleep_smoking_light=0x7f0802f0;
        public static int sleep_smoking_selector=0x7f0802f1;
        public static int sleep_state_bg=0x7f0802f2;
        public static int sleep_state_icon_bg=0x7f0802f3;
        public static int sleep_stress_dark=0x7f0802f4;
        public static int sleep_stress_light=0x7f0802f5;
        public static int sleep_stress_selector=0x7f0802f6;
        public static int sleep_workout_dark=0x7f0802f7;
        public static int sleep_workout_light=0x7f0802f8;
        public static int sleep_workout_selector=0x7f0802f9;
        public static int sleeping_alarm_bg=0x7f0802fa;
        public static int sleeping_alarm_img=0x7f0802fb;
        public static int sleeping_fragment_alarm_ring_bg=0x7f0802fc;
        public static int sleeping_fragment_alarm_round_bg=0x7f0802fd;
        public static int sleeping_fragment_alarm_snooze_bg_selector=0x7f0802fe;
        public static int sleeping_fragment_player_btn=0x7f0802ff;
        public static int sleeping_fragment_player_start=0x7f080300;
        public static int sleeping_fragment_player_stop=0x7f080301;
        public static int slide_to_stop_icon=0x7f080302;
        public static int sound_item_default_1=0x7f080303;
        public static int sound_item_default_2=0x7f080304;
        public static int sound_item_default_3=0x7f080305;
        public static int sound_item_default_4=0x7f080306;
        public static int sound_item_default_5=0x7f080307;
        public static int sound_item_new=0x7f080308;
        public static int sound_play_progress=0x7f080309;
        public static int sound_play_progress_bar_ct=0x7f08030a;
        public static int sound_player_btn_gray=0x7f08030b;
        public static int sound_setting_choose_download=0x7f08030c;
        public static int splash_bg=0x7f08030d;
        public static int splash_content_bg=0x7f08030e;
        public static int vip20_ratio_bg=0x7f080312;
        public static int vip23_price_bg=0x7f080313;
        public static int vip4_close_icon=0x7f080314;
        public static int vip50_price_bg=0x7f080315;
        public static int vip50_ratio_bg=0x7f080316;
        public static int vip52_price_bg=0x7f080317;
        public static int vip53_price_bg=0x7f080318;
        public static int vip54_price_bg=0x7f080319;
        public static int vip57_price_bg=0x7f08031a;
        public static int vip57_price_year_title_bg=0x7f08031b;
        public static int vip58_price_bg=0x7f08031c;
        public static int vip5_select_icon=0x7f08031d;
        public static int vip_activity_bg=0x7f08031e;
        public static int vip_activity_close=0x7f08031f;
        public static int vip_activity_pane_bg=0x7f080320;
        public static int vip_record_detail_activity_mp3_more_up=0x7f080321;
        public static int vip_result_activity_mp3_player_btn=0x7f080322;
        public static int vip_result_activity_note_detail_view_minus=0x7f080323;
        public static int vip_result_activity_note_detail_view_plus=0x7f080324;
        public static int vip_retain_price_bg=0x7f080325;
        public static int vip_sleeping_fragment_note_baby=0x7f080326;
        public static int vip_sleeping_fragment_note_bathroom=0x7f080327;
        public static int vip_sleeping_fragment_note_dream=0x7f080328;
        public static int vip_sleeping_fragment_note_drink=0x7f080329;
        public static int vip_sleeping_fragment_note_sex=0x7f08032a;
        public static int web_icon_back=0x7f08032b;
        public static int white_round_12_bg=0x7f08032c;

        private drawable() {}
    }

    public static final class font {
        public static int lato_bold=0x7f090000;
        public static int lora_bold=0x7f090001;
        public static int lora_medium=0x7f090002;
        public static int lora_regular=0x7f090003;
        public static int lora_semibold=0x7f090004;

        private font() {}
    }

    public static final class id {
        public static int about_container=0x7f0a001c;
        public static int about_image=0x7f0a001d;
        public static int action_note=0x7f0a0055;
        public static int action_note_flex=0x7f0a0056;
        public static int action_note_recycler=0x7f0a0057;
        public static int activate_container=0x7f0a005a;
        public static int activate_radio=0x7f0a005b;
        public static int active=0x7f0a005c;
        public static int adView=0x7f0a005e;
        public static int ad_container=0x7f0a005f;
        public static int ad_media=0x7f0a0060;
        public static int ad_root=0x7f0a0061;
        public static int ad_root_view=0x7f0a0062;
        public static int ad_vip=0x7f0a0063;
        public static int after=0x7f0a0068;
        public static int again=0x7f0a0069;
        public static int agree=0x7f0a006a;
        public static int aid=0x7f0a006b;
        public static int aid_base=0x7f0a006c;
        public static int alarm_add=0x7f0a006d;
        public static int alarm_container=0x7f0a006e;
        public static int alarm_help=0x7f0a006f;
        public static int alarm_pull=0x7f0a0070;
        public static int alarm_recycler=0x7f0a0071;
        public static int alarm_setting_container=0x7f0a0072;
        public static int alarm_setting_image=0x7f0a0073;
        public static int alarm_snooze_arrow=0x7f0a0074;
        public static int alarm_snooze_container=0x7f0a0075;
        public static int alarm_snooze_desc=0x7f0a0076;
        public static int alarm_snooze_text=0x7f0a0077;
        public static int alarm_stop_image=0x7f0a0078;
        public static int alarm_text=0x7f0a0079;
        public static int alarm_tips=0x7f0a007a;
        public static int alarm_view=0x7f0a007b;
        public static int album_author=0x7f0a007c;
        public static int album_bg=0x7f0a007d;
        public static int album_introduction=0x7f0a007e;
        public static int album_name=0x7f0a007f;
        public static int album_tips=0x7f0a0080;
        public static int all=0x7f0a0083;
        public static int all_check=0x7f0a0085;
        public static int already_container=0x7f0a0086;
        public static int am_loop_view=0x7f0a0088;
        public static int anim_layout=0x7f0a0089;
        public static int anim_start_title=0x7f0a008a;
        public static int anim_title1=0x7f0a008b;
        public static int anim_title2=0x7f0a008c;
        public static int animals=0x7f0a008d;
        public static int app_widget_bg=0x7f0a0092;
        public static int app_widget_icon=0x7f0a0093;
        public static int arrow=0x7f0a0095;
        public static int arrow_image=0x7f0a0096;
        public static int article=0x7f0a0097;
        public static int asleep=0x7f0a0099;
        public static int audio_bar1=0x7f0a009b;
        public static int audio_bar10=0x7f0a009c;
        public static int audio_bar2=0x7f0a009d;
        public static int audio_bar3=0x7f0a009e;
        public static int audio_bar4=0x7f0a009f;
        public static int audio_bar5=0x7f0a00a0;
        public static int audio_bar6=0x7f0a00a1;
        public static int audio_bar7=0x7f0a00a2;
        public static int audio_bar8=0x7f0a00a3;
        public static int audio_bar9=0x7f0a00a4;
        public static int audio_count=0x7f0a00a5;
        public static int audio_layout1=0x7f0a00a6;
        public static int audio_layout2=0x7f0a00a7;
        public static int authorization=0x7f0a00a8;
        public static int avatar_change=0x7f0a00b1;
        public static int ave_sleep=0x7f0a00b2;
        public static int ave_value=0x7f0a00b3;
        public static int ave_value_layout=0x7f0a00b4;
        public static int awake=0x7f0a00b5;
        public static int awake_layout=0x7f0a00b6;
        public static int awake_level=0x7f0a00b7;
        public static int awake_level_icon=0x7f0a00b8;
        public static int awake_level_layout=0x7f0a00b9;
        public static int awake_ratio=0x7f0a00ba;
        public static int awake_title=0x7f0a00bb;
        public static int award=0x7f0a00bc;
        public static int baby_crying=0x7f0a00be;
        public static int back_image=0x7f0a00bf;
        public static int back_layout=0x7f0a00c0;
        public static int background_image=0x7f0a00c1;
        public static int backup=0x7f0a00c2;
        public static int backup_container=0x7f0a00c3;
        public static int backup_image=0x7f0a00c4;
        public static int backup_setting_container=0x7f0a00c5;
        public static int backup_setting_image=0x7f0a00c6;
        public static int backup_state=0x7f0a00c7;
        public static int bad=0x7f0a00c8;
        public static int banner=0x7f0a00c9;
        public static int banner_comment=0x7f0a00cb;

        public static int banner_des = 0x7f0a00cd;
        public static int banner_icon = 0x7f0a00ce;
        public static int banner_name = 0x7f0a00d0;
        public static int banner_title = 0x7f0a00d2;
        public static int bar = 0x7f0a00d3;
        public static int bar_chart = 0x7f0a00d4;
        public static int base_db = 0x7f0a00d6;
        public static int battery_dis = 0x7f0a00d8;
        public static int battery_layout = 0x7f0a00d9;
        public static int battery_lock = 0x7f0a00da;
        public static int battery_state = 0x7f0a00db;
        public static int battery_tips = 0x7f0a00dc;
        public static int before = 0x7f0a00dd;
        public static int bg = 0x7f0a00e2;
        public static int bg_view = 0x7f0a00e3;
        public static int blank = 0x7f0a00e4;
        public static int bmp = 0x7f0a00e6;
        public static int bmp_layout = 0x7f0a00e7;
        public static int bottom = 0x7f0a00ea;
        public static int bottom_container = 0x7f0a00eb;
        public static int bottom_half_discount = 0x7f0a00ec;
        public static int bottom_half_layout = 0x7f0a00ed;
        public static int bottom_half_original = 0x7f0a00ee;
        public static int bottom_half_select_image = 0x7f0a00ef;
        public static int bottom_high_text = 0x7f0a00f0;
        public static int bottom_layout = 0x7f0a00f1;
        public static int bottom_month_decimal = 0x7f0a00f2;
        public static int bottom_month_discount = 0x7f0a00f3;
        public static int bottom_month_int = 0x7f0a00f4;
        public static int bottom_month_layout = 0x7f0a00f5;
        public static int bottom_month_original = 0x7f0a00f6;
        public static int bottom_month_price = 0x7f0a00f7;
        public static int bottom_month_select_image = 0x7f0a00f8;
        public static int bottom_month_unit = 0x7f0a00f9;
        public static int bottom_out = 0x7f0a00fa;
        public static int bottom_ratio = 0x7f0a00fb;
        public static int bottom_tips = 0x7f0a00fc;
        public static int bottom_title1 = 0x7f0a00fd;
        public static int bottom_title2 = 0x7f0a00fe;
        public static int bottom_week_discount = 0x7f0a00ff;
        public static int bottom_week_layout = 0x7f0a0100;
        public static int bottom_week_select_image = 0x7f0a0101;
        public static int bottom_welcome_title = 0x7f0a0102;
        public static int bottom_year = 0x7f0a0103;
        public static int bottom_year_audit = 0x7f0a0104;
        public static int bottom_year_decimal = 0x7f0a0105;
        public static int bottom_year_int = 0x7f0a0106;
        public static int bottom_year_layout = 0x7f0a0107;
        public static int bottom_year_month = 0x7f0a0108;
        public static int bottom_year_original = 0x7f0a0109;
        public static int bottom_year_price = 0x7f0a010a;
        public static int bottom_year_price_layout = 0x7f0a010b;
        public static int bottom_year_select_image = 0x7f0a010c;
        public static int bottom_year_tips = 0x7f0a010d;
        public static int bottom_year_unit = 0x7f0a010e;
        public static int bottom_yoga_layout = 0x7f0a010f;
        public static int bottom_yoga_select_image = 0x7f0a0110;
        public static int box = 0x7f0a0115;
        public static int breathe = 0x7f0a0116;
        public static int breathe_bar_chart = 0x7f0a0117;
        public static int breathe_chart_layout = 0x7f0a0118;
        public static int breathe_container = 0x7f0a0119;
        public static int breathe_end_text = 0x7f0a011a;
        public static int breathe_pro = 0x7f0a011b;
        public static int breathe_start_text = 0x7f0a011c;
        public static int breathe_tips = 0x7f0a011d;
        public static int breathing = 0x7f0a011e;
        public static int breathing_title = 0x7f0a011f;
        public static int bruxism = 0x7f0a0125;
        public static int btn = 0x7f0a0126;
        public static int btn_container = 0x7f0a0127;
        public static int btn_text = 0x7f0a0128;
        public static int button = 0x7f0a0129;
        public static int button_container = 0x7f0a012b;
        public static int buy = 0x7f0a012c;
        public static int buy_container = 0x7f0a012d;
        public static int buy_container1 = 0x7f0a012e;
        public static int buy_layout = 0x7f0a012f;
        public static int calendarLayout = 0x7f0a0131;
        public static int calendarView = 0x7f0a0132;
        public static int calendar_arrow_left = 0x7f0a0133;
        public static int calendar_arrow_right = 0x7f0a0134;
        public static int calendar_recycler = 0x7f0a0135;
        public static int cancel = 0x7f0a0137;
        public static int cancel_subscription = 0x7f0a013a;
        public static int cancel_subscription_image = 0x7f0a013b;
        public static int cancel_title = 0x7f0a013c;
        public static int card_container = 0x7f0a013d;
        public static int center = 0x7f0a0141;
        public static int chart = 0x7f0a0149;
        public static int chart_debt = 0x7f0a014a;
        public static int chart_diff = 0x7f0a014b;
        public static int chart_dur = 0x7f0a014c;
        public static int chart_duration = 0x7f0a014d;
        public static int chart_efficiency = 0x7f0a014e;
        public static int chart_end = 0x7f0a014f;
        public static int chart_feeling = 0x7f0a0150;
        public static int chart_goal = 0x7f0a0151;
        public static int chart_law = 0x7f0a0152;
        public static int chart_layout = 0x7f0a0153;
        public static int chart_noise = 0x7f0a0154;
        public static int chart_note = 0x7f0a0155;
        public static int chart_notes = 0x7f0a0156;
        public static int chart_notes_container = 0x7f0a0157;
        public static int chart_sleep_in = 0x7f0a0158;
        public static int chart_sleep_state = 0x7f0a0159;
        public static int chart_sleep_time = 0x7f0a015a;
        public static int chart_start = 0x7f0a015b;
        public static int chart_stay = 0x7f0a015c;
        public static int chart_target = 0x7f0a015d;
        public static int chart_wake_up = 0x7f0a015e;
        public static int check = 0x7f0a015f;
        public static int check_image = 0x7f0a0160;
        public static int checkbox = 0x7f0a0161;
        public static int circle = 0x7f0a0164;
        public static int circlePicker = 0x7f0a0165;
        public static int claim = 0x7f0a0168;
        public static int clear = 0x7f0a0169;
        public static int clock_layout = 0x7f0a016d;
        public static int clock_radio = 0x7f0a016e;
        public static int close = 0x7f0a0170;
        public static int close_image = 0x7f0a0171;
        public static int close_img = 0x7f0a0172;
        public static int close_setting = 0x7f0a0173;
        public static int code = 0x7f0a0175;
        public static int code_setting_container = 0x7f0a0176;
        public static int code_setting_image = 0x7f0a0177;
        public static int compare_container = 0x7f0a017c;
        public static int compare_image = 0x7f0a017d;
        public static int complete_layout = 0x7f0a017e;
        public static int complete_play = 0x7f0a017f;
        public static int completed_layout = 0x7f0a0180;
        public static int connect = 0x7f0a0183;
        public static int connect_layout = 0x7f0a0184;
        public static int contact_container = 0x7f0a0186;
        public static int contact_image = 0x7f0a0187;
        public static int contact_us = 0x7f0a0188;
        public static int container = 0x7f0a0189;
        public static int content = 0x7f0a018a;
        public static int content1 = 0x7f0a018b;
        public static int content2 = 0x7f0a018c;
        public static int content_container = 0x7f0a018e;
        public static int content_exists = 0x7f0a018f;
        public static int content_image = 0x7f0a0190;
        public static int content_layout = 0x7f0a0191;
        public static int content_lock = 0x7f0a0192;
        public static int content_logo_iv = 0x7f0a0193;
        public static int content_new = 0x7f0a0194;
        public static int content_preview = 0x7f0a0195;
        public static int content_title = 0x7f0a0196;
        public static int content_tv = 0x7f0a0197;
        public static int continue_container = 0x7f0a0199;
        public static int contri_container = 0x7f0a019b;
        public static int contributors_image = 0x7f0a019c;
        public static int controller_layout = 0x7f0a019d;
        public static int copy = 0x7f0a019f;
        public static int coughing = 0x7f0a01a1;
        public static int count = 0x7f0a01a2;
        public static int count_container = 0x7f0a01a3;
        public static int count_daya = 0x7f0a01a4;
        public static int count_days = 0x7f0a01a5;
        public static int count_text = 0x7f0a01a6;
        public static int count_time_layout = 0x7f0a01a7;
        public static int cover_recycler = 0x7f0a01a9;
        public static int currency = 0x7f0a01ab;
        public static int current = 0x7f0a01ac;
        public static int current_duration = 0x7f0a01ae;
        public static int current_time = 0x7f0a01af;
        public static int current_week = 0x7f0a01b0;
        public static int date = 0x7f0a01b6;
        public static int date_text = 0x7f0a01b8;
        public static int day = 0x7f0a01b9;
        public static int day_price = 0x7f0a01ba;
        public static int deep = 0x7f0a01be;
        public static int deep_layout = 0x7f0a01bf;
        public static int deep_level = 0x7f0a01c0;
        public static int deep_level_icon = 0x7f0a01c1;
        public static int deep_level_layout = 0x7f0a01c2;
        public static int deep_ratio = 0x7f0a01c3;
        public static int deep_sleep = 0x7f0a01c4;
        public static int deep_title = 0x7f0a01c5;
        public static int del_image = 0x7f0a01c8;
        public static int delete = 0x7f0a01c9;
        public static int delete_layout = 0x7f0a01ca;
        public static int delete_price = 0x7f0a01cb;
        public static int delete_sounds_container = 0x7f0a01cc;
        public static int delete_sounds_image = 0x7f0a01cd;
        public static int delete_title = 0x7f0a01ce;
        public static int delete_year = 0x7f0a01cf;
        public static int desc_text = 0x7f0a01d2;
        public static int dialog_cancel = 0x7f0a01d9;
        public static int dialog_ok = 0x7f0a01da;
        public static int diff_layout = 0x7f0a01db;
        public static int diff_price = 0x7f0a01dc;
        public static int dis = 0x7f0a01df;
        public static int discount_anim = 0x7f0a01e5;
        public static int discover = 0x7f0a01e6;
        public static int divider_iv = 0x7f0a01e9;
        public static int done = 0x7f0a01ea;
        public static int dont = 0x7f0a01eb;
        public static int dream = 0x7f0a01f4;
        public static int dream_recycler = 0x7f0a01f5;
        public static int dream_talk = 0x7f0a01f6;
        public static int dream_view_all = 0x7f0a01f7;
        public static int dur_text = 0x7f0a01f9;
        public static int duration = 0x7f0a01fa;
        public static int duration_average = 0x7f0a01fb;
        public static int duration_daily = 0x7f0a01fc;
        public static int duration_icon = 0x7f0a01fd;
        public static int duration_image = 0x7f0a01fe;
        public static int duration_text = 0x7f0a01ff;
        public static int duration_tips = 0x7f0a0200;
        public static int duration_title = 0x7f0a0201;
        public static int duration_tv = 0x7f0a0202;
        public static int dynamic = 0x7f0a0203;
        public static int edit = 0x7f0a0209;
        public static int efficiency = 0x7f0a020c;
        public static int email = 0x7f0a020e;
        public static int email_head = 0x7f0a020f;
        public static int empty = 0x7f0a0211;
        public static int empty_image = 0x7f0a0212;
        public static int empty_mask_container = 0x7f0a0213;
        public static int empty_mp3 = 0x7f0a0214;
        public static int empty_title = 0x7f0a0215;
        public static int empty_view_message = 0x7f0a0216;
        public static int endTime = 0x7f0a0219;
        public static int end_text = 0x7f0a021c;
        public static int environment = 0x7f0a0220;
        public static int error_btn = 0x7f0a0221;
        public static int error_layout = 0x7f0a0222;
        public static int error_report = 0x7f0a0223;
        public static int explain = 0x7f0a025b;
        public static int extra = 0x7f0a025c;
        public static int facebook_container = 0x7f0a025d;
        public static int facebook_image = 0x7f0a025e;
        public static int factor_edit = 0x7f0a025f;
        public static int factor_flex = 0x7f0a0260;
        public static int factor_icon = 0x7f0a0261;
        public static int faq = 0x7f0a0263;
        public static int faq_container = 0x7f0a0264;
        public static int faq_image = 0x7f0a0265;
        public static int favorite = 0x7f0a0266;
        public static int favorite_container = 0x7f0a0267;
        public static int favorite_image = 0x7f0a0268;
        public static int favorite_iv = 0x7f0a0269;
        public static int favorite_layout = 0x7f0a026a;
        public static int feedback = 0x7f0a026b;
        public static int feedback_container = 0x7f0a026c;
        public static int feedback_image = 0x7f0a026d;
        public static int female = 0x7f0a026e;
        public static int female_icon = 0x7f0a026f;
        public static int fill = 0x7f0a0270;
        public static int fire_worms = 0x7f0a0274;
        public static int first_container = 0x7f0a0275;
        public static int first_text = 0x7f0a0277;
        public static int fit_container = 0x7f0a027e;
        public static int fit_image = 0x7f0a027f;
        public static int fit_open = 0x7f0a0280;
        public static int fit_state = 0x7f0a0281;
        public static int flatulence = 0x7f0a0285;
        public static int footsteps = 0x7f0a028a;
        public static int forth_container = 0x7f0a028c;
        public static int forth_text = 0x7f0a028d;
        public static int fragment_container = 0x7f0a028e;
        public static int frame = 0x7f0a0290;
        public static int free_tips = 0x7f0a0292;
        public static int free_title = 0x7f0a0293;
        public static int friday = 0x7f0a0294;
        public static int give_live = 0x7f0a0299;
        public static int give_live_image = 0x7f0a029a;
        public static int go = 0x7f0a029c;
        public static int go_it = 0x7f0a029d;
        public static int go_title = 0x7f0a029e;
        public static int goal_progress_text = 0x7f0a029f;
        public static int gp_store = 0x7f0a02a1;
        public static int half_discount = 0x7f0a02a7;
        public static int half_layout = 0x7f0a02a8;
        public static int half_original = 0x7f0a02a9;
        public static int half_select_image = 0x7f0a02aa;
        public static int head = 0x7f0a02ac;
        public static int head_tab = 0x7f0a02ad;
        public static int header = 0x7f0a02ae;
        public static int header_container = 0x7f0a02af;
        public static int header_image = 0x7f0a02b0;
        public static int healing_music = 0x7f0a02b2;
        public static int heard = 0x7f0a02b3;
        public static int heart = 0x7f0a02b4;
        public static int heart_help = 0x7f0a02b5;
        public static int heart_icon = 0x7f0a02b6;
        public static int heart_icon_tips = 0x7f0a02b7;
        public static int heart_pro = 0x7f0a02b8;
        public static int heart_rate_container = 0x7f0a02b9;
        public static int heart_start = 0x7f0a02ba;
        public static int heart_tips = 0x7f0a02bb;
        public static int help = 0x7f0a02bc;
        public static int helpful_ok = 0x7f0a02bd;
        public static int high = 0x7f0a02c1;
        public static int high_text = 0x7f0a02c2;
        public static int history_layout = 0x7f0a02c3;
        public static int history_subscribe_mask_container = 0x7f0a02c4;
        public static int home_ad_bottom = 0x7f0a02c7;
        public static int home_top_bg = 0x7f0a02c8;
        public static int hour_loop_view = 0x7f0a02cc;
        public static int icon = 0x7f0a02cd;
        public static int icon1 = 0x7f0a02ce;
        public static int icon2 = 0x7f0a02cf;
        public static int icon3 = 0x7f0a02d0;
        public static int icon4 = 0x7f0a02d1;
        public static int icon5 = 0x7f0a02d2;
        public static int icon_bg = 0x7f0a02d3;
        public static int icon_image = 0x7f0a02d5;
        public static int icon_layout = 0x7f0a02d6;
        public static int icon_tips = 0x7f0a02d8;
        public static int icon_type = 0x7f0a02d9;
        public static int image = 0x7f0a02dd;
        public static int image1 = 0x7f0a02de;
        public static int image2 = 0x7f0a02df;
        public static int imageBg = 0x7f0a02e0;
        public static int imageView = 0x7f0a02e1;
        public static int image_layout = 0x7f0a02e3;
        public static int image_title = 0x7f0a02e5;
        public static int indicator = 0x7f0a02ea;
        public static int indicator_container = 0x7f0a02ec;
        public static int indicator_layout = 0x7f0a02ed;
        public static int inner_peace = 0x7f0a02ef;
        public static int item = 0x7f0a02f5;
        public static int item1 = 0x7f0a02f6;
        public static int item1_icon = 0x7f0a02f7;
        public static int item1_title = 0x7f0a02f8;
        public static int item2 = 0x7f0a02f9;
        public static int item2_icon = 0x7f0a02fa;
        public static int item2_title = 0x7f0a02fb;
        public static int item3 = 0x7f0a02fc;
        public static int item3_icon = 0x7f0a02fd;
        public static int item3_title = 0x7f0a02fe;
        public static int item4 = 0x7f0a02ff;
        public static int item4_icon = 0x7f0a0300;
        public static int item4_title = 0x7f0a0301;
        public static int item5 = 0x7f0a0302;
        public static int item6 = 0x7f0a0303;
        public static int item7 = 0x7f0a0304;
        public static int item8 = 0x7f0a0305;
        public static int item_container = 0x7f0a0306;
        public static int item_layout = 0x7f0a0307;
        public static int item_ll = 0x7f0a0308;
        public static int item_root = 0x7f0a0309;
        public static int iv_calendar_arrow_left = 0x7f0a030b;
        public static int iv_calendar_arrow_right = 0x7f0a030c;
        public static int iv_container = 0x7f0a030d;
        public static int iv_icon = 0x7f0a030e;
        public static int join = 0x7f0a030f;
        public static int join_container = 0x7f0a0310;
        public static int label = 0x7f0a0313;
        public static int label_icon = 0x7f0a0314;
        public static int last = 0x7f0a0316;
        public static int last_duration = 0x7f0a0317;
        public static int last_progress = 0x7f0a0318;
        public static int last_time = 0x7f0a031b;
        public static int last_week = 0x7f0a031c;
        public static int later = 0x7f0a031d;
        public static int laughter = 0x7f0a031e;
        public static int light = 0x7f0a0323;
        public static int light_layout = 0x7f0a0324;
        public static int light_level = 0x7f0a0325;
        public static int light_level_icon = 0x7f0a0326;
        public static int light_level_layout = 0x7f0a0327;
        public static int light_ratio = 0x7f0a0328;
        public static int light_title = 0x7f0a0329;
        public static int like_us = 0x7f0a032a;
        public static int line = 0x7f0a032b;
        public static int line_chart = 0x7f0a032e;
        public static int list = 0x7f0a0330;
        public static int load = 0x7f0a0334;
        public static int loading = 0x7f0a0339;
        public static int loading_layout = 0x7f0a033a;
        public static int loading_text = 0x7f0a033c;
        public static int lock = 0x7f0a033d;
        public static int lock_iv = 0x7f0a033e;
        public static int logo = 0x7f0a033f;
        public static int logo_image = 0x7f0a0340;
        public static int logo_title = 0x7f0a0341;
        public static int loop_view = 0x7f0a0342;
        public static int lottie = 0x7f0a0343;
        public static int lottie_light = 0x7f0a0345;
        public static int lottie_play = 0x7f0a0346;
        public static int lottie_play2 = 0x7f0a0347;
        public static int lottie_play_bg = 0x7f0a0348;
        public static int lottie_tips = 0x7f0a0349;
        public static int lottie_vip = 0x7f0a034a;
        public static int main_rg = 0x7f0a034c;
        public static int male = 0x7f0a034d;
        public static int male_icon = 0x7f0a034e;
        public static int manage_sounds_container = 0x7f0a034f;
        public static int manage_sounds_image = 0x7f0a0350;
        public static int manufacturer = 0x7f0a0351;
        public static int mask_container = 0x7f0a0353;
        public static int max = 0x7f0a036c;
        public static int max_content = 0x7f0a036d;
        public static int max_min_layout = 0x7f0a036e;
        public static int max_time = 0x7f0a036f;
        public static int max_title = 0x7f0a0370;
        public static int max_value = 0x7f0a0371;
        public static int measuring_loading = 0x7f0a0372;
        public static int menu_close = 0x7f0a0375;
        public static int micro_dis = 0x7f0a0379;
        public static int micro_layout = 0x7f0a037a;
        public static int micro_state = 0x7f0a037b;
        public static int mid_layout = 0x7f0a037c;
        public static int million = 0x7f0a037e;
        public static int min = 0x7f0a037f;
        public static int min_content = 0x7f0a0380;
        public static int min_loop_view = 0x7f0a0381;
        public static int min_time = 0x7f0a0382;
        public static int min_title = 0x7f0a0383;
        public static int min_value = 0x7f0a0384;
        public static int minus_image = 0x7f0a0386;
        public static int minute_text = 0x7f0a0387;
        public static int mix_content = 0x7f0a0388;
        public static int mix_name = 0x7f0a0389;
        public static int mix_recycler = 0x7f0a038a;
        public static int mix_setting = 0x7f0a038b;
        public static int mix_setting_layout = 0x7f0a038c;
        public static int mode = 0x7f0a038f;
        public static int model = 0x7f0a0393;
        public static int monday = 0x7f0a0395;
        public static int month = 0x7f0a0397;
        public static int month1 = 0x7f0a0398;
        public static int month10 = 0x7f0a0399;
        public static int month11 = 0x7f0a039a;
        public static int month12 = 0x7f0a039b;
        public static int month2 = 0x7f0a039c;
        public static int month3 = 0x7f0a039d;
        public static int month4 = 0x7f0a039e;
        public static int month5 = 0x7f0a039f;
        public static int month6 = 0x7f0a03a0;
        public static int month7 = 0x7f0a03a1;
        public static int month8 = 0x7f0a03a2;
        public static int month9 = 0x7f0a03a3;
        public static int month_decimal = 0x7f0a03a4;
        public static int month_discount = 0x7f0a03a5;
        public static int month_image = 0x7f0a03a7;
        public static int month_int = 0x7f0a03a8;
        public static int month_layout = 0x7f0a03a9;
        public static int month_original = 0x7f0a03ae;
        public static int month_price = 0x7f0a03af;
        public static int month_price_unit = 0x7f0a03b0;
        public static int month_select_image = 0x7f0a03b1;
        public static int month_tips = 0x7f0a03b2;
        public static int month_unit = 0x7f0a03b4;
        public static int months_title = 0x7f0a03b5;
        public static int more = 0x7f0a03b6;
        public static int more_image = 0x7f0a03b7;
        public static int more_text = 0x7f0a03b8;
        public static int mp3_empty_container = 0x7f0a03ba;
        public static int mp3_perm_container = 0x7f0a03bb;
        public static int mp3_progress_container = 0x7f0a03bc;
        public static int music_list = 0x7f0a03d5;
        public static int music_recycler = 0x7f0a03d6;
        public static int music_time = 0x7f0a03d7;
        public static int name = 0x7f0a03d8;
        public static int name_text = 0x7f0a03d9;
        public static int native_ad_content_image_area = 0x7f0a03da;
        public static int negative_container = 0x7f0a03e5;
        public static int never_container = 0x7f0a03e9;
        public static int never_image = 0x7f0a03ea;
        public static int new_tips = 0x7f0a03eb;
        public static int next = 0x7f0a03ec;
        public static int nine_sleep = 0x7f0a03ed;
        public static int no = 0x7f0a03ee;
        public static int no_data = 0x7f0a03f1;
    }

    public static final class mipmap {
        public static int abnormal_sound_icon = 0x7f0f0000;
        public static int about_contributors = 0x7f0f0001;
        public static int about_logo = 0x7f0f0002;
        public static int about_premium = 0x7f0f0003;
        public static int about_privacy = 0x7f0f0004;
        public static int about_subscriptions = 0x7f0f0005;
        public static int about_terms = 0x7f0f0006;
        public static int action_note_add_icon = 0x7f0f0007;
        public static int add_alarm_btn = 0x7f0f0008;
        public static int add_ritual = 0x7f0f0009;
        public static int alarm_clock_sleeping_bg = 0x7f0f000a;
        public static int alarm_empty = 0x7f0f000b;
        public static int any_suggestions_arrow = 0x7f0f000c;
        public static int any_suggestions_image = 0x7f0f000d;
        public static int app_widget_icon = 0x7f0f000e;
        public static int app_widget_moon_bg = 0x7f0f000f;
        public static int app_widget_sun_bg = 0x7f0f0010;
        public static int app_widget_top_moon_icon = 0x7f0f0011;
        public static int app_widget_top_sun_icon = 0x7f0f0012;
        public static int asleep_after_icon = 0x7f0f0013;
        public static int audio_help_icon = 0x7f0f0014;
        public static int avatar_change_icon = 0x7f0f0015;
        public static int box_breathing_icon = 0x7f0f0016;
        public static int breathing_arrow_icon = 0x7f0f0017;
        public static int buy_success_bottom = 0x7f0f0018;
        public static int buy_success_top = 0x7f0f0019;
        public static int calming_breathing_icon = 0x7f0f001a;
        public static int cancal_icon = 0x7f0f001b;
        public static int cancel_anytime_icon = 0x7f0f001c;
        public static int cancel_anytime_icon2 = 0x7f0f001d;
        public static int challenge5_ero_icon = 0x7f0f001e;
        public static int challenge5_faq_icon = 0x7f0f001f;
        public static int challenge5_pro_icon = 0x7f0f0020;
        public static int challenge5_suc_icon = 0x7f0f0021;
        public static int challenge_dialog_bg = 0x7f0f0022;
        public static int challenge_dialog_top_bg = 0x7f0f0023;
        public static int challenge_dialog_tv_content_bg = 0x7f0f0024;
        public static int challenge_explain5_banner = 0x7f0f0025;
        public static int challenge_explain5_icon1 = 0x7f0f0026;
        public static int challenge_explain5_icon2 = 0x7f0f0027;
        public static int challenge_explain5_icon3 = 0x7f0f0028;
        public static int challenge_explain5_top = 0x7f0f0029;
        public static int close_dialog = 0x7f0f002a;
        public static int close_pay_top1 = 0x7f0f002b;
        public static int contact_us_dialog_image = 0x7f0f002c;
        public static int contact_us_rules = 0x7f0f002d;
        public static int count_down2_coupon_image = 0x7f0f002e;
        public static int count_down2_play_image = 0x7f0f002f;
        public static int count_down2_sale_image = 0x7f0f0030;
        public static int count_down2_top_image = 0x7f0f0031;
        public static int count_down4_top_image = 0x7f0f0032;
        public static int count_down6_top_image = 0x7f0f0033;
        public static int count_down_vip7_left_icon = 0x7f0f0034;
        public static int count_down_vip7_right_icon = 0x7f0f0035;
        public static int deep_breathing_icon = 0x7f0f0036;
        public static int delete_report_icon = 0x7f0f0037;
        public static int discount_banner = 0x7f0f0038;
        public static int discover_ic_article = 0x7f0f0039;
        public static int discover_ic_breathing = 0x7f0f003a;
        public static int discover_ic_dream = 0x7f0f003b;
        public static int discover_ic_question = 0x7f0f003c;
        public static int discover_ic_quiz = 0x7f0f003d;
        public static int discover_sleep_vip_icon = 0x7f0f003e;
        public static int efficiency_icon = 0x7f0f003f;
        public static int email_service_icon = 0x7f0f0040;
        public static int email_tips_icon = 0x7f0f0041;
        public static int fall_asleep_quickly_icon = 0x7f0f0042;
        public static int free_contact_icon = 0x7f0f0043;
        public static int gain_icon = 0x7f0f0044;
        public static int gift_explain_image = 0x7f0f0045;
        public static int gift_pro_icon = 0x7f0f0046;
        public static int guide_next_arrow = 0x7f0f0047;
        public static int guide_v5_bg = 0x7f0f0048;
        public static int guide_v6_5_icon = 0x7f0f0049;
        public static int guide_v6_p11_icon1 = 0x7f0f004a;
        public static int guide_v6_p11_icon2 = 0x7f0f004b;
        public static int guide_v6_p12_after = 0x7f0f004c;
        public static int guide_v6_p12_before = 0x7f0f004d;
        public static int guide_v6_p15_image1 = 0x7f0f004e;
        public static int guide_v6_p15_image2 = 0x7f0f004f;
        public static int guide_v6_phase_one = 0x7f0f0050;
        public static int guide_v6_phase_three = 0x7f0f0051;
        public static int guide_v6_phase_two = 0x7f0f0052;
        public static int guide_v6_robot_icon = 0x7f0f0053;
        public static int guide_v6_tag1_no = 0x7f0f0054;
        public static int guide_v6_tag1_yes = 0x7f0f0055;
        public static int guide_v6_tag2_no = 0x7f0f0056;
        public static int guide_v6_tag2_yes = 0x7f0f0057;
        public static int guide_vip50_backup = 0x7f0f0058;
        public static int guide_vip50_banner_icon1 = 0x7f0f0059;
        public static int guide_vip50_banner_icon2 = 0x7f0f005a;
        public static int guide_vip50_banner_icon3 = 0x7f0f005b;
        public static int guide_vip50_banner_icon4 = 0x7f0f005c;
        public static int guide_vip50_image1 = 0x7f0f005d;
        public static int guide_vip50_image2 = 0x7f0f005e;
        public static int guide_vip50_image3 = 0x7f0f005f;
        public static int guide_vip50_image4 = 0x7f0f0060;
        public static int guide_vip50_image4_banner = 0x7f0f0061;
        public static int guide_vip50_lock = 0x7f0f0062;
        public static int guide_vip50_monitoring = 0x7f0f0063;
        public static int guide_vip50_no_select = 0x7f0f0064;
        public static int guide_vip50_notes = 0x7f0f0065;
        public static int guide_vip50_report = 0x7f0f0066;
        public static int guide_vip50_select = 0x7f0f0067;
        public static int guide_vip50_snore = 0x7f0f0068;
        public static int guide_vip50_sounds = 0x7f0f0069;
        public static int guide_vip50_trends = 0x7f0f006a;
        public static int guided_plan1_head1 = 0x7f0f006b;
        public static int guided_plan1_head2 = 0x7f0f006c;
        public static int guided_plan1_head3 = 0x7f0f006d;
        public static int halloween_close_icon = 0x7f0f006e;
        public static int head_praise_icon = 0x7f0f006f;
        public static int heart_measure_icon = 0x7f0f0070;
        public static int heart_rate_line_bg = 0x7f0f0071;
        public static int helpful_banner_mask = 0x7f0f0072;
        public static int helpful_ok_icon = 0x7f0f0073;
        public static int helpful_top_image = 0x7f0f0074;
        public static int home_ad_bottom = 0x7f0f0075;
        public static int home_count_down_bg = 0x7f0f0076;
        public static int home_count_down_gift = 0x7f0f0077;
        public static int home_count_down_title_image = 0x7f0f0078;
        public static int home_deep_sleep = 0x7f0f0079;
        public static int home_healing_music = 0x7f0f007a;
        public static int home_inner_peace = 0x7f0f007b;
        public static int home_quick_sleep = 0x7f0f007c;
        public static int home_top_bg = 0x7f0f007d;
        public static int home_view_all = 0x7f0f007e;
        public static int ic_animals = 0x7f0f007f;
        public static int ic_audio_animal = 0x7f0f0080;
        public static int ic_audio_baby_crying = 0x7f0f0081;
        public static int ic_audio_breathing = 0x7f0f0082;
        public static int ic_audio_bruxism = 0x7f0f0083;
        public static int ic_audio_cough = 0x7f0f0084;
        public static int ic_audio_environment = 0x7f0f0085;
        public static int ic_audio_flatulence = 0x7f0f0086;
        public static int ic_audio_footstep = 0x7f0f0087;
        public static int ic_audio_laugh = 0x7f0f0088;
        public static int ic_audio_other = 0x7f0f0089;
        public static int ic_audio_other_d = 0x7f0f008a;
        public static int ic_audio_sigh = 0x7f0f008b;
        public static int ic_audio_snoring = 0x7f0f008c;
        public static int ic_audio_talk = 0x7f0f008d;
        public static int ic_box_breathing = 0x7f0f008e;
        public static int ic_breathing = 0x7f0f008f;
        public static int ic_bruxism = 0x7f0f0090;
        public static int ic_calming_breathing = 0x7f0f0091;
        public static int ic_cancel_subscription = 0x7f0f0092;
        public static int ic_caution = 0x7f0f0093;
        public static int ic_cough = 0x7f0f0094;
        public static int ic_flatulence = 0x7f0f0095;
        public static int ic_heart_data_show = 0x7f0f0096;
        public static int ic_insight_sleep_arrow = 0x7f0f0097;
        public static int ic_insight_sleep_open = 0x7f0f0098;
        public static int ic_laugh = 0x7f0f0099;
        public static int ic_logo = 0x7f0f009a;
        public static int ic_logo_foreground = 0x7f0f009b;
        public static int ic_max_heart_data = 0x7f0f009c;
        public static int ic_moon = 0x7f0f009d;
        public static int ic_more_about = 0x7f0f009e;
        public static int ic_more_alarm = 0x7f0f009f;
        public static int ic_more_backup = 0x7f0f00a0;
        public static int ic_more_contact = 0x7f0f00a1;
        public static int ic_more_delete_sounds = 0x7f0f00a2;
        public static int ic_more_faq = 0x7f0f00a3;
        public static int ic_more_favorite = 0x7f0f00a4;
        public static int ic_more_feedback = 0x7f0f00a5;
        public static int ic_more_gf = 0x7f0f00a6;
        public static int ic_more_gift_code = 0x7f0f00a7;
        public static int ic_more_item_share = 0x7f0f00a8;
        public static int ic_more_manage_noise = 0x7f0f00a9;
        public static int ic_more_remind = 0x7f0f00aa;
        public static int ic_more_sleep_regularity = 0x7f0f00ab;
        public static int ic_more_translate = 0x7f0f00ac;
        public static int ic_music_album = 0x7f0f00ad;
        public static int ic_music_time = 0x7f0f00ae;
        public static int ic_no_premium = 0x7f0f00af;
        public static int ic_reading = 0x7f0f00b0;
        public static int ic_record_noise_love = 0x7f0f00b1;
        public static int ic_record_noise_unlove = 0x7f0f00b2;
        public static int ic_ritual_open = 0x7f0f00b3;
        public static int ic_ritual_tips = 0x7f0f00b4;
        public static int ic_ritual_tips_home = 0x7f0f00b5;
        public static int ic_setting_alarm = 0x7f0f00b6;
        public static int ic_skin_care = 0x7f0f00b7;
        public static int ic_sleep_ad_image = 0x7f0f00b8;
        public static int ic_sleep_alarm = 0x7f0f00b9;
        public static int ic_sleep_breathing = 0x7f0f00ba;
        public static int ic_sleep_factor = 0x7f0f00bb;
        public static int ic_sleep_monitor_list = 0x7f0f00bc;
        public static int ic_sleep_note = 0x7f0f00bd;
        public static int ic_sleep_ritual_home = 0x7f0f00be;
        public static int ic_sleep_sound_love = 0x7f0f00bf;
        public static int ic_sleep_sound_unlove = 0x7f0f00c0;
        public static int ic_sleep_sounds = 0x7f0f00c1;
        public static int ic_snoring = 0x7f0f00c2;
        public static int ic_snoring_breathing = 0x7f0f00c3;
        public static int ic_sort = 0x7f0f00c4;
        public static int ic_sound_pro_lock = 0x7f0f00c5;
        public static int ic_star_bg = 0x7f0f00c6;
        public static int ic_sunny = 0x7f0f00c7;
        public static int ic_talk = 0x7f0f00c8;
        public static int ic_tidy_up = 0x7f0f00c9;
        public static int ic_to_do_list = 0x7f0f00ca;
        public static int ic_washing = 0x7f0f00cb;
        public static int ic_yoge = 0x7f0f00cc;
        public static int icon_circle_picker_end_btn = 0x7f0f00cd;
        public static int icon_circle_picker_start_btn = 0x7f0f00ce;
        public static int img_breathe_pro_bg = 0x7f0f00cf;
        public static int img_home_gift = 0x7f0f00d0;
        public static int img_record_dream_bg = 0x7f0f00d1;
        public static int img_snoring_pro_bg = 0x7f0f00d2;
        public static int last_icon = 0x7f0f00d3;
        public static int list_loop_icon = 0x7f0f00d4;
        public static int logo_facebook_icon = 0x7f0f00d5;
        public static int main_cancel_icon1 = 0x7f0f00d6;
        public static int main_cancel_icon2 = 0x7f0f00d7;
        public static int main_cancel_icon3 = 0x7f0f00d8;
        public static int main_close_imgae = 0x7f0f00d9;
        public static int main_menu_vip2_top_image = 0x7f0f00da;
        public static int main_pay_vip54_gp_icon = 0x7f0f00db;
        public static int main_pay_vip54_title_tip_icon = 0x7f0f00dc;
        public static int meditation_breathing_icon = 0x7f0f00dd;
        public static int menu2_insight_image = 0x7f0f00de;
        public static int menu2_thends_image = 0x7f0f00df;
        public static int mian_menu_vip2_select = 0x7f0f00e0;
        public static int micro_state_no = 0x7f0f00e1;
        public static int micro_state_off = 0x7f0f00e2;
        public static int mix_cover1 = 0x7f0f00e3;
        public static int mix_cover2 = 0x7f0f00e4;
        public static int mix_cover3 = 0x7f0f00e5;
        public static int mix_cover4 = 0x7f0f00e6;
        public static int mix_cover5 = 0x7f0f00e7;
        public static int more_fragment_bg_vip = 0x7f0f00e8;
        public static int music_fav_empty_icon = 0x7f0f00e9;
        public static int music_list_album_icon = 0x7f0f00ea;
        public static int music_list_day_icon = 0x7f0f00eb;
        public static int music_list_free_icon = 0x7f0f00ec;
        public static int music_list_item_time_icon = 0x7f0f00ed;
        public static int music_list_mix_icon = 0x7f0f00ee;
        public static int music_list_new_icon = 0x7f0f00ef;
        public static int music_list_play_dialog_item = 0x7f0f00f0;
        public static int music_list_play_item = 0x7f0f00f1;
        public static int music_list_time_icon = 0x7f0f00f2;
        public static int music_play_close = 0x7f0f00f3;
        public static int music_play_set_time = 0x7f0f00f4;
        public static int music_song_lock = 0x7f0f00f5;
        public static int net_error_icon = 0x7f0f00f6;
        public static int next_icon = 0x7f0f00f7;
        public static int noise_close_arrow = 0x7f0f00f8;
        public static int noise_close_top_bg = 0x7f0f00f9;
        public static int noise_pay_go = 0x7f0f00fa;
        public static int none_icon = 0x7f0f00fb;
        public static int note_edit_icon = 0x7f0f00fc;
        public static int note_pro_icon = 0x7f0f00fd;
        public static int oid_v5_plan_head1 = 0x7f0f00fe;
        public static int oid_v5_plan_head2 = 0x7f0f00ff;
        public static int oid_v5_plan_head3 = 0x7f0f0100;
        public static int old_close_bg = 0x7f0f0101;
        public static int old_close_icon = 0x7f0f0102;
        public static int old_close_tips = 0x7f0f0103;
        public static int old_close_title = 0x7f0f0104;
        public static int old_colse_ratio = 0x7f0f0105;
        public static int old_guide_v5_page10_bg = 0x7f0f0106;
        public static int old_guide_v5_page11_bg = 0x7f0f0107;
        public static int old_guide_v5_page1_image = 0x7f0f0108;
        public static int old_guide_v5_page3_image = 0x7f0f0109;
        public static int old_guide_v5_page5_arrow = 0x7f0f010a;
        public static int old_guide_v5_page5_bg = 0x7f0f010b;
        public static int old_guide_v5_page7_happy = 0x7f0f010c;
        public static int old_guide_v5_page7_sad = 0x7f0f010d;
        public static int old_guide_v5_page9_image_1 = 0x7f0f010e;
        public static int old_guide_v5_page9_image_2 = 0x7f0f010f;
        public static int old_guide_v5_page9_image_3 = 0x7f0f0110;
        public static int old_guide_v6_page10_bg = 0x7f0f0111;
        public static int old_guide_v6_page1_image = 0x7f0f0112;
        public static int old_guide_v6_page9_bg = 0x7f0f0113;
        public static int old_page7_item4 = 0x7f0f0114;
        public static int old_v4_page3_image = 0x7f0f0115;
        public static int old_v5_bg = 0x7f0f0116;
        public static int old_v6_banner_image1 = 0x7f0f0117;
        public static int old_v6_banner_image2 = 0x7f0f0118;
        public static int old_v6_banner_image3 = 0x7f0f0119;
        public static int old_v6_page7_item1 = 0x7f0f011a;
        public static int old_v6_page7_item2 = 0x7f0f011b;
        public static int old_v6_page7_item3 = 0x7f0f011c;
        public static int pause_icon = 0x7f0f011d;
        public static int pay1_vip54_free_icon = 0x7f0f011e;
        public static int pay2_bg = 0x7f0f011f;
        public static int pay2_time_bg = 0x7f0f0120;
        public static int pay_dialog_select = 0x7f0f0121;
        public static int pay_result_pro_lock = 0x7f0f0122;
        public static int pay_result_sleep_analysis = 0x7f0f0123;
        public static int pay_result_sleep_insights = 0x7f0f0124;
        public static int pay_result_sleep_music = 0x7f0f0125;
        public static int pay_result_sleep_note = 0x7f0f0126;
        public static int pay_result_sleep_snore = 0x7f0f0127;
        public static int pay_result_sleep_trends = 0x7f0f0128;
        public static int pay_result_vip = 0x7f0f0129;
        public static int permanent2_top_image = 0x7f0f012a;
        public static int permission_bg_image = 0x7f0f012b;
        public static int play_icon = 0x7f0f012c;
        public static int play_list = 0x7f0f012d;
        public static int praise_content_head = 0x7f0f012e;
        public static int praise_content_start = 0x7f0f012f;
        public static int praise_content_top = 0x7f0f0130;
        public static int quick_relax_icon = 0x7f0f0131;
        public static int rating_awful = 0x7f0f0132;
        public static int rating_bg = 0x7f0f0133;
        public static int rating_diff = 0x7f0f0134;
        public static int rating_excellent = 0x7f0f0135;
        public static int rating_exhausted = 0x7f0f0136;
        public static int rating_fantastic = 0x7f0f0137;
        public static int rating_good = 0x7f0f0138;
        public static int rating_happy = 0x7f0f0139;
        public static int rating_logo = 0x7f0f013a;
        public static int rating_okay = 0x7f0f013b;
        public static int rating_record = 0x7f0f013c;
        public static int record_cal_icon = 0x7f0f013d;
        public static int record_dialog_image = 0x7f0f013e;
        public static int record_sleep_bad_icon = 0x7f0f013f;
        public static int record_sleep_bad_icon_1 = 0x7f0f0140;
        public static int record_sleep_general_icon = 0x7f0f0141;
        public static int record_sleep_general_icon_1 = 0x7f0f0142;
        public static int record_sleep_good_icon = 0x7f0f0143;
        public static int record_sleep_good_icon_1 = 0x7f0f0144;
        public static int report_share_icon = 0x7f0f0145;
        public static int resident_dialog_new_price = 0x7f0f0146;
        public static int resident_dialog_top_image = 0x7f0f0147;
        public static int result_item_mp3_btn = 0x7f0f0148;
        public static int retain_old_arrow = 0x7f0f0149;
        public static int retain_pay_arrow = 0x7f0f014a;
        public static int retain_pay_top = 0x7f0f014b;
        public static int retain_pay_top1 = 0x7f0f014c;
        public static int rewarded_ad_error_image = 0x7f0f014d;
        public static int rewarded_ad_ic_music = 0x7f0f014e;
        public static int rewarded_ad_image = 0x7f0f014f;
        public static int rewarded_ad_pro = 0x7f0f0150;
        public static int rewarded_ad_successfully = 0x7f0f0151;
        public static int ritual_close = 0x7f0f0152;
        public static int ritual_custom_icon = 0x7f0f0153;
        public static int ritual_pro = 0x7f0f0154;
        public static int ritual_time_bg = 0x7f0f0155;
        public static int ritual_tips_colse = 0x7f0f0156;
        public static int ritual_tips_dialog_item1 = 0x7f0f0157;
        public static int ritual_tips_dialog_item2 = 0x7f0f0158;
        public static int ritual_tips_dialog_item3 = 0x7f0f0159;
        public static int save_sleep_log_dialog_no_select = 0x7f0f015a;
        public static int save_sleep_log_dialog_select = 0x7f0f015b;
        public static int setalarm_colock_bg = 0x7f0f015c;
        public static int setup_step_1 = 0x7f0f015d;
        public static int setup_step_2 = 0x7f0f015e;
        public static int setup_step_3 = 0x7f0f015f;
        public static int sing_song_icon = 0x7f0f0160;
        public static int sleep_act_btn_bg = 0x7f0f0161;
        public static int sleep_act_image = 0x7f0f0162;
        public static int sleep_alarm_dialog_icon = 0x7f0f0163;
        public static int sleep_alarm_dialog_image = 0x7f0f0164;
        public static int sleep_apnea_icon = 0x7f0f0165;
        public static int sleep_btn_img = 0x7f0f0166;
        public static int sleep_diary_image1 = 0x7f0f0167;
        public static int sleep_diary_image2 = 0x7f0f0168;
        public static int sleep_environment_icon = 0x7f0f0169;
        public static int sleep_excellent_icon = 0x7f0f016a;
        public static int sleep_goal_icon = 0x7f0f016b;
        public static int sleep_log_save_image = 0x7f0f016c;
        public static int sleep_low_icon = 0x7f0f016d;
        public static int sleep_monitor_bg = 0x7f0f016e;
        public static int sleep_music_foreground = 0x7f0f016f;
        public static int sleep_music_icon = 0x7f0f0170;
        public static int sleep_noise_db_icon = 0x7f0f0171;
        public static int sleep_noise_icon = 0x7f0f0172;
        public static int sleep_normal_icon = 0x7f0f0173;
        public static int sleep_regularity_edit = 0x7f0f0174;
        public static int sleep_regularity_end = 0x7f0f0175;
        public static int sleep_regularity_start = 0x7f0f0176;
        public static int sleep_tips_dialog_image = 0x7f0f0177;
        public static int sleep_tracker_icon = 0x7f0f0178;
        public static int sleep_tracker_icon_foreground = 0x7f0f0179;
        public static int sleep_yoga_dialog_bg = 0x7f0f017a;
        public static int sleep_yoga_dialog_content = 0x7f0f017b;
        public static int sleep_yoga_dialog_top = 0x7f0f017c;
        public static int snore_breathing_icon = 0x7f0f017d;
        public static int snoring_lever_icon = 0x7f0f017e;
        public static int splash_image = 0x7f0f017f;
        public static int stay_up_tips_icon = 0x7f0f0180;
        public static int temporary4_bg = 0x7f0f0181;
        public static int unlock_all_sounds_icon = 0x7f0f0182;
        public static int update_app_icon = 0x7f0f0183;
        public static int vip20_select_no_icon = 0x7f0f0184;
        public static int vip23_bottom_image = 0x7f0f0185;
        public static int vip23_lock_icon = 0x7f0f0186;
        public static int vip23_select_icon = 0x7f0f0187;
        public static int vip23_top_image = 0x7f0f0188;
        public static int vip36_app_store = 0x7f0f0189;
        public static int vip36_banner1 = 0x7f0f018a;
        public static int vip36_banner2 = 0x7f0f018b;
        public static int vip36_banner3 = 0x7f0f018c;
        public static int vip36_bottom_image1 = 0x7f0f018d;
        public static int vip36_google_play = 0x7f0f018e;
        public static int vip36_ic_moon = 0x7f0f018f;
        public static int vip36_img_star = 0x7f0f0190;
        public static int vip36_list_image1 = 0x7f0f0191;
        public static int vip36_list_image2 = 0x7f0f0192;
        public static int vip36_list_image3 = 0x7f0f0193;
        public static int vip36_list_image4 = 0x7f0f0194;
        public static int vip36_new_icon = 0x7f0f0195;
        public static int vip46_top_image = 0x7f0f0196;
        public static int vip54_gp_store = 0x7f0f0197;
        public static int vip54_gp_store_left = 0x7f0f0198;
        public static int vip54_lock_icon = 0x7f0f0199;
        public static int vip58_bottom_image = 0x7f0f019a;
        public static int vip58_select_icon = 0x7f0f019b;
        public static int vip_info_bg = 0x7f0f019c;
        public static int vip_info_icon = 0x7f0f019d;
        public static int vip_result_activity_ic_folder = 0x7f0f019e;
        public static int vip_result_activity_mp3_delete = 0x7f0f019f;
        public static int vip_result_activity_mp3_play = 0x7f0f01a0;
        public static int vip_result_activity_mp3_save = 0x7f0f01a1;
        public static int vip_result_activity_mp3_share = 0x7f0f01a2;
        public static int vip_result_activity_mp3_stop = 0x7f0f01a3;
        public static int vip_upgrade_start1 = 0x7f0f01a4;
        public static int yoga_sleep_icon = 0x7f0f01a5;

        private mipmap() {}
    }

    public static final class raw {
        public static int buying_image = 0x7f110000;
        public static int charles = 0x7f110001;
        public static int exciting = 0x7f110004;
        public static int gift = 0x7f110007;
        public static int guide_v5_11 = 0x7f110008;
        public static int guide_v5_5 = 0x7f110009;
        public static int guide_v5_7 = 0x7f11000a;
        public static int guide_v5_9 = 0x7f11000b;
        public static int guide_v5_bg_music = 0x7f11000c;
        public static int guide_v5_page1 = 0x7f11000d;
        public static int guide_v6_page15 = 0x7f11000e;
        public static int guide_v6_page16 = 0x7f11000f;
        public static int heart_rate = 0x7f110010;
        public static int old_v6_page4_video = 0x7f110011;
        public static int old_v6_page5_video = 0x7f110012;
        public static int old_v6_page6_video = 0x7f110013;
        public static int pay1_top_video = 0x7f110014;
        public static int pay1_top_video_58 = 0x7f110015;
        public static int vip_57_top = 0x7f110016;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f120070;

        public static int abnormal_sound = 0x7f12001b;
        public static int about_activity_contributors = 0x7f12001c;
        public static int about_contri_actibity_subtitle = 0x7f12001d;
        public static int about_subscriptions_terms = 0x7f12001e;
        public static int activate_premium = 0x7f12001f;
        public static int activate_premium_now = 0x7f120020;
        public static int ad_error_tips = 0x7f120021;
        public static int ad_load_error = 0x7f120022;
        public static int add_custom = 0x7f120023;
        public static int add_custom_close = 0x7f120024;
        public static int add_custom_tips = 0x7f120025;
        public static int add_note_edit = 0x7f120026;
        public static int admob_application_id = 0x7f120027;
        public static int after = 0x7f120028;
        public static int agree = 0x7f120029;
        public static int alarm = 0x7f12002a;
        public static int alarm_clock_tips = 0x7f12002b;
        public static int alarm_close_tips_title = 0x7f12002c;
        public static int alarm_create = 0x7f12002d;
        public static int alarm_delete_success_title = 0x7f12002e;
        public static int alarm_empty_tips = 0x7f12002f;
        public static int alarm_help_btn_title = 0x7f120030;
        public static int alarm_help_content = 0x7f120031;
        public static int alarm_help_step1 = 0x7f120032;
        public static int alarm_help_step2 = 0x7f120033;
        public static int alarm_phase_activity_phase_tips = 0x7f120034;
        public static int alarm_phase_arr_fifth = 0x7f120035;
        public static int alarm_phase_arr_first = 0x7f120036;
        public static int alarm_phase_arr_forth = 0x7f120037;
        public static int alarm_phase_arr_second = 0x7f120038;
        public static int alarm_phase_arr_sixth = 0x7f120039;
        public static int alarm_phase_arr_third = 0x7f12003a;
        public static int alarm_preview_title = 0x7f12003b;
        public static int alarm_repeat_day_1_short = 0x7f12003c;
        public static int alarm_repeat_day_2_short = 0x7f12003d;
        public static int alarm_repeat_day_3_short = 0x7f12003e;
        public static int alarm_repeat_day_4_short = 0x7f12003f;
        public static int alarm_repeat_day_5_short = 0x7f120040;
        public static int alarm_repeat_day_6_short = 0x7f120041;
        public static int alarm_repeat_day_7_short = 0x7f120042;
        public static int alarm_save_title = 0x7f120043;
        public static int alarm_setting_activity_btn_save = 0x7f120044;
        public static int alarm_setting_activity_phase_rec = 0x7f120045;
        public static int alarm_setting_activity_phase_title = 0x7f120046;
        public static int alarm_setting_activity_snooze_title = 0x7f120047;
        public static int alarm_setting_repeat_everyday = 0x7f120048;
        public static int alarm_setting_repeat_never = 0x7f120049;
        public static int alarm_setting_repeat_weekdays = 0x7f12004a;
        public static int alarm_snooze_activity_snooze_regular_tips = 0x7f12004b;
        public static int alarm_snooze_activity_snooze_smart_tips = 0x7f12004c;
        public static int alarm_snooze_arr_fifth = 0x7f12004d;
        public static int alarm_snooze_arr_first = 0x7f12004e;
        public static int alarm_snooze_arr_forth = 0x7f12004f;
        public static int alarm_snooze_arr_second = 0x7f120050;
        public static int alarm_snooze_arr_seventh = 0x7f120051;
        public static int alarm_snooze_arr_sixth = 0x7f120052;
        public static int alarm_snooze_arr_third = 0x7f120053;
        public static int alarm_snooze_smart_title = 0x7f120054;
        public static int alarm_sound = 0x7f120055;
        public static int alarm_sound_item_1 = 0x7f120056;
        public static int alarm_sound_item_10 = 0x7f120057;
        public static int alarm_sound_item_11 = 0x7f120058;
        public static int alarm_sound_item_12 = 0x7f120059;
        public static int alarm_sound_item_13 = 0x7f12005a;
        public static int alarm_sound_item_14 = 0x7f12005b;
        public static int alarm_sound_item_15 = 0x7f12005c;
        public static int alarm_sound_item_16 = 0x7f12005d;
        public static int alarm_sound_item_17 = 0x7f12005e;
        public static int alarm_sound_item_2 = 0x7f12005f;
        public static int alarm_sound_item_3 = 0x7f120060;
        public static int alarm_sound_item_4 = 0x7f120061;
        public static int alarm_sound_item_5 = 0x7f120062;
        public static int alarm_sound_item_6 = 0x7f120063;
        public static int alarm_sound_item_7 = 0x7f120064;
        public static int alarm_sound_item_8 = 0x7f120065;
        public static int alarm_sound_item_9 = 0x7f120066;
        public static int alarm_tips_title = 0x7f120067;
        public static int all_title = 0x7f120068;
        public static int animals_title = 0x7f12006a;
        public static int annual_billing_cancel_anytime = 0x7f12006b;
        public static int any_suggestions = 0x7f12006c;
        public static int apnea_level_hight = 0x7f12006d;
        public static int apnea_level_low = 0x7f12006e;
        public static int apnea_level_middle = 0x7f12006f;
        public static int article = 0x7f120072;
        public static int audio_count_title = 0x7f120073;
        public static int audio_edit = 0x7f120074;
        public static int aug_25_title = 0x7f120075;
        public static int august_sale = 0x7f120076;
        public static int autorun_guide_btn_setting = 0x7f120077;
        public static int autorun_guide_desc_text = 0x7f120078;
        public static int autorun_guide_never = 0x7f120079;
        public static int autorun_guide_title = 0x7f12007a;
        public static int avatar = 0x7f12007b;
        public static int award_btn = 0x7f12007c;
        public static int award_btn_apply = 0x7f12007d;
        public static int award_btn_complete = 0x7f12007e;
        public static int award_btn_error = 0x7f12007f;
        public static int award_error = 0x7f120080;
        public static int award_success = 0x7f120081;
        public static int awful = 0x7f120082;
        public static int baby_crying_title = 0x7f120083;
        public static int battery_dis = 0x7f120084;
        public static int battery_usage = 0x7f120085;
        public static int before = 0x7f120086;
        public static int better_sleep = 0x7f120087;

        public static int box_breathing = 0x7f12008d;
        public static int box_breathing_des = 0x7f12008e;
        public static int box_breathing_title = 0x7f12008f;
        public static int breathe_dialog_content = 0x7f120090;
        public static int breathe_exhale = 0x7f120091;
        public static int breathe_exit_dialog_content = 0x7f120092;
        public static int breathe_hold = 0x7f120093;
        public static int breathe_inhale = 0x7f120094;
        public static int breathe_once_again = 0x7f120095;
        public static int breathe_select_time_tips = 0x7f120096;
        public static int breathe_start = 0x7f120097;
        public static int breathe_start_sleep = 0x7f120098;
        public static int breathe_stop = 0x7f120099;
        public static int breathe_title = 0x7f12009a;
        public static int breathe_well_done = 0x7f12009b;
        public static int breathing_title = 0x7f12009c;
        public static int breathing_training = 0x7f12009d;
        public static int breathings_content = 0x7f12009e;
        public static int breathings_title = 0x7f12009f;
        public static int browse_by_goal = 0x7f1200a0;
        public static int bruxism_title = 0x7f1200a1;

        public static int buy_1 = 0x7f1200a6;
        public static int buy_now = 0x7f1200a7;
        public static int buy_success_tips = 0x7f1200a8;
        public static int buy_success_title = 0x7f1200a9;
        public static int buying_tips = 0x7f1200aa;
        public static int buying_title = 0x7f1200ab;
        public static int calendar = 0x7f1200ac;
        public static int calming_breathing = 0x7f1200b4;
        public static int calming_breathing_des = 0x7f1200b5;
        public static int calming_breathing_title = 0x7f1200b6;
        public static int camera_open_error = 0x7f1200b7;
        public static int cancel_anytime = 0x7f1200b8;
        public static int challeng_title = 0x7f1200ba;
        public static int challenge2_dialog_title_3 = 0x7f1200bb;
        public static int challenge2_explain_title = 0x7f1200bc;

        public static int challenge3_explain_title = 0x7f1200bd;
        public static int challenge3_step1_title = 0x7f1200be;
        public static int challenge3_step2_title = 0x7f1200bf;
        public static int challenge3_step3_title = 0x7f1200c0;
        public static int challenge3_title1 = 0x7f1200c1;
        public static int challenge3_title10 = 0x7f1200c2;
        public static int challenge3_title11 = 0x7f1200c3;
        public static int challenge3_title12 = 0x7f1200c4;
        public static int challenge3_title13 = 0x7f1200c5;
        public static int challenge3_title14 = 0x7f1200c6;
        public static int challenge3_title15 = 0x7f1200c7;
        public static int challenge3_title16 = 0x7f1200c8;
        public static int challenge3_title17 = 0x7f1200c9;
        public static int challenge3_title18 = 0x7f1200ca;
        public static int challenge3_title19 = 0x7f1200cb;
        public static int challenge3_title2 = 0x7f1200cc;
        public static int challenge3_title20 = 0x7f1200cd;
        public static int challenge3_title3 = 0x7f1200ce;
        public static int challenge3_title4 = 0x7f1200cf;
        public static int challenge3_title5 = 0x7f1200d0;
        public static int challenge3_title6 = 0x7f1200d1;
        public static int challenge3_title7 = 0x7f1200d2;
        public static int challenge3_title8 = 0x7f1200d3;
        public static int challenge3_title9 = 0x7f1200d4;
        public static int challenge4_explain_title = 0x7f1200d5;
        public static int challenge4_step2_title = 0x7f1200d6;
        public static int challenge4_step3_title = 0x7f1200d7;
        public static int challenge4_title6 = 0x7f1200d8;
        public static int challenge5_banner = 0x7f1200d9;
        public static int challenge5_buy_get__free = 0x7f1200da;
        public static int challenge5_ero = 0x7f1200db;
        public static int challenge5_pro = 0x7f1200dc;
        public static int challenge5_receive = 0x7f1200dd;
        public static int challenge5_receive_title1 = 0x7f1200de;
        public static int challenge5_receive_title2 = 0x7f1200df;
        public static int challenge5_receive_title3 = 0x7f1200e0;
        public static int challenge5_rules_tips = 0x7f1200e1;
        public static int challenge5_suc = 0x7f1200e2;
        public static int challenge5_top_tips = 0x7f1200e3;
        public static int challenge5_vip_title10 = 0x7f1200e4;
        public static int challenge5_vip_title11 = 0x7f1200e5;
        public static int challenge5_vip_title12 = 0x7f1200e6;
        public static int challenge5_vip_title13 = 0x7f1200e7;
        public static int challenge5_vip_title5 = 0x7f1200e8;
        public static int challenge5_vip_title6 = 0x7f1200e9;
        public static int challenge5_vip_title7 = 0x7f1200ea;
        public static int challenge5_vip_title8 = 0x7f1200eb;
        public static int challenge5_vip_title9 = 0x7f1200ec;
        public static int challenge_again_title = 0x7f1200ed;
        public static int challenge_clock_in_error_content = 0x7f1200ee;
        public static int challenge_clock_in_error_title = 0x7f1200ef;
        public static int challenge_error_tips = 0x7f1200f0;
        public static int challenge_explain_title = 0x7f1200f1;
        public static int challenge_fail_time_title = 0x7f1200f2;
        public static int challenge_fail_title = 0x7f1200f3;
        public static int challenge_net_error_title = 0x7f1200f4;
        public static int challenge_popwind_change_time_enough = 0x7f1200f5;
        public static int challenge_popwind_completed = 0x7f1200f6;
        public static int challenge_popwind_no = 0x7f1200f7;
        public static int challenge_popwind_no_data = 0x7f1200f8;
        public static int challenge_popwind_time_not_enough = 0x7f1200f9;
        public static int challenge_pro = 0x7f1200fa;
        public static int challenge_state_1 = 0x7f1200fb;
        public static int challenge_state_2 = 0x7f1200fc;
        public static int challenge_state_explain_title = 0x7f1200fd;
        public static int challenge_step1 = 0x7f1200fe;
        public static int challenge_step2 = 0x7f1200ff;
        public static int challenge_step3 = 0x7f120100;

        public static int claim_it = 0x7f120104;
        public static int claim_now = 0x7f120105;

        public static int close = 0x7f120107;
        public static int code_tips = 0x7f120108;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120109;
        public static int common_issues = 0x7f120119;

        public static int common_time_choose_title = 0x7f12011d;

        public static int completed_ritual = 0x7f12011e;
        public static int confirm_time = 0x7f12011f;
        public static int congratulations = 0x7f120120;
        public static int connect_with_email = 0x7f120121;
        public static int contact_us_dialog_title = 0x7f120122;
        public static int contact_us_dialog_title1 = 0x7f120123;
        public static int contact_us_dialog_title2 = 0x7f120124;
        public static int contact_us_dialog_title3 = 0x7f120125;
        public static int contact_us_dialog_title_tips = 0x7f120126;
        public static int content_free_title = 0x7f120127;
        public static int content_free_title_color = 0x7f120128;
        public static int copy = 0x7f120129;
        public static int copy_failed = 0x7f12012a;
        public static int copy_successful = 0x7f12012b;
        public static int coughing_title = 0x7f12012d;
        public static int count_down4_title = 0x7f12012e;
        public static int count_down_vip2_title1 = 0x7f12012f;
        public static int count_pay7_title1 = 0x7f120130;
        public static int count_pay7_title2 = 0x7f120131;
        public static int count_pay7_title3 = 0x7f120132;

        public static int current_noise_title = 0x7f120133;

        public static int data_loading = 0x7f120135;
        public static int data_source = 0x7f120136;
        public static int day = 0x7f120137;
        public static int deep_breathing = 0x7f120138;
        public static int deep_breathing_des = 0x7f120139;
        public static int deep_breathing_title = 0x7f12013a;
        public static int defaultMusic = 0x7f12013b;
        public static int default_web_client_id = 0x7f12013d;
        public static int delete_report = 0x7f12013e;
        public static int delete_sound_record_day = 0x7f12013f;
        public static int delete_sound_tips_content = 0x7f120140;
        public static int delete_sounds_tips = 0x7f120141;
        public static int delete_sounds_vip = 0x7f120142;
        public static int details = 0x7f120143;
        public static int detect = 0x7f120144;

        public static int df_sound_setting_activity_title = 0x7f120145;
        public static int discount_banner_content = 0x7f120146;
        public static int discount_banner_title = 0x7f120147;
        public static int discover_home = 0x7f120148;
        public static int download_failed = 0x7f120149;
        public static int downloading_fail_title = 0x7f12014a;
        public static int downloading_title = 0x7f12014b;
        public static int drag_to_sort = 0x7f12014c;
        public static int dream = 0x7f12014d;
        public static int dream_analysis = 0x7f12014e;

        public static int dreamtalk_title = 0x7f12014f;
        public static int due_on = 0x7f120150;
        public static int edit_factor = 0x7f120151;
        public static int edit_mix_name_tips = 0x7f120152;
        public static int efficiency = 0x7f120153;
        public static int efficiency_help = 0x7f120154;
        public static int email_free_tips = 0x7f120155;
        public static int email_free_title = 0x7f120156;
        public static int email_tips_bottom = 0x7f120157;
        public static int email_tips_content = 0x7f120158;
        public static int email_use = 0x7f120159;
        public static int empty_mp3 = 0x7f12015a;
        public static int empty_mp3_core = 0x7f12015b;
        public static int end_sleep_widget = 0x7f12015c;
        public static int enter_email = 0x7f12015d;
        public static int environment_title = 0x7f12015e;

        public static int error_record_content = 0x7f120161;
        public static int excellent = 0x7f120162;
        public static int exhausted = 0x7f120163;

        public static int extra = 0x7f120199;

        public static int facebook_app_id = 0x7f12019c;
        public static int facebook_client_token = 0x7f12019d;
        public static int facebook_for_free_title = 0x7f12019e;
        public static int facebook_for_free_title_color = 0x7f12019f;
        public static int facebook_free_title1 = 0x7f1201a0;
        public static int facebook_free_title2 = 0x7f1201a1;
        public static int facebook_free_title3 = 0x7f1201a2;
        public static int factor_add_edit_text_default = 0x7f1201a3;
        public static int fall_asleep_quickly = 0x7f1201a4;
        public static int fall_asleep_quickly_dis = 0x7f1201a5;
        public static int fall_asleep_quickly_title = 0x7f1201a6;

        public static int fantastic = 0x7f1201aa;
        public static int fart_title = 0x7f1201ab;
        public static int fav_empty_tips_content = 0x7f1201ac;
        public static int favorite_title = 0x7f1201ad;
        public static int feedback_empty = 0x7f1201af;
        public static int feedback_failure = 0x7f1201b0;
        public static int feedback_successful = 0x7f1201b1;
        public static int firebase_database_url = 0x7f1201b2;
        public static int firebase_default_notification_channel_id = 0x7f1201b3;
        public static int firebase_mute_notification_channel_id = 0x7f1201b4;
        public static int fit_connect_now = 0x7f1201b5;
        public static int fit_connected = 0x7f1201b6;
        public static int fit_no_connected = 0x7f1201b7;
        public static int five_title = 0x7f1201b8;
        public static int flatulence_title = 0x7f1201b9;
        public static int footsteps_title = 0x7f1201ba;
        public static int forever = 0x7f1201bb;
        public static int free_pro_custom_title2 = 0x7f1201bc;
        public static int free_pro_start = 0x7f1201bd;
        public static int free_pro_title1 = 0x7f1201be;
        public static int free_pro_title2 = 0x7f1201bf;
        public static int free_pro_title3 = 0x7f1201c0;
        public static int free_tips = 0x7f1201c1;
        public static int free_vip_content1 = 0x7f1201c2;

        public static int gcm_defaultSenderId = 0x7f1201c4;
        public static int get_1 = 0x7f1201c5;
        public static int gift_explain1 = 0x7f1201c6;
        public static int gift_explain2 = 0x7f1201c7;
        public static int gift_explain3 = 0x7f1201c8;
        public static int gift_explain4 = 0x7f1201c9;
        public static int go_pro = 0x7f1201ca;
        public static int good_afternoon = 0x7f1201cb;
        public static int good_afternoon_tips = 0x7f1201cc;
        public static int good_evening = 0x7f1201cd;
        public static int good_evening_tips = 0x7f1201ce;
        public static int good_morning = 0x7f1201cf;
        public static int good_morning_tips = 0x7f1201d0;
        public static int google_api_key = 0x7f1201d1;
        public static int google_app_id = 0x7f1201d2;
        public static int google_crash_reporting_api_key = 0x7f1201d3;
        public static int google_fit_title = 0x7f1201d4;
        public static int google_storage_bucket = 0x7f1201d5;
        public static int got_it = 0x7f1201d6;
        public static int guide_btn_grant = 0x7f1201d7;
        public static int guide_btn_start = 0x7f1201d8;
        public static int guide_excessive_pay_title = 0x7f1201d9;
        public static int guide_old_v4_page2_item1 = 0x7f1201da;
        public static int guide_old_v4_page2_item2 = 0x7f1201db;
        public static int guide_old_v4_page2_item3 = 0x7f1201dc;
        public static int guide_old_v4_page2_item4 = 0x7f1201dd;
        public static int guide_old_v4_page2_item5 = 0x7f1201de;
        public static int guide_old_v4_page2_title = 0x7f1201df;
        public static int guide_old_v4_page3_item1 = 0x7f1201e0;
        public static int guide_old_v4_page3_item2 = 0x7f1201e1;
        public static int guide_old_v4_page3_item3 = 0x7f1201e2;
        public static int guide_old_v4_page3_title = 0x7f1201e3;
        public static int guide_old_v4_page4_title = 0x7f1201e4;
        public static int guide_old_v4_page5_content = 0x7f1201e5;
        public static int guide_old_v4_page5_title = 0x7f1201e6;
        public static int guide_old_v4_page6_title = 0x7f1201e7;
        public static int guide_old_v5_page2_item1 = 0x7f1201e8;
        public static int guide_old_v5_page2_item2 = 0x7f1201e9;
        public static int guide_old_v5_page2_item3 = 0x7f1201ea;
        public static int guide_old_v5_page2_item4 = 0x7f1201eb;
        public static int guide_old_v5_page2_item5 = 0x7f1201ec;

		public static int guide_old_v5_page2_title=0x7f1201ed;

		public static int guide_old_v5_page3_title=0x7f1201ee;

		public static int guide_old_v5_page4_item1=0x7f1201ef;

		public static int guide_old_v5_page4_item2=0x7f1201f0;

		public static int guide_old_v5_page4_item3=0x7f1201f1;

		public static int guide_old_v5_page4_item4=0x7f1201f2;

		public static int guide_old_v5_page4_item5=0x7f1201f3;

		public static int guide_old_v5_page4_title=0x7f1201f4;

		public static int guide_old_v5_page6_item1=0x7f1201f5;

		public static int guide_old_v5_page6_item2=0x7f1201f6;

		public static int guide_old_v5_page6_item3=0x7f1201f7;

		public static int guide_old_v5_page6_item4=0x7f1201f8;

		public static int guide_old_v5_page6_item5=0x7f1201f9;

		public static int guide_old_v5_page6_item6=0x7f1201fa;

		public static int guide_old_v5_page6_item7=0x7f1201fb;

		public static int guide_old_v5_page6_title=0x7f1201fc;

		public static int guide_old_v5_page7_new_title=0x7f1201fd;

		public static int guide_old_v5_page8_item1=0x7f1201fe;

		public static int guide_old_v5_page8_item2=0x7f1201ff;

		public static int guide_old_v5_page8_item3=0x7f120200;

		public static int guide_old_v5_page8_item4=0x7f120201;

		public static int guide_old_v5_page8_item5=0x7f120202;

		public static int guide_old_v5_page8_title=0x7f120203;

		public static int guide_old_v5_page9_title=0x7f120204;

		public static int guide_old_v6_page3_title=0x7f120205;

		public static int guide_third_tip_desc=0x7f120206;

		public static int guide_third_tip_title=0x7f120207;

		public static int guide_v2_page10_item1=0x7f120208;

		public static int guide_v2_page10_item2=0x7f120209;

		public static int guide_v2_page10_item3=0x7f12020a;

		public static int guide_v2_page10_item4=0x7f12020b;

		public static int guide_v2_page2_item1=0x7f12020c;

		public static int guide_v2_page2_item2=0x7f12020d;

		public static int guide_v2_page2_item3=0x7f12020e;

		public static int guide_v2_page2_item4=0x7f12020f;

		public static int guide_v2_page2_item5=0x7f120210;

		public static int guide_v2_page6_item1=0x7f120211;

		public static int guide_v2_page6_item2=0x7f120212;

		public static int guide_v2_page6_item3=0x7f120213;

		public static int guide_v2_page6_item4=0x7f120214;

		public static int guide_v2_page8_item1=0x7f120215;

		public static int guide_v2_page8_item2=0x7f120216;

		public static int guide_v2_page8_item3=0x7f120217;

		public static int guide_v2_page8_item4=0x7f120218;

		public static int guide_v5_page10_title=0x7f120219;

		public static int guide_v5_page11_tips=0x7f12021a;

		public static int guide_v5_page11_title=0x7f12021b;

		public static int guide_v5_page2_tips=0x7f12021c;

		public static int guide_v5_page2_title1=0x7f12021d;

		public static int guide_v5_page3_tips=0x7f12021e;

		public static int guide_v5_page3_tips1=0x7f12021f;

		public static int guide_v5_page3_title=0x7f120220;

		public static int guide_v5_page4_tips=0x7f120221;

		public static int guide_v5_page4_title=0x7f120222;

		public static int guide_v5_page5_tips=0x7f120223;

		public static int guide_v5_page5_title=0x7f120224;

		public static int guide_v5_page6_title=0x7f120225;

		public static int guide_v5_page7_tips=0x7f120226;

		public static int guide_v5_page7_title=0x7f120227;

		public static int guide_v5_page8_title=0x7f120228;

		public static int guide_v5_page9_tips=0x7f120229;

		public static int guide_v5_page9_title=0x7f12022a;

		public static int guide_v6_p12_title1=0x7f12022b;

		public static int guide_v6_p12_title10=0x7f12022c;

		public static int guide_v6_p12_title2=0x7f12022d;

		public static int guide_v6_p12_title3=0x7f12022e;

		public static int guide_v6_p12_title4=0x7f12022f;

		public static int guide_v6_p12_title5=0x7f120230;

		public static int guide_v6_p12_title6=0x7f120231;

		public static int guide_v6_p12_title7=0x7f120232;

		public static int guide_v6_p12_title8=0x7f120233;

		public static int guide_v6_p12_title9=0x7f120234;

		public static int guide_v6_p18_comment1=0x7f120235;

		public static int guide_v6_p18_comment2=0x7f120236;

		public static int guide_v6_page10_item1=0x7f120237;

		public static int guide_v6_page10_item2=0x7f120238;

		public static int guide_v6_page10_item3=0x7f120239;

		public static int guide_v6_page10_item4=0x7f12023a;

		public static int guide_v6_page10_title1=0x7f12023b;

		public static int guide_v6_page11_item1=0x7f12023c;

		public static int guide_v6_page11_item2=0x7f12023d;

		public static int guide_v6_page11_item3=0x7f12023e;

		public static int guide_v6_page11_title=0x7f12023f;

		public static int guide_v6_page12_title=0x7f120240;

		public static int guide_v6_page13_tips=0x7f120241;

		public static int guide_v6_page13_title=0x7f120242;

		public static int guide_v6_page15_tips=0x7f120243;

		public static int guide_v6_page15_title=0x7f120244;

		public static int guide_v6_page16_tips=0x7f120245;

		public static int guide_v6_page16_title=0x7f120246;

		public static int guide_v6_page17_tips=0x7f120247;

		public static int guide_v6_page17_title=0x7f120248;

		public static int guide_v6_page18_tips=0x7f120249;

		public static int guide_v6_page18_title=0x7f12024a;

		public static int guide_v6_page1_title=0x7f12024b;

		public static int guide_v6_page2_item1=0x7f12024c;

		public static int guide_v6_page2_item2=0x7f12024d;

		public static int guide_v6_page2_item3=0x7f12024e;

		public static int guide_v6_page2_title1=0x7f12024f;

		public static int guide_v6_page3_title1=0x7f120250;

		public static int guide_v6_page4_item1=0x7f120251;

		public static int guide_v6_page4_item2=0x7f120252;

		public static int guide_v6_page4_item3=0x7f120253;

		public static int guide_v6_page4_item4=0x7f120254;

		public static int guide_v6_page4_title1=0x7f120255;

		public static int guide_v6_page5_item1=0x7f120256;

		public static int guide_v6_page5_item2=0x7f120257;

		public static int guide_v6_page5_item3=0x7f120258;

		public static int guide_v6_page5_tips1=0x7f120259;

		public static int guide_v6_page5_tips_title=0x7f12025a;

		public static int guide_v6_page5_title=0x7f12025b;

		public static int guide_v6_page6_item1=0x7f12025c;

		public static int guide_v6_page6_item2=0x7f12025d;

		public static int guide_v6_page6_item3=0x7f12025e;

		public static int guide_v6_page6_item4=0x7f12025f;

		public static int guide_v6_page6_title1=0x7f120260;

		public static int guide_v6_page7_item1=0x7f120261;

		public static int guide_v6_page7_item2=0x7f120262;

		public static int guide_v6_page7_item3=0x7f120263;

		public static int guide_v6_page7_item4=0x7f120264;

		public static int guide_v6_page7_title1=0x7f120265;

		public static int guide_v6_page8_item1=0x7f120266;

		public static int guide_v6_page8_item2=0x7f120267;

		public static int guide_v6_page8_item3=0x7f120268;

		public static int guide_v6_page8_title1=0x7f120269;

		public static int guide_v6_page9_item1=0x7f12026a;

		public static int guide_v6_page9_item2=0x7f12026b;

		public static int guide_v6_page9_item3=0x7f12026c;

		public static int guide_v6_page9_item4=0x7f12026d;

		public static int guide_v6_page9_title1=0x7f12026e;

		public static int guide_v6_result_advised=0x7f12026f;

		public static int guide_v6_result_good_sleep=0x7f120270;

		public static int guide_v6_result_key_action_Phase1=0x7f120271;

		public static int guide_v6_result_key_action_Phase2=0x7f120272;

		public static int guide_v6_result_key_action_Phase3=0x7f120273;

		public static int guide_v6_result_key_action_plan=0x7f120274;

		public static int guide_v6_result_key_continuity=0x7f120275;

		public static int guide_v6_result_key_dysfunction=0x7f120276;

		public static int guide_v6_result_key_latency=0x7f120277;

		public static int guide_v6_result_key_title=0x7f120278;

		public static int guide_v6_result_needs_attention=0x7f120279;

		public static int guide_v6_result_optimal_sleep=0x7f12027a;

		public static int guide_v6_result_score_desc_i=0x7f12027b;

		public static int guide_v6_result_score_desc_ii=0x7f12027c;

		public static int guide_v6_result_score_desc_iii=0x7f12027d;

		public static int guide_v6_result_score_desc_iv=0x7f12027e;

		public static int guide_v6_result_score_i=0x7f12027f;

		public static int guide_v6_result_score_ii=0x7f120280;

		public static int guide_v6_result_score_iii=0x7f120281;

		public static int guide_v6_result_score_iv=0x7f120282;

		public static int guide_v6_result_score_second_title=0x7f120283;

		public static int guide_v6_result_score_title=0x7f120284;

		public static int guide_vip4_activity_title=0x7f120285;

		public static int guide_vip50_banner_des1=0x7f120286;

		public static int guide_vip50_banner_des2=0x7f120287;

		public static int guide_vip50_banner_des3=0x7f120288;

		public static int guide_vip50_banner_des4=0x7f120289;

		public static int guide_vip50_banner_title1=0x7f12028a;

		public static int guide_vip50_banner_title2=0x7f12028b;

		public static int guide_vip50_banner_title3=0x7f12028c;

		public static int guide_vip50_banner_title4=0x7f12028d;

		public static int guide_vip50_title1=0x7f12028e;

		public static int guide_vip50_title2=0x7f12028f;

		public static int guide_vip50_title3=0x7f120290;

		public static int guide_vip_button=0x7f120291;

		public static int guided1_plan1_name1=0x7f120292;

		public static int guided1_plan1_name2=0x7f120293;

		public static int guided1_plan1_name3=0x7f120294;

		public static int guided1_plan1_title1=0x7f120295;

		public static int guided1_plan1_title2=0x7f120296;

		public static int guided1_plan1_title3=0x7f120297;

		public static int guided_old_plan1_title1=0x7f120298;

		public static int guided_plan2_title11=0x7f120299;

		public static int guided_plan6_new_title6=0x7f12029a;

		public static int guided_plan_get_started=0x7f12029b;

		public static int guided_v5_page1_title1=0x7f12029c;

		public static int guided_v5_page3_lottie1=0x7f12029d;

		public static int guided_v5_page3_lottie2=0x7f12029e;

		public static int guided_v5_page3_lottie3=0x7f12029f;

		public static int halloween_dialog_title2=0x7f1202a0;

		public static int halloween_notification_content=0x7f1202a1;

		public static int halloween_notification_title=0x7f1202a2;

		public static int happy=0x7f1202a3;

		public static int heart_measure=0x7f1202a4;

		public static int heart_normal=0x7f1202a5;

		public static int heart_quick=0x7f1202a6;

		public static int heart_rate_data=0x7f1202a7;

		public static int heart_rate_during_sleep=0x7f1202a8;

		public static int heart_rate_tips=0x7f1202a9;

		public static int heart_rate_tips1=0x7f1202aa;

		public static int heart_result_tips=0x7f1202ab;

		public static int heart_save_result=0x7f1202ac;

		public static int heart_slow=0x7f1202ad;

		public static int heart_test_again=0x7f1202ae;

		public static int helpful_banner_content=0x7f1202af;

		public static int helpful_content1=0x7f1202b0;

		public static int helpful_content2=0x7f1202b1;

		public static int helpful_content3=0x7f1202b2;

		public static int helpful_content4=0x7f1202b3;

		public static int helpful_content5=0x7f1202b4;

		public static int helpful_tips=0x7f1202b5;

		public static int hi_there=0x7f1202b6;

		public static int hint_redeem=0x7f1202b8;

		public static int history=0x7f1202b9;

		public static int history_all=0x7f1202ba;

		public static int history_chart_diff_max=0x7f1202bb;

		public static int history_chart_diff_min=0x7f1202bc;

		public static int history_chart_efficiency=0x7f1202bd;

		public static int history_chart_feeling=0x7f1202be;

		public static int history_chart_noise=0x7f1202bf;

		public static int history_chart_sleep_debt_surplus=0x7f1202c0;

		public static int history_chart_sleep_duration=0x7f1202c1;

		public static int history_chart_sleep_goal=0x7f1202c2;

		public static int history_chart_sleep_in_content_month=0x7f1202c3;

		public static int history_chart_sleep_in_content_week=0x7f1202c4;

		public static int history_chart_sleep_notes=0x7f1202c5;

		public static int history_chart_sleep_regularity=0x7f1202c6;

		public static int history_chart_sleep_time=0x7f1202c7;

		public static int history_chart_stay_content_month=0x7f1202c8;

		public static int history_chart_stay_content_tips=0x7f1202c9;

		public static int history_chart_stay_content_week=0x7f1202ca;

		public static int history_chart_wake_up_time=0x7f1202cb;

		public static int history_daily=0x7f1202cc;

		public static int history_earliest=0x7f1202cd;

		public static int history_empty=0x7f1202ce;

		public static int history_free=0x7f1202cf;

		public static int history_free_custom=0x7f1202d0;

		public static int history_highest=0x7f1202d1;

		public static int history_latest=0x7f1202d2;

		public static int history_longest=0x7f1202d3;

		public static int history_lowest=0x7f1202d4;

		public static int history_max=0x7f1202d5;

		public static int history_min=0x7f1202d6;

		public static int history_month=0x7f1202d7;

		public static int history_shortest=0x7f1202d8;

		public static int history_total=0x7f1202d9;

		public static int history_week=0x7f1202da;

		public static int home_begin=0x7f1202db;

		public static int home_conduct=0x7f1202dc;

		public static int home_count_day=0x7f1202dd;

		public static int home_data_empty=0x7f1202de;

		public static int home_deep_sleep=0x7f1202df;

		public static int home_end=0x7f1202e0;

		public static int home_end_hour=0x7f1202e1;

		public static int home_feedback_content=0x7f1202e2;

		public static int home_feedback_title=0x7f1202e3;

		public static int home_have_news=0x7f1202e4;

		public static int home_healing_music=0x7f1202e5;

		public static int home_inner_peace=0x7f1202e6;

		public static int home_network_error=0x7f1202e7;

		public static int home_started=0x7f1202e8;

		public static int home_view_all=0x7f1202e9;

		public static int home_welcome_aboard=0x7f1202ea;

		public static int how_to_measure=0x7f1202eb;

		public static int http_sleep_emobistudio_com_faq=0x7f1202ec;

		public static int i_got_it=0x7f1202ed;

		public static int insight_sleep_day=0x7f1202ef;

		public static int insight_sleep_down_title=0x7f1202f0;

		public static int insight_sleep_explore=0x7f1202f1;

		public static int insight_sleep_free=0x7f1202f2;

		public static int insight_sleep_month_title1=0x7f1202f3;

		public static int insight_sleep_month_title2=0x7f1202f4;

		public static int insight_sleep_no_data_title=0x7f1202f5;

		public static int insight_sleep_no_title=0x7f1202f6;

		public static int insight_sleep_open_title=0x7f1202f7;

		public static int insight_sleep_title=0x7f1202f8;

		public static int insight_sleep_up_title=0x7f1202f9;

		public static int insight_sleep_week_down_title=0x7f1202fa;

		public static int insight_sleep_week_title1=0x7f1202fb;

		public static int insight_sleep_week_title2=0x7f1202fc;

		public static int insight_sleep_week_title4=0x7f1202fd;

		public static int insight_sleep_week_title5=0x7f1202fe;

		public static int insight_sleep_week_title6=0x7f1202ff;

		public static int insight_sleep_week_title7=0x7f120300;

		public static int insight_sleep_week_title8=0x7f120301;

		public static int insight_sleep_week_up_title=0x7f120302;

		public static int join=0x7f120304;

		public static int join_btn=0x7f120305;

		public static int join_dialog_btn_title=0x7f120306;

		public static int join_dialog_title=0x7f120307;

		public static int join_dialog_title_1=0x7f120308;

		public static int join_dialog_title_2=0x7f120309;

		public static int join_dialog_title_3=0x7f12030a;

		public static int journal=0x7f12030b;

		public static int keep_the_offer=0x7f12030c;

		public static int knowledge_base=0x7f12030d;

		public static int laughter_title=0x7f12030e;

		public static int let_go=0x7f12030f;

		public static int like_us=0x7f120310;

		public static int limited_offer=0x7f120311;

		public static int limited_time=0x7f120312;

		public static int loading=0x7f120313;

		public static int log_activities=0x7f120314;

		public static int low=0x7f120315;

		public static int main_cacel_tips=0x7f120327;

		public static int main_cancel_title=0x7f120328;

		public static int main_close_title=0x7f120329;

		public static int main_menu_vip1_title2=0x7f12032a;

		public static int main_menu_vip1_title3=0x7f12032b;

		public static int manage_audios_activity_title=0x7f12032c;

		public static int manager_audio_deleting_title=0x7f12032d;

		public static int measuring_loading=0x7f120344;

		public static int measuring_loading_tips=0x7f120345;

		public static int measuring_loading_tips2=0x7f120346;

		public static int meditation_breathing=0x7f120347;

		public static int meditation_breathing_dis=0x7f120348;

		public static int meditation_breathing_title=0x7f120349;

		public static int medium=0x7f12034a;

		public static int menu_item_exit=0x7f12034b;

		public static int micro_dis=0x7f12034c;

		public static int microphone_permission=0x7f12034d;

		public static int mid_season_sales=0x7f12034e;

		public static int mix_create_title=0x7f12034f;

		public static int mix_create_upper_title=0x7f120350;

		public static int mix_delete_title_dialog=0x7f120351;

		public static int mix_title=0x7f120352;

		public static int mix_title_empty=0x7f120353;

		public static int molar_title=0x7f120356;

		public static int month=0x7f120358;

		public static int months=0x7f120359;

		public static int months_up=0x7f12035a;

		public static int more_alarm_setting=0x7f12035b;

		public static int more_avg_time=0x7f12035c;

		public static int more_backup_setting=0x7f12035d;

		public static int more_cancel_subscription=0x7f12035e;

		public static int more_days_with_us=0x7f12035f;

		public static int more_delete_sounds=0x7f120360;

		public static int more_delete_sounds_title=0x7f120361;

		public static int more_feedback_email_address=0x7f120362;

		public static int more_feedback_email_title=0x7f120363;

		public static int more_fragment_about_title=0x7f120364;

		public static int more_fragment_faq_title=0x7f120365;

		public static int more_fragment_feedback_choose_email=0x7f120366;

		public static int more_fragment_help_us_translate=0x7f120367;

		public static int more_fragment_sleep_reminder=0x7f120368;

		public static int more_my_favorite=0x7f120369;

		public static int more_other_contact=0x7f12036a;

		public static int more_other_feedback=0x7f12036b;

		public static int more_other_privacy=0x7f12036c;

		public static int more_other_share=0x7f12036d;

		public static int more_others_title=0x7f12036e;

		public static int more_privacy_url=0x7f12036f;

		public static int more_rate_us=0x7f120370;

		public static int more_setting_title=0x7f120371;

		public static int more_share_content=0x7f120372;

		public static int more_share_title=0x7f120373;

		public static int more_sleep_records=0x7f120374;

		public static int more_terms_url=0x7f120375;

		public static int more_translate_email_content=0x7f120376;

		public static int more_translate_email_title=0x7f120377;

		public static int most_popular=0x7f120378;

		public static int music_step1_title1=0x7f1203bb;

		public static int music_step1_title2=0x7f1203bc;

        public static int sleep_status = 2131887545;
        public static int sleep_tips = 2131887546;
        public static int sleeping_activity_keep_record_content = 2131887547;
        public static int sleeping_activity_keep_record_pos = 2131887548;
        public static int sleeping_activity_low_battery_button = 2131887549;
        public static int sleeping_activity_low_battery_content = 2131887550;
        public static int sleeping_activity_low_battery_title = 2131887551;
        public static int sleeping_dlg_max_content = 2131887552;
        public static int sleeping_dlg_max_positive = 2131887553;
        public static int sleeping_fragment_dur_goal_dialog_title = 2131887554;
        public static int sleeping_fragment_snooze_text = 2131887555;
        public static int sleeping_good_dream = 2131887556;
        public static int sleeping_good_night = 2131887557;
        public static int sleeping_never = 2131887558;
        public static int sleeping_new_tips = 2131887559;
        public static int sleeping_record_occupy = 2131887560;
        public static int sleeping_record_perm_token = 2131887561;
        public static int sleeping_slide_button = 2131887562;
        public static int sleeping_time_dlg_cancel = 2131887563;
        public static int sleeping_time_dlg_quit = 2131887564;
        public static int sleeping_time_not_enough = 2131887565;
        public static int smart_alarm_dialog_tips1at = 2131887566;
        public static int smart_shutdown = 2131887567;
        public static int smart_shutdown_tips = 2131887568;
        public static int snore_breathing = 2131887569;
        public static int snore_breathing_des = 2131887570;
        public static int snore_breathing_other_des = 2131887571;
        public static int snore_breathing_title = 2131887572;
        public static int snoring_analysis = 2131887573;
        public static int snoring_level_hight_tips = 2131887574;
        public static int snoring_level_light = 2131887575;
        public static int snoring_level_light_tips = 2131887576;
        public static int snoring_level_medium_tips = 2131887577;
        public static int snoring_level_title = 2131887578;
        public static int snoring_pro_chart_tips = 2131887579;
        public static int snoring_time = 2131887580;
        public static int snoring_title = 2131887581;
        public static int solutions = 2131887582;
        public static int sound_sessions = 2131887583;
        public static int sounds = 2131887584;
        public static int special_offer = 2131887585;
        public static int splash_logo_title = 2131887586;
        public static int status_awake = 2131887604;
        public static int status_awake_level1 = 2131887605;
        public static int status_awake_level2 = 2131887606;
        public static int status_awake_level3 = 2131887607;
        public static int status_awake_tips = 2131887608;
        public static int status_deep = 2131887610;
        public static int status_deep_level1 = 2131887611;
        public static int status_deep_level2 = 2131887612;
        public static int status_deep_level3 = 2131887613;
        public static int status_deep_tips = 2131887614;
        public static int status_light = 2131887615;
        public static int status_light_level1 = 2131887616;
        public static int status_light_level2 = 2131887617;
        public static int status_light_level3 = 2131887618;
        public static int status_light_tips = 2131887619;
        public static int status_rem = 2131887620;
        public static int status_rem_level1 = 2131887621;
        public static int status_rem_level2 = 2131887622;
        public static int status_rem_level3 = 2131887623;
        public static int status_rem_tips = 2131887624;
        public static int stay_up = 2131887625;
        public static int stay_up_dialog_tips = 2131887626;
        public static int stay_up_save_tips = 2131887627;
        public static int stay_up_sleep_in_dialog_tips = 2131887628;
        public static int stay_up_time = 2131887629;
        public static int stay_up_time_title = 2131887630;
        public static int stay_up_tips = 2131887631;
        public static int stay_up_tips_core = 2131887632;
        public static int step_to_redeem = 2131887633;
        public static int stop_playing_mode = 2131887634;
        public static int stripe_suc = 2131887635;
        public static int success_ritual = 2131887636;
        public static int successfully_unlocked = 2131887637;
        public static int sure_title = 2131887639;
        public static int sure_to_exit = 2131887640;
        public static int sync_btn = 2131887641;
        public static int sync_no_server = 2131887642;
        public static int tab_record = 2131887643;
        public static int tap_to_next = 2131887644;
        public static int third_vip_activity_offer_eligible = 2131887645;
        public static int this_data_is_for_reference_only = 2131887646;
        public static int time_asleep = 2131887648;
        public static int time_in_bed = 2131887649;
        public static int time_left = 2131887650;
        public static int time_min_s = 2131887651;
        public static int timing = 2131887652;
        public static int title_home = 2131887653;
        public static int title_more = 2131887654;
        public static int title_sleep = 2131887655;
        public static int toase_native_error = 2131887656;
        public static int total = 2131887657;
        public static int total_cancel_anytime = 2131887658;
        public static int totally_save = 2131887659;
        public static int track_my_sleep = 2131887660;
        public static int trend_sleep_in_time = 2131887661;
        public static int trend_stay_up_time = 2131887662;
        public static int trends = 2131887663;
        public static int unbwatable_offer = 2131887665;
        public static int unlock_all_sounds = 2131887666;
        public static int using_help = 2131887667;
        public static int vip20_ratio_title = 2131887668;
        public static int vip20_title2 = 2131887669;
        public static int vip20_title5 = 2131887670;
        public static int vip23_ad_free = 2131887671;
        public static int vip23_ambient_noises = 2131887672;
        public static int vip23_better_sleep = 2131887673;
        public static int vip23_data_backup = 2131887674;
        public static int vip23_limited = 2131887675;
        public static int vip23_sleep_analysis = 2131887676;
        public static int vip23_sleep_report = 2131887677;
        public static int vip23_sleep_sounds = 2131887678;
        public static int vip23_sleep_tracking = 2131887679;
        public static int vip23_sleep_trends = 2131887680;
        public static int vip36_content_text1 = 2131887681;
        public static int vip36_content_text2 = 2131887682;
        public static int vip36_content_text3 = 2131887683;
        public static int vip36_content_text3_core = 2131887684;
        public static int vip54_comment1 = 2131887685;
        public static int vip54_comment2 = 2131887686;
        public static int vip54_comment3 = 2131887687;
        public static int vip54_title1 = 2131887688;
        public static int vip54_title2 = 2131887689;
        public static int vip54_title3 = 2131887690;
        public static int vip54_title4 = 2131887691;
        public static int vip54_title5 = 2131887692;
        public static int vip7_title = 2131887693;
        public static int vip7_title2 = 2131887694;
        public static int vip7_title4 = 2131887695;
        public static int vip8_title5 = 2131887696;
        public static int vip_activity_before_and_after = 2131887697;
        public static int vip_activity_enjoy_your_subscription = 2131887698;
        public static int vip_activity_not_support_billing = 2131887699;
        public static int vip_activity_please_waiting = 2131887700;
        public static int vip_activity_price_desc_2 = 2131887701;
        public static int vip_activity_professional = 2131887702;
        public static int vip_activity_purchase_restored = 2131887703;
        public static int vip_activity_restore = 2131887704;
        public static int vip_activity_restore_failed = 2131887705;
        public static int vip_activity_sleep_aids_desc = 2131887706;
        public static int vip_activity_unfortunately_there = 2131887707;
        public static int vip_bottom_buy_tip = 2131887708;
        public static int vip_bottom_buy_tip2_part1 = 2131887709;
        public static int vip_detail_record_button = 2131887710;
        public static int vip_fb_guide_title = 2131887711;
        public static int vip_free = 2131887712;
        public static int vip_free_title1 = 2131887713;
        public static int vip_free_title2 = 2131887714;
        public static int vip_free_title3 = 2131887715;
        public static int vip_guide_activity_skip = 2131887716;
        public static int vip_month_cancel_title_no = 2131887717;
        public static int vip_paid = 2131887718;
        public static int vip_record_detail_activity_fall_asleep_time = 2131887719;
        public static int vip_record_detail_activity_mp3_more = 2131887720;
        public static int vip_save = 2131887721;
        public static int vip_sku_month = 2131887722;
        public static int vip_sku_week = 2131887723;
        public static int vip_sku_year = 2131887724;
        public static int vip_sound_activity_advantage_5 = 2131887725;
        public static int vip_week_cancel_title = 2131887726;
        public static int vip_week_cancel_title_no = 2131887727;
        public static int vip_year_cancel_title = 2131887728;
        public static int vip_year_cancel_title_no = 2131887729;
        public static int welcome_back = 2131887732;
        public static int welcome_offer = 2131887733;
        public static int welcome_to = 2131887734;
        public static int welcome_to_email = 2131887735;
        public static int year_dialog_title = 2131887736;

        private string() {}
    }

    public static final class style {
        public static int Anim_fade = 2131951618;
        public static int Animation_Activity = 2131951628;
        public static int AppTheme = 2131951629;
        public static int CheckBox_Style = 2131951912;
        public static int CheckBox_Week_Style = 2131951913;
        public static int DialogActivityTheme = 2131951914;
        public static int FullScreenDialog = 2131951962;
        public static int Main_Radio_Button = 2131951963;
        public static int NoTitleTranslucentTheme = 2131951990;
        public static int SplashStyle = 2131952114;
        public static int TabTextWidget = 2131952115;
        public static int Translucent_NoTitleBar = 2131952497;
        public static int dialog_Anim_fade = 2131952915;
        public static int join_dialog = 2131952916;
        public static int myRecordTabWidget = 2131952917;
        public static int myTabWidget = 2131952918;
        public static int standard_button_text = 2131952919;
        public static int tabWidget_music = 2131952920;
        public static int tabWidget_sm = 2131952921;
        public static int textStyle_body_label = 2131952922;
        public static int textStyle_bold = 2131952923;
        public static int textStyle_medium = 2131952924;
        public static int textStyle_regular = 2131952925;
        public static int textStyle_semibold = 2131952926;

        private style() {}
    }

    public static final class styleable {
        public static int[] BarChartView = {2130969169};
        public static int BarChartView_fill = 0;
        public static int[] CirclePercentView = {2130968830, 2130968832, 2130968833, 2130968834, 2130968836, 2130968837, 2130969633, 2130969814, 2130969818, 2130969819, 2130969821};
        public static int CirclePercentView_circleBgColor = 0;
        public static int CirclePercentView_circleEndColor = 1;
        public static int CirclePercentView_circleIsGradient = 2;
        public static int CirclePercentView_circleProgressColor = 3;
        public static int CirclePercentView_circleRadiusWidth = 4;
        public static int CirclePercentView_circleStartColor = 5;
        public static int CirclePercentView_maxProgress = 6;
        public static int CirclePercentView_progress = 7;
        public static int CirclePercentView_progressTextColor = 8;
        public static int CirclePercentView_progressTextSize = 9;
        public static int CirclePercentView_progressWidth = 10;
        public static int[] Circle_Picker = {2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968587, 2130968588, 2130968589};
        public static int Circle_Picker_Btn_Offset_Size = 0;
        public static int Circle_Picker_Btn_Width = 1;
        public static int Circle_Picker_Clock_Bg = 2;
        public static int Circle_Picker_Degree_Cycle = 3;
        public static int Circle_Picker_End_Btn_Bg = 4;
        public static int Circle_Picker_End_Btn_Color = 5;
        public static int Circle_Picker_End_Degree = 6;
        public static int Circle_Picker_Ring_Default_Color = 7;
        public static int Circle_Picker_Start_Btn_Bg = 8;
        public static int Circle_Picker_Start_Btn_Color = 9;
        public static int Circle_Picker_Start_Degree = 10;
        public static int[] CircularProgressView = {2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011};
        public static int CircularProgressView_cpv_overlay_color = 0;
        public static int CircularProgressView_cpv_overlay_end_color = 1;
        public static int CircularProgressView_cpv_overlay_start_color = 2;
        public static int CircularProgressView_cpv_round_cap = 3;
        public static int CircularProgressView_cpv_stroke_width = 4;
        public static int CircularProgressView_cpv_underlay_color = 5;
        public static int[] ConcentricSleepProgress = {2130969312, 2130969753};
        public static int ConcentricSleepProgress_internal_color = 0;
        public static int ConcentricSleepProgress_out_color = 1;
        public static int[] GradientTextView = {2130969095, 2130970036};
        public static int GradientTextView_endColor = 0;
        public static int GradientTextView_startColor = 1;
        public static int[] LoopView = {2130968770, 2130968791, 2130969067, 2130969308, 2130969504, 2130970196, 2130970263};
        public static int LoopView_canLoop = 0;
        public static int LoopView_centerTextColor = 1;
        public static int LoopView_drawItemCount = 2;
        public static int LoopView_initPosition = 3;
        public static int LoopView_lineColor = 4;
        public static int LoopView_textSize = 5;
        public static int LoopView_topBottomTextColor = 6;
        public static int[] PlanResultCircleProgress = {2130968720, 2130969232, 2130969233, 2130969301, 2130969789, 2130969817, 2130969820, 2130969869, 2130969870};
        public static int PlanResultCircleProgress_bgColor = 0;
        public static int PlanResultCircleProgress_gradientEndColor = 1;
        public static int PlanResultCircleProgress_gradientStartColor = 2;
        public static int PlanResultCircleProgress_indicatorColor = 3;
        public static int PlanResultCircleProgress_planProgressWidth = 4;
        public static int PlanResultCircleProgress_progressMax = 5;
        public static int PlanResultCircleProgress_progressValue = 6;
        public static int PlanResultCircleProgress_scoreTextColor = 7;
        public static int PlanResultCircleProgress_scoreTextSize = 8;
        public static int[] RoundRectLayout = {2130968792, 2130969105, 2130969234, 2130969326, 2130969327, 2130969766, 2130969831, 2130969832, 2130970045, 2130970062};
        public static int RoundRectLayout_center_color = 0;
        public static int RoundRectLayout_end_color = 1;
        public static int RoundRectLayout_gradient_angle = 2;
        public static int RoundRectLayout_is_fill = 3;
        public static int RoundRectLayout_is_gradient = 4;
        public static int RoundRectLayout_paint_color = 5;
        public static int RoundRectLayout_radius_x = 6;
        public static int RoundRectLayout_radius_y = 7;
        public static int RoundRectLayout_start_color = 8;
        public static int RoundRectLayout_stroke_width = 9;
        public static int[] RoundedCornersProgress = {2130968681, 2130969622, 2130969822};
        public static int RoundedCornersProgress_background_color = 0;
        public static int RoundedCornersProgress_max = 1;
        public static int RoundedCornersProgress_progress_color = 2;
        public static int[] SleepTypeBg = {2130969830};
        public static int SleepTypeBg_radius = 0;
        public static int[] TitleBar = {2130968676, 2130969498, 2130969499, 2130969854, 2130969855, 2130969856, 2130970235, 2130970236, 2130970239, 2130970249};
        public static int TitleBar_backgroundRes = 0;
        public static int TitleBar_leftImgRes = 1;
        public static int TitleBar_leftImgVisibility = 2;
        public static int TitleBar_rightImgRes = 3;
        public static int TitleBar_rightText = 4;
        public static int TitleBar_rightTextSize = 5;
        public static int TitleBar_title = 6;
        public static int TitleBar_titleBold = 7;
        public static int TitleBar_titleColor = 8;
        public static int TitleBar_titleSize = 9;

        private styleable() {}
    }

    public static final class xml {
        public static int feedback_file_provider_paths = 2132082690;
        public static int locales_config = 2132082692;
        public static int network_security_config = 2132082697;
        public static int remote_config_defaults = 2132082698;
        public static int shortcuts = 2132082699;
        public static int sleep_appwidget = 2132082700;

        private xml() {}
    }
}
