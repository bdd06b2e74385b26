package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdavan.aio.R;
import com.evdavan.aio.vip.VipStatusStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The More tab: each row opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void rowsOpenWhatTheyName() {
        // as on a device, a screen the manifest does not declare cannot be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VipStatusStore.saveNoiseVip(1); // the favourite clips are the noise VIP's
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        View more = main.fragments.get(3).getView();
        int[] rows = {R.id.alarm_setting_container, R.id.regularity_setting_container,
                R.id.code_setting_container, R.id.delete_sounds_container, R.id.favorite_container};
        Class<?>[] screens = {AlarmManageActivity.class, StayUpSleepInSettingActivity.class,
                GiftCodeActivity.class, DeleteSoundsActivity.class, FavoriteActivity.class};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
