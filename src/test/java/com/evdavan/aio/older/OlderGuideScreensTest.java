package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.GuideActivity;
import com.evdavan.aio.activity.StayUpSleepInActivity;
import com.evdavan.aio.fragment.GuideFirstFragment;
import com.evdavan.aio.fragment.GuideOneFragment;
import com.evdavan.aio.fragment.GuidePermissionFragment;
import com.evdavan.aio.fragment.GuideThirdFragment;
import com.evdavan.aio.fragment.GuideTwoFragment;
import com.evdavan.aio.mp3.Mp3Player;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.GuideVip18Activity;
import com.evdavan.aio.vip.GuideVip1Activity;
import com.evdavan.aio.vip.GuideVipActivity;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.play.SoundPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import util.SPUtils;
import util.SettingsUtil;

/** The older onboarding guide, its pages and its paywalls (no store here: buying never grants VIP). */
@RunWith(RobolectricTestRunner.class)
public class OlderGuideScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VipManager.INSTANCE.getListeners().clear();
    }

    private static <T extends Fragment> T page(GuideActivity guide, Class<T> type) {
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The manifest asks for RECORD_AUDIO, which Robolectric's package manager counts as granted to
     * the app; leaving it out of the package's requested list takes it away.
     */
    private void microphone(boolean granted) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = granted ? new String[]{Manifest.permission.RECORD_AUDIO} : new String[0];
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunHidesSkipAndTheMicrophoneAnswerOpensTheBedtimeStepWithTheExtras() {
        Intent intent = new Intent(app, GuideActivity.class)
                .putExtra("extra_activity_from", "splash").putExtra(GuideActivity.EXTRA_GUIDE_SKU, "AB");
        microphone(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, guide.getLifecycle().getCurrentState());
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());

        View first = page(guide, GuideFirstFragment.class).getView();
        assertEquals(guide.getString(R.string.guide_first_tip_title_new),
                ((TextView) first.findViewById(R.id.tip_title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.skip_text).getVisibility());
        assertFalse(SPUtils.getBoolean("is_first_open", true));

        // Only the last page has the start button; without the microphone it asks (request 1001).
        View third = page(guide, GuideThirdFragment.class).getView();
        assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_container).getVisibility());
        third.findViewById(R.id.btn_container).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        Finger.answerPermissions(guide, PackageManager.PERMISSION_DENIED);
        Intent next = nextStarted();
        assertEquals(StayUpSleepInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("extra_activity_from"));
        assertEquals("AB", next.getStringExtra(GuideActivity.EXTRA_GUIDE_SKU));
        assertEquals(guide.getString(R.string.guide_audio_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterOpenShowsSkipWhichMovesOnWithoutEmptyExtras() {
        SPUtils.putBoolean("is_first_open", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View skip = page(guide, GuideFirstFragment.class).getView().findViewById(R.id.skip_text);
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        Intent next = nextStarted();
        assertEquals(StayUpSleepInActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("extra_activity_from"));
        assertFalse(next.hasExtra(GuideActivity.EXTRA_GUIDE_SKU));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withTheMicrophoneAlreadyAllowedStartMovesOnWithoutAsking() {
        // The page asks the package manager, which answers from the package's granted permissions.
        microphone(true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        page(guide, GuideThirdFragment.class).getView().findViewById(R.id.btn_container).performClick();
        assertNull(shadowOf(guide).getLastRequestedPermission());
        assertEquals(StayUpSleepInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void permissionPageAsksForTheMicrophoneOnlyWhileItIsMissing() {
        microphone(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuidePermissionFragment permission = new GuidePermissionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, permission).commitNow();
        assertEquals(host.getString(R.string.guide_third_tip_title),
                ((TextView) permission.getView().findViewById(R.id.tip_title)).getText().toString());

        permission.getView().findViewById(R.id.btn_container).performClick();
        assertEquals(1001, shadowOf(host).getLastRequestedPermission().requestCode);
    }

    private static void laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    private static boolean rowCurrent(RecyclerView rows, int position) {
        laidOut(rows);
        // The current row is drawn disabled.
        return !rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title).isEnabled();
    }

    @Test
    public void timelinePageListsTheNightAndEndsOnItsLastRowWhenLeft() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideOneFragment timeline = new GuideOneFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, timeline).commitNow();
        RecyclerView rows = timeline.getView().findViewById(R.id.recycler);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertTrue(rowCurrent(rows, 0));
        assertFalse(rowCurrent(rows, 4));

        host.pause();
        assertFalse(rowCurrent(rows, 0));
        assertTrue(rowCurrent(rows, 4));
    }

    @Test
    public void lullabyPageShowsTheCoverStripsAndPlaysTheLullabyWhileShown() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuideTwoFragment lullaby = new GuideTwoFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, lullaby).commitNow();
        assertEquals(Lifecycle.State.RESUMED, lullaby.getLifecycle().getCurrentState());

        // Both strips start mid-way through their endless lists: the top one on its first cover, the
        // bottom one on its fourth.
        int middle = Integer.MAX_VALUE / 2;
        RecyclerView top = lullaby.getView().findViewById(R.id.recyclerTop);
        laidOut(top);
        ImageView cover = top.findViewHolderForAdapterPosition(middle).itemView.findViewById(R.id.image);
        assertEquals(R.mipmap.guide_music_image1, shadowOf(cover.getDrawable()).getCreatedFromResId());
        RecyclerView bottom = lullaby.getView().findViewById(R.id.recyclerBottom);
        laidOut(bottom);
        cover = bottom.findViewHolderForAdapterPosition(middle).itemView.findViewById(R.id.image);
        assertEquals(R.mipmap.guide_music_image12, shadowOf(cover.getDrawable()).getCreatedFromResId());

        // The lullaby plays on a loop through the shared player until the page is left.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = Mp3Player.get().getMediaPlayer();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(SoundPlayerService.PlayStatus.Playing, Mp3Player.get().sCurrentStatus);

        host.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(SoundPlayerService.PlayStatus.Stopped, Mp3Player.get().sCurrentStatus);
    }

    private void waitForTrialAnswer(GuideVipActivity page, boolean shown, int tries) throws InterruptedException {
        for (int i = 0; i < tries && (page.findViewById(R.id.free_container).getVisibility() == View.VISIBLE) != shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newcomerPaywallOffersTheServersTrialAndBuyingWithoutAStoreOnlyToasts() throws Exception {
        ApiServer server = ApiServer.start();
        server.setVip(SettingsUtil.getAndroidId(app), false);
        GuideVipActivity page = Robolectric.buildActivity(GuideVipActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals(page.getString(R.string.free_vip_title2),
                ((TextView) page.findViewById(R.id.free_title)).getText().toString());
        waitForTrialAnswer(page, true, 100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.free_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.free_explain).getVisibility());

        page.findViewById(R.id.free_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void aVipDeviceIsOfferedNoTrial() throws Exception {
        ApiServer server = ApiServer.start();
        server.setVip(SettingsUtil.getAndroidId(app), true);
        try {
            GuideVipActivity page = Robolectric.buildActivity(GuideVipActivity.class).setup().get();
            // The local server answers within a second.
            waitForTrialAnswer(page, true, 20);
            assertEquals(View.GONE, page.findViewById(R.id.free_container).getVisibility());
        } finally {
            server.setVip(SettingsUtil.getAndroidId(app), false);
        }
    }

    @Test
    public void planPaywallShowsTheGuidesPlansAndMoreRevealsTheRest() {
        Intent intent = new Intent(app, GuideVip1Activity.class).putExtra("extra_guide_sku", "ABC");
        GuideVip1Activity page = Robolectric.buildActivity(GuideVip1Activity.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        assertTrue(page.findViewById(R.id.guideVip1YearBuy).isSelected());
        assertEquals("$29.99" + page.getString(R.string.vip_sku_year),
                ((TextView) page.findViewById(R.id.guideVip1Year)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.guideVip1MonthBuy).getVisibility());

        page.findViewById(R.id.guideVip1More).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.guideVip1MonthBuy).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.guideVip1WeekBuy).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.guideVip1More).getVisibility());

        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void samplePaywallBuysTheChosenPlanWithoutGrantingVip() {
        GuideVip18Activity page = Robolectric.buildActivity(GuideVip18Activity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        assertEquals("7h 24m", ((TextView) page.findViewById(R.id.sleep_duration_text)).getText().toString());
        assertEquals("35dB", ((TextView) page.findViewById(R.id.noise_text)).getText().toString());
        assertEquals("$9.99" + page.getString(R.string.vip_sku_month),
                ((TextView) page.findViewById(R.id.month_discount)).getText().toString());

        page.findViewById(R.id.buy_container).performClick();
        assertEquals("christmas_19.99", page.getSku());
        page.findViewById(R.id.month_layout).performClick();
        page.findViewById(R.id.buy_container).performClick();
        assertEquals("monthly_v106_20191023", page.getSku());
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }
}
