package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evdavan.aio.MainChristmasDialogActivity;
import com.evdavan.aio.MainMaskActivity;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.AlarmSettingActivity;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.halloween.HalloweenForegroundService;
import com.evdavan.aio.halloween.HalloweenReceiver;
import com.evdavan.aio.halloween.MainHalloweenGiftVipActivity;
import com.evdavan.aio.notification.NotificationClickReceiver;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipStatusStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The older Halloween remind (receiver, service, gift page), its notification click, the Christmas offer and the home guide mask. */
@RunWith(RobolectricTestRunner.class)
public class OlderReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void oneOpenPage() {
        // VipManager is a process-wide object: the store answers the page a test opens.
        VipManager.INSTANCE.getListeners().clear();
    }

    @Test
    public void halloweenRemindOutsideItsDaysNeitherShowsNorSetsTheNextOne() {
        Intent remind = new Intent("com.evdavan.aio.alarm.action_halloween").setPackage(app.getPackageName());
        assertEquals(HalloweenReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(remind, 0).get(0).activityInfo.name);

        // The promotion ran from 2020-10-30 to 2020-11-02.
        new HalloweenReceiver().onReceive(app, remind);
        assertNull(shadowOf(notifications).getNotification(1005));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void halloweenRemindOpensTheGiftPageWhichTakesItAwayAndSaysTheOfferIsOver() {
        new HalloweenReceiver().showNotification(app);
        Notification remind = shadowOf(notifications).getNotification(1005);
        assertEquals(app.getString(R.string.halloween_remind_title), remind.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.CATEGORY_SOCIAL, remind.category);
        assertTrue((remind.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(remind.contentIntent).getSavedIntent();
        assertEquals(MainHalloweenGiftVipActivity.class.getName(), open.getComponent().getClassName());

        MainHalloweenGiftVipActivity page = Robolectric.buildActivity(MainHalloweenGiftVipActivity.class, open).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        assertNull(shadowOf(notifications).getNotification(1005));
        assertEquals(View.VISIBLE, page.findViewById(R.id.halloween_over).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.halloween_container).getVisibility());
    }

    @Test
    public void halloweenServiceStaysInTheForegroundUntilDestroyed() {
        ServiceController<HalloweenForegroundService> controller =
                Robolectric.buildService(HalloweenForegroundService.class, new Intent()).create().startCommand(0, 1);
        HalloweenForegroundService service = controller.get();
        assertEquals(1004, shadowOf(service).getLastForegroundNotificationId());
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertTrue((running.flags & Notification.FLAG_NO_CLEAR) != 0);
        Intent open = shadowOf(running.contentIntent).getSavedIntent();
        assertEquals(AlarmSettingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("extra_alarm_notifier", 0));

        controller.destroy();
        assertFalse(service.running);
        assertNull(shadowOf(notifications).getNotification(1004));
    }

    @Test
    public void notificationClickOfTypeOneOpensTheGiftPageAndOtherClicksNothing() {
        new NotificationClickReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("type", 1));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHalloweenGiftVipActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("MainGiftVipActivity", false));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void giftPageBuysOnlyThroughTheStoreAndAVipUserNeverSeesIt() {
        MainHalloweenGiftVipActivity page = Robolectric.buildActivity(MainHalloweenGiftVipActivity.class).setup().get();
        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(VipStatusStore.isVip());

        VipStatusStore.saveVip(1);
        assertTrue(Robolectric.buildActivity(MainHalloweenGiftVipActivity.class).setup().get().isFinishing());
    }

    @Test
    public void christmasOfferBuysOnTapWithoutGrantingVipAndClosesOnClose() {
        MainChristmasDialogActivity offer = Robolectric.buildActivity(MainChristmasDialogActivity.class).setup().get();
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(offer));
        offer.findViewById(R.id.bg).performClick();
        assertEquals(offer.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());

        offer.findViewById(R.id.close_image).performClick();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void homeGuideMaskPointsAtTheAlarmCardFirstAndClosesAfterItsThirdHint() {
        SleepFragment.alarmRect = new Rect(40, 500, 400, 700);
        try {
            MainMaskActivity mask = Robolectric.buildActivity(MainMaskActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(mask));
            View alarmHint = mask.findViewById(R.id.mask_alarm_container);
            assertEquals(View.VISIBLE, alarmHint.getVisibility());
            assertEquals(300, alarmHint.getPaddingTop()); // 60% of the card's top

            View container = mask.findViewById(R.id.mask_container);
            container.performClick();
            assertEquals(View.GONE, alarmHint.getVisibility());
            assertEquals(View.VISIBLE, mask.findViewById(R.id.mask_factor_container).getVisibility());
            container.performClick();
            assertEquals(View.VISIBLE, mask.findViewById(R.id.mask_button_container).getVisibility());
            assertFalse(mask.isFinishing());
            container.performClick();
            assertTrue(mask.isFinishing());
        } finally {
            SleepFragment.alarmRect = null;
        }
    }
}
