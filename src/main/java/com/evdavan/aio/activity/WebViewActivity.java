/*
 * Hosts a BridgeWebView that loads the URL from the "url" extra and serves commands the page sends
 * on the "jsBridge" handler. onCreate reads the "src" query parameter as the click source before
 * the base activity is created, then extends the user agent and registers the handler.
 * handleJsCommand dispatches each JSON message by its "cmd" field to analytics, sharing,
 * navigation, stored preference data, a raffle counter, rewarded ads and Stripe results. Raffle
 * state lives in luckEntity, loaded on first use from the "turntable_luck" preference and written
 * back after every change. Replies go either through the callback of the incoming call or as new
 * "jsBridge" calls to the page, as for "ad_end" and "async_price".
 */
package com.evdavan.aio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;


import com.android.billingclient.api.ProductDetails;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.QuestionEventBean;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.TurntableLuckEntity;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.admob.AdMobManager;

import app.common.ContextUtil;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import org.json.JSONException;
import org.json.JSONObject;

import util.FirebaseEvent;
import util.GsonUtils;
import util.ManagerAudioLabelUtils;
import util.NotchUtils;
import util.PackageUtil;
import util.SPUtils;
import util.SensorsEventUtils;
import util.android.support.CommonActivity;
import util.android.widget.ToastUtils;

public class WebViewActivity extends CommonActivity {

    private BridgeWebView webView;

    private RelativeLayout progressContainer;

    /**
     * Set from the "url" extra in onCreate and loaded into the WebView once setup is done.
     */
    String url = "";

    /**
     * Returned word for word to the page on the "stripe" command; replaced in onCreate by the
     * "stripe" extra.
     */
    String stripeData = "{}";

