package com.evdavan.aio.wellness;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.activity.PraiseActivity;
import com.evdavan.aio.activity.WebViewActivity;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.PayWebViewActivity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.evdavan.aio.firebase.DeviceFirebase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import util.SPUtils;
import com.evdavan.control.SleepSamplingService;
import util.Constant;

/** The app's web pages answer their page's bridge calls; the praise page plays its gift, rates, mails or closes. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesAndRatingTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void appDefaults() {
        // The remote config outlives a test; the praise test's switch goes back to the app's defaults.
        if (!FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        }
    }

    /** Calls the page's "jsBridge" handler as the page script would; returns the answer. */
    private static String callBridge(Activity page, String cmd, String data) throws Exception {
        BridgeWebView web = page.findViewById(R.id.web);
        Field f = BridgeWebView.class.getDeclaredField("handlers");
        f.setAccessible(true);
        BridgeHandler handler = ((Map<String, BridgeHandler>) f.get(web)).get("jsBridge");
        String[] answer = {null};
        handler.handler("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}", r -> answer[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void aWebPageLoadsItsUrlStoresAndAnswersTheQuestionAndCloses() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        String url = server.getBaseUrl() + "media/article1.html?src=discover";
        open.putExtra("url", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        BridgeWebView web = page.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        assertEquals("{}", callBridge(page, "get_question", "{}"));
        callBridge(page, "set_question", "{\"answer\":2}");
        assertEquals(2, new JSONObject(callBridge(page, "get_question", "{}")).getInt("answer"));
        callBridge(page, "close", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePayPageLoadsItsUrlAnswersAnEmptyPriceAndLeavesVipOff() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.getBaseUrl() + "media/offer.html?src=home&key=offer";
        VipNavigator.INSTANCE.openPayWebPage(host, url, "home_in_app_message");
        Intent next = shadowOf(host).getNextStartedActivity();
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, next).setup().get();
        assertEquals(url, shadowOf((BridgeWebView) page.findViewById(R.id.web)).getLastLoadedUrl());

        String price = callBridge(page, "price", "{\"sku\":\"year\",\"PlanId\":\"p1\"}");
        assertEquals("", new JSONObject(price).getString("currentPrice"));
        callBridge(page, "buy", "{\"sku\":\"year\",\"PlanId\":\"p1\",\"src\":\"home\"}");
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a Lottie animation plays once its drawable is shown, which native graphics do
    public void mainOpensThePraisePageWhichRatesOnTheStoreMailsAndCloses() throws Exception {
        // Firebase as on a device (its init provider); the praise page is switched on remotely.
        DeviceFirebase.init();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("review_popup", (Object) 1L));
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh launch: no sleep being recorded, no older guide opened (static flags of earlier tests).
        SleepSamplingService.isServiceRunning = false;
        Constant.oldOpen = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && PraiseActivity.class.getName().equals(i.getComponent().getClassName())) open = i;
        }
        assertTrue("MainActivity opens the praise page", open != null);
        assertEquals(1, SPUtils.getInt("Praise", 0));
        assertTrue("declared in the manifest", main.getPackageManager().resolveActivity(open, 0) != null);
        PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class, open).setup().get();

        // Before the gift: its placeholder animation, a title and the link that mails us.
        LottieAnimationView gift = praise.findViewById(R.id.lottie);
        waitFor(() -> gift.getComposition() != null);
        TextView title = praise.findViewById(R.id.anim_start_title);
        TextView email = praise.findViewById(R.id.email);
        assertTrue(title.isShown() && title.length() > 0 && email.length() > 0);
        Finger.tap(Finger.scrolledTo(email));
        Intent mail = shadowOf(praise).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(praise.getString(R.string.more_feedback_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(praise.getString(R.string.more_feedback_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The gift plays its animation through, then fades as the page comes in; Rate and Later are reached by scrolling the page.
        Finger.tap(Finger.scrolledTo(gift));
        waitFor(() -> gift.getProgress() == 1f && gift.getAlpha() == 0f && praise.findViewById(R.id.content_layout).getScaleY() == 1f);
        Finger.tap(Finger.scrolledTo(praise.findViewById(R.id.claim)));
        Intent store = shadowOf(praise).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(praise.getString(R.string.play_google_url), store.getDataString());
        assertTrue(SPUtils.getBoolean("forcedClosure", false));

        Finger.tap(Finger.scrolledTo(praise.findViewById(R.id.later)));
        assertTrue(praise.isFinishing());
    }
}
