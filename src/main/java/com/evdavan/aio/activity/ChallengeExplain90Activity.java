/*
 * Presents the 90-day challenge explanation page and sells its plan through the inherited VIP
 * purchase flow. onCreate wires the join button to billing plus a click event, the scroll view to
 * a fading top-bar tint, and the FAQ button to a help web page. After a successful purchase,
 * onPurchaseSuccessHook saves a type 3, 90-day challenge record under the shared key and lets a
 * dialog choose the next screen. Unlike the 60-day page, it sends no show event on creation, and
 * its string overrides return literals rather than fields.
 */
package com.evdavan.aio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.data.uPs.FcAuVjyzI;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.vip.CommonVipActivity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.view.dialog.JoinDialog;

import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SPUtils;
import util.android.widget.RoundRectLayout;

public class ChallengeExplain90Activity extends CommonVipActivity {

    private RelativeLayout barLayout;
    private NestedScrollView rootScrollView;
    /**
     * The 60-day and 21-day pages use the same key string, so a purchase here overwrites any
     * challenge they saved.
     */
    public static String challengeInformationKey = "challenge_information";


    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_challenge_explain90;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so the base activity already sees "home" during
        // creation.
        FirebaseEvent.INSTANCE.setClickSource("home");
        super.onCreate(savedInstanceState);

        RoundRectLayout join = findViewById(R.id.join_container);
        Intent intent = getIntent();
        boolean show = intent.getBooleanExtra("show", false);
        // The join button is forced visible only when the intent's "show" extra is true; otherwise
        // the layout's visibility stands.
        if (show) {
            join.setVisibility(View.VISIBLE);
        }
        join.setOnClickListener(v -> trackJoinClick(v));

        barLayout = findViewById(R.id.bar);

        rootScrollView = findViewById(R.id.root);
        rootScrollView.setOnScrollChangeListener(this::updateBarBackground);

        findViewById(R.id.faq).setOnClickListener(v -> openFaqPage(v));
    }

    void trackJoinClick(View v) {
        // Starts billing for "23_sm_year", the same product id used by the 60-day and 21-day
        // pages, then logs a click event specific to this page.
        launchBillingFlow("23_sm_year", "");

        FirebaseUtil.sendEvent(getContext(), "tzs90_join_button_click");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Fades the bar background in over the first 300px of scrolling.
    void updateBarBackground(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX,
                                     int oldScrollY) {

        int alpha;
        // At scrollY 60, percent is 0.2 and alpha is 51; the dark bar color reaches full opacity
        // at 300px and stays there.
        float percent = ((float) scrollY) / 300f;
        if (percent >= 1f) {
            alpha = 0xff;
        } else {
            alpha = (int) (255 * percent);
        }

        int color = Color.argb(alpha, 0x23, 0x23, 0x2f);

        barLayout.setBackgroundColor(color);
    }

    void openFaqPage(View v) {
        // The FAQ link carries type=3, the same type number this page stores on purchase.
        VipNavigator.INSTANCE.openWebPage(this, "https://content.example/five/#/sm/21-days?type=3", "pay_challenge90");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String getPurchaseType() {
        return "pay_challenge90";
    }

    @Override
    public String getPageName() {
        return "tzs_fail_dialgog_continue";
    }

    @Override
    public String getPayChannel() {
        return FcAuVjyzI.lEvUcFbbrQcxmw;
    }

    @Override
    public String getPayPlatform() {
        return "2";
    }

    @Override
    public String getPayScene() {
        return "";
    }

    @Override
    protected String getSourcePage() {
        return "pay_challenge90";
    }

    @Override
    public boolean shouldFinishAfterPay() {
        // Returns false, leaving the dialog buttons in onPurchaseSuccessHook to finish the page.
        return false;
    }

    @Override
    public void onPurchaseSuccessHook() {
        ChallengeInformation information = new ChallengeInformation();
        information.setStartTime(System.currentTimeMillis());
        // Type 3 with 90 days, stamped with the current time in milliseconds and stored as JSON
        // under the shared key.
        information.setType(3);
        information.setDays(90);
        SPUtils.putString(challengeInformationKey, GsonUtils.gson.toJson(information));

        MainActivity.appVisible = true;
        new JoinDialog(this, R.layout.join_dialog_layout).setListener(new JoinDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Confirm sends MainActivity back to its sleep tab and closes this page; cancel
                // opens ChallengeActivity before closing.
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
