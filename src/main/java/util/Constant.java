/*
 * Process-wide constants and mutable flags shared across screens: fixed key strings, numeric
 * limits and runtime settings. The non-final fields are plain statics with no synchronization, and
 * they return to the defaults written here whenever the process starts again. The meaning of each
 * key string lies with the code that uses it.
 */
package util;

import com.evdavan.aio.bean.MusicClockConfig;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static final String MIX_SAVE_NAME = "mix_save_name";
    /**
     * Mutable and empty until code assigns it at runtime.
     */
    public static String GAID = "";
    public static final String GAID_UPLOAD = "gaid_upload"; // set once the GAID upload got a 200
    public static boolean heartShowAd;  // 第一次设为true
    public static boolean breatheShowAd; // 第一次设为true
    public static boolean musicShowAd;
    public static boolean haveRecord;
    public static boolean have3Record;
    public static boolean organicApp; // 假设是广告投放
    /**
     * Boxed Long and Boolean fields: comparing two Long values with == checks identity, so compare
     * them with equals or unbox them first.
     */
    public static Long guideAbTest = 5L; // 默认为a组 LONG
    public static Long audit = 1L; // 0线上关控的均走课程  1正常使用
    public static Long oldGuideAbTest = 4L; // 默认为a组 LONG
    public static Boolean reGuideSkip = false; // guide后是否有跳过按钮   默认无
    public static boolean showRetainPay = false; // 老用户是否弹中间的posotion
    public static boolean isSleeping; // 是否在监测睡眠
    public static boolean forcedClosure = false; // 强制关控
    public static boolean mainPayDialog = false; // 是否在main弹窗付费
    public static int navigationHeight = 0; // 虚拟键高度

    public static boolean isOpenResident = false;
    public static final String WALLPAPER = "wallpaper_new"; // 壁纸辅助插屏广告

    /**
     * Unlike most neighbouring keys these are not final, so they can be reassigned at runtime.
     */
    public static String KEY_RATING_POSITIVE_CLICKED = "rating_positive_clicked";
    public static String KEY_NOT_NOW_SOME_DAYS = "key_not_now_some_days";

    public static final String SOUND_SETTING_CHOOSE = "SoundSettingChoose";
    public static final String KEY_APP_FIRST_OPEN_TIME = "AppFirstOpenTime";
    public static final String KEY_APP_FIRST_OPEN_OLD = "AppFirstOpenOld";
    public static final String KEY_APP_DIALOG = "open_dialog";  // 记录上一次的展示天数

    public static final String RETAIN_KEY = "retain_key";// 原价5集
    public static final String RETAIN_WEEK_KEY = "retain_week_key"; // 原价周
    public static final String RECORD_VIP_TIME = "record_vip_time"; // 记录次数
    public static final String KEY_BACKUP_DIALOG_SHOW = "key_backup_dialog_show";
    public static final String DELETE_AUDIO_TYPE = "delete_audio_type";//0: delete one,1: delete more,2: delete all
    public static final String FIREBASE_MESSAGING = "firebase_messaging";
    public static final String FACEBOOK_DIALOG = "facebook_dialog";
    public static final String FCP = "fcp"; //首次首屏显示时间
    public static final String SYNCING_REPORT = "syncing_Report"; //用户中心删除数据
    public static final String SLEEP_GET_UP = "sleep_get_up"; //按钮防并点
    public static final String MIX_MUSIC = "mix_music"; //线上控制
    public static final String CLOCK_IN_RECORD = "clockInRecord"; //打卡记录
    public static final String TURNTABLE_LUCK = "turntable_luck"; //是否开启转盘内购 0 关，1开
    public static final String RATE = "rate"; // 评分弹窗是否展示过
    public static final String REWARDED_AUDIO_VIP = "rewarded_audio_vip"; // 音频播放次数 超过三次 必看视频 才能播音频
    public static final String REWARDED_AD_TRENDS = "rewarded_ad_trends"; // 自增 记录播放视频次数
    public static final String REWARDED_TRENDS_VIP = "rewarded_trends_vip"; // 解锁trends
    public static final String KEY_SLEEPING_SHOW_TIP = "key_sleeping_show_tip"; // 自增 记录是否提示过在监测睡眠
    public static final String KEY_SLEEPING_ALARM_SHOW_TIP = "key_sleeping_alarm_show_tip"; // 自增 记录是否提示过在通知栏有小闹钟
    public static final String SHOW_HELP = "showHelp";
    public static String CHALLENGE_SERVICE = "challengeService";
    public static String MEDITATION_SERVICE = "meditationService";
    public static  String KEY_RECORD_COUNT = "recordCount";
    public static  String KEY_SHOW_RECORD_COUNT = "recordCountShow";


    public static String oldOpenSrc = "pay_abt23_reguide";//老用户的付费来源
    public static boolean oldOpen;//是否重置新老用户


    /**
     * Request code that identifies this permission request's result in the callback.
     */
    public static final int REQUEST_AUDIO_PERMISSION = 1001;
    /**
     * The pair of section caps, 8 and 30; the call site picks one by the user's tier.
     */
    public static final int MAX_SECTIONS_FOR_FREE = 8;
    public static final int MAX_SECTIONS_FOR_PRO = 30;
    public static String KEY_USER = "new_user";
    public static final String KEY_APP_FIRST_OPEN_TIME_V161 = "AppFirstOpenTime_v161";
    public static final String EXTRA_GUIDE_SKU = "extra_guide_sku";

    public static long floatingTime = 0;


    /**
     * A single shared mutable list; every caller reads and changes the same instance.
     */
    public static List<String> freeMusicIds = new ArrayList<>();

    public static boolean noisePayDialog = false;


    /**
     * One shared config object created at class load; assigning a new one to this field swaps it
     * for every reader.
     */
    public static MusicClockConfig musicConfig = new MusicClockConfig();


}
