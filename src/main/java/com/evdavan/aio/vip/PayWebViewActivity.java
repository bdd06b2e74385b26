/*
 * Hosts a JS-bridge web page that drives paid offers. The "url" extra is loaded into a
 * BridgeWebView. Every message the page sends on the "jsBridge" handler is routed by its "cmd"
 * field in handleJsMessage to billing, analytics, preference storage, navigation or raffle logic.
 * Native code answers in one of two ways: through the message's callback, or by calling the page's
 * own "jsBridge" handler with a {cmd, data} object, as for "async_price" and "ad_end". The URL's
 * query parameters and the "src" of each buy request fill the fields that CommonVipActivity reads
 * through the overridden getters. Raffle state lives in luckEntity and is persisted as JSON under
 * "turntable_luck"; a "raffle_number" message must load it before "use_raffle" or "ad" act on it.
 */
package com.evdavan.aio.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import c3.TwaD.PgCC;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.ProductDetails;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.AboutActivity;
import com.evdavan.aio.activity.GiftCodeActivity;
import com.evdavan.aio.bean.QuestionEventBean;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.TurntableLuckEntity;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.control.admob.AdMobManager;
import com.evdavan.view.dialog.GeneralTipsDialog;

import app.common.ContextUtil;

import kotlin.Unit;

import kotlinx.coroutines.channels.fSz.KANTSDwEILEwlJ;

import org.json.JSONException;
import org.json.JSONObject;

import util.FirebaseEvent;
import util.GsonUtils;
import util.ManagerAudioLabelUtils;
import util.NotchUtils;
import util.PackageUtil;
import util.SPUtils;
import util.SensorsEventUtils;
import util.android.widget.ToastUtils;

public class PayWebViewActivity extends CommonVipActivity {

        /**
         * Cached raffle state. It stays null until the page's first raffle_number request loads it
         * from SPUtils.
         */
        private TurntableLuckEntity luckEntity;
        String url = "";
        /**
         * Payload returned verbatim to a "stripe" request; onCreate replaces it with the intent's
         * "stripe" extra.
         */
        String stripeData = "{}";
        private BridgeWebView webView;
        private RelativeLayout progressContainer;
        /**
         * Purchase type reported to the base class. It starts as "webView" and is replaced by the
         * URL's src parameter and then by each buy request's src.
         */
        private String sourceValue = "webView";
        /**
         * Source page used for reporting. It is set from the URL's src and later by event_page
         * messages.
         */
        private String eventSource = "";
        /**
         * Page name reported to the base class; the URL's key parameter overrides it.
         */
        private String pageKey = "webView";
        /**
         * True unless the last buy request's src contained "yoga". It controls both
         * shouldFinishAfterPay and whether onPurchaseComplete shows its dialog.
         */
        private boolean rewardPending = true;

        @Override
        public String getPayScene() {
                return "";
        }

        @Override
        public boolean shouldFinishAfterPay() {
                return rewardPending;
        }

        @Override
        protected String getSourcePage() {
                return eventSource;
        }

        @Override
        public String getPageName() {
                return pageKey;
        }

        @Override
        public String getPayChannel() {
                return "";
        }

        @Override
        public String getPayPlatform() {
                return "web";
        }

        @Override
        public void onPurchaseComplete() {
                // Runs only for purchases started with a src containing "yoga". The dialog cannot
                // be cancelled, so the user must press its button to move on.
                if (!rewardPending) {
                        GeneralTipsDialog dialog = new GeneralTipsDialog(this);
                        dialog.setTitleRes(R.string.received_successfully);
                        dialog.setContentRes(R.string.received_content);
                        dialog.setOkButton(R.string.got_it, new PayWebViewTakeAction(this));
                        dialog.setCancelable(false);
                        dialog.show();
                }
        }

        @Override
        public void trackPayPageShown() {
                // Reports the page view to Adjust under the event token written here and logs it
                // at error level.
                Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                com.orhanobut.logger.Logger.e("adjust>>>ADJUST_EVENT_TOKEN");
        }

