package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.ump.FormError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The app's consent manager and remote-config reader on the stand-ins: consent not required; values set in code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsConsentAndRemoteConfigTest {

    @Test
    public void consentIsGatheredWithoutAFormAndAdsMayBeRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.Companion.getInstance(activity);
        AtomicReference<String> done = new AtomicReference<>();
        manager.gatherConsent(activity, (FormError error) -> done.set(error == null ? "ok" : error.getMessage()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", done.get());
        assertTrue(manager.getCanRequestAds());
        assertFalse(manager.isPrivacyOptionsRequired());
    }

    @Test
    public void remoteConfigReadsDefaultsSetInCodeAndFallsBackWithoutFirebase() {
        // Before Firebase is set up the reader falls back to the value after '#'.
        assertEquals(4L, FirebaseUtil.getFirebaseRemoteConfig("reguide_code#4"));

        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("sleep").setApiKey("local").build());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(Collections.singletonMap("reguide_code", (Object) 2));
        assertTrue(config.fetchAndActivate().getResult());
        assertEquals(2L, FirebaseUtil.getFirebaseRemoteConfig("reguide_code#4"));
        assertEquals(0L, FirebaseUtil.getFirebaseRemoteConfig("App_Review#1")); // unset keys read 0, as in the SDK
    }
}
