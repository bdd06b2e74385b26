package com.evdavan.aio;

public final class R {
	public static final class string {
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
	}
}
