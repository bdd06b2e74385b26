package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Intent;

import com.evdavan.aio.vip.main.MainMenuVip4Activity;

/**
 * Opens the paywall from a locked sound, for a result: the page it came from, the pager page to
 * show and the sound that was tapped go along as extras.
 */
public class VipPurchaseLauncher {

    public static void launch(Activity activity, String from, int pagerIndex, String soundName, int requestCode) {
        Intent intent = new Intent(activity, MainMenuVip4Activity.class);
        intent.putExtra("extra_activity_from", from);
        intent.putExtra("extra_pager_index", pagerIndex);
        intent.putExtra("extra_sound_name", soundName);
        activity.startActivityForResult(intent, requestCode);
    }
}
