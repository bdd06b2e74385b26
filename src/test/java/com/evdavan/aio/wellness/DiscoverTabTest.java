package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.DiscoverActivity;
import com.evdavan.aio.activity.DiscoverArticleActivity;
import com.evdavan.aio.activity.DiscoverHelpActivity;
import com.evdavan.aio.activity.DiscoverQuizActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.activity.WebViewActivity;
import com.evdavan.aio.fragment.SleepAdapter;
import com.evdavan.aio.network.ApiServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** The Discover tab of the main screen shows the server's summary and opens its articles, quiz and help. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    private static void await(View root, ViewGroup filled) throws InterruptedException {
        for (int i = 0; i < 100 && filled.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** MainActivity on its Discover tab, once the server's articles are in and laid out. */
    private static MainActivity openDiscoverTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        await(main.findViewById(android.R.id.content), main.findViewById(R.id.discover_articles));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The article card of a category on the Discover tab. */
    private static View card(ViewGroup articles, String category) {
        for (int i = 0; i < articles.getChildCount(); i++) {
            View card = articles.getChildAt(i);
            if (category.equals(((TextView) card.findViewById(R.id.title)).getText().toString())) return card;
        }
        throw new AssertionError("no card " + category);
    }

    private static String started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theTabShowsTheSummaryAndOpensAnArticleTheQuizAndHelp() throws Exception {
        MainActivity main = openDiscoverTab();
        ViewGroup articles = main.findViewById(R.id.discover_articles);

        assertEquals(3, articles.getChildCount());
        RecyclerView sleep = card(articles, "sleep").findViewById(R.id.sleep_recycler);
        assertEquals(2, sleep.getAdapter().getItemCount());
        View first = sleep.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Why a dark room helps", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("media/article1.html"));

        // The quiz card is the summary's question; it opens as a web page.
        ViewGroup quiz = main.findViewById(R.id.discover_question);
        assertEquals("How did you sleep?", ((TextView) quiz.findViewById(R.id.title)).getText().toString());
        quiz.getChildAt(0).performClick();
        Intent quizPage = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), quizPage.getComponent().getClassName());
        assertTrue(quizPage.getStringExtra("url"), quizPage.getStringExtra("url").endsWith("media/quiz1.html"));

        ViewGroup help = main.findViewById(R.id.discover_help);
        assertEquals("How recording works", ((TextView) help.findViewById(R.id.title)).getText().toString());
        help.getChildAt(0).performClick();
        assertEquals(DiscoverHelpActivity.class.getName(), started(main));
    }

    @Test
    public void aPremiumArticleOpensThePaywallAndViewAllOpensItsCategory() throws Exception {
        MainActivity main = openDiscoverTab();
        ViewGroup articles = main.findViewById(R.id.discover_articles);

        View snoring = card(articles, "snoring");
        RecyclerView list = snoring.findViewById(R.id.sleep_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String paywall = started(main);
        assertTrue(paywall != null && !paywall.equals(WebViewActivity.class.getName()));

        snoring.findViewById(R.id.sleep_view_all).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverArticleActivity.class.getName(), all.getComponent().getClassName());
        int pos = all.getIntExtra("pos", -1);
        assertEquals(articles.indexOfChild(snoring), pos);

        DiscoverArticleActivity screen = Robolectric.buildActivity(DiscoverArticleActivity.class, all).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(pos, pager.getCurrentItem());
        assertEquals("snoring", tabs.getTabAt(pos).getText().toString());

        // The category's tab lists its articles from the server.
        View page = screen.findViewById(android.R.id.content);
        RecyclerView shown = null;
        for (int i = 0; i < 100 && (shown == null || shown.getAdapter() == null); i++) {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = screen.getSupportFragmentManager().findFragmentByTag("f" + pos);
            shown = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recycler);
        }
        assertEquals(1, shown.getAdapter().getItemCount());
        assertEquals("Snoring and sleep position", ((SleepAdapter) shown.getAdapter()).getItem(0).title);
    }

    @Test
    public void theHomePageAndTheDreamAndQuizButtonsShowTheirListsFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown page's label is marked: "Discover" first, "For you" once tapped.
        TextView discover = main.findViewById(R.id.discover_tab_list);
        TextView forYou = main.findViewById(R.id.discover_tab_home);
        int marked = discover.getCurrentTextColor();
        int unmarked = forYou.getCurrentTextColor();
        assertNotEquals(marked, unmarked);
        Finger.tap(forYou);
        assertEquals(marked, forYou.getCurrentTextColor());
        assertEquals(unmarked, discover.getCurrentTextColor());
        ViewGroup home = main.findViewById(R.id.discover_home_container);
        assertEquals(View.VISIBLE, home.getVisibility());
        RecyclerView homeList = home.findViewById(R.id.recycler);
        for (int i = 0; i < 100 && homeList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, homeList.getAdapter().getItemCount());
        // Each row opens its page, which the server serves.
        await(main.findViewById(android.R.id.content), home); // lays the rows out
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < 2; i++) {
            homeList.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(200, ((HttpURLConnection) new URL(page.getStringExtra("url")).openConnection()).getResponseCode());
        }
        // "For you" shows its list in place of the summary, and the first tab brings the summary back.
        assertTrue(homeList.isShown());
        assertFalse(home.findViewById(R.id.empty_title).isShown());
        ArrayList<View> label = new ArrayList<>();
        home.findViewsWithText(label, "Root", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no Root label", label.isEmpty());
        assertFalse(main.findViewById(R.id.discover_articles).isShown());
        Finger.tap(discover);
        assertTrue(main.findViewById(R.id.discover_articles).isShown());
        assertEquals(marked, discover.getCurrentTextColor());
        assertEquals(unmarked, forYou.getCurrentTextColor());
        assertFalse(homeList.isShown());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.discover_dream).performClick();
        Intent dreams = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverActivity.class.getName(), dreams.getComponent().getClassName());

        DiscoverActivity screen = Robolectric.buildActivity(DiscoverActivity.class, dreams).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Remembering dreams", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("media/article4.html"));

        // The quiz list shows the server's quizzes.
        main.findViewById(R.id.discover_quiz).performClick();
        Intent quizzes = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverQuizActivity.class.getName(), quizzes.getComponent().getClassName());
        DiscoverQuizActivity quiz = Robolectric.buildActivity(DiscoverQuizActivity.class, quizzes).setup().get();
        RecyclerView quizList = quiz.findViewById(R.id.recycler);
        for (int i = 0; i < 100 && quizList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, quizList.getAdapter().getItemCount());
        assertEquals("How did you sleep?", ((DiscoverQuizActivity.QuizInfoAdapter) quizList.getAdapter()).getItem(0).title);
        assertEquals(View.GONE, quiz.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void theBannerShowsTheActivityAndADreamOpensItsPage() throws Exception {
        MainActivity main = openDiscoverTab();
        RecyclerView dreams = main.findViewById(R.id.dream_recycler);

        View page = ((View) dreams.getParent()).findViewById(R.id.banner).findViewById(R.id.buy);
        assertEquals("Join", ((TextView) page).getText().toString());
        assertEquals("21-day sleep challenge", ((TextView) ((View) page.getParent()).findViewById(R.id.title)).getText().toString());

        View dream = dreams.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dream diary", ((TextView) dream.findViewById(R.id.title)).getText().toString());
        dream.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").endsWith("media/article4.html"));

        main.findViewById(R.id.discover_dream).performClick();
        assertEquals(DiscoverActivity.class.getName(), started(main));
    }
}
