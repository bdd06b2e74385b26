/*
 * Reacts to a notification-tap broadcast by opening the Halloween gift VIP activity, passing a
 * true flag in its bundle, but only when the intent's "type" extra is 1.
 */
package com.evdavan.aio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evdavan.aio.halloween.MainHalloweenGiftVipActivity;

import util.activity.launch.ActivityLauncher;

public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("devtag","halloween notification Click");
		// A missing extra yields -1, so nothing is launched.
		int type = intent.getIntExtra("type",-1);
		if (type == 1){
			Bundle bundle = new Bundle();
			bundle.putBoolean("MainGiftVipActivity",true);
			ActivityLauncher.start(context, MainHalloweenGiftVipActivity.class, bundle);
		}


	}
}
