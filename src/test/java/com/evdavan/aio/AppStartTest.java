package com.evdavan.aio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.CustomUncaughtExceptionHandler;
import util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appRunsItsInits() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.application);
        assertSame(app, App.instance);
        assertNotNull(App.context);
        // SPUtils.init ran: the shared preferences work without any other setup.
        SPUtils.putLong("core_test_key", 42L);
        assertEquals(42L, SPUtils.getLong("core_test_key", 0L));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomUncaughtExceptionHandler);
        // The music player and its caching proxy were set up for the application.
        assertTrue(com.evdavan.aio.music.MusicPlayerUtils.INSTANCE.isInitMusicPlayer());
        assertNotNull(com.evdavan.aio.music.utils.HttpProxyUtils.INSTANCE.getProxy());

    }
}
