package com.evdavan.aio.viewmodel;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.EmailActiveActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.VipStatusStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntSupplier;

/**
 * E-mail activation (EmailActiveActivity's "already subscribed?", opened from the questionnaire's
 * first page): the address goes to the server, which activates only an address it knows.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailActivationTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @Test
    public void theQuestionnairesFirstPageOpensTheScreenWhichActivatesOnlyAKnownAddress() throws Exception {
        GuidedPlanV5Activity guide = Robolectric.buildActivity(GuidedPlanV5Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        guide.getFragments().get(0).requireView().findViewById(R.id.email).performClick();
        Intent open = shadowOf(guide).getNextStartedActivity();
        EmailActiveActivity screen = Robolectric.buildActivity(EmailActiveActivity.class, open).setup().get();
        EditText email = screen.findViewById(R.id.email);
        View active = screen.findViewById(R.id.active);
        // The field and Active lie whole inside the window; Active stays off while the field holds no address.
        for (View view : new View[]{email, active}) {
            Rect shown = new Rect();
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
        assertEquals("", email.getText().toString());
        assertFalse(active.isEnabled());
        // It opens with no clear icon and no spinner; clear shows while the field has text.
        View clear = screen.findViewById(R.id.clear);
        View loading = screen.findViewById(R.id.loading);
        assertFalse(clear.isShown() || loading.isShown());
        IntSupplier look = () -> ((GradientDrawable) active.getBackground().getCurrent()).getColor().getDefaultColor();
        int off = look.getAsInt();
        email.setText("nobody");
        assertFalse(active.isEnabled());
        Finger.tap(clear);
        assertEquals("", email.getText().toString());
        assertFalse(clear.isShown());

        email.setText("nobody@sleep.example");
        assertTrue(active.isEnabled());
        assertNotEquals("Active on looks unlike Active off", off, look.getAsInt());
        // The spinner shows from the tap to the answer (the server answers once the test lets go of it).
        synchronized (server) {
            Finger.tap(active);
            assertTrue(loading.isShown());
        }
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.no_email), ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShown());
        assertFalse(VipStatusStore.isVip());

        server.addEmail("subscriber@sleep.example");
        email.setText(" Subscriber@sleep.example");
        Finger.tap(active);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("email") != null);
        shadowOf(Looper.getMainLooper()).idle();
        screen.getSupportFragmentManager().findFragmentByTag("email").requireView()
                .findViewById(R.id.buying_success_ok).performClick();
        assertTrue(VipStatusStore.isVip());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
