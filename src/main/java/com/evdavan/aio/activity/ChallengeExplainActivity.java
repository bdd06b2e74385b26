package com.evdavan.aio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.vip.CommonVipActivity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.view.dialog.JoinDialog;

import io.reactivex.disposables.lPCO.HbHrOdFP;

import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SPUtils;
import util.android.widget.RoundRectLayout;

/**
 * Paywall page for the 21-day challenge. It also adapts its rules text to a challenge already
 * stored on the device.
 */
public class ChallengeExplainActivity extends CommonVipActivity {

    private RelativeLayout barLayout;
    private NestedScrollView rootScrollView;
    /**
     * Shared with the 60- and 90-day pages. Their purchases write here too, and this page reads
     * the value back in onCreate.
     */
    public static String challengeInformationKey = "challenge_information";

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_challenge_explain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the source already holds "home" during the base class's
        // setup.
        FirebaseEvent.INSTANCE.setClickSource("home");
        super.onCreate(savedInstanceState);

        RoundRectLayout join = findViewById(R.id.join_container);
        Intent intent = getIntent();
        // An absent extra counts as false, and the join button then keeps its layout visibility.
        boolean show = intent.getBooleanExtra("show", false);
        if (show) {
            join.setVisibility(View.VISIBLE);
        }
        join.setOnClickListener(v -> trackJoinClick(v));

        barLayout = findViewById(R.id.bar);

        rootScrollView = findViewById(R.id.root);
        rootScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {

                // Fades the bar background in over the first 300px of scrolling.
                int alpha;
                // Example: scrollY 225 gives 0.75 and alpha 191. The fade completes at 300.
                float percent = ((float) scrollY) / 300f;
                if (percent >= 1f) {
                    alpha = 0xff;
                } else {
                    alpha = (int) (255 * percent);
                }

                int color = Color.argb(alpha, 0x05, 0x04, 0x1c);

                barLayout.setBackgroundColor(color);
            }
        });

        // The empty default means no challenge has been stored, and the rules keep their layout
        // text.
        String info = SPUtils.getString(challengeInformationKey, "");
        if (!TextUtils.isEmpty(info)) {
            ChallengeInformation information = GsonUtils.gson.fromJson(info, ChallengeInformation.class);
            // Only a stored type 1 swaps rules 7 and 9. Types 2, 3 and 4, written by the challenge
            // pages, leave them unchanged.
            if (information.getType() == 1) {
                ((TextView) findViewById(R.id.rule_content7)).setText(R.string.rule_content_7);
                ((TextView) findViewById(R.id.rule_content9)).setText(R.string.rule_content_9);
            }
        }

        findViewById(R.id.faq).setOnClickListener(v -> openFaqPage(v));
    }

    private void trackJoinClick(View v) {
        launchBillingFlow("23_sm_year", "");
        FirebaseUtil.sendEvent(getContext(), "tzs_join_button_click");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openFaqPage(View v) {
        VipNavigator.Companion.openWebPage(this, "https://content.example/five/#/sm/21-days", "pay_challenge21");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String getPurchaseType() {
        return "pay_challenge21";
    }

    @Override
    public String getClickSource() {
        return HbHrOdFP.iBFW;
    }

    @Override
    public String getPayChannel() {
        return "";
    }

    @Override
    public String getPayPlatform() {
        return "1";
    }

    @Override
    public String getPayScene() {
        return "";
    }

    @Override
    protected String getSourcePage() {
        return "pay_challenge21";
    }

    @Override
    public boolean shouldFinishAfterPay() {
        return false;
    }

    @Override
    public void onPurchaseSuccessHook() {
        ChallengeInformation information = new ChallengeInformation();
        information.setStartTime(System.currentTimeMillis());
        // Type 2 is stored with no day count, unlike the 60- and 90-day pages, which also set
        // days.
        information.setType(2);
        SPUtils.putString(challengeInformationKey, GsonUtils.gson.toJson(information));

        MainActivity.appVisible = true;
        new JoinDialog(this, R.layout.join_dialog_layout).setListener(new JoinDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Confirm returns to the sleep tab and cancel opens the challenge screen. Either
                // way this page finishes.
                MainActivity.backToSleepTab = true;
                finish();
            }

            @Override
            public void cancel() {
                Intent intent = new Intent(getContext(), ChallengeActivity.class);
                startActivity(intent);
                finish();
            }
        }).show();
    }


}
