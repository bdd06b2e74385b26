package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.BreatheActivity;
import com.evdavan.aio.activity.BreatheSettingActivity;
import com.evdavan.aio.activity.ChallengeActivity;
import com.evdavan.aio.activity.ChallengeExplain60Activity;
import com.evdavan.aio.activity.ChallengeExplain90Activity;
import com.evdavan.aio.activity.ChallengeExplainActivity;
import com.evdavan.aio.activity.SplashActivity;
import com.evdavan.aio.adapter.ChallengeAdapter;
import com.evdavan.aio.bean.ChallengeTimeEntity;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.network.ApiServer;
import com.google.gson.JsonObject;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.viewmodel.SleepViewModel;
import com.evdavan.aio.vip.CommonVipActivity;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.model.SectionDatabase;
import com.evdavan.view.dialog.BuyingSuccessDialog;
import com.evdavan.view.dialog.ChallengeSuccessDialog;
import com.evdavan.view.dialog.JoinDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import upgrade.UpgradeHelper;
import util.SPUtils;

/** Breathing (mode and time chosen, the cycle run to sleep) and challenges (explain page, clock-in calendar). */
@RunWith(RobolectricTestRunner.class)
public class BreathingAndChallengesTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void tapStart(BreatheSettingActivity activity, int position) throws InterruptedException {
        RecyclerView modes = activity.findViewById(R.id.recycler_mode);
        modes.scrollToPosition(position);
        modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modes.layout(0, 0, 1080, 1920);
        Thread.sleep(510); // taps in the first 500 ms are ignored
        modes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.start).performClick();
    }

    @Test
    public void aFreeModeOpensThePickerAndALockedOneThePaywall() throws Exception {
        BreatheSettingActivity setting = Robolectric.buildActivity(BreatheSettingActivity.class).setup().get();
        tapStart(setting, 1);
        // The picker opens on index 5, i.e. 6 minutes.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_container).performClick();
        Intent run = shadowOf(setting).getNextStartedActivity();
        assertEquals(BreatheActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(6, run.getIntExtra("duration", 0));
        assertEquals(1, run.getIntExtra("mode", -1));
        assertEquals(5, SPUtils.getInt("def_Breathe_Duration", 0));

        Dialog picker = ShadowDialog.getLatestDialog();
        tapStart(setting, 4);
        assertEquals(picker, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(setting).getNextStartedActivity().getComponent().getClassName().startsWith("com.evdavan.aio.vip."));
    }

    @Test
    public void theCycleRunsForTheChosenTimeAndEndsInSleep() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowChoreographer.setPaused(true); // frames follow the looper's clock, not move it on
        Intent intent = new Intent().putExtra("duration", 1).putExtra("mode", 2);
        BreatheActivity breathe = Robolectric.buildActivity(BreatheActivity.class, intent).setup().get();
        TextView state = breathe.findViewById(R.id.state);
        List<String> phases = new ArrayList<>();
        for (int second = 0; second < 18; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            String phase = state.getText().toString().split("\n")[0];
            if (!phase.isEmpty() && (phases.isEmpty() || !phases.get(phases.size() - 1).equals(phase))) phases.add(phase);
        }
        // Mode 2 is 4 s in, 4 s out: one minute holds 7 cycles (56 s) after a 3 s countdown.
        assertEquals(56, ((ProgressBar) breathe.findViewById(R.id.progress)).getMax());
        String in = breathe.getString(R.string.breathe_inhale), out = breathe.getString(R.string.breathe_exhale);
        assertEquals(List.of("2", "1", in, out, in, out), phases);

        SPUtils.putBoolean("key_sleeping_alarm_show_tip", true);
        SPUtils.putBoolean("key_sleeping_show_tip", true);
        for (int second = 18; second < 60; second++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_sleep).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(SleepingActivity.class.getName(),
                shadowOf(breathe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFourPhaseModeRunsWholeCycles() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent().putExtra("duration", 1).putExtra("mode", 1);
        BreatheActivity breathe = Robolectric.buildActivity(BreatheActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Mode 1 is 4 s in, hold, out, hold: one minute holds 3 cycles (48 s).
        assertEquals(48, ((ProgressBar) breathe.findViewById(R.id.progress)).getMax());
    }

    private static ChallengeActivity openedChallenge(Intent intent) throws InterruptedException {
        assertEquals(ChallengeActivity.class.getName(), intent.getComponent().getClassName());
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) challenge.findViewById(R.id.calendar_recycler)).getAdapter() != null);
        return challenge;
    }

    private static String progress(ChallengeActivity challenge) {
        return ((TextView) challenge.findViewById(R.id.pro_text)).getText().toString();
    }

    /** A paid join from an explain page; returns the challenge page its join dialog opens. */
    private static ChallengeActivity paidJoin(Class<? extends CommonVipActivity> page, String token) throws Exception {
        ApiServer server = ApiServer.start();
        SPUtils.putString("UpgradeHelper_token", UpgradeHelper.getToken()); // as SplashViewModel does at start
        VipManager.INSTANCE.getListeners().clear();
        // A first visit from the deep link shows the join button; tapping it starts the billing flow.
        CommonVipActivity explain = Robolectric.buildActivity(page, new Intent().putExtra("show", true)).setup().get();
        String joined = SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "");
        explain.findViewById(R.id.join_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(joined, SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, ""));

        // The store delivers the purchase to the app's listener (the test's own call: there is no store here).
        server.validatePurchase(token);
        new VipManager.VipBillingPurchaseHistoryListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"23_sm_year\","
                        + "\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}", "signature")));
        shadowOf(Looper.getMainLooper()).idle();
        ((BuyingSuccessDialog) explain.getSupportFragmentManager().findFragmentByTag("Buying"))
                .requireView().findViewById(R.id.buying_success_ok).performClick();
        waitFor(() -> ApiClient.getInstance().getApi().getChallengeRecord(new JsonObject()).blockingFirst().getCode() == 200);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_detail).performClick();
        return openedChallenge(shadowOf(explain).getNextStartedActivity());
    }

    @Test
    public void paidSixtyAndNinetyDayJoinsLoadTheirPages() throws Exception {
        assertEquals("0/60", progress(paidJoin(ChallengeExplain60Activity.class, "challenge-60")));
        assertEquals("0/90", progress(paidJoin(ChallengeExplain90Activity.class, "challenge-90")));
    }

    @Test
    public void aPaidJoinClocksInNightAfterNightAndCompletesAtItsTarget() throws Exception {
        ChallengeActivity challenge = paidJoin(ChallengeExplainActivity.class, "challenge-21");
        assertEquals("0/21", progress(challenge));

        // Each night is kept as a finished night is, its report opened; between nights the app starts again the
        // next day through its splash (the daily refresh of the challenge) or the challenge page is visited.
        Calendar night = Calendar.getInstance();
        night.set(Calendar.HOUR_OF_DAY, 23);
        for (int n = 1; n <= 21; n++) {
            long start = night.getTimeInMillis(), hours8 = 8 * 3_600_000L;
            SectionDatabase.getInstance(challenge).insertSectionFull(start, start, start + hours8, -1, 0, 0,
                    "[]", "[]", 3, 400, hours8, hours8, 80, 8.0f, 0, start);
            Robolectric.buildActivity(VipResultActivity.class,
                    new Intent().putExtra(VipResultActivity.EXTRA_SECTION_END_ID, start)).setup();
            String clockedIn = challenge.getString(R.string.join_dialog_title_2, n);
            waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && (d instanceof ChallengeSuccessDialog
                    || d instanceof JoinDialog && clockedIn.equals(((TextView) d.findViewById(R.id.content)).getText().toString()))));
            assertEquals(n == 21, ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ChallengeSuccessDialog));
            if (n % 2 == 1) {
                SPUtils.putLong(SleepViewModel.KEY_LAST_REQUEST_TIME, System.currentTimeMillis() - 86_400_001L);
                Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
                waitFor(() -> SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "").contains("\"title\""));
            } else {
                challenge = openedChallenge(new Intent(challenge, ChallengeActivity.class));
                assertEquals(n + "/21", progress(challenge));
            }
            night.add(Calendar.DAY_OF_MONTH, 1);
        }
        challenge = openedChallenge(new Intent(challenge, ChallengeActivity.class));
        assertEquals("21/21", progress(challenge));
        ChallengeAdapter adapter = (ChallengeAdapter) ((RecyclerView) challenge.findViewById(R.id.calendar_recycler)).getAdapter();
        int dayCells = 0, completed = 0;
        for (ChallengeTimeEntity cell : adapter.getData()) {
            if (!cell.isBlank()) dayCells++;
            if (cell.isCompleted()) completed++;
        }
        assertEquals(21, dayCells);
        assertEquals(21, completed);
    }
}
