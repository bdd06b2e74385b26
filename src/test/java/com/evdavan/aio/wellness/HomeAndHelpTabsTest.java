package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.WebViewActivity;
import com.evdavan.aio.fragment.HelpFragment;
import com.evdavan.aio.fragment.HomeFragment;
import com.evdavan.aio.network.ApiServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home list and a help page are filled from the server and open what their rows name. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndHelpTabsTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    /** Hosts the fragment, waits for its list to be filled and lays it out so its rows exist. */
    private static RecyclerView show(FragmentActivity host, Fragment fragment) throws InterruptedException {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = host.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pullingTheHomePageReloadsIt() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = show(host, new HomeFragment());
        SmartRefreshLayout refresh = host.findViewById(R.id.refreshLayout);
        // The list is the refresh layout's content, so a pull on the page reaches the layout.
        ViewParent parent = list.getParent();
        while (parent != null && parent != refresh) parent = parent.getParent();
        assertEquals(refresh, parent);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        refresh.autoRefresh();
        for (int i = 0; i < 100 && list.getAdapter() == shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotSame(shown, list.getAdapter());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aHelpPageListsItsCategoryAndOpensAnArticle() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = show(host, HelpFragment.Companion.newInstance("sleep"));
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("media/article1.html"));
    }
}
