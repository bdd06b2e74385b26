/*
 * Holds VIP-related preference keys, result and request codes, and static helpers around the
 * default shared preferences, plus an activity that only shows the vip_activity layout. isVip and
 * setVip read and write an int flag in which only the value 1 means VIP.
 * showManageSubscriptionDialog opens a dialog whose positive button sends the user to the store's
 * subscription management page for the saved product, or to the general page if none is saved.
 */
package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavan.aio.R;

import util.DialogHelper;

public class VipActivity extends Activity {
    private Context getAppContext() {
        return getApplicationContext();
    }
    private Activity getActivityInstance() {
        return this;
    }
    /**
     * Int preference read by isVip and written by setVip; only the value 1 counts as VIP.
     */
    public static final String KEY_IS_VIP = "key_int_is_vip";

    public static final String PURCHASE_RESPONSE_OK_KEY = "api_purchase_response_ok";
    public static final String AUTO_BACKUP_KEY = "auto_backup";

    public static final String KEY_DAIRY_YOGA_EXCHANGE = "key_dairy_yoga_exchange";

    public static final int RESULT_ERROR_SERVICE = -3;
    public static final int RESULT_ERROR_PURCHASE = -4;
    public static final int RESULT_OK_DEFAULT = 0;

    public static final int REQUEST_CODE_BILLING = 1002;

    public static final String TAG = "VipActivity";

    public static final String EXTRA_ACTIVITY_FROM = "extra_activity_from";

    public static final String EXTRA_SOUND_NAME = "extra_sound_name";


    public static final String EXTRA_PAGER_INDEX = "extra_pager_index";

    public static final String KEY_VIP_TYPE = "key_int_vip_type";

    public static final int VIP_TYPE_SUBSCRIPTION = 4;
    /**
     * String preference holding the product id used to target the subscription page; null or empty
     * falls back to the general page.
     */
    public static final String SKU_PREF_KEY = "key_int_vip_type_sku";

    /**
     * A missing key gives the default 0, so false; a read that throws, for example because the key
     * holds a non-int value, is printed and also gives false.
     */
    public static boolean isVip(Context context) {
        boolean res = false;
        try {
            res = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_IS_VIP, 0) == 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Any value other than 1, such as 0 or 4, makes isVip return false; apply writes to disk
     * asynchronously, but later reads in this process already see the new value.
     */
    public static void setVip(Context context, int isVip) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_IS_VIP, isVip).apply();
    }

    public static void showManageSubscriptionDialog(
            final Activity activity, int postive) {
        // Read once when the dialog is built, so a product saved while the dialog is open is not
        // used.
        String sku = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(SKU_PREF_KEY, null);
        DialogHelper.showDialog(
                activity,
                -1, postive,
                R.string.sleeping_dlg_max_positive,
                R.string.sleeping_time_dlg_cancel,
                R.color.dialog_btn_text, R.color.white_transparent_50,
                -1,
                true,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        final Intent manageSubscription = new Intent(Intent.ACTION_VIEW);
                        if (TextUtils.isEmpty(sku)) {
                            manageSubscription.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                        } else {
                            // With a saved product the page gets sku and package query parameters
                            // that point at this app's subscription.
                            manageSubscription.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + activity.getPackageName()));
                        }
                        // The intent only starts when some installed app can handle it, which
                        // avoids an ActivityNotFoundException when none can.
                        if (manageSubscription.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(manageSubscription);
                        }
                    }

                    // The negative button adds no action of its own.
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {

                    }
                }, null
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