    /**
     * Loaded by the first "raffle_number" command and then shared by "use_raffle", "ad" and the
     * reward callback.
     */
    private TurntableLuckEntity luckEntity;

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
        return WebViewActivity.class.getName();
    }

    @Override
    public void onBack() {
        // Back steps through the page history first and leaves the activity only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBack();
        }
    }

    /**
     * Starts as "webView", is replaced by the URL's src parameter, and later by each "event_page"
     * event name.
     */
    private String clickSource = "webView";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared click source is cleared before super.onCreate, so a value from an earlier
        // page does not carry over when this URL has no src.
        FirebaseEvent.INSTANCE.setClickSource("");
        url = getIntent().getStringExtra("url");

        try {
            // Removing "/#" moves a hash-routed query into the real query string that Uri can
            // read; a path like /#/page?src=push becomes /page?src=push and gives src "push".
            Uri uri = Uri.parse(url.replace("/#", ""));
            String sc = uri.getQueryParameter("src");
            if (!TextUtils.isEmpty(sc)) {
                FirebaseEvent.INSTANCE.setClickSource(sc);
                clickSource = sc;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        View close = findViewById(R.id.close);
        close.setOnClickListener(view -> {
            finish();
            // Reports the close tap to the Sensors auto-track helper after finishing.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        progressContainer = findViewById(R.id.progress_container);
        webView = findViewById(R.id.web);
        stripeData = getIntent().getStringExtra("stripe");

        WebSettings settings = webView.getSettings();
        String userAgentString = settings.getUserAgentString();
        // Appends an app token, the version name with every "v" removed, and "/flatTop" on notched
        // screens; version "v2.3" on a notched device ends the agent with "/2.3/flatTop".
        String nt = NotchUtils.hasNotchInScreen(this) ? "/flatTop" : "";
        String userAgent = userAgentString + "/EvdaVan/" + PackageUtil.getVersionName(getContext()).replace("v", "") + nt;
        settings.setUserAgentString(userAgent);

        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress overlay hides when loading reaches 100; the page can also hide it
                // earlier with the "complete" command.
                if (newProgress == 100) {
                    //完成隐藏进度条
                    progressContainer.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Every page call on "jsBridge" goes to handleJsCommand together with the page's reply
        // callback.
        webView.registerHandler("jsBridge", (data, function) -> {
            handleJsCommand(data, function);

        });
        webView.loadUrl(url);

    }

    /**
     * Each message needs a "cmd" string and a "data" object; a missing one, or any missing field a
     * branch reads, throws a JSONException that the outer catch prints, so that command has no
     * effect. Unknown commands fall to default and are ignored.
     */
    private void handleJsCommand(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String js = jsonObject.getString("cmd");
            JSONObject json = jsonObject.getJSONObject("data");

            switch (js) {
                case "close":
                    finish();
                    break;
                case "share":
                    String title = json.getString("title");
                    // The shared text is the title, a space, then the url.
                    String textUrl = json.getString("title") + " " + json.getString("url");
                    AboutActivity.shareText(getContext(), title, textUrl);
                    break;
                case "event_page":
                    String event1 = json.getString("event");
                    // The event name becomes this page's click source and is sent next to the
                    // global source set in onCreate.
                    this.clickSource = event1;
                    FirebaseEvent.INSTANCE.sendPageInfo(this, "ad_cy_show", event1);
                    FirebaseEvent.INSTANCE.sendSourceShow(this, "oguide9_pgshow", this.clickSource, FirebaseEvent.INSTANCE.getClickSource());
                    break;
                case "event":
                    String event = json.getString("event");
                    FirebaseEvent.INSTANCE.sendDefault(this, event);
                    break;
                case "complete":
                    progressContainer.setVisibility(View.GONE);
                    break;
                case "statusbar":
                    int type = json.getInt("type");
                    View decorView = this.getWindow().getDecorView();
                    int uiOptions = decorView.getSystemUiVisibility();
                    // Type 1 clears the light-status-bar flag so icons draw light; any other type
                    // sets it so icons draw dark.
                    if (type == 1) {
                        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(uiOptions);
                    break;
                case "webview":
                    // Only an explicit "outside" of false opens the URL in a new instance of this
                    // activity; a missing key or true passes it to ContextUtil.openUrl.
                    if (json.has("outside")) {
                        if (!json.getBoolean("outside")) {
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("url", json.getString("url"));
                            startActivity(intent);
                            return;
                        }
                    }
                    String openUrl = json.getString("url");
                    ContextUtil.openUrl(getContext(), openUrl);
                    break;
                case "email":
                    String emailTitle = json.getString("title");
                    String sendAddress = getString(R.string.more_feedback_email_address);
                    String detailInfo = ManagerAudioLabelUtils.buildFreeInfo(this);
                    ContextUtil.sendEmail(getContext(), sendAddress, emailTitle, detailInfo);
                    break;

                case "raffle_number":
                    // An empty preference yields "{}", which Gson turns into an entity with
                    // default fields.
                    if (luckEntity == null) {
                        String turntableEntity = SPUtils.getString("turntable_luck", "{}");
                        luckEntity = GsonUtils.gson.fromJson(turntableEntity, TurntableLuckEntity.class);
                    }

                    // Counts reset once more than 24 hours have passed since the stored time; the
                    // entity is recreated and saved with the new time, so a lastExtractTime of 0
                    // from an empty preference always resets.
                    if ((System.currentTimeMillis() - luckEntity.getLastExtractTime()) > 86400000) {
                        luckEntity = new TurntableLuckEntity();
                        luckEntity.setLastExtractTime(System.currentTimeMillis());
                        SPUtils.putString("turntable_luck", GsonUtils.gson.toJson(luckEntity));
                    }
                    // Replies to the page's callback with both counters, raffleNumber and adCount.
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("raffleNumber", luckEntity.getCount());
                    jsonObject1.addProperty("adCount", luckEntity.getAdCount());
                    function.onCallBack(jsonObject1.toString());
                    break;
                case "use_raffle":
                    // Spends one raffle and saves the entity right away so the count survives a
                    // restart.
                    luckEntity.setCount(luckEntity.getCount() - 1);
                    SPUtils.putString("turntable_luck", GsonUtils.gson.toJson(luckEntity));
                    break;
                case "ad":
                    showRewardedAd();
                    break;
                case "stripe":
                    function.onCallBack(stripeData);
                    break;
                case "stripe_end":
                    String status = json.getString("status");
                    // Only status "1" stores VIP as 1 and closes the page; any other status keeps
                    // the page open.
                    if ("1".equals(status)) {
                        ToastUtils.postText(this, getString(R.string.stripe_suc));
                        VipStatusStore.saveVip(1);
                        finish();
                    } else {
                        ToastUtils.postText(this, getString(R.string.stripe_suc));
                    }
                    break;
                case "showSource":
                    FirebaseEvent.INSTANCE.sendShowSource(this, json.getString("event"), json.getString("source"));
                    break;
                case "clickInfo":
                    FirebaseEvent.INSTANCE.sendClickInfo(this, json.getString("event"), json.getString("source"));
                    break;
                case "sleep_apnea":
                    // The whole data object is stored as text and handed back as-is by
                    // "get_sleep_apnea", which falls back to "{}".
                    SPUtils.putString("sleep_apnea", json.toString());
                    break;
                case "get_sleep_apnea":
                    function.onCallBack(SPUtils.getString("sleep_apnea", "{}"));
                    break;
                case "sensors_data":

                    // A malformed sensors payload is logged with its own tag here instead of
                    // reaching the outer catch.
                    try {
                        String name = json.getString("name");
                        JSONObject value = json.getJSONObject("event");
                        SensorsEventUtils.INSTANCE.trackEvent(name, value);
                    } catch (JSONException e) {
                        Logger.e(e, "sensors_data");
                    }

                    break;
                case "event_id":
                    // A non-empty cid makes this a click on pid with cid and content; no cid, or
                    // an empty one, makes it a show of pid.
                    if (json.has("cid")) {
                        if (TextUtils.isEmpty(json.getString("cid"))) {
                            SensorsEventUtils.INSTANCE.showNormal(json.getString("pid"));
                        } else {
                            SensorsEventUtils.INSTANCE.clickNormal(json.getString("pid"), json.getString("cid"), json.getString("content"));
                        }
                    } else {
                        SensorsEventUtils.INSTANCE.showNormal(json.getString("pid"));
                    }

                    break;
                case "set_question":
                    // Answers are saved locally before the upload, so "get_question" returns them
                    // whatever the request does; the upload runs on the io scheduler and its
                    // errors are dropped.
                    SPUtils.putString("question", json.toString());
                    QuestionEventBean questionEventBean = GsonUtils.gson.fromJson(json.toString(), QuestionEventBean.class);
                    ApiClient.getInstance().getApiService().uploadQuestion(questionEventBean).subscribeOn(Schedulers.io()).subscribe(WebViewActivity::logQuestionUploadResult, e -> {

                    });
                    break;
                case "get_question":
                    function.onCallBack(SPUtils.getString("question", "{}"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a result code of 200 is logged; any other code is ignored.
     */
    private static void logQuestionUploadResult(Result result) {
        if (result.getCode() == 200) {
            Logger.e("question>>上报成功");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the activity is destroyed.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView pause page processing while the activity is
        // not in front.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Looks up cached ProductDetails for productId; if found, prices for the plan in time go out
     * as one currentNumber or, when there are several, a list, plus the currency code. If not
     * found it starts a load and returns an empty currentPrice. The JSON goes to function when one
     * is given and is also returned.
     */
    private JsonObject buildPriceInfoWithCallback(String productId, String time, CallBackFunction function) {
        VipManager subBillingUtils = VipManager.INSTANCE;
        ProductDetails skuDetails = subBillingUtils.getSkuDetailsMap().get(productId);

        JsonObject jsonObject = new JsonObject();
        if (skuDetails != null) {
            VipManager.PriceInfo priceInfo = subBillingUtils.getPriceInfo(skuDetails, time);
            if (priceInfo.getFormattedPrices().size() == 1) {
                jsonObject.addProperty("currentNumber", priceInfo.getFormattedPrices().get(0));
            } else {
                JsonArray jsonArray = new JsonArray();
                for (String price : priceInfo.getFormattedPrices()) {
                    jsonArray.add(price);
                }
                jsonObject.add(androidx.drawerlayout.widget.strings.DrawerWidgetStrings.currentList, jsonArray);
            }
            jsonObject.addProperty("currentUnit", priceInfo.getCurrencyCode());
        } else {
            requestPriceLoad(productId, time);
            jsonObject.addProperty("currentPrice", "");
        }

        if (function != null) {
            function.onCallBack(jsonObject.toString());
        }

        return jsonObject;
    }

    private void requestPriceLoad(String productId, String planId) {
        VipManager subBillingUtils = VipManager.INSTANCE;
        // Queries only when the billing client is ready; otherwise nothing is loaded and no async
        // price is sent.
        if (subBillingUtils.isReady()) {
            subBillingUtils.queryProductDetails(productId, () -> {
                postAsyncPrice(productId, planId);
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    private Object postAsyncPrice(String sku, String planid) {
        // Moves the work to the UI thread because WebView calls belong there; the null return only
        // fills the signature.
        runOnUiThread(() -> sendAsyncPrice(sku, planid));
        return null;
    }

    /**
     * Same price shape as buildPriceInfoWithCallback but with no load and no callback; one
     * formatted price "4.99" gives currentNumber "4.99" plus currentUnit.
     */
    private JsonObject buildPriceJson(String sku, String planid) {
        VipManager subBillingUtils = VipManager.INSTANCE;
        ProductDetails skuDetails = subBillingUtils.getSkuDetailsMap().get(sku);

        JsonObject jsonObject = new JsonObject();
        if (skuDetails != null) {
            VipManager.PriceInfo priceInfo = subBillingUtils.getPriceInfo(skuDetails, planid);
            if (priceInfo.getFormattedPrices().size() == 1) {
                jsonObject.addProperty("currentNumber", priceInfo.getFormattedPrices().get(0));
            } else {
                JsonArray jsonArray = new JsonArray();
                for (String price : priceInfo.getFormattedPrices()) {
                    jsonArray.add(price);
                }
                jsonObject.add("currentList", jsonArray);
            }
            jsonObject.addProperty("currentUnit", priceInfo.getCurrencyCode());
        } else {
            jsonObject.addProperty("currentPrice", "");
        }
        return jsonObject;
    }

    private void sendAsyncPrice(String sku, String planid) {
        // Drops the message if the activity is already finishing, since the price can arrive after
        // the page is closed.
        if (isFinishing()) {
            return;
        }

        JsonObject json = new JsonObject();
        json.addProperty("cmd", "async_price");

        JsonObject priceJson = buildPriceJson(sku, planid);
        // The sku is added to the data so the page can tell which product these prices belong to.
        priceJson.addProperty("sku", sku);
        json.add("data", priceJson);

        webView.callHandler("jsBridge", json.toString(), result -> {
        });
    }

    private void showRewardedAd() {
        JsonObject respJson = new JsonObject();
        JsonObject respData = new JsonObject();

        respJson.addProperty("cmd", "ad_end");
        respJson.add("data", respData);
        // A rewarded ad loads only while adCount is positive; otherwise the page at once gets
        // "ad_end" with number 0.
        if (luckEntity.getAdCount() > 0) {
            // The load result is ignored; only the reward result builds the reply.
            AdMobManager.INSTANCE.loadRewardedAd(WebViewActivity.this, "", "", true, loaded -> null, rewarded -> onRewardResult(respData, respJson, rewarded));
        } else {
            respData.addProperty("number", 0);
            webView.callHandler("jsBridge", respJson.toString(), result -> {
            });
        }
    }

    private Unit onRewardResult(JsonObject respData, JsonObject respJson, Boolean rewarded) {
        // A reward turns one ad credit into one raffle and returns the new count, so count 0 and
        // adCount 3 become 1 and 2; no reward replies with number 0.
        if (rewarded) {
            luckEntity.setCount(luckEntity.getCount() + 1);
            luckEntity.setAdCount(luckEntity.getAdCount() - 1);
            SPUtils.putString("turntable_luck", GsonUtils.gson.toJson(luckEntity));
            respData.addProperty("number", luckEntity.getCount());
        } else {
            respData.addProperty("number", 0);
        }
        webView.callHandler("jsBridge", respJson.toString(), result -> {
        });
        return null;
    }

}
