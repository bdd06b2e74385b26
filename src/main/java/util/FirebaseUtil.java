/*
 * Holds remote-config key strings and wraps Firebase Remote Config reads, event-reporting calls
 * and Crashlytics logging behind static methods. Keys with a '#n' suffix are read through
 * getFirebaseRemoteConfig, which looks up the part before '#' and falls back to the number after
 * it when the lookup throws. The string, array and object getters fall back to a caller default,
 * "[]" or "{}" instead. Each sendEvent overload packs its data into a Bundle and ends in the
 * three-argument overload.
 */
package util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseUtil {
    public static final String TAG = "FirebaseUtil";
    public static boolean DEBUG = false;

    /**
     * Keys with a #n suffix suit getFirebaseRemoteConfig: everything before # is the remote key,
     * and the digits after it must parse as a long, which becomes the fallback.
     */
    public static String Pay1_CancelPopup = "Pay1_CancelPopup#1";

    /**
     * Keys without a # have no built-in fallback; passing one to getFirebaseRemoteConfig makes its
     * fallback path throw.
     */
    public static String SkuForChannel = "SkuForChannel";
    public static String Country_EEA = "Country_EEA#0";

    public static String SkuForPopup = "SkuForPopup";

    public static String SkuForTest = "SkuForTest";

    public static String noise = "OldUser_noise#0";

    public static String tiktok_pay1_closebutton = "tiktok_pay1_closebutton#0";

    public static String Pricetest_old = "pricetest_old_pay3";

    public static String PriceTest_Pay1 = "PriceTest_Pay1";
    public static String PriceTest_Pay2 = "PriceTest_Pay2";
    public static String PriceTest_Reguide_Pay1 = "PriceTest_Reguide_Pay1";

    public static String AdsChannel = "AdsChannel#0";
    public static String Pricetest_inner = "pricetest_inner";
    public static String Pricetest_noise = "pricetest_noise";
    /**
     * 是否设备为评审机
     **/
    public static String Device_ForReview = "Device_ForReview";

    public static String pay1_cancel = "pricetest_pay1_cancel";
    public static String reguide_pay1_close = "pricetest_reguide_close";
    public static String pay1_close = "pricetest_pay1_close";
    public static String GuideClosePay1 = "Guide_close_pay1#0";

    public static String app_Review = "App_Review#0";
    public static String review_popup = "review_popup#0";
    public static String review = "review_button#0";

    public static String OldUser_Guide_Pay1 = "OldUser_Guide_Pay1#0";
    public static String OldUser_Pay3 = "OldUser_Pay3#0";
    public static String RegGuideDay = "Reguide_Day#0";
    public static String pay1ReguideRetaining = "Pay1_Reguide_Retaining#0";

    public static String RewardedAdsNoise = "RewardedAds_noise#0";

    public static String hegui_guide_pay1 = "hegui_guide_pay1#0";
    public static String inapp_pay_cancel = "Inapp_pay_cancel#0";
    public static String inapp_pay_close = "Inapp_pay_close#0";
    public static String reguide_code = "reguide_code#4";
    public static String ad_purchase = "ad_purchase#0";
    public static String fbevent = "fbevent#0";
    public static String closeTime = "vip_guide_close_appear_time#0";
    public static String goVipRoute = "vip_guide_pay1#23";
    public static String goVipRoute2 = "vip_pay2#0";
    public static String OldUser_Popup = "OldUser_Popup#0";

    public static String adInterCountInLullaby = "ad_inter_count_in_lullaby#3";

    public static String tanpinglun = "tanpinglun#0";
    public static String tanpinglun_repices = "tanpinglun_repices#10";
    public static String pingluntanchuang = "pingluntanchuang#0";

    public static String haoping = "haoping#0";

    public static String vip_long = "vip_long#0";

    public static String sleep_banner = "sleep_banner";

    public static void sendEvent(Context context, String eventName) {
        // Sends the event with a single long entry, value = 0.
        sendEvent(context, eventName, buildBundle("value", 0L));
    }

    /**
     * Reports a fixed select_content event with content_type buy and the item as content,
     * regardless of eventName.
     */
    public static void sendEvent(Context context, String eventName, String itemName) {
        Bundle params = new Bundle();
        params.putString("content_type", "buy");
        params.putString("content", itemName);
        sendEvent(context, "select_content", params);
    }

    // 事件上报目前为空操作
    public static void sendEvent(Context context, String eventName, Bundle params) {
    }

    public static void sendEvent(Context context, String eventName, long value) {
        sendEvent(context, eventName, buildBundle("value", value));
    }

    /**
     * Example: "reguide_code#4" reads the remote long reguide_code, and if getInstance or getLong
     * throws, the result is 4. The fallback applies only to a thrown exception, so any value the
     * config returns is used as is.
     */
    public static long getFirebaseRemoteConfig(String key) {
        String[] strings = key.split("#");
        long value;
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            value = config.getLong(strings[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // When the key has no '#', this throws ArrayIndexOutOfBoundsException out of the
            // catch; when the suffix isn't a number, it throws NumberFormatException.
            value = Long.parseLong(strings[1]);
        }
        return value;
    }

    public static String getFirebaseRemoteConfigString(String key, String defaultString) {
        String value;
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            value = config.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultString;
        }
        return value;
    }

    /**
     * Returns "[]" on failure, so a caller parsing the result as a JSON array still gets a valid
     * empty array.
     */
    public static String getFirebaseRemoteConfigArray(String key) {
        String value;
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            value = config.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "[]";
        }
        return value;
    }

    /**
     * Same as the array getter, but falls back to "{}", an empty JSON object.
     */
    public static String getFirebaseRemoteConfigObject(String key) {
        String value;
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            value = config.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
        return value;
    }

    public static Bundle buildBundle(String key, long value) {
        Bundle bundle = new Bundle();
        bundle.putLong(key, value);
        return bundle;
    }

    /**
     * Catches Throwable, not just Exception, so no failure inside Crashlytics reaches the caller;
     * entries read as "E/<tag>, <msg>".
     */
    public static void crashlyticsLog(String tag, String msg) {
        try {
            FirebaseCrashlytics.getInstance().log("E/" + tag + ", " + msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
