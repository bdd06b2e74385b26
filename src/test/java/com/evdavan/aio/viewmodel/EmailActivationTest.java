package com.evdavan.aio.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * E-mail activation (EmailActiveActivity's "already subscribed?"): the address goes to the server,
 * which activates only an address it knows.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailActivationTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    private static int submit(String email) throws InterruptedException {
        EmailViewModel model = new EmailViewModel();
        model.submitEmail(email);
        for (int i = 0; i < 100 && model.getResult().getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Result<Map<String, String>> result = model.getResult().getValue();
        return result == null ? -1 : result.getCode();
    }

    @Test
    public void anUnknownAddressIsNotActivated() throws Exception {
        assertEquals(400, submit("nobody@sleep.example"));
    }

    @Test
    public void anAddressTheServerKnowsIsActivated() throws Exception {
        server.addEmail("subscriber@sleep.example");
        assertEquals(200, submit(" Subscriber@sleep.example"));
    }
}
