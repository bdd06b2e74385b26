package com.evdavan.control.sampling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenEventReceiverTest {

    @Test
    public void screenOffRedrawsThePlacedSleepWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, "com.evdavan.view.widget.provider.SleepWidgetProvider");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(5, info);

        new ScreenEventReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        new ScreenEventReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.get(0).getAction());
        assertEquals(provider.getClassName(), sent.get(0).getComponent().getClassName());
        assertArrayEquals(new int[]{5}, sent.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