        @Override
        protected String getPurchaseType() {
                return sourceValue;
        }

        @Override
        protected boolean enableImmersiveMode() {
                return false;
        }

        @Override
        protected boolean enableNavigationMode() {
                return false;
        }

        @Override
        protected int getContentViewLayoutRes() {
                return R.layout.activity_web_view;
        }

        @Override
        protected String getTag() {
                return PayWebViewActivity.class.getName();
        }

        @Override
        public void onBack() {
                // Back steps through the page's own history first and leaves the activity only
                // when there is nothing left to go back to.
                if (this.webView.canGoBack()) {
                        this.webView.goBack();
                } else {
                        super.onBack();
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Cleared first so that a click source left over from an earlier page does not
                // carry over when this URL has no src.
                FirebaseEvent.INSTANCE.setClickSource("");
                this.url = getIntent().getStringExtra("url");
                try {
                        Uri uri = Uri.parse(this.url.replace("/#", ""));
                        String src = uri.getQueryParameter("src");
                        String key = uri.getQueryParameter("key");
                        // A non-empty src sets the click source, the reported source page and the
                        // purchase type in one step.
                        if (!TextUtils.isEmpty(src)) {
                                FirebaseEvent.INSTANCE.setClickSource(src);
                                this.eventSource = src;
                                this.sourceValue = src;
                        }
                        if (!TextUtils.isEmpty(key)) {
                                this.pageKey = key;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // The fields above are set before super.onCreate, so any getter the base class
                // reads during its own setup already returns the URL's values.
                super.onCreate(savedInstanceState);
                findViewById(R.id.close).setOnClickListener(v -> this.onCloseClick(v));
                this.progressContainer = findViewById(R.id.progress_container);
                this.webView = findViewById(R.id.web);
                this.stripeData = getIntent().getStringExtra("stripe");

                WebSettings webSettings = this.webView.getSettings();
                String oldAgent = webSettings.getUserAgentString();
                String notchSuffix = NotchUtils.hasNotchInScreen(this) ? "/flatTop" : "";
                // The user agent gains "/EvdaVan/" plus the version name with PgCC.gLaWtuwc
                // removed, then "/flatTop" on notched screens. The result looks like "<old
                // agent>/EvdaVan/<version>/flatTop".
                webSettings.setUserAgentString(oldAgent + "/EvdaVan/" + PackageUtil.getVersionName(getContext()).replace(PgCC.gLaWtuwc, "") + notchSuffix);
                webSettings.setSupportZoom(false);
                webSettings.setDisplayZoomControls(true);
                webSettings.setLoadsImagesAutomatically(true);
                // Enables the page's localStorage and sessionStorage.
                webSettings.setDomStorageEnabled(true);
                this.webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                                // The loading overlay is hidden at 100% progress; the page can
                                // also hide it earlier with a "complete" message.
                                if (newProgress == 100) {
                                        PayWebViewActivity.this.progressContainer.setVisibility(View.GONE);
                                }
                                super.onProgressChanged(view, newProgress);
                        }
                });
                // Every page-to-app message arrives through this one handler. It is registered
                // before loadUrl, so messages sent while the page loads are not missed.
                this.webView.registerHandler("jsBridge", new PayWebViewResponseCallback(this));
                this.webView.loadUrl(this.url);
        }

        private void startPurchase(String sku, String planId, String src) {
                this.sourceValue = src;
                // Example: src "yoga_plan" sets rewardPending to false, so the page stays open
                // after paying and onPurchaseComplete shows its dialog. Any other src keeps
                // finish-after-pay. The src also becomes the reported purchase type before billing
                // starts.
                this.rewardPending = !src.contains("yoga");
                launchBillingFlow(sku, planId);
        }

