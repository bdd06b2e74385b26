/*
 * Presents the 60-day challenge explanation page and sells its plan through the inherited VIP
 * purchase flow. onCreate wires three interactions: the join button starts billing and reports a
 * click, scrolling tints the top bar, and the FAQ button opens a help web page. After a successful
 * purchase, onPurchaseSuccessHook stores a challenge record under the shared key and shows a
 * dialog whose two buttons decide the next screen. The fields clickSource and sourceName hold the
 * same string, which the overrides report as page name, purchase type and source page.
 */
package com.evdavan.aio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ChallengeInformation;
import com.evdavan.aio.vip.CommonVipActivity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.view.dialog.JoinDialog;

import util.FirebaseEvent;
import util.GsonUtils;
import util.SPUtils;
import util.android.widget.RoundRectLayout;

public class ChallengeExplain60Activity extends CommonVipActivity {

    private RelativeLayout barLayout;
    private NestedScrollView rootScrollView;

    private String clickSource = "pay_challenge60";
    private String sourceName = "pay_challenge60";
    /**
     * The 90-day and 21-day pages declare the same key string, so the last successful purchase
     * overwrites the stored challenge, and ChallengeExplainActivity reads it back.
     */
    public static String challengeInformationKey = "challenge_information";


    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_challenge_explain60;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the click source is already "home" while the base
        // activity is being created.
        FirebaseEvent.INSTANCE.setClickSource("home");
        super.onCreate(savedInstanceState);

        RoundRectLayout join = findViewById(R.id.join_container);
        Intent intent = getIntent();
        boolean show = intent.getBooleanExtra("show", false);
        // The join button is forced visible only when the launching intent sets the "show" extra
        // to true; otherwise it keeps the visibility from the layout.
        if (show) {
            join.setVisibility(View.VISIBLE);
        }
        FirebaseEvent.INSTANCE.sendShowSource(this, clickSource, sourceName);

        join.setOnClickListener(v -> trackJoinClick(v));

        barLayout = findViewById(R.id.bar);

        rootScrollView = findViewById(R.id.root);
        rootScrollView.setOnScrollChangeListener(this::updateBarBackground);

        findViewById(R.id.faq).setOnClickListener(v -> openFaqPage(v));
    }

    private void trackJoinClick(View v) {
        // Starts billing for the product id "23_sm_year" through the inherited flow; the click
        // event is sent right after, whether or not the purchase later completes.
        launchBillingFlow("23_sm_year", "");
        FirebaseEvent.INSTANCE.sendClickSource(this, clickSource, sourceName);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Fades the bar background in over the first 300px of scrolling.
    private void updateBarBackground(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX,
                                     int oldScrollY) {

        int alpha;
        // Maps the scroll offset to opacity: at scrollY 150, percent is 0.5 and alpha is (int)
        // 127.5 = 127; from 300 on, alpha stays at 255.
        float percent = ((float) scrollY) / 300f;
        if (percent >= 1f) {
            alpha = 0xff;
        } else {
            alpha = (int) (255 * percent);
        }

        int color = Color.argb(alpha, 0x8a, 0x8b, 0xff);

        barLayout.setBackgroundColor(color);
    }

    private void openFaqPage(View v) {
        // Reports the click with the source suffixed, giving "pay_challenge60faq".
        FirebaseEvent.INSTANCE.sendClickSource(this, clickSource, sourceName + "faq");
        VipNavigator.INSTANCE.openWebPage(this, "https://content.example/five/#/sm/21-days?type=4", "pay_challenge60");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String getPurchaseType() {
        return sourceName;
    }

    @Override
    public String getPageName() {
        return clickSource;
    }

    @Override
    public String getPayChannel() {
        return "";
    }

    @Override
    public String getPayPlatform() {
        return "4";
    }

    @Override
    public String getPayScene() {
        return "";
    }

    @Override
    protected String getSourcePage() {
        return sourceName;
    }

    @Override
    public boolean shouldFinishAfterPay() {
        // Returns false, leaving the dialog buttons in onPurchaseSuccessHook to finish the page.
        return false;
    }

    @Override
    public void onPurchaseSuccessHook() {
        // Records the start time in milliseconds, type 4 and a length of 60 days, and serializes
        // the record to JSON with Gson under the shared key.
        ChallengeInformation information = new ChallengeInformation();
        information.setStartTime(System.currentTimeMillis());
        information.setType(4);
        information.setDays(60);
        SPUtils.putString(challengeInformationKey, GsonUtils.gson.toJson(information));

        MainActivity.appVisible = true;
        new JoinDialog(this, R.layout.join_dialog_layout).setListener(new JoinDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Confirm flags MainActivity to go back to its sleep tab and closes this page;
                // cancel opens ChallengeActivity first and then closes.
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
