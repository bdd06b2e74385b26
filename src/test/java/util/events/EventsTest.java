package util.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Fragment3;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A tracked page reaches Firebase Analytics (through FirebaseEvent) and Sensors Analytics (through SensorsEventUtils). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsTest.RecordingFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class EventsTest {

    /** Records what reaches the real FirebaseAnalytics.logEvent. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebaseAnalytics {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            events.add(name + ":" + params.getString("pageinfo"));
        }
    }

    @Test
    public void aShownQuestionnairePageIsTrackedInBothAnalytics() throws Exception {
        RecordingFirebaseAnalytics.events.clear();
        List<String> sensors = new ArrayList<>();
        CountDownLatch tracked = new CountDownLatch(1);
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((String event, JSONObject props) -> {
            if ("show_guide".equals(event)) {
                sensors.add(props.optString("page_id") + "/" + props.optString("version"));
                tracked.countDown();
            }
            return true;
        });

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GuidedPlanV5Fragment3()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Ad_Records_Show:guide_bedtime_v5_step3"), RecordingFirebaseAnalytics.events);
        assertTrue(tracked.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("10021/v5"), sensors);
    }
}
