package com.evdavan.aio.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.evdavan.aio.bean.Discover;
import com.evdavan.aio.bean.DiscoverArticleSleep;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Discover tab's articles come from the server: the featured ones, and a category's page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverViewModelTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 100 && data.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    private static List<String> titles(List<Discover> articles) {
        List<String> out = new ArrayList<>();
        for (Discover d : articles) out.add(d.title);
        return out;
    }

    @Test
    public void featuredArticlesAndACategoryPageAreLoaded() throws Exception {
        DiscoverViewModel model = new DiscoverViewModel();
        model.fetchFeaturedArticles();
        Result<List<Discover>> featured = await(model.getRecommendList());
        assertEquals(List.of("Why a dark room helps", "Snoring and sleep position"), titles(featured.getData()));

        model.fetchDiscoverList("sleep");
        Result<DiscoverArticleSleep> page = await(model.getArticleSleep());
        assertEquals("sleep", page.getData().title);
        assertEquals(List.of("Why a dark room helps", "The 4-7-8 breath"), titles(page.getData().articles));
    }
}
