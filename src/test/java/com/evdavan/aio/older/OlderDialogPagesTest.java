package com.evdavan.aio.older;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.HistoryAllActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.fragment.HistoryFragment;
import com.evdavan.aio.fragment.RawData2Fragment;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.network.EditedDataServer;
import com.evdavan.aio.viewmodel.MainViewModel;
import com.evdavan.aio.vip.GuideVip4Activity;
import com.evdavan.aio.vip.GuideVip6Activity;
import com.evdavan.aio.vip.MainChristmasVipActivity;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.model.SectionDatabase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

/** The older pages built on MaterialDialog, the older history tabs and the raw-data page. */
@RunWith(RobolectricTestRunner.class)
public class OlderDialogPagesTest {

    @Before
    public void oneOpenPage() {
        VipManager.INSTANCE.getListeners().clear();
    }

    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState());
        return activity;
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    @Test
    public void vipPageOpensAndItsManageDialogOpensTheStoreSubscriptionOfTheSavedSku() {
        Activity page = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertFalse(page.isFinishing());
        PreferenceManager.getDefaultSharedPreferences(page).edit().putString(VipActivity.SKU_PREF_KEY, "23_sm_year").apply();
        Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://play.google.com/store/account/subscriptions?sku=23_sm_year&package=" + page.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(store, info);

        VipActivity.showManageSubscriptionDialog(page, R.string.vip_activity_enjoy_your_subscription);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(store.getData(), started.getData());
    }

    @Test
    public void guideVip6ShowsItsOfferAndBuyingWithoutTheStoreOnlyToasts() {
        GuideVip6Activity page = start(GuideVip6Activity.class, new Intent().putExtra("extra_activity_from", "guide"));
        assertNotNull(page.findViewById(R.id.close_image));
        page.findViewById(R.id.btn_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void guideVip6PurchaseMakesVipAndReturnsToMainWithTheSource() throws Exception {
        GuideVip6Activity page = start(GuideVip6Activity.class, new Intent().putExtra("extra_activity_from", "guide"));
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"year_29.99_country_0401\","
                + "\"purchaseToken\":\"t\",\"purchaseState\":0,\"acknowledged\":true}", "sig");
        VipManager.INSTANCE.getListeners().get(0).onPurchasesRestored(Collections.singletonList(bought));
        ShadowLooper.idleMainLooper();
        assertTrue(VipStatusStore.isVip());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("extra_activity_from"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void guideVip6RestoreNeedsTheNetworkWaitsForTheStoreAndWhenAlreadyVipReturnsToMain() {
        GuideVip6Activity page = start(GuideVip6Activity.class, new Intent());
        page.findViewById(R.id.restore).performClick();
        assertEquals(page.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        android.net.ConnectivityManager cm = page.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        page.findViewById(R.id.restore).performClick();
        MaterialDialog waiting = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertEquals(page.getString(R.string.vip_activity_please_waiting), waiting.getContentView().getText().toString());
        assertFalse(VipStatusStore.isVip());

        VipActivity.setVip(page, 1);
        page.findViewById(R.id.restore).performClick();
        MaterialDialog restored = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(waiting.isShowing());
        assertEquals(page.getString(R.string.vip_activity_purchase_restored), restored.getTitleView().getText().toString());
        restored.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void guideVip6CloseAndBackReturnToMain() {
        GuideVip6Activity page = start(GuideVip6Activity.class, new Intent());
        page.findViewById(R.id.close_image).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("extra_activity_from"));
        assertTrue(page.isFinishing());
    }

    private static Purchase purchase(String sku) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\","
                + "\"purchaseToken\":\"t\",\"purchaseState\":0,\"acknowledged\":true}", "sig");
    }

    @Test
    public void guideVip4ShowsItsPricesAndLetsCloseOnlyAfterThreeSeconds() {
        GuideVip4Activity page = start(GuideVip4Activity.class, new Intent().putExtra("extra_activity_from", "guide"));
        assertEquals("$ 29.99" + page.getString(R.string.vip_sku_year), ((TextView) page.findViewById(R.id.discount)).getText().toString());
        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());

        page.onBackPressed();
        assertFalse(page.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.close_image).getVisibility());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("extra_activity_from"));
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void guideVip4PurchaseMakesVipAndOpensMainWithTheSource() throws Exception {
        GuideVip4Activity page = start(GuideVip4Activity.class, new Intent().putExtra("extra_activity_from", "guide"));
        VipManager.INSTANCE.getListeners().get(0).onUserCancelled();
        assertFalse(VipStatusStore.isVip());
        assertFalse(page.isFinishing());

        VipManager.INSTANCE.getListeners().get(0).onPurchasesRestored(Collections.singletonList(purchase("year_29.99_country_0401")));
        assertTrue(VipStatusStore.isVip());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("extra_activity_from"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void christmasOfferBuysOnlyThroughTheStoreAndClosesWhenBought() throws Exception {
        ApiServer.start();
        MainChristmasVipActivity page = start(MainChristmasVipActivity.class, new Intent().putExtra("extra_activity_from", "MainActivity"));
        page.findViewById(R.id.christmas_iv).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.buy).getVisibility());

        VipManager.INSTANCE.getListeners().get(0).onUserCancelled();
        assertFalse(page.isFinishing());
        assertFalse(VipStatusStore.isVip());

        VipManager.INSTANCE.getListeners().get(0).onPurchasesRestored(Collections.singletonList(purchase("yearly_v141_christmas_20201215_14.99")));
        assertTrue(VipStatusStore.isVip());
        assertTrue(page.isFinishing());
    }

    @Test
    public void rawDataPageShowsTheDeviceAndStoresTheTunedValues() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        RawData2Fragment page = new RawData2Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((TextView) host.findViewById(R.id.aid_text)).getText().toString().startsWith("aid: "));

        ((TextView) host.findViewById(R.id.debug_text_delta_deep)).setText("7");
        ((TextView) host.findViewById(R.id.debug_text_max_data)).setText("x");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        assertEquals(7f, prefs.getFloat("key_delta_deep", 0f), 0f);
        assertFalse(prefs.contains(RawData2Fragment.MAX_DATA_KEY));
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void yearlyHistoryIsEmptyWithNoRecordsAndShowsTheNightsAveragesAfterTheAppsSync() throws Exception {
        // One database serves the whole run: the year rows and the nights other tests stored are cleared first.
        SectionDatabase db = SectionDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearSectionAll();
        db.getDigestsByMark(-1).forEach(d -> db.deleteSection(d.section_id));
        db.getUnpushedDigests().forEach(d -> db.deleteSection(d.section_id));
        HistoryAllActivity page = start(HistoryAllActivity.class, new Intent());
        waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.chart_layout).getVisibility());

        // Kept nights in two months, synced as the main screen syncs a VIP's nights: 8 h scored 8 and 7 h
        // scored 6 four months ago, 6 h scored 4 two months ago.
        long hour = 3600_000L;
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -2);
        month.set(Calendar.DAY_OF_MONTH, 10);
        month.set(Calendar.HOUR_OF_DAY, 23);
        long later = month.getTimeInMillis();
        month.add(Calendar.MONTH, -2);
        long start = month.getTimeInMillis();
        db.insertSectionFull(901L, start, start + 8 * hour, -1, 0, 0, "[]", "[]", 3, 400, 8 * hour, 8 * hour, 80, 8f, 0, start);
        db.insertSectionFull(902L, start + 24 * hour, start + 31 * hour, -1, 0, 0, "[]", "[]", 3, 400, 8 * hour, 7 * hour, 60, 6f, 0, start);
        db.insertSectionFull(903L, later, later + 6 * hour, -1, 0, 0, "[]", "[]", 3, 400, 8 * hour, 6 * hour, 40, 4f, 0, later);
        VipStatusStore.saveVip(1);
        try (EditedDataServer server = new EditedDataServer(data -> { })) {
            MainViewModel main = new MainViewModel();
            main.syncReportsIfDue(page);
            waitFor(() -> !main.isSyncing());
        } finally {
            db.deleteSection(901L);
            db.deleteSection(902L);
            db.deleteSection(903L);
        }
        HistoryAllActivity synced = start(HistoryAllActivity.class, new Intent());
        waitFor(() -> synced.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, synced.findViewById(R.id.chart_layout).getVisibility());
        // A column a month at its month's label with its mean length; the page averages the months.
        LineChart chart = synced.findViewById(R.id.chart_duration);
        ILineDataSet months = chart.getData().getDataSetByIndex(0);
        assertEquals(2, months.getEntryCount());
        String[] names = synced.getResources().getStringArray(R.array.month_string_array);
        for (int i = 0; i < 2; i++, month.add(Calendar.MONTH, 2)) {
            assertEquals(i == 0 ? 7.5f : 6f, months.getEntryForIndex(i).getY(), 0.01f);
            String label = chart.getXAxis().getValueFormatter().getFormattedValue(months.getEntryForIndex(i).getX());
            assertTrue(label, label.startsWith(names[month.get(Calendar.MONTH)]));
        }
        assertEquals("5.5", ((TextView) synced.findViewById(R.id.score_average)).getText().toString());
        assertEquals("6h 45m", ((TextView) synced.findViewById(R.id.duration_average)).getText().toString());
        // The unit letters, not the figures, take the dimmer colour.
        android.text.Spanned duration = (android.text.Spanned) ((TextView) synced.findViewById(R.id.duration_average)).getText();
        StringBuilder units = new StringBuilder();
        for (Object unit : duration.getSpans(0, duration.length(), android.text.style.ForegroundColorSpan.class)) {
            units.append(duration, duration.getSpanStart(unit), duration.getSpanEnd(unit));
        }
        assertEquals("hm", units.toString());
    }

    @Test
    public void yearlyHistoryIsEmptyWhenTheSyncedMonthsHoldNoNight() throws Exception {
        SectionDatabase db = SectionDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearSectionAll();
        // Two months as the year sync stores them, neither with a night in it (no record info).
        java.util.List<com.evdavan.aio.bean.YearData> months = new java.util.ArrayList<>();
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 2; i++, month.add(Calendar.MONTH, -1)) {
            com.evdavan.aio.bean.YearData data = new com.evdavan.aio.bean.YearData();
            data.setSectionDate(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1));
            data.setSectionStartDate("");
            data.setSectionEndDate("");
            months.add(data);
        }
        db.insertYearDataAll(months);
        try {
            HistoryAllActivity page = start(HistoryAllActivity.class, new Intent());
            waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.chart_layout).getVisibility());
        } finally {
            db.clearSectionAll();
        }
    }

    @Test
    public void historyTabsShowWeekMonthAndYearPagesWithTheSampleWeekWithoutVip() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HistoryFragment()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.google.android.material.tabs.TabLayout tabs = host.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(host.getString(R.string.history_month), tabs.getTabAt(1).getText().toString());
        idleUntil(() -> host.findViewById(R.id.loading) != null && host.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Without VIP the week page shows the sample week from the assets.
        com.github.mikephil.charting.charts.BarChart duration = host.findViewById(R.id.chart_duration);
        assertEquals(7, duration.getData().getDataSetByIndex(0).getEntryCount());
        assertFalse(((TextView) host.findViewById(R.id.score_average)).getText().toString().isEmpty());

        ((androidx.viewpager.widget.ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, HistoryFragment.currentPage);
    }
}