        /**
         * One formatted price goes into "currentNumber", several go into a "currentList" array
         * such as ["$0.99", "$9.99"], and the currency code goes into "currentUnit". An unknown
         * sku yields only an empty "currentPrice".
         */
        private JsonObject buildPriceJson(String sku, String planId) {
                ProductDetails skuDetails = VipManager.INSTANCE.getSkuDetailsMap().get(sku);
                JsonObject object = new JsonObject();
                if (skuDetails != null) {
                        VipManager.PriceInfo info = VipManager.INSTANCE.getPriceInfo(skuDetails, planId);
                        if (info.getFormattedPrices().size() == 1) {
                                object.addProperty("currentNumber", info.getFormattedPrices().get(0));
                        } else {
                                JsonArray prices = new JsonArray();
                                for (String item : info.getFormattedPrices()) {
                                        prices.add(item);
                                }
                                object.add("currentList", prices);
                        }
                        object.addProperty("currentUnit", info.getCurrencyCode());
                } else {
                        object.addProperty("currentPrice", "");
                }
                return object;
        }

        private void onCloseClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Each message must be JSON with a "cmd" string and a "data" object, even for commands
         * that ignore data. A missing field or wrong type throws into the outer catch, the error
         * is printed and the page gets no reply. Unknown commands are ignored.
         */
        private void handleJsMessage(String message, CallBackFunction callback) {
                try {
                        JSONObject event = new JSONObject(message);
                        String cmd = event.getString("cmd");
                        JSONObject data = event.getJSONObject("data");
                        switch (cmd) {
                                case "stripe":
                                        callback.onCallBack(this.stripeData);
                                        return;
                                case "statusbar":
                                        int type = data.getInt("type");
                                        Window window = getWindow();
                                        View decorView = window.getDecorView();
                                        int systemUiVisibility = decorView.getSystemUiVisibility();
                                        // Type 1 clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the
                                        // status-bar icons turn light. Any other type sets the
                                        // flag, which gives dark icons.
                                        if (type == 1) {
                                                decorView.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                                decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        }
                                        return;
                                case "event":
                                        FirebaseEvent.INSTANCE.sendClickInfo(this, "Backup_Click_Pro", data.getString("event"));
                                        return;
                                case "set_question":
                                        // The raw data is kept for get_question before it is
                                        // parsed and uploaded. The upload runs on the io scheduler
                                        // and nothing here waits for its result.
                                        SPUtils.putString("question", data.toString());
                                        QuestionEventBean item = GsonUtils.gson.fromJson(
                                                data.toString(), QuestionEventBean.class);
                                        ApiClient.getInstance().getApi().uploadQuestion(item)
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .subscribe(
                                                        new PayWebViewRunnable(),
                                                        new PayWebViewCost()
                                                );
                                        return;
                                case "get_question":
                                        // Returns the stored answers, or "{}" when none were
                                        // saved.
                                        callback.onCallBack(SPUtils.getString("question", "{}"));
                                        return;
                                case "get_sleep_apnea":
                                        callback.onCallBack(SPUtils.getString("sleep_apnea", "{}"));
                                        return;
                                case "sleep_apnea":
                                        // Only stored here; get_sleep_apnea reads it back and
                                        // likewise defaults to "{}".
                                        SPUtils.putString("sleep_apnea", data.toString());
                                        return;
                                case "sensors_data":
                                        try {
                                                // A malformed sensors_data payload is logged here
                                                // and never reaches the outer catch.
                                                SensorsEventUtils.INSTANCE.trackEvent(data.getString("name"), data.getJSONObject("event"));
                                        } catch (JSONException e) {
                                                com.orhanobut.logger.Logger.e(e, "sensors_data");
                                        }
                                        return;
                                case "event_id":
                                        // A missing or empty cid counts as a page show for pid. A
                                        // non-empty cid reports a click with pid, cid and content.
                                        if (data.has("cid")) {
                                                if (TextUtils.isEmpty(data.getString("cid"))) {
                                                        SensorsEventUtils.INSTANCE.showNormal(data.getString("pid"));
                                                } else {
                                                        SensorsEventUtils.INSTANCE.clickNormal(data.getString("pid"), data.getString("cid"), data.getString("content"));
                                                }
                                        } else {
                                                SensorsEventUtils.INSTANCE.showNormal(data.getString("pid"));
                                        }
                                        return;
                                case "complete":
                                        this.progressContainer.setVisibility(View.GONE);
                                        return;
                                case "raffle_number":
                                        // Loads the persisted raffle state on first use;
                                        // use_raffle and ad then work on this same cached
                                        // instance.
                                        if (this.luckEntity == null) {
                                                String luck = SPUtils.getString("turntable_luck", "{}");
                                                this.luckEntity = GsonUtils.gson.fromJson(luck, TurntableLuckEntity.class);
                                        }
                                        // Start a fresh raffle state once a day has passed
                                        if (System.currentTimeMillis() - this.luckEntity.getLastExtractTime() > 86400000) {
                                                // Example: a last extraction 25 hours ago is
                                                // 90,000,000 ms, which exceeds 86,400,000. The
                                                // counts restart and the new timestamp is saved
                                                // immediately.
                                                this.luckEntity = new TurntableLuckEntity();
                                                this.luckEntity.setLastExtractTime(System.currentTimeMillis());
                                                SPUtils.putString("turntable_luck", GsonUtils.gson.toJson(this.luckEntity));
                                        }
                                        JsonObject luckJson = new JsonObject();
                                        // The reply carries the entity's count as "raffleNumber"
                                        // and its adCount as "adCount".
                                        luckJson.addProperty("raffleNumber", this.luckEntity.getCount());
                                        luckJson.addProperty("adCount", this.luckEntity.getAdCount());
                                        callback.onCallBack(luckJson.toString());
                                        return;
                                case "use_raffle":
                                        // Spends one raffle and persists the change right away;
                                        // luckEntity must already be loaded by raffle_number.
                                        this.luckEntity.setCount(this.luckEntity.getCount() - 1);
                                        SPUtils.putString("turntable_luck", GsonUtils.gson.toJson(this.luckEntity));
                                        return;
                                case "ad":
                                        showRewardedAd();
                                        return;
                                case "buy":
                                        // The plan id key is "PlanId" with a capital P, and the
                                        // "price" command uses the same key.
                                        startPurchase(data.getString("sku"), data.getString("PlanId"), data.getString("src"));
                                        return;
                                case "price":
                                        // Replies through the callback at once. If the product is
                                        // not yet known, the real price can follow later as an
                                        // async_price push.
                                        fetchPriceInfo(data.getString("sku"), data.getString("PlanId"), callback);
                                        return;
                                case "close":
                                        finish();
                                        return;
                                case "share":
                                        // The title is used twice: as the share title and as the
                                        // start of the shared text, giving "<title> <url>".
                                        AboutActivity.shareText(getContext(), data.getString("title"), data.getString("title") + ' ' + data.getString("url"));
                                        return;
                                case "event_page":
                                        // Updates the reported source page, then sends two
                                        // Firebase show events with it; the second is paired with
                                        // the current click source.
                                        this.eventSource = data.getString("event");
                                        FirebaseEvent.INSTANCE.sendPageInfo(this, "ad_cy_show", this.eventSource);
                                        FirebaseEvent.INSTANCE.sendSourceShow(this, "oguide9_pgshow", this.eventSource, FirebaseEvent.INSTANCE.getClickSource());
                                        return;
                                case "showSource":
                                        FirebaseEvent.INSTANCE.sendShowSource(this, data.getString("event"), data.getString("source"));
                                        return;
                                case "clickInfo":
                                        FirebaseEvent.INSTANCE.sendClickInfo(this, data.getString("event"), data.getString("source"));
                                        return;
                                case "stripe_end":
                                        // Only status "1" saves VIP state 1 and closes the page.
                                        if ("1".equals(data.getString("status"))) {
                                                ToastUtils.postText(this, getString(R.string.stripe_suc));
                                                VipStatusStore.saveVip(1);
                                                finish();
                                        } else {
                                                ToastUtils.postText(this, getString(R.string.stripe_suc));
                                        }
                                        return;
                                case "email":
                                        // The subject is the page's title and the body comes from
                                        // ManagerAudioLabelUtils.buildFreeInfo.
                                        ContextUtil.sendEmail(getContext(), getString(R.string.more_feedback_email_address), data.getString("title"), ManagerAudioLabelUtils.buildFreeInfo(this));
                                        return;
                                case "webview":
                                        // Only an explicit "outside": false opens the url in a new
                                        // instance of this activity. A missing flag or true hands
                                        // the url to ContextUtil.openUrl.
                                        if (data.has("outside") && !data.getBoolean("outside")) {
                                                Intent redirectIntent = new Intent(this, PayWebViewActivity.class);
                                                redirectIntent.putExtra("url", data.getString("url"));
                                                startActivity(redirectIntent);
                                                return;
                                        }
                                        ContextUtil.openUrl(getContext(), data.getString("url"));
                                        return;
                                default:
                                        return;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Opens the gift code screen and closes this page, returning null where a Kotlin Unit is
         * expected.
         */
        private Unit openGiftCode() {
                startActivity(new Intent(this, GiftCodeActivity.class));
                finish();
                return null;
        }

        /**
         * With a reward, one ad credit becomes one raffle: count 2 and adCount 3 become count 3
         * and adCount 2, the state is saved and "number" 3 is sent. Without a reward, "number" is
         * 0. The number is written into data but result is what gets sent, so data must be the
         * object nested in result, as css is in showRewardedAd.
         */
        private Unit onRewardResult(JsonObject data, JsonObject result, Boolean rewarded) {
                if (rewarded) {
                        this.luckEntity.setCount(this.luckEntity.getCount() + 1);
                        this.luckEntity.setAdCount(this.luckEntity.getAdCount() - 1);
                        SPUtils.putString("turntable_luck", GsonUtils.gson.toJson(this.luckEntity));
                        data.addProperty("number", this.luckEntity.getCount());
                } else {
                        data.addProperty("number", 0);
                }
                this.webView.callHandler("jsBridge", result.toString(), new PayWebViewRewardCallback());
                return null;
        }

        /**
         * Posts the follow-up to the UI thread, because WebView calls must run there; always
         * returns null.
         */
        private Object onPriceLoaded(String sku, String planId) {
                runOnUiThread(new PayWebViewAsyncPriceTask(this, sku, planId));
                return null;
        }

        // Pushes freshly loaded price info to the page
        private void pushAsyncPrice(String sku, String planId) {
                // Skips the push once the activity is finishing, since the WebView is about to be
                // torn down.
                if (isFinishing()) {
                        return;
                }
                JsonObject result = new JsonObject();
                // Message shape: {"cmd":"async_price","data":{price fields, "sku": sku}}. The sku
                // lets the page match the price to the product it asked about.
                result.addProperty("cmd", "async_price");
                JsonObject priceJson = buildPriceJson(sku, planId);
                priceJson.addProperty("sku", sku);
                result.add("data", priceJson);
                this.webView.callHandler("jsBridge", result.toString(), new PayWebViewPriceCallback());
        }

        /**
         * Always answers with an ad_end message. If ad credits remain, it loads a rewarded ad and
         * the reward path fills in "number"; with none left it replies at once with "number" 0.
         */
        private void showRewardedAd() {
                JsonObject result = new JsonObject();
                JsonObject css = new JsonObject();
                result.addProperty("cmd", "ad_end");
                result.add("data", css);
                if (this.luckEntity.getAdCount() > 0) {
                        AdMobManager.INSTANCE.loadRewardedAd(this, "", "", true, new PayWebViewShouldPasswordValidateAction(), new PayWebViewConfirm2(this, css, result));
                } else {
                        css.addProperty("number", 0);
                        this.webView.callHandler("jsBridge", result.toString(), new PayWebViewItemCallback());
                }
        }

        /**
         * Gives the same price shape as buildPriceJson, except that the list key is
         * KANTSDwEILEwlJ.uYDslVEcZmS. For an unknown sku it also starts a product query so that
         * the price can arrive later. The object goes to the callback when one is given and is
         * also returned.
         */
        private JsonObject fetchPriceInfo(String sku, String planId, CallBackFunction callback) {
                ProductDetails skuDetails = VipManager.INSTANCE.getSkuDetailsMap().get(sku);
                JsonObject object = new JsonObject();
                if (skuDetails != null) {
                        VipManager.PriceInfo info = VipManager.INSTANCE.getPriceInfo(skuDetails, planId);
                        if (info.getFormattedPrices().size() == 1) {
                                object.addProperty("currentNumber", info.getFormattedPrices().get(0));
                        } else {
                                JsonArray prices = new JsonArray();
                                for (String item : info.getFormattedPrices()) {
                                        prices.add(item);
                                }
                                object.add(KANTSDwEILEwlJ.uYDslVEcZmS, prices);
                        }
                        object.addProperty("currentUnit", info.getCurrencyCode());
                } else {
                        loadPriceIfReady(sku, planId);
                        object.addProperty("currentPrice", "");
                }
                if (callback != null) {
                        callback.onCallBack(object.toString());
                }
                return object;
        }

        private void loadPriceIfReady(String sku, String planId) {
                // Queries only once VipManager reports ready; otherwise nothing is requested and
                // the page keeps the empty price.
                if (VipManager.INSTANCE.isReady()) {
                        VipManager.INSTANCE.queryProductDetails(sku, new PayWebViewResponseListener(this, sku, planId));
                }
        }

        /**
         * Static entry point that opens the gift code screen and closes this page.
         */
        public static Unit onGotItClick(PayWebViewActivity activity) {
                return activity.openGiftCode();
        }

        /**
         * No-op receivers for bridge replies and results that need no handling.
         */
        public static void discardReply(String reply) {}

        public static void discardResponse(String response) {}

        public static Unit ignoreAdLoadResult(Boolean loaded) {
                return null;
        }

        /**
         * Static entry points that forward to the private handlers of the given activity.
         */
        public static void dispatchJsMessage(PayWebViewActivity activity, String message, CallBackFunction callback) {
                activity.handleJsMessage(message, callback);
        }

        public static void dispatchAsyncPrice(PayWebViewActivity activity, String sku, String planId) {
                activity.pushAsyncPrice(sku, planId);
        }

        public static Object dispatchPriceLoaded(PayWebViewActivity activity, String sku, String planId) {
                return activity.onPriceLoaded(sku, planId);
        }

        public static void discardResult(String result) {}

        /**
         * Upload errors are dropped.
         */
        public static void ignoreUploadError(Throwable e) {}

        public static Unit dispatchRewardResult(PayWebViewActivity activity, JsonObject data, JsonObject result,
                        Boolean rewarded) {
                return activity.onRewardResult(data, result, rewarded);
        }

        public static void onQuestionUploaded(Result result) {
                // Only a result code of 200 is logged; other codes pass silently.
                if (result.getCode() == 200) {
                        com.orhanobut.logger.Logger.e("question>>\u4e0a\u62a5\u6210\u529f");
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // The WebView is destroyed after the base class has finished its own teardown.
                this.webView.destroy();
        }

        @Override
        protected void onPause() {
                super.onPause();
                // Keeps the WebView's pause and resume in step with the activity's lifecycle.
                this.webView.onPause();
        }

        @Override
        protected void onResume() {
                super.onResume();
                this.webView.onResume();
        }
}
