package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.Wallpaper;
import com.evdavan.aio.bean.WallpaperEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import util.GsonUtils;
import util.SPUtils;

/** The sleeping screen's wallpaper: the tapped one is stored, announced, and marked next time. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onWallpaper(Wallpaper wallpaper) {
        events.add(wallpaper);
    }

    @Subscribe
    public void onChanged(WallpaperEvent event) {
        events.add(event);
    }

    @Test
    public void theTappedWallpaperIsStoredAndSelectedNextTime() {
        EventBus.getDefault().register(this);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent().putExtra("wallpaper", true)).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals("3", GsonUtils.gson.fromJson(SPUtils.getString("wallpaper_new", "{}"), Wallpaper.class).id);
        assertEquals("3", ((Wallpaper) events.get(0)).id);
        assertTrue(events.get(1) instanceof WallpaperEvent);
        EventBus.getDefault().unregister(this);

        WallpaperActivity again = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        com.evdavan.aio.adapter.WallpaperAdapter adapter = (com.evdavan.aio.adapter.WallpaperAdapter)
                ((RecyclerView) again.findViewById(R.id.recycler)).getAdapter();
        assertTrue(adapter.getData().get(3).selected);
        assertEquals(false, adapter.getData().get(1).selected);
    }
}
